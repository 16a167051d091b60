// Stand-in for the Unity Ads 3.x client SDK (ad services are not rebuilt here): called members only.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static final Set<String> readyPlacements = new HashSet<>();
    private static boolean initialized;
    private static IUnityAdsListener listener;

    public static String getVersion() {
        return "stand-in";
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode, boolean enablePerPlacementLoad) {
        listener = unityAdsListener;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            readyPlacements.add(placementId);
            if (listener != null) {
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!readyPlacements.remove(placementId)) {
            return;
        }
        // No ad is displayed: once a ready placement is consumed, start and a COMPLETED finish are
        // posted at once, whereas Unity Ads plays the ad and can also finish it as skipped.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
    }
}
