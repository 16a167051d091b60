// Stand-in for the Pangle (Toutiao) client SDK (ad services are not rebuilt here): called members only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
