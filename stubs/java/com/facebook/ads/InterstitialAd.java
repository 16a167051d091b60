// Stand-in for the Facebook Audience Network client SDK (ad services are not rebuilt here): called members only.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always reports success on the main thread without any network request, unlike the
        // Audience Network SDK, whose load can fail through onError.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onLoggingImpression(this);
                listener.onInterstitialDismissed(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
