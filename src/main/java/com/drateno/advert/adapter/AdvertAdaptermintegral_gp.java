/*
 * Connects the ad mediation adapter contract to the Mintegral SDK for rewarded and interstitial
 * video. First, initSdk reads the app id and key from online config and initializes the SDK. Next,
 * initVideoAd and initInterstitialAd each build one handler from a unit id and attach a shared
 * listener. The reload and show methods then act only on those handlers. The listeners forward SDK
 * events to reload and ad callbacks that the reload and show methods store in the base class, so a
 * callback must be stored before its event fires. Privacy consent is pushed to the SDK before init
 * and before every load.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.Map;

/**
 * mintegral google play adapter
 */

public class AdvertAdaptermintegral_gp extends AdapterAdvertBase {
    private final static String TAG = "[AdvertAdaptermintegral_gp] ";
    private final static String CHANNEL_CODE = "mintegral_gp";
    /**
     * Stays null until initInterstitialAd finds a unit id, and every show, load and readiness
     * check on it tests for null first.
     */
    private MTGInterstitialVideoHandler mMtgInterstitalVideoHandler;
    /**
     * Stays null until initVideoAd finds a unit id, and every use of it is guarded by a null
     * check.
     */
    private MTGRewardVideoHandler mMvRewardVideoHandler;
    /**
     * These four keys are looked up under CHANNEL_CODE in online config; the app id and key are
     * read from both ad types, and the unit ids from one type each.
     */
    private final static String KEY_MINTEGRAL_APP_ID = "ad_mintegral_gp_appid";
    private final static String KEY_MINTEGRAL_APP_KEY = "ad_mintegral_gp_appkey";
    private final static String KEY_MINTEGRAL_REWARD_UNIT_ID = "ad_mintegral_gp_rewardUnitId";
    private final static String KEY_MINTEGRAL_INTERSTITIAL_UNIT_ID = "ad_mintegral_gp_interstitialUnitId";

    @Override
    public void onCreate(Activity activity) {

    }


