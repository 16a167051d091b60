package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * The game's listener of an interstitial ad.
 */
public interface InterstitialCallback {

    void onInterstitialClosed();

    void onInterstitialShow();

    void onInterstitialShowFailed(AdErrorCode errorCode);

    void onInterstitialClicked();
}
