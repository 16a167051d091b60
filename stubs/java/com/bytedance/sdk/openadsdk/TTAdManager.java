// Stand-in for the Pangle (Toutiao) client SDK (ad services are not rebuilt here): called members only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
