// Stand-in for the Pangle (Toutiao) client SDK (ad services are not rebuilt here): called members only.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Showing plays nothing, just posting show, complete, a verified zero-amount reward and close;
 * Pangle plays the video.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;
    private boolean shown;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, 0, "");
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
