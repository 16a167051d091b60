// Stand-in for the Tapjoy client SDK (ad services are not rebuilt here): called members only.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

/**
 * Requests here never fail or go online, and showContent displays nothing but fires its callbacks
 * in one batch.
 */
public class TJPlacement {
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentReady;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRequestSuccess(this);
            contentReady = true;
            listener.onContentReady(this);
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onContentShow(this);
            if (videoListener != null) {
                videoListener.onVideoStart(this);
                videoListener.onVideoComplete(this);
            }
            listener.onContentDismiss(this);
        });
    }
}
