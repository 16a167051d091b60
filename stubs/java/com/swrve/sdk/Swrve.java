// Stand-in for the Swrve SDK (not served here): called members only.
package com.swrve.sdk;

public class Swrve {

    public static String getVersion() {
        return "stand-in";
    }
}
