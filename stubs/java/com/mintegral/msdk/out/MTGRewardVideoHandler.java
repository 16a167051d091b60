// Stand-in for the Mintegral client SDK (ad services are not rebuilt here): called members only.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads never fail here, and show ignores rewardId and reports a full view with an empty reward
 * name and a zero amount.
 */
public class MTGRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete(unitId);
                listener.onAdClose(true, "", 0);
            }
        });
    }
}
