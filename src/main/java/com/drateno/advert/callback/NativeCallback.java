package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * The game's listener of a native ad.
 */
public interface NativeCallback {

    void onNativeClosed();

    void onNativeShow();

    void onNativeShowFailed(AdErrorCode errorCode);

    void onNativeClicked();
}
