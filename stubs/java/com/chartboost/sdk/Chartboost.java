// Stand-in for the Chartboost client SDK (ad services are not rebuilt here): called members only.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

/**
 * Caching needs no network and always succeeds on the next main-looper turn, and showing a cached
 * location posts display, close and dismiss at once, unlike Chartboost, which fetches and plays
 * ads and can fail.
 */
public class Chartboost {
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static ChartboostDelegate delegate;

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static String getSDKVersion() {
        // A fixed text, unlike Chartboost, which returns its version number.
        return "stand-in";
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setActivityAttrs(Activity activity) {
    }

    public static void setAutoCacheAds(boolean autoCacheAds) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
    }

    public static void cacheInterstitial(String location) {
        new Handler(Looper.getMainLooper()).post(() -> {
            interstitials.add(location);
            if (delegate != null) {
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        if (!interstitials.remove(location)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null) {
                delegate.didDisplayInterstitial(location);
                delegate.didCloseInterstitial(location);
                delegate.didDismissInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(String location) {
        new Handler(Looper.getMainLooper()).post(() -> {
            rewardedVideos.add(location);
            if (delegate != null) {
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (!rewardedVideos.remove(location)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null) {
                delegate.didDisplayRewardedVideo(location);
                // The reward passed is always 0 in this stub.
                delegate.didCompleteRewardedVideo(location, 0);
                delegate.didCloseRewardedVideo(location);
                delegate.didDismissRewardedVideo(location);
            }
        });
    }

    public enum CBPIDataUseConsent {
        YES_BEHAVIORAL, NO_BEHAVIORAL
    }
}
