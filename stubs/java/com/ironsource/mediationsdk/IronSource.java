// Stand-in for the ironSource client SDK (ad services are not rebuilt here): called members only.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Nothing here contacts ironSource. The app key and consent are ignored, loads never fail, and
 * each show plays nothing but fires all its callbacks at once.
 */
public class IronSource {
    private static boolean initialized;
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;

    public static void init(Activity activity, String appKey) {
        initialized = true;
        fetchRewardedVideo();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setConsent(boolean consent) {
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        fetchRewardedVideo();
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable) {
            return;
        }
        rewardedVideoAvailable = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onRewardedVideoAdStarted();
                rewardedVideoListener.onRewardedVideoAdEnded();
                // The Placement here has an empty reward name and a zero amount, unlike the real
                // SDK, which reports the reward set up for the placement.
                rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
                rewardedVideoListener.onRewardedVideoAdClosed();
            }
        });
        fetchRewardedVideo();
    }

    // Rewarded videos are never asked for: the next one loads by itself once the SDK is
    // initialised and a listener is set, and again after each show.
    private static void fetchRewardedVideo() {
        if (!initialized || rewardedVideoListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            rewardedVideoAvailable = true;
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            return;
        }
        interstitialReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }
}
