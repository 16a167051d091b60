// Stand-in for the Yandex Mobile Ads client SDK (ad services are not rebuilt here): called members only.
package com.yandex.mobile.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private InterstitialEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setBlockId(String blockId) {
    }

    public void setInterstitialEventListener(InterstitialEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onInterstitialLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Nothing is displayed; shown and dismissed come back to back, unlike the Yandex SDK,
        // which shows a full-screen ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialShown();
                listener.onInterstitialDismissed();
            }
        });
    }
}
