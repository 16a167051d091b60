package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * The game's listener of a splash ad.
 */
public interface SplashCallback {

    void onSplashClosed();

    void onSplashShow();

    void onSplashShowFailed(AdErrorCode errorCode);

    void onSplashClicked();
}
