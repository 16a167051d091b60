// Stand-in for the Tapjoy client SDK (ad services are not rebuilt here): called members only.
package com.tapjoy;

public class TapjoyLog {
    public static void setDebugEnabled(boolean enabled) {
    }
}
