package com.drateno.advert;

/**
 * An adapter's answer to a reload: an ad is loaded, or not (errorType 6, sdkCode is the network's
 * code or 0).
 */
public interface Yodo1ReloadCallback {

    void onReloadSuccess(String advertCode);

    void onReloadFailed(int errorType, int sdkCode, String msg, String advertCode);
}
