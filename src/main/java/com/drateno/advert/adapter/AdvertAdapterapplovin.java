/*
 * Connects the ad framework's AdapterAdvertBase to the AppLovin SDK for rewarded video and
 * interstitial ads. initSdk starts the SDK asynchronously, keeps the consent dialog state it
 * returns and then marks the adapter initialized, while the video and interstitial init methods
 * only set flags and report success. Each reload reapplies privacy settings before requesting an
 * ad, and the load listeners report the outcome to the reload callback. Each show stores the
 * caller's callback first, and the display, click and playback listeners read it when their events
 * fire. Shared state is the consent state from init, a rewarded ad object created on the first
 * video reload, and one held interstitial ad.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.Map;

public class AdvertAdapterapplovin extends AdapterAdvertBase {
    /**
     * Returned by getAdvertCode, which is passed with every callback event in this class so
     * receivers can tell which network sent it.
     */
    private final static String CHANNEL_CODE = "Applovin";
    private final static String TAG = "[AdvertAdapterapplovin] ";
    /**
     * Assigned only when SDK initialization completes; until then it is null, so reloads issued
     * earlier skip the user-consent setting in updatePrivacyConsent.
     */
    private AppLovinSdkConfiguration.ConsentDialogState consentDialogState;
    /**
     * Only intersAdLoadListener.adReceived assigns this; a show clears it, so an ad is shown once.
     */
    private AppLovinAd currentAd;
    /**
     * Created on the first reloadVideoAdvert and reused by later reloads. While it is null,
     * videoAdvertIsLoaded returns false and onDestroy has nothing to dismiss.
     */
    private AppLovinIncentivizedInterstitial myIncent;

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Only the rewarded ad object is dismissed, because interstitial dialogs are created per
        // show and not kept.
        if (myIncent != null)
            myIncent.dismiss();
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void validateAdsAdapter(Activity activity) {

    }

    @Override
    public void initSdk(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        // initializeSdk completes later through this listener, so the initialized flag and the
        // success report follow the SDK's own completion. The listener has no failure branch, so
        // only success is ever reported.
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                YLog.d(TAG + "Initialize sdk successful, " + configuration.getConsentDialogState().name());
                consentDialogState = configuration.getConsentDialogState();
                // Privacy flags are pushed right away, using the consent state the SDK just
                // returned.
                updatePrivacyConsent(activity, configuration.getConsentDialogState());

                setInitialized(true);
                if (initializeCallback != null)
                    initializeCallback.onInitializeSuccess(getAdvertCode());
            }
        });
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // No SDK call is made here; the rewarded ad object is created lazily on the first reload.
        setVideoInitialized(true);
        if (initializeCallback != null) {
            initializeCallback.onInitializeSuccess(getAdvertCode());
        }
    }

    /**
     * 展示视频广告
     */
    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback advertCallback) {
        // Stored before the readiness check, because the listeners passed to show read the video
        // callback when their events fire.
        setVideoCallback(advertCallback);
        YLog.d(TAG + "Showing rewarded video ad...");
        // When no ad is ready, the method returns without showing anything and without sending any
        // event to advertCallback.
        if (videoAdvertIsLoaded(activity)) {
            myIncent.show(activity, rewardListener, videoPlaybackListener, videoAdDisplayListener, videoAdClickListener);
        }
    }

    /**
     * 加载视频广告
     */
    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadVideoCallback(reloadCallback);
        YLog.d(TAG + "Loading rewarded video ad...");
        // Reapplied before every load so privacy changes made since the last request take effect.
        updatePrivacyConsent(activity, consentDialogState);
        if (myIncent == null) {
            myIncent = AppLovinIncentivizedInterstitial.create(activity);
        }
        // The outcome arrives in videoAdLoadListener, which notifies both the video callback and
        // the reload callback.
        myIncent.preload(videoAdLoadListener);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // The null check is needed because myIncent exists only after a reload has run.
        return myIncent != null && myIncent.isAdReadyToDisplay();
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        setInterInitialized(true);
        if (initializeCallback != null) {
            initializeCallback.onInitializeSuccess(getAdvertCode());
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadInterCallback(reloadCallback);
        YLog.d(TAG + "Loading interstitial video ad...");
        updatePrivacyConsent(activity, consentDialogState);
        // The ad service comes from the SDK instance for the application context. A received ad
        // replaces any interstitial still held in currentAd.
        AppLovinSdk.getInstance(activity.getApplicationContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, intersAdLoadListener);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Readiness means only that an ad is held; no expiry check is made here.
        return currentAd != null;
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback advertCallback) {
        setIntersititalCallback(advertCallback);
        YLog.d(TAG + "Showing interstitial video ad...");
        if (currentAd != null) {
            // A new dialog is built for each show and given this class's listeners, so its events
            // reach the callback set just above.
            AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
            interstitialAdDialog.setAdDisplayListener(intersAdDisplayListener);
            interstitialAdDialog.setAdClickListener(intersAdClickListener);
            interstitialAdDialog.showAndRender(currentAd);
            // After this, interstitialAdvertIsLoaded returns false until the next reload succeeds.
            currentAd = null;
        }
    }

    /**
     * Forwards the interstitial's shown and closed events to the callback stored by the most
     * recent showIntersititalAdvert.
     */
    private AppLovinAdDisplayListener intersAdDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            YLog.d(TAG + "InterstitialAd adDisplayed");
            if (getIntersititalCallback() != null) getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            YLog.d(TAG + "InterstitialAd adHidden");
            if (getIntersititalCallback() != null) getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
        }
    };

    /**
     * For rewarded video, the shown event comes from videoPlaybackBegan, so adDisplayed only logs
     * and adHidden sends the closed event.
     */
    private AppLovinAdDisplayListener videoAdDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            YLog.d(TAG + "RewardedAd adDisplayed");
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            YLog.d(TAG + "RewardedAd adHidden");
            if (getVideoCallback() != null)
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
        }
    };

    private AppLovinAdClickListener intersAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            YLog.d(TAG + "InterstitialAd adClicked");
            if (getIntersititalCallback() != null) getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
        }
    };

    private AppLovinAdClickListener videoAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            YLog.d(TAG + "RewardedAd adClicked");
            if (getVideoCallback() != null)
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
        }
    };

    private AppLovinAdLoadListener intersAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            YLog.d(TAG + "InterstitialAd adReceived");
            currentAd = ad;
            if (getReloadInterCallback() != null)
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            YLog.d(TAG + "InterstitialAd failedToReceiveAd, errorCode: " + errorCode);
            // Every interstitial failure passes the SDK error code with an empty message; unlike
            // the video path, no code is singled out.
            if (getReloadInterCallback() != null)
                getReloadInterCallback().onReloadFailed(6, errorCode, "", getAdvertCode());
        }
    };

    private AppLovinAdLoadListener videoAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            YLog.d(TAG + "RewardedAd adReceived");
            // A successful video load is reported twice: as a loaded event to the callback of the
            // last show, if any, and as reload success.
            if (getVideoCallback() != null)
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_LOADED, getAdvertCode());
            if (getReloadVideoCallback() != null)
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            YLog.d(TAG + "RewardedAd failedToReceiveAd, error code: " + errorCode);
            // 204: no fill
            if (errorCode == 204) {
                // Example: errorCode 204 produces onReloadFailed with the message NO_FILL, while
                // any other code produces an empty message. Both keep the raw code and the same
                // fixed first argument.
                if (getReloadVideoCallback() != null)
                    getReloadVideoCallback().onReloadFailed(6, errorCode, "NO_FILL", getAdvertCode());
            } else {
                if (getReloadVideoCallback() != null)
                    getReloadVideoCallback().onReloadFailed(6, errorCode, "", getAdvertCode());
            }
        }
    };

    private AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            YLog.d(TAG + "RewardedAd videoPlaybackBegan");
            // The shown event is tied to the start of playback rather than to display of the ad.
            if (getVideoCallback() != null)
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            YLog.d(TAG + "RewardedAd videoPlaybackEnded");

            // Event 5 is sent only for a fully watched video. The reward listener methods send
            // nothing, so this is the only completion signal.
            if (fullyWatched && getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
            }
        }
    };

    private AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

        }

        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {

        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {

        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {

        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int i) {

        }
    };

    /**
     * Copies the host's privacy flags from getPrivacy into AppLovinPrivacySettings. When
     * getPrivacy returns null, nothing is set and only a log line is written.
     */
    private void updatePrivacyConsent(Activity activity, AppLovinSdkConfiguration.ConsentDialogState state) {
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            YLog.d(TAG + "GDPR: " + privacy.isHasUserConsent() +
                    ", COPPA: " + privacy.isAgeRestrictedUser() +
                    ", CCPA: " + privacy.isDoNotSell());
            // Example: with state null (before init) or any state other than APPLIES, user consent
            // is left untouched, but the age-restriction and do-not-sell flags are still applied.
            if (state == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                AppLovinPrivacySettings.setHasUserConsent(privacy.isHasUserConsent(), activity);
            }
            AppLovinPrivacySettings.setIsAgeRestrictedUser(privacy.isAgeRestrictedUser(), activity);
            AppLovinPrivacySettings.setDoNotSell(privacy.isDoNotSell(), activity);
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }
}
