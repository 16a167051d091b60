package com.drateno.advert;

/**
 * Events of an ad an adapter shows. onAdError codes: 0 show failed, 2 and 3 not cached, 4 the
 * network's show failed, 6 banner display failed.
 */
public interface Yodo1AdCallback {

    int EVENT_CLOSED = 0;
    int EVENT_CLICKED = 2;
    int EVENT_LOADED = 3;
    int EVENT_SHOWN = 4;
    int EVENT_REWARDED = 5;

    void onEvent(int eventCode, String advertCode);

    void onAdError(int code, String msg, String advertCode);
}