    @Override
    public void onCreateApplication(Application application) {

    }


    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        // With a null callback the method returns before anything is initialized, and no failure
        // is reported anywhere.
        if (callback == null) return;
        // Video config is read first; interstitial config is a fallback only when both video
        // values are empty.
        String appID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE,
                KEY_MINTEGRAL_APP_ID);
        String appKey = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE,
                KEY_MINTEGRAL_APP_KEY);
        //激励视频未配置
        if (TextUtils.isEmpty(appID) && TextUtils.isEmpty(appKey)) {
            //使用插屏的配置
            appID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE,
                    KEY_MINTEGRAL_APP_ID);
            // If video config has an id but an empty key, this fallback is skipped because it
            // needs both values empty, and the check below then fails with code 5.
            appKey = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE,
                    KEY_MINTEGRAL_APP_KEY);
        }
        // Both values must be non-empty, whichever ad type they came from.
        if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(appKey)) {
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            // Consent is pushed before sdk.init so that the SDK holds the user's privacy state
            // from the start.
            updatePrivacyConsent(activity);
            Map<String, String> map = sdk.getMTGConfigurationMap(appID, appKey);
            sdk.init(map, activity.getApplication());
            // The initialized flag is set before the success callback, so a caller reacting to
            // that callback already sees the adapter as initialized.
            setInitialized(true);
            YLog.d(TAG + "Initialize sdk successful, AppID: " + appID);
            callback.onInitializeSuccess(getAdvertCode());
        } else {
            YLog.d(TAG + "Initialize sdk failure, AppID or AppKey is null");
            // The failure uses code 5 with an empty message, unlike the unit-id failures, which
            // carry a message.
            callback.onInitializeFailed(5, 0, "", getAdvertCode());
        }
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) return;
        // A second call after success returns without invoking the callback at all.
        if (isInterInitialized()) {
            return;
        }
        String interUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE,
                KEY_MINTEGRAL_INTERSTITIAL_UNIT_ID);
        if (TextUtils.isEmpty(interUnitId)) {
            YLog.d(TAG + "Initialize interstitial video ad failure, interUnitId is null");
            callback.onInitializeFailed(5,
                    0, "interUnitId is null", getAdvertCode());
            return;
        }

        // The handler keeps the activity passed to this first successful call, and later show and
        // load calls reuse it whatever activity they receive.
        mMtgInterstitalVideoHandler = new MTGInterstitialVideoHandler(activity, interUnitId);

        // Attaching the listener before any load ensures that load and show events reach the
        // stored callbacks.
        mMtgInterstitalVideoHandler.setInterstitialVideoListener(interstitialVideoListener);
        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial video ad successful, interUnitId: " + interUnitId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) return;
        if (isVideoInitialized()) {
            return;
        }
        String videoUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE,
                KEY_MINTEGRAL_REWARD_UNIT_ID);
        if (TextUtils.isEmpty(videoUnitId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoUnitId is null");
            callback.onInitializeFailed(5,
                    0, "videoUnitId is null", getAdvertCode());
            return;
        }

        mMvRewardVideoHandler = new MTGRewardVideoHandler(activity, videoUnitId);
        mMvRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful, videoUnitId: " + videoUnitId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback adCallback) {
        // The callback is stored even when no ad is ready; in that case nothing is shown and no
        // error event is sent.
        setIntersititalCallback(adCallback);

        YLog.d(TAG + "Showing interstitial video ad...");
        if (interstitialAdvertIsLoaded(activity)) {
            // Calling show only after isReady means that show failures come from the SDK's
            // onShowFail rather than from a missing ad.
            mMtgInterstitalVideoHandler.show();
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        YLog.d(TAG + "Loading interstitial video ad...");
        setReloadInterCallback(reloadCallback);
        // Consent is refreshed before each load, so a privacy change made after init still applies
        // to the next request.
        updatePrivacyConsent(activity);
        // Load runs only when init made the handler and no ad is ready. If one is already ready,
        // the reload callback is stored but never invoked.
        if (mMtgInterstitalVideoHandler != null && !interstitialAdvertIsLoaded(activity)) {
            mMtgInterstitalVideoHandler.load();
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // This returns false before init and true only when the SDK reports a loaded ad.
        return mMtgInterstitalVideoHandler != null && mMtgInterstitalVideoHandler.isReady();
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback adCallback) {
        // As with interstitials, an unready video stores the callback and then does nothing more.
        setVideoCallback(adCallback);
        YLog.d(TAG + "Showing rewarded video ad...");
        if (videoAdvertIsLoaded(activity)) {
            mMvRewardVideoHandler.show("1");
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadVideoCallback(reloadCallback);
        YLog.d(TAG + "Loading rewarded video ad...");
        updatePrivacyConsent(activity);
        // Load runs only when init created the handler and no ad is ready; if an ad is already
        // ready, the stored reload callback is never invoked.
        if (mMvRewardVideoHandler != null && !videoAdvertIsLoaded(activity)) {
            mMvRewardVideoHandler.load();
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return mMvRewardVideoHandler != null && mMvRewardVideoHandler.isReady();
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        // The version string is a fixed literal and is not read from the SDK.
        return "13.0.11";
    }

    @Override
    public void setPrivacy(Yodo1Privacy privacy, Activity activity) {
        // The base class stores the privacy object, and updatePrivacyConsent later reads it back
        // through getPrivacy.
        super.setPrivacy(privacy, activity);
        YLog.d(TAG + "Set privacy, consent: " + privacy.isHasUserConsent() + ", is child: " + privacy.isAgeRestrictedUser());
    }

    private void updatePrivacyConsent(Activity activity) {
        Yodo1Privacy privacy = getPrivacy();
        // Without privacy settings, the SDK's consent state is left as it was.
        if (privacy != null) {
            YLog.d(TAG + "GDPR: " + privacy.isHasUserConsent() + ", COPPA: " + privacy.isAgeRestrictedUser() + ", CCPA: "
                    + privacy.isDoNotSell());
            // The status is 1 only when consent is given, the user is not age restricted, and
            // do-not-sell is off. For example, consent true, child false and do-not-sell true
            // gives 0.
            int consentStatus = privacy.isHasUserConsent() && !privacy.isAgeRestrictedUser() && !privacy.isDoNotSell() ? 1 : 0;
            MIntegralSDK mMTGSDK = MIntegralSDKFactory.getMIntegralSDK();
            // The same status value goes to both SDK consent calls, so they never disagree.
            mMTGSDK.setUserPrivateInfoType(activity, "authority_all_info", consentStatus);
            mMTGSDK.setConsentStatus(activity, consentStatus);
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    /**
     * One listener instance serves every load and show, and it fetches the callbacks at event
     * time, so events go to whichever callbacks were stored most recently.
     */
    private RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        // This early load signal is ignored; reload success is reported only once the video itself
        // has loaded.
        @Override
        public void onLoadSuccess(String s) {

        }

        @Override
        public void onVideoLoadSuccess(String s) {
            YLog.d(TAG + "RewardVideo onVideoLoadSuccess");
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            YLog.d(TAG + "RewardVideo onVideoLoadFail, message: " + errorMsg);
            if (getReloadVideoCallback() != null) {
                // Load failures use code 6 and pass the SDK's message through.
                getReloadVideoCallback().onReloadFailed(6, 0, errorMsg, getAdvertCode());
            }
        }

        @Override
        public void onShowFail(String errorMsg) {
            YLog.d(TAG + "RewardVideo onShowFail, message: " + errorMsg);
            // onAdErrored
            if (getVideoCallback() != null) {
                // Show errors go to the ad callback, not the reload callback, with code 0.
                getVideoCallback().onAdError(0, errorMsg, getAdvertCode());
            }
        }

        @Override
        public void onAdShow() {
            YLog.d(TAG + "RewardVideo onAdShow");
            // onAdOpened
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
            YLog.d(TAG + "RewardVideo onAdClose, isCompleteView:" + isCompleteView + ", rewardName: " + rewardName + ", rewardAmount: " + rewardAmount);
            // onAdClosed
            if (getVideoCallback() != null) {
                // The closed event is sent whether or not the view was complete; the reward is
                // signalled separately by onVideoComplete.
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onVideoAdClicked(String s) {
            YLog.d(TAG + "RewardVideo onVideoAdClicked");
            // onAdClicked
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        @Override
        public void onVideoComplete(String s) {
            YLog.d(TAG + "RewardVideo onVideoComplete, message: " + s);
            // 视频播放CompletedView状态
            if (getVideoCallback() != null) {
                // The reward event fires on video completion, before the close event.
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
            }
        }

        @Override
        public void onEndcardShow(String s) {
            // This is logged only, so the end card does not show up in callback events.
            YLog.d(TAG + "RewardVideo onEndcardShow");
        }
    };

    /**
     * This mirrors the rewarded listener but routes events to the interstitial callbacks.
     */
    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {

        @Override
        public void onLoadSuccess(String s) {

        }

        @Override
        public void onVideoLoadSuccess(String s) {
            YLog.d(TAG + "InterstitialVideo onVideoLoadSuccess");
            if (getReloadInterCallback() != null) {
                // The reload success is sent only when a reload callback was stored by
                // reloadInterstitialAdvert.
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            YLog.d(TAG + "InterstitialVideo onInterstitialVideoLoadFail, message: " + errorMsg);
            if (getReloadInterCallback() != null) {
                // Code 6 is used here as well, matching rewarded load failures.
                getReloadInterCallback().onReloadFailed(6, 0, errorMsg, getAdvertCode());
            }
        }

        @Override
        public void onShowFail(String errorMsg) {
            YLog.d(TAG + "InterstitialVideo onShowFail, message: " + errorMsg);
            // onAdErrored
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onAdError(0, errorMsg, getAdvertCode());
            }
        }

        @Override
        public void onAdShow() {
            YLog.d(TAG + "InterstitialVideo onAdShow");
            // onAdOpened
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onAdClose(boolean isCompleteView) {
            YLog.d(TAG + "InterstitialVideo onAdClose, isCompleteView: " + isCompleteView);
            // onAdClosed
            if (getIntersititalCallback() != null) {
                // Close is reported whether or not the view was complete.
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onVideoAdClicked(String s) {
            YLog.d(TAG + "InterstitialVideo onVideoAdClicked");
            // onAdClicked
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        @Override
        public void onVideoComplete(String s) {
            // Interstitials produce no reward event, so completion is only logged.
            YLog.d(TAG + "InterstitialVideo onVideoComplete");
            // 视频播放CompletedView状态
        }

        @Override
        public void onAdCloseWithIVReward(boolean b, int i) {
            // The flag and number passed in are logged by event name only and not forwarded.
            YLog.d(TAG + "InterstitialVideo onAdCloseWithIVReward");
        }

        @Override
        public void onEndcardShow(String s) {
            // This is logged only, with no callback event.
            YLog.d(TAG + "InterstitialVideo onEndcardShow");
        }
    };

}
