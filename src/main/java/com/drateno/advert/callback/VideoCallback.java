package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * The game's listener of a rewarded video: onVideoReward comes when the video was watched to
 * the end, before onVideoClosed.
 */
public interface VideoCallback {

    void onVideoClosed();

    void onVideoShow();

    void onVideoShowFailed(AdErrorCode errorCode);

    void onVideoClicked();

    void onVideoReward();
}
