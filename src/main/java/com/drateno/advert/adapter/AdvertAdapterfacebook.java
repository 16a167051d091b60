/*
 * Connects Facebook Audience Network interstitial and rewarded video ads to the shared advert
 * adapter base and turns the SDK's listener callbacks into the base class's callback events.
 * initSdk applies privacy flags and starts the network. initInterstitialAd and initVideoAd then
 * build each ad object from an online-config placement id and attach the listeners held in fields
 * at the end. Reload methods start loads whose outcome reaches the stored reload callbacks through
 * onAdLoaded or onError. Show methods run on the UI thread and show only an ad that reports loaded
 * and not invalidated; onDestroy tears both ads down, so init must run again before the next load.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Holds one interstitial and one rewarded ad per adapter instance; both stay null until their init
 * succeeds, and each use of them checks for null first.
 */
public class AdvertAdapterfacebook extends AdapterAdvertBase {

    private static final String TAG = "[AdvertAdapterfacebook] ";
    /**
     * Returned by getAdvertCode and passed as the channel to the online config lookups, so it must
     * match the channel name the config uses.
     */
    private static final String CHANNEL_CODE = "FaceBook";
    /**
     * Online-config key for the interstitial placement id, read under the Platform_InterstitialAd
     * type.
     */
    private static final String CONFIG_KEY_FACEBOOK_INTERSTITIAL_ID = "ad_facebook_sdk_key";
    private static final String CONFIG_KEY_FACEBOOK_VIDEO_ID = "ad_facebook_video_key";

    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd = null;
    /**
     * Set when a rewarded load starts and cleared by the video listener's onAdLoaded or onError
     * and by onDestroy, so a reload requested while a load is in flight starts nothing new.
     */
    private boolean rewardedVideoLoading = false;

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        // Fixed literal that is reported as the version; it is not read from the SDK at runtime.
        return "5.7.1";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Nulling the ads after destroy makes the isLoaded checks return false and makes reload
        // skip loadAd; the next init creates them again.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        // Clearing the flags lets initInterstitialAd and initVideoAd build new ads instead of
        // returning early, and clearing rewardedVideoLoading keeps a load that never reported back
        // from blocking the next reload.
        setInterInitialized(false);
        setVideoInitialized(false);
        rewardedVideoLoading = false;
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        // Privacy flags go to AdSettings before the network initializes; both reload methods push
        // them again, so consent changes made later reach each new load.
        updatePrivacyConsent();
        AudienceNetworkAds.initialize(activity);
        AdSettings.addTestDevice("1d6b2709-fca3-4d75-a47a-7d0179a21350");
        // Success is reported straight away, without waiting for any result from the SDK's own
        // initialization.
        setInitialized(true);
        YLog.d(TAG + "Initialize sdk successful");
        if (callback != null) callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        // Without a callback nothing happens, not even ad creation, so callers must pass one to
        // get an ad object.
        if (callback == null) {
            return;
        }
        // A repeated init does nothing but report success again, keeping the existing ad and its
        // listener.
        if (isInterInitialized()) {
            callback.onInitializeSuccess(getAdvertCode());
            return;
        }
        String interstitialId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, CONFIG_KEY_FACEBOOK_INTERSTITIAL_ID);
        // A missing or empty id fails with code 5 and leaves the interstitial flag false, so a
        // later init can retry once the config provides an id.
        if (TextUtils.isEmpty(interstitialId)) {
            YLog.d(TAG + "Initialize interstitial video ad failure, interstitialId is null");
            callback.onInitializeFailed(5, 0, "interstitialId is null", getAdvertCode());
            return;
        }
        interstitialAd = new InterstitialAd(activity, interstitialId);
        interstitialAd.setAdListener(adInterListener);
        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial video ad successful, interstitialId: " + interstitialId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showIntersititalAdvert(final Activity activity, final Yodo1AdCallback callback) {
        // Stored before posting so that the listener's displayed, dismissed and clicked events
        // reach this caller.
        setIntersititalCallback(callback);
        YLog.d(TAG + "Showing interstitial video ad...");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The check runs on the UI thread when the Runnable executes, not when show
                    // was requested. Code 3 means no usable ad, and code 2 reports any exception
                    // thrown while showing.
                    if (interstitialAdvertIsLoaded(activity)) {
                        interstitialAd.show();
                    } else if (callback != null) {
                        callback.onAdError(3, "The AD has not been cached successfully, try again later.", getAdvertCode());
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onAdError(2, "No cached ads", getAdvertCode());
                    }
                }
            }
        });
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // A loaded ad that the SDK has marked invalidated counts as not loaded, so show refuses it
        // and the rewarded reload starts a fresh load.
        return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        // The callback is stored first so that onAdLoaded or onError can report the outcome; if
        // init never created the ad, no load starts and this callback is never called.
        setReloadInterCallback(callback);
        YLog.d(TAG + "Loading interstitial video ad...");
        updatePrivacyConsent();
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) {
            return;
        }
        if (isVideoInitialized()) {
            callback.onInitializeSuccess(getAdvertCode());
            return;
        }
        String videoId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, CONFIG_KEY_FACEBOOK_VIDEO_ID);
        if (TextUtils.isEmpty(videoId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoId is null");
            // Same failure code 5 as the interstitial path; the video flag stays false, so init
            // can be retried.
            callback.onInitializeFailed(5, 0, "videoId is null", getAdvertCode());
            return;
        }
        rewardedVideoAd = new RewardedVideoAd(activity, videoId);
        // The video listener routes load results to the reload callback and shown, rewarded,
        // closed and clicked events to the video callback.
        rewardedVideoAd.setAdListener(adVideoListener);
        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful, videoId: " + videoId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(final Activity activity, final Yodo1AdCallback callback) {
        setVideoCallback(callback);
        YLog.d(TAG + "Showing rewarded video ad...");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Unlike the interstitial path, there is no try block here, so an exception from
                // show is not turned into an error callback.
                if (videoAdvertIsLoaded(activity)) {
                    rewardedVideoAd.show();
                } else {
                    if (callback != null) {
                        callback.onAdError(3, "The AD has not been cached successfully, try again later.", getAdvertCode());
                    }
                }
            }
        });
    }

    @Override
    public void reloadVideoAdvert(final Activity activity, Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);
        YLog.d(TAG + "Loading rewarded video ad...");
        updatePrivacyConsent();
        // Load after a short delay, unless an ad is ready or a load is already pending
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: two reloads one after the other both post a Runnable. The first run
                // starts a load and sets the flag, and the second run sees the flag and skips.
                if (rewardedVideoAd != null && !videoAdvertIsLoaded(activity) && !rewardedVideoLoading) {
                    rewardedVideoAd.loadAd();
                    rewardedVideoLoading = true;
                }
            }
        }, 1000L);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    /**
     * Maps the shared privacy object onto the SDK's audience settings. The age-restricted flag
     * sets both child-directed and mixed audience; consent and do-not-sell are only logged.
     */
    private void updatePrivacyConsent() {
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            YLog.d(TAG + "GDPR: " + privacy.isHasUserConsent() + ", COPPA: " + privacy.isAgeRestrictedUser() + ", CCPA: " + privacy.isDoNotSell());
            AdSettings.setIsChildDirected(getPrivacy().isAgeRestrictedUser());
            AdSettings.setMixedAudience(privacy.isAgeRestrictedUser());
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    /**
     * Interstitial events go to two places: load outcomes to the reload callback, and shown,
     * closed and clicked events to the interstitial callback set by the show call.
     */
    private InterstitialAdListener adInterListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            YLog.d(TAG + "onInterstitialDisplayed");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            YLog.d(TAG + "onInterstitialDismissed");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onError(Ad ad, AdError cause) {
            YLog.d(TAG + "InterstitialAd AdError, error code: " + cause.getErrorCode() + ", message: " + cause.getErrorMessage());
            // Load failures are reported with code 6 together with the SDK's own error code and
            // message.
            if (getReloadInterCallback() != null){
                getReloadInterCallback().onReloadFailed(6, cause.getErrorCode(), cause.getErrorMessage(), getAdvertCode());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            YLog.d(TAG + "InterstitialAd onAdLoaded");
            if (getReloadInterCallback() != null){
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Impressions are only logged here, because the shown event is already sent from
            // onInterstitialDisplayed.
            YLog.d(TAG + "InterstitialAd onLoggingImpression");
        }

        @Override
        public void onAdClicked(Ad ad) {
            YLog.d(TAG + "InterstitialAd onAdClicked");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }
    };

    /**
     * Unlike the interstitial listener, this one clears rewardedVideoLoading on both load outcomes
     * and sends the shown event on impression rather than on display.
     */
    private RewardedVideoAdListener adVideoListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {
            YLog.d(TAG + "onRewardedVideoCompleted");
            if (getVideoCallback() != null) {
                // The reward event is sent only when the SDK reports that the video completed, not
                // on close.
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            YLog.d(TAG + "VideoAd onLoggingImpression");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            YLog.d(TAG + "onRewardedVideoClosed");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            YLog.d(TAG + " RewardedVideoAd onError, error message: " + error.getErrorMessage());
            // Cleared before notifying, so a reload started from the failure callback can begin a
            // new load after its delay.
            rewardedVideoLoading = false;
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, error.getErrorCode(), error.getErrorMessage(), getAdvertCode());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            YLog.d(TAG + "RewardedVideoAd onAdLoaded");
            // Cleared so the next reload can load again once this ad has been shown and is no
            // longer loaded.
            rewardedVideoLoading = false;
            if (getReloadVideoCallback() != null){
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            YLog.d(TAG + "RewardedVideoAd onAdClicked");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }
    };
}
