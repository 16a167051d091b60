// Stand-in for the AppLovin MAX client SDK (ad services are not rebuilt here): called members only.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    private final MaxAd ad;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        ad = () -> adUnitId;
    }

    /**
     * Builds a new object on each call and ignores the activity, whereas the SDK hands back one
     * shared instance per ad unit ID.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
                listener.onRewardedVideoStarted(ad);
                listener.onRewardedVideoCompleted(ad);
                listener.onUserRewarded(ad, new MaxReward());
                listener.onAdHidden(ad);
            }
        });
    }
}
