/*
 * Bridges the IronSource SDK into the Drateno advert framework for rewarded video and interstitial
 * ads. initSdk reads the app id from online config and starts IronSource. initVideoAd and
 * initInterstitialAd then register the two listener fields with the SDK. The show and reload
 * methods store caller callbacks in the base class before acting, and the listeners later forward
 * SDK events to whichever callbacks are stored at that moment. The privacy consent held by the
 * base class is pushed to IronSource at init and again on every reload.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Adapter that connects the IronSource SDK to the Drateno advert callbacks. Every event it forwards
 * carries CHANNEL_CODE as the advert code.
 */
public class AdvertAdaptersupersonic extends AdapterAdvertBase {

    private final static String TAG = "[AdvertAdaptersupersonic] ";
    /**
     * Serves both as the channel key for the app id lookup in initSdk and as the advert code
     * attached to every forwarded event.
     */
    private final static String CHANNEL_CODE = "Supersonic";

    //keys
    private final static String KEY_SUPERSONIC_APP_ID = "ad_supersonic_app_id";

    /**
     * Nothing is done at application creation; the SDK is started only in initSdk, which has an
     * Activity to pass to IronSource.init.
     */
    @Override
    public void onCreateApplication(Application application) {

    }

    /**
     * Becomes active only once initVideoAd registers it. Every forward is null-checked because the
     * video and reload callbacks are set separately by showVideoAdvert and reloadVideoAdvert and
     * may not exist yet.
     */
    private RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdClosed() {
            YLog.d(TAG + "onRewardedVideoAdClosed");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }

        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            YLog.d(TAG + "onRewardedVideoAvailabilityChanged, available: " + available);
            // Only a change to available reports reload success. A change to unavailable is logged
            // and nothing else, so the reload caller receives no failure from this path.
            if (getReloadVideoCallback() != null && available) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }

        }

        @Override
        public void onRewardedVideoAdStarted() {
            YLog.d(TAG + "onRewardedVideoAdStarted");
        }

        @Override
        public void onRewardedVideoAdEnded() {
            YLog.d(TAG + "onRewardedVideoAdEnded");
        }

        @Override
        public void onRewardedVideoAdShowFailed(final IronSourceError error) {
            YLog.d(TAG + "onRewardedVideoAdShowFailed, error code: " + error.getErrorCode() + ", error message: " + error.getErrorMessage());
            // A show failure is reported twice: to the reload callback with code 6 plus the SDK
            // error code, and to the show callback with code 4 and the message only.
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, error.getErrorCode(), error.getErrorMessage(), getAdvertCode());
            }
            if (getVideoCallback() != null) {
                getVideoCallback().onAdError(4, error.getErrorMessage(), getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            YLog.d(TAG + "onRewardedVideoAdClicked");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }

        }

        @Override
        public void onRewardedVideoAdOpened() {
            YLog.d(TAG + "onRewardedVideoAdOpened");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }

        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // The reward name and amount are only logged; the callback receives EVENT_REWARDED
            // without them.
            YLog.d(TAG + "onRewardedVideoAdRewarded, rewardName: " + placement.getRewardName() + ", rewardAmount: " + placement.getRewardAmount());
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
            }

        }

    };


    /**
     * Registered in initInterstitialAd. Load results go to the reload callback, while display
     * events go to the callback stored by showIntersititalAdvert.
     */
    private InterstitialListener interstitialListener = new InterstitialListener() {

        @Override
        public void onInterstitialAdReady() {
            YLog.d(TAG + "onInterstitialAdReady");
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }

        }

        // Load failures reach only the reload callback, with code 6; the show callback is not
        // told.
        @Override
        public void onInterstitialAdLoadFailed(final IronSourceError error) {
            YLog.d(TAG + "onInterstitialAdLoadFailed, error code: " + error.getErrorCode() + ", error message: " + error.getErrorMessage());
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, error.getErrorCode(), error.getErrorMessage(), getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdOpened() {
            // Opening is only logged. EVENT_SHOWN is sent from onInterstitialAdShowSucceeded
            // instead, so a shown event is not emitted twice.
            YLog.d(TAG + "onInterstitialAdOpened");
        }

        @Override
        public void onInterstitialAdClosed() {
            YLog.d(TAG + "onInterstitialAdClosed");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            YLog.d(TAG + "onInterstitialAdShowSucceeded");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }

        }

        @Override
        public void onInterstitialAdShowFailed(final IronSourceError error) {
            YLog.d(TAG + "onInterstitialAdShowFailed, error code: " + error.getErrorCode() + ", error message: " + error.getErrorMessage());
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onAdError(4, error.getErrorMessage(), getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            YLog.d(TAG + "onInterstitialAdClicked");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

    };

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle events reach IronSource only after initSdk has succeeded and set the
        // initialized flag.
        if (!isInitialized()) return;
        IronSource.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!isInitialized()) return;
        IronSource.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        // With a null callback the method returns before starting the SDK, so isInitialized stays
        // false and onResume and onPause keep skipping IronSource.
        if (callback == null) return;

        // The video config is tried first. For example, when it holds no app id, the interstitial
        // config is read, and only when both are empty does initialization fail.
        String appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_SUPERSONIC_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_SUPERSONIC_APP_ID);
        }

        if (TextUtils.isEmpty(appId)) {
            YLog.i(TAG + "Initialize sdk failure, appId: " + appId);
            // Reported as code 5 with SDK sub-code 0, since there is no IronSource error here.
            callback.onInitializeFailed(5, 0, "appId is null", getAdvertCode());
            return;
        }

        IronSource.init(activity, appId);

        // The validation result is not checked, so it cannot change the outcome of initialization.
        IntegrationHelper.validateIntegration(activity);

        updatePrivacyConsent();

        // The flag is set before the success callback, so lifecycle forwarding is already enabled
        // when the caller reacts to success.
        setInitialized(true);
        YLog.d(TAG + "Initialize sdk successful, appId: " + appId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        // isInitialized is not checked here; the listener is registered whenever a callback is
        // given.
        if (callback == null) return;

        // Without this registration, SDK video events would never reach the video or reload
        // callbacks.
        IronSource.setRewardedVideoListener(rewardedVideoListener);

        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful");
        callback.onInitializeSuccess(getAdvertCode());

    }

    @Override
    public void showVideoAdvert(final Activity activity, Yodo1AdCallback callback) {
        // The callback is stored before the availability check, so the listener's later events for
        // this show reach it.
        setVideoCallback(callback);

        YLog.d(TAG + "Showing rewarded video ad...");

        // If no video is available, nothing is shown and the callback gets error 3.
        if (videoAdvertIsLoaded(activity)) {
            IronSource.showRewardedVideo();
        } else if (callback != null) {
            callback.onAdError(3, "The AD has not been cached successfully, try again later.", getAdvertCode());
        }

    }

    @Override
    public void reloadVideoAdvert(final Activity activity, Yodo1ReloadCallback callback) {
        // No load request is made here. The stored callback is answered later by
        // onRewardedVideoAvailabilityChanged, once availability turns true.
        setReloadVideoCallback(callback);
        updatePrivacyConsent();
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Availability is queried from the SDK on every call; nothing is cached in this class.
        return IronSource.isRewardedVideoAvailable();
    }


    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) return;

        // Mirrors initVideoAd. Without this registration, load and display events would not reach
        // the stored callbacks.
        IronSource.setInterstitialListener(interstitialListener);

        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial video ad successful");
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showIntersititalAdvert(final Activity activity, Yodo1AdCallback callback) {
        // The callback is stored on the caller's thread before the readiness check and show are
        // posted to the UI thread. The ad is shown only when the SDK reports it ready at the
        // moment the posted task runs.
        setIntersititalCallback(callback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boolean isInterAdReady = interstitialAdvertIsLoaded(activity);

                YLog.d(TAG + "Showing interstitial video ad...");

                if (isInterAdReady) {
                    IronSource.showInterstitial();
                }

            }
        });

    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadInterCallback(callback);
        YLog.d(TAG + "Loading interstitial video ad...");
        updatePrivacyConsent();

        // A load is issued only when no interstitial is ready. When one is already ready,
        // onInterstitialAdReady does not fire again, so success is reported here.
        if (!interstitialAdvertIsLoaded(activity)) {
            IronSource.loadInterstitial();
        } else if (callback != null) {
            callback.onReloadSuccess(getAdvertCode());
        }

    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {

        return IronSource.isInterstitialReady();

    }

    @Override
    public String getAdvertCode() {
        // Constant, so config lookups and every forwarded event carry the same channel code.
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        return "6.15.0";
    }

    @Override
    public void setPrivacy(Yodo1Privacy privacy, Activity activity) {
        // The base class keeps the privacy object. updatePrivacyConsent reads it later, so a
        // change made after init reaches IronSource at the next reload.
        super.setPrivacy(privacy, activity);
        YLog.d(TAG + "Set privacy, consent: " + privacy.isHasUserConsent());
    }

    /**
     * Only the GDPR consent flag is passed to IronSource; the COPPA and CCPA values are only
     * logged. When no privacy object is set, the SDK consent is left as it was.
     */
    private void updatePrivacyConsent() {
        Yodo1Privacy yodo1Privacy = getPrivacy();
        if (yodo1Privacy != null) {
            YLog.d(TAG + "GDPR: " + yodo1Privacy.isHasUserConsent() + ", COPPA: " + yodo1Privacy.isAgeRestrictedUser() + ", CCPA: " + yodo1Privacy.isDoNotSell());

            IronSource.setConsent(yodo1Privacy.isHasUserConsent());
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

}
