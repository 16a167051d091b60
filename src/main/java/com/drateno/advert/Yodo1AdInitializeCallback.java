package com.drateno.advert;

/**
 * An adapter's answer to initSdk and to the per-type init calls. errorType 5: an id is missing
 * from the online config; 0: the network's SDK failed to start.
 */
public interface Yodo1AdInitializeCallback {

    void onInitializeSuccess(String advertCode);

    void onInitializeFailed(int errorType, int sdkCode, String msg, String advertCode);
}
