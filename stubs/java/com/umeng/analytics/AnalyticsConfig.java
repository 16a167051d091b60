// Stand-in for the UMeng SDK (not served here): called members only.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

    /**
     * The context may be null.
     */
    public static String getSDKVersion(Context context) {
        return "stand-in";
    }
}
