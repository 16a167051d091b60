package com.drateno.android.sdk.helper;

/**
 * The player as the anti-addiction rules know them: the yid the user center gave at login.
 */
public class Yodo1ImpubicProtectHelper {
    private static Yodo1ImpubicProtectHelper instance;

    public static Yodo1ImpubicProtectHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1ImpubicProtectHelper();
        }
        return instance;
    }

    private Yodo1ImpubicProtectHelper() {
    }

    public String getPlayerId() {
        return Yodo1AccountHelper.getInstance().getYid();
    }
}
