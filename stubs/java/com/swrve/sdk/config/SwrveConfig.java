// Stand-in for the Swrve SDK (not served here): called members only.
package com.swrve.sdk.config;

public class SwrveConfig {

    public void setSelectedStack(SwrveStack stack) {
    }
}
