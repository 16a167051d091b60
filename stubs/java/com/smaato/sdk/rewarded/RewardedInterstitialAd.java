// Stand-in for the Smaato client SDK (ad services are not rebuilt here): called members only.
package com.smaato.sdk.rewarded;

import android.os.Handler;
import android.os.Looper;

public class RewardedInterstitialAd {
    private final EventListener listener;
    private boolean shown;

    RewardedInterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        if (shown) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdStarted(this);
            listener.onAdReward(this);
            listener.onAdClosed(this);
        });
    }
}
