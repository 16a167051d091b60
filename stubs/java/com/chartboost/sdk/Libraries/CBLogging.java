// Stand-in for the Chartboost client SDK (ad services are not rebuilt here): called members only.
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level {
        ALL
    }
}
