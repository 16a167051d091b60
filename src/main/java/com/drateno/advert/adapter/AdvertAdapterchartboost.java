/*
 * Connects the Chartboost SDK to the ad framework's adapter base. initSdk reads the app id and
 * signature from the online config, starts the SDK and registers the delegate; the lifecycle hooks
 * then forward to Chartboost only once that has succeeded. The reload methods store a reload
 * callback and ask the SDK to cache at fixed locations, and the delegate's cache and failure
 * events answer through that stored callback. The show methods store a show callback and display
 * only when an ad is already cached; the delegate relays shown, clicked, closed and rewarded
 * events to it. Privacy consent held by the base class is pushed to the SDK before start and
 * before each cache request.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

public class AdvertAdapterchartboost extends AdapterAdvertBase {
    /**
     * Returned as the advert code and passed with every callback, and also used as the channel
     * name when reading the online config.
     */
    private static final String CHANNEL_CODE = "Chartboost";

    /** [Chartboost] keys of the config param values read from the online config **/
    private static final String KEY_CHARTBOOST_APP_ID = "ad_chartboost_app_id";
    /**
     * Each key is read under the video ad entry first, and under the interstitial ad entry only
     * when the video value is empty.
     */
    private static final String KEY_CHARTBOOST_SIGNATURE_ID = "ad_chartboost_signature_id";
    private static final String TAG = "[AdvertAdapterchartboost] ";

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onResume(Activity mainActivity) {
        // Lifecycle forwarding is skipped until initSdk has succeeded, so a missing config never
        // reaches the SDK.
        if (!isInitialized()) {
            return;
        }
        // The base class offers only resume and pause hooks, so resume also sends onStart and
        // pause also sends onStop.
        Chartboost.onStart(mainActivity);
        Chartboost.onResume(mainActivity);
    }

    @Override
    public void onPause(Activity mainActivity) {
        if (!isInitialized()) {
            return;
        }
        Chartboost.onPause(mainActivity);
        Chartboost.onStop(mainActivity);
    }

    @Override
    public void onDestroy(Activity mainActivity) {
        if (!isInitialized()) {
            return;
        }
        Chartboost.onDestroy(mainActivity);
    }

    @Override
    public String getSDKVesion() {
        return Chartboost.getSDKVersion();
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback initCallback) {
        // A repeat call after success, or a null activity or callback, returns without calling the
        // callback at all, so the caller gets no failure notice.
        if (isInitialized() || activity == null || initCallback == null) {
            return;
        }
        // For example, if the video entry gives an empty app id, the interstitial entry's value is
        // used; if both are empty, the check below fails.
        String chartboost_app_id = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_CHARTBOOST_APP_ID);
        if (TextUtils.isEmpty(chartboost_app_id)) {
            chartboost_app_id = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_CHARTBOOST_APP_ID);
        }
        String chartboost_signature_id = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_CHARTBOOST_SIGNATURE_ID);
        if (TextUtils.isEmpty(chartboost_signature_id)) {
            chartboost_signature_id = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_CHARTBOOST_SIGNATURE_ID);
        }
        // Both values must be non-empty. Failure reports the fixed codes 5 and 0 with the channel
        // name and leaves initialized false, so a later call can try again.
        if (TextUtils.isEmpty(chartboost_app_id) || TextUtils.isEmpty(chartboost_signature_id)) {
            YLog.d(TAG + "Initialize sdk  failure, appId or signatureId is null");
            initCallback.onInitializeFailed(5, 0, "appId or signatureId is null", getAdvertCode());
            return;
        }
        // Consent is applied before startWithAppId so that the SDK has it from the start.
        updatePrivacyConsent(activity);
        Chartboost.startWithAppId(activity, chartboost_app_id, chartboost_signature_id);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setActivityAttrs(activity);
        // onResume returned early before initialization, so these calls bring the SDK up to date
        // with the activity that is already running.
        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
        Chartboost.onResume(activity);
        // With auto caching on, didCache events can come without a reload call; they go to
        // whichever reload callback was stored last, if any.
        Chartboost.setAutoCacheAds(true);
        Chartboost.setDelegate(delegate);

        // Applies the same consent mapping as updatePrivacyConsent, again after start, without its
        // logging.
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            Chartboost.setPIDataUseConsent(activity, privacy.isHasUserConsent() ? Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL : Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
        }

        // The only place initialized is set, so lifecycle forwarding begins here.
        setInitialized(true);
        YLog.d(TAG + "Initialize sdk successful, appId: " + chartboost_app_id);
        initCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initCallback) {
        if (initCallback == null) {
            return;
        }
        // Nothing is called on the SDK here. It only flags readiness and reports success whenever
        // a callback is given, even if initSdk failed.
        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial video ad successful");
        initCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showIntersititalAdvert(Activity mainActivity, Yodo1AdCallback callback) {
        // The callback is stored before the loaded check. If nothing is cached, no ad shows and no
        // event is sent, yet the stored callback still gets later interstitial events.
        setIntersititalCallback(callback);
        YLog.d(TAG + "Showing interstitial video ad...");
        if (interstitialAdvertIsLoaded(mainActivity)) {
            // "Leaderboard" must match the location used in cacheInterstitial and hasInterstitial;
            // changing only one means a cached ad is never found.
            Chartboost.showInterstitial("Leaderboard");
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        // Each call replaces the reload callback. The result comes back later through
        // didCacheInterstitial or didFailToLoadInterstitial, not from this method.
        setReloadInterCallback(callback);
        YLog.d(TAG + "Loading interstitial video ad...");
        updatePrivacyConsent(activity);
        Chartboost.cacheInterstitial("Leaderboard");
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity mainActivity) {
        return Chartboost.hasInterstitial("Leaderboard");
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initCallback) {
        if (initCallback == null) {
            return;
        }
        // Like the interstitial init, this only sets a flag and reports success, without touching
        // the SDK.
        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful");
        initCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity mainActivity, Yodo1AdCallback callback) {
        // As with interstitials, a missing video still leaves this callback stored for later
        // delegate events.
        setVideoCallback(callback);
        YLog.d(TAG + "Showing rewarded video ad...");
        if (videoAdvertIsLoaded(mainActivity)) {
            // "Default" is shared with cacheRewardedVideo and hasRewardedVideo and must stay the
            // same in all three.
            Chartboost.showRewardedVideo("Default");
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);
        YLog.d(TAG + "Loading rewarded video ad...");
        // Consent is pushed again before each cache request, so a change made through setPrivacy
        // applies to the next load.
        updatePrivacyConsent(activity);
        Chartboost.cacheRewardedVideo("Default");
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity mainActivity) {
        return Chartboost.hasRewardedVideo("Default");
    }

    @Override
    public void setPrivacy(Yodo1Privacy privacy, Activity activity) {
        super.setPrivacy(privacy, activity);
        // The log shows the consent and age-restriction flags, but only the consent flag is ever
        // passed to the SDK.
        YLog.d(TAG + "Set privacy, consent: " + privacy.isHasUserConsent() + ", is child: " + privacy.isAgeRestrictedUser());
    }

    /**
     * The GDPR consent flag maps to YES_BEHAVIORAL or NO_BEHAVIORAL; the COPPA and CCPA flags are
     * only logged. A null privacy leaves the SDK's setting unchanged.
     */
    private void updatePrivacyConsent(Activity mainActivity) {
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            YLog.d(TAG + "GDPR: " + privacy.isHasUserConsent() + ", COPPA: " + privacy.isAgeRestrictedUser() + ", CCPA: " + privacy.isDoNotSell());
            Chartboost.setPIDataUseConsent(mainActivity, privacy.isHasUserConsent() ? Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL : Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    /**
     * Chartboost delegate for interstitial and rewarded video events
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {

        /*
         *------------------ Interstitial ------------------
         */

        /*
         * shouldRequestInterstitial
         *
         * Return a boolean indicating whether or not to allow requesting the supplied interstitial ad
         */
        @Override
        public boolean shouldRequestInterstitial(String location) {
            YLog.d(TAG + "shouldRequestInterstitial, location = " + location);
            // Returning true lets every interstitial location be requested.
            return true;
        }

        /*
         * shouldDisplayInterstitial
         *
         * Return a boolean indicating whether or not to allow displaying for the supplied interstitial ad
         */
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            YLog.d(TAG + "shouldDisplayInterstitial, location = " + location);
            return true;
        }

        /*
         * didCacheInterstitial
         *
         * Called after an interstitial has been cached.
         */
        @Override
        public void didCacheInterstitial(String location) {
            YLog.d(TAG + "didCacheInterstitial, location = " + location);
            // The null check covers an auto cache that completes before any reload call has stored
            // a callback.
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        /*
         * didFailToLoadInterstitial
         *
         * Called after an interstitial has attempted to load but failed.
         */
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            YLog.d(TAG + "didFailToLoadInterstitial, location = " + location + ", error = " + error);
            if (getReloadInterCallback() != null) {
                // The enum name of the SDK error becomes the message, sent with the fixed codes 6
                // and 0.
                getReloadInterCallback().onReloadFailed(6, 0, error.name(), getAdvertCode());
            }
        }

        /*
         * didDismissInterstitial
         *
         * Called after an interstitial has been dismissed.
         */
        @Override
        public void didDismissInterstitial(String location) {
            // Dismissal is only logged; EVENT_CLOSED comes from didCloseInterstitial, so the
            // callback hears of each close only once.
            YLog.d(TAG + "didDismissInterstitial, location = " + location);

        }

        /*
         * didCloseInterstitial
         *
         * Called after an interstitial has been closed.
         */
        @Override
        public void didCloseInterstitial(String location) {
            YLog.d(TAG + "didCloseInterstitial, location = " + location);
            if (getIntersititalCallback() != null) {
                // The interstitial callback stored by showIntersititalAdvert gets this event; a
                // later show call replaces it.
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        /*
         * didClickInterstitial
         *
         * Called after an interstitial has been clicked.
         */
        @Override
        public void didClickInterstitial(String location) {
            YLog.d(TAG + "didClickInterstitial, location = " + location);
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        /*
         * didDisplayInterstitial
         *
         * Called after an interstitial has been displayed on the screen.
         */
        @Override
        public void didDisplayInterstitial(String location) {
            YLog.d(TAG + "didDisplayInterstitial, location = " + location);
            if (getIntersititalCallback() != null) {
                // EVENT_SHOWN goes out when the SDK reports the ad on screen, not when
                // showInterstitial is called.
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        /**
         * didFailToRecordClick
         * <p>
         * Called after a click has failed to record.
         */
        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError error) {
            // Click-recording failures are only logged and never reach a callback.
            YLog.d(TAG + "didFailToRecordClick, error = " + error + ", uri = " + location);
        }

        /*
         * ------------------Rewarded Video------------------
         */

        /*
         * shouldDisplayRewardedVideo
         *
         * Return a boolean indicating whether or not to allow displaying for the supplied rewardedVideo ad
         */
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            YLog.d(TAG + "shouldDisplayRewardedVideo, location = " + location);
            // Returning true lets every rewarded video location be displayed.
            return true;
        }

        /*
         * didCacheRewardedVideo
         *
         * Called after an rewardedVideo has been cached.
         */
        @Override
        public void didCacheRewardedVideo(String location) {
            YLog.d(TAG + "didCacheRewardedVideo, location = " + location);
            if (getReloadVideoCallback() != null) {
                // The same rule as for interstitials applies: success goes to the last stored
                // video reload callback, if there is one.
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }

        }

        /*
         * didFailToLoadRewardedVideo
         *
         * Called after an rewardedVideo has attempted to load but failed.
         */
        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            YLog.d(TAG + "didFailToLoadRewardedVideo, location = " + location + ", error = " + error);
            if (getReloadVideoCallback() != null) {
                // Uses the same codes 6 and 0 and the same enum name message as interstitial load
                // failures.
                getReloadVideoCallback().onReloadFailed(6, 0, error.name(), getAdvertCode());
            }
        }

        /*
         * didDismissRewardedVideo
         *
         * Called after a rewardedVideo has been dismissed.
         */
        @Override
        public void didDismissRewardedVideo(String location) {
            // Only logged; the close event below is the one that is sent on.
            YLog.d(TAG + "didDismissRewardedVideo, location = " + location);
        }

        /*
         * didCloseRewardedVideo
         *
         * Called after a rewardedVideo has been closed.
         */
        @Override
        public void didCloseRewardedVideo(String location) {
            YLog.d(TAG + "didCloseRewardedVideo, location = " + location);
            if (getVideoCallback() != null) {
                // EVENT_CLOSED is sent whether or not a reward was earned; the reward comes
                // separately, from didCompleteRewardedVideo.
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }

        }

        /*
         * didClickRewardedVideo
         *
         * Called after a rewardedVideo has been clicked.
         */
        @Override
        public void didClickRewardedVideo(String location) {
            YLog.d(TAG + "didClickRewardedVideo, location = " + location);
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }

        }

        /*
         * didCompleteRewardedVideo
         *
         * Called after a rewardedVideo has been viewed completely and user is eligible for reward.
         */
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            YLog.d(TAG + "didCompleteRewardedVideo, location = " + location + ", reward = " + reward);
            if (getVideoCallback() != null) {
                // The reward amount is logged but not passed on; the callback gets only
                // EVENT_REWARDED with the channel name.
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
            }

        }

        /*
         * didDisplayRewardedVideo
         *
         * Called after an rewardedVideo has been displayed on the screen.
         */
        @Override
        public void didDisplayRewardedVideo(String location) {
            YLog.d(TAG + "didDisplayRewardedVideo, location = " + location);
            if (getVideoCallback() != null) {
                // EVENT_SHOWN for video is tied to the SDK's display event, as it is for
                // interstitials.
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }

        }

        /**
         * Called before a video creative is displayed.
         */
        @Override
        public void willDisplayVideo(String location) {
            // Only logged; display is reported through didDisplayRewardedVideo.
            YLog.d(TAG + "willDisplayVideo, location = " + location);

        }
    };
}
