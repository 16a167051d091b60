package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * The game's listener of the banner.
 */
public interface BannerCallback {

    void onBannerClosed();

    void onBannerShow();

    void onBannerShowFailed(AdErrorCode errorCode);

    void onBannerClicked();
}
