// Stand-in for the Vungle client SDK (ad services are not rebuilt here): called members only.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static final Set<String> cachedPlacements = new HashSet<>();
    private static boolean initialized;

    public static void init(String appId, Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            cachedPlacements.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) {
        return cachedPlacements.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        if (!cachedPlacements.remove(placementId)) {
            return;
        }
        // No ad is shown: the start and a completed end without a click are posted at once,
        // whereas the Vungle SDK plays the ad first.
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdStart(placementId);
            callback.onAdEnd(placementId, true, false);
        });
    }

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }
}
