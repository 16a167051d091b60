/*
 * Connects the advert layer's init, reload and show calls to AppLovin MAX rewarded, interstitial
 * and banner objects. initSdk starts the SDK and, when its listener fires, stores the consent
 * dialog state, applies privacy flags and marks the adapter initialized. Each format's init method
 * reads a unit ID from online config, creates the SDK object once and marks the format
 * initialized. Reload methods re-apply privacy and call loadAd, and show methods store the
 * caller's callback and then show only if an ad is ready. Three listener fields turn SDK events
 * into callback events and start a new load after an ad closes or fails.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Adapter between the Drateno advert layer and AppLovin MAX. It holds at most one rewarded, one
 * interstitial and one banner object, each created the first time its unit ID is configured.
 */
public class AdvertAdapterapplovinmax extends AdapterAdvertBase {

    private static final String TAG = "[AdvertAdapterapplovinmax] ";
    /**
     * Returned by getAdvertCode, passed as the channel name in every callback, and used as the
     * channel key when unit IDs are read from online config.
     */
    private static final String CHANNEL_CODE_MAX = "ApplovinMax";

    /**
     * Online-config keys under which each format's unit ID is stored; an empty value makes the
     * matching init method fail.
     */
    private static final String KEY_APPLOVIN_VIDEO_ID = "ad_applovin_video_id";
    private static final String KEY_APPLOVIN_INTERSTITIAL_ID = "ad_applovin_interstitial_id";
    private static final String KEY_APPLOVIN_BANNER_ID = "ad_applovin_banner_id";

    /**
     * Stays null until the SDK init listener runs, so privacy updates made before then never set
     * GDPR consent, because that needs the state to equal APPLIES.
     */
    private AppLovinSdkConfiguration.ConsentDialogState consentDialogState;

    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;

    private MaxAdView bannerAdView;
    /**
     * Default layout flags combined with a bitwise OR; setBannerAlign replaces them, and they are
     * read only when showBanner places the view.
     */
    private int align = Yodo1BannerAlign.BannerAlignHorizontalCenter | Yodo1BannerAlign.BannerAlignBottom;

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE_MAX;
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
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Initialization is asynchronous, and the success callback fires only from this listener;
        // this method has no failure path, so a caller waiting on it gets no answer if the
        // listener never runs.
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                YLog.d(TAG + "Initialize sdk successful, " + configuration.getConsentDialogState().name());
                consentDialogState = configuration.getConsentDialogState();
                // Privacy flags are pushed before the adapter is marked initialized, so they are
                // in place before the caller is told it can load ads.
                updatePrivacyConsent(activity, consentDialogState);
                setInitialized(true);
                if (initializeCallback != null) {
                    initializeCallback.onInitializeSuccess(getAdvertCode());
                }
            }
        });
    }

    /**
     * video show function
     */
    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // A null callback makes the method return before anything is created, so callers must pass
        // one or the rewarded object never exists.
        if (initializeCallback == null) {
            return;
        }

        // Repeat calls return success at once without reading config again.
        if (isVideoInitialized()) {
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }

        String currentAdvert = getAdvertCode();
        String videoUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, currentAdvert, KEY_APPLOVIN_VIDEO_ID);

        if (TextUtils.isEmpty(videoUnitId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoUnitId is null");
            // Failure is reported with codes 5 and 0 and the message text; the initialized flag
            // stays false, so a later call retries the config lookup.
            initializeCallback.onInitializeFailed(5, 0, "videoUnitId is null", getAdvertCode());
            return;
        }

        // The object is made only once; if it already exists it is kept even when the configured
        // ID differs, and the listener is attached only at creation.
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(videoUnitId, activity);
            rewardedAd.setListener(videoAdListener);
        }

        // Init does not load an ad; the first load happens only when reloadVideoAdvert is called.
        setVideoInitialized(true);

        YLog.d(TAG + "Initialize rewarded video ad successful, videoUnitId: " + videoUnitId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback showCallback) {
        // The callback is stored before the readiness check so later listener events reach it; if
        // no ad is ready, nothing is shown and no event is sent.
        setVideoCallback(showCallback);
        YLog.d(TAG + "Showing rewarded video ad...");
        if (videoAdvertIsLoaded(activity)) {
            rewardedAd.showAd();
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadVideoCallback(reloadCallback);
        YLog.d(TAG + "Loading rewarded video ad...");
        // Privacy is re-applied before each load so consent changes made after init reach the SDK.
        updatePrivacyConsent(activity, consentDialogState);
        // If init never created the object, the reload callback is stored but never called.
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return rewardedAd != null && rewardedAd.isReady();
    }

    /**
     * interstitial show function
     */
    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Same gate as the rewarded init: without a callback, no interstitial object is created.
        if (initializeCallback == null) {
            return;
        }

        if (isInterInitialized()) {
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }

        String currentAdvert = getAdvertCode();
        String interUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, currentAdvert, KEY_APPLOVIN_INTERSTITIAL_ID);
        if (TextUtils.isEmpty(interUnitId)) {
            YLog.d(TAG + "Initialize interstitial video ad failure, interUnitId is null");
            initializeCallback.onInitializeFailed(5, 0, "interUnitId is null", getAdvertCode());
            return;
        }

        // Created once, with the listener attached at creation; as with the rewarded ad, nothing
        // is loaded here.
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(interUnitId, activity);
            interstitialAd.setListener(interstitialAdListener);
        }

        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial video ad successful, interUnitId: " + interUnitId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadInterCallback(reloadCallback);
        YLog.d(TAG + "Loading interstitial video ad...");
        // Privacy is pushed again before loading, as on the rewarded path.
        updatePrivacyConsent(activity, consentDialogState);
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback showCallback) {
        // The callback is kept even when no ad is ready, in which case nothing else happens.
        setIntersititalCallback(showCallback);
        YLog.d(TAG + "Showing interstitial video ad...");
        if (interstitialAdvertIsLoaded(activity)) {
            interstitialAd.showAd();
        }
    }

    /**
     * banner show function
     */
    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Without a callback, the banner view is never created or loaded.
        if (initializeCallback == null) {
            return;
        }

        if (isBannerInitialized()) {
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }

        String currentAdvert = getAdvertCode();
        String bannerUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, currentAdvert, KEY_APPLOVIN_BANNER_ID);

        if (TextUtils.isEmpty(bannerUnitId)) {
            initializeCallback.onInitializeFailed(5, 0, "bannerUnitId is null", getAdvertCode());
            return;
        }

        // Unlike the other formats, the banner starts loading as soon as it is created; the result
        // only sets or clears the banner-loaded flag through the banner listener.
        if (bannerAdView == null) {
            bannerAdView = new MaxAdView(bannerUnitId, activity);
            bannerAdView.setListener(bannerAdListener);
            bannerAdView.loadAd();
        }

        setBannerInitialized(true);

        YLog.d(TAG + "Initialize banner ad successful, bannerUnitId: " + bannerUnitId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback showCallback) {
        setBannerCallback(showCallback);
        YLog.d(TAG + "Showing banner ad...");
        updatePrivacyConsent(activity, consentDialogState);
        // The flag is set by the banner listener's load events, so a banner whose load failed or
        // has not finished is not placed and no event is sent.
        if (hasLoadBanner()) {
            Yodo1BannerAlign.setYodo1BannerLayoutForSize(activity, bannerAdView, align);
            // The banner listener never reports a shown event, so this method sends EVENT_SHOWN
            // itself once the view has been laid out.
            showCallback.onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
        }
    }

    @Override
    public boolean hasLoadBanner() {
        return isBannerLoaded();
    }

    @Override
    public void hideBanner(Activity activity) {
        YLog.d(TAG + "Hide banner ad...");
        // The view is only taken out of the layout; it is not destroyed and the loaded flag stays
        // set, so a later showBanner can place it again.
        if (bannerAdView != null) {
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bannerAdView);
        }
    }

    @Override
    public void removeBanner(Activity activity) {

    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        // The new flags take effect on the next showBanner; a banner already on screen is not
        // moved.
        this.align = align;
        YLog.d(TAG + "setBannerAlign, align:" + align);
    }

    /**
     * video ad event listener
     */
    private MaxRewardedAdListener videoAdListener = new MaxRewardedAdListener() {
        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            YLog.d(TAG + "RewardedAd onRewardedVideoStarted, UnitId: " + ad.getAdUnitId());
            // The shown event comes from the video starting, not from onAdDisplayed, which only
            // logs.
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            YLog.d(TAG + "RewardedAd onRewardedVideoCompleted, UnitId: " + ad.getAdUnitId());
            // The reward event comes from the video completing; onUserRewarded is empty, so
            // EVENT_REWARDED fires once per completed video.
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
            }
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            YLog.d(TAG + "RewardedAd onAdLoaded");
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onAdLoadFailed(String s, int i) {
            YLog.d(TAG + "RewardedAd onAdLoadFailed, s: " + s + ", i: " + i);
            if (getReloadVideoCallback() != null) {
                // The failure goes to the reload callback with code 6 plus the SDK's code and
                // message.
                getReloadVideoCallback().onReloadFailed(6, i, s, getAdvertCode());
            }
            // A no-argument Handler posts to the current thread's Looper. Because each new failure
            // schedules another load 3000 ms later, loading repeats every 3 seconds until it
            // succeeds, and each failure calls the reload callback again.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rewardedAd != null) {
                        rewardedAd.loadAd();
                    }
                }
            }, 3000);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            YLog.d(TAG + "RewardedAd onAdDisplayed, UnitId: " + ad.getAdUnitId());
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            YLog.d(TAG + "RewardedAd onAdHidden, UnitId: " + ad.getAdUnitId());
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
            // Loading the next ad right after close gives the next show a chance to find one
            // ready.
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            YLog.d(TAG + "RewardedAd onAdClicked, UnitId: " + ad.getAdUnitId());
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, int i) {
            YLog.d(TAG + "RewardedAd onAdDisplayFailed, i: " + i + ", UnitId: " + ad.getAdUnitId());
            if (getReloadVideoCallback() != null) {
                // A display failure is reported through the reload callback with an empty message,
                // not through the show callback, and a fresh load starts at once.
                getReloadVideoCallback().onReloadFailed(6, i, "", getAdvertCode());
            }
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };

    /**
     * interstitial ad event listener
     */
    private MaxAdListener interstitialAdListener = new MaxAdListener() {
        // Interstitial events mirror the rewarded listener, except that EVENT_SHOWN is sent from
        // onAdDisplayed.
        @Override
        public void onAdLoaded(MaxAd ad) {
            YLog.d(TAG + "InterstitialAd onAdLoaded, UnitId: " + ad.getAdUnitId());
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onAdLoadFailed(String s, int i) {
            YLog.d(TAG + "InterstitialAd onAdLoadFailed, s: " + s + ", i: " + i);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, i, s, getAdvertCode());
            }
            // Same 3000 ms retry loop as the rewarded listener: each failed load schedules another
            // on this thread's Looper.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd != null) {
                        interstitialAd.loadAd();
                    }
                }
            }, 3000);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            YLog.d(TAG + "InterstitialAd onAdDisplayed, UnitId: " + ad.getAdUnitId());
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            YLog.d(TAG + "InterstitialAd onAdHidden, UnitId: " + ad.getAdUnitId());
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
            // The next interstitial is requested on close so it can be ready for the following
            // show.
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            YLog.d(TAG + "InterstitialAd onAdClicked, UnitId: " + ad.getAdUnitId());
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, int i) {
            YLog.d(TAG + "InterstitialAd onAdDisplayFailed, UnitId: " + ad.getAdUnitId());
            // As with the rewarded ad, a display failure goes to the reload callback with an empty
            // message, and a new load starts.
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, i, "", getAdvertCode());
            }
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    /**
     * banner ad event listener
     */
    private MaxAdViewAdListener bannerAdListener = new MaxAdViewAdListener() {
        // Expand and collapse events are only logged; no callback is told.
        @Override
        public void onAdExpanded(MaxAd ad) {
            YLog.d(TAG + "BannerAd onAdDisplayed, adUnitId: " + ad.getAdUnitId());
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            YLog.d(TAG + "BannerAd onAdDisplayed, adUnitId: " + ad.getAdUnitId());
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            YLog.d(TAG + "BannerAd onAdLoaded, adUnitId: " + maxAd.getAdUnitId());
            // This flag is what hasLoadBanner reads, so it alone decides whether showBanner places
            // the view.
            setBannerLoaded(true);
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            YLog.d(TAG + "BannerAd onAdDisplayed, adUnitId: " + maxAd.getAdUnitId());
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            YLog.d(TAG + "BannerAd onAdHidden, adUnitId: " + maxAd.getAdUnitId());
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            YLog.d(TAG + "BannerAd onAdClicked, adUnitId: " + maxAd.getAdUnitId());
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, int errorCode) {
            YLog.d(TAG + "BannerAd onAdLoadFailed, adUnitId: " + adUnitId + ", errorCode: " + errorCode);
            // Clearing the flag makes later showBanner calls do nothing until a load succeeds; no
            // retry is scheduled for banners.
            setBannerLoaded(false);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, int errorCode) {
            YLog.d(TAG + "BannerAd onAdDisplayFailed, adUnitId: " + ad.getAdUnitId() + ", errorCode: " + errorCode);
            if (getBannerCallback() != null) {
                // The SDK error code is turned into a string and sent with code 6 to the banner
                // callback, the only error event on the banner path.
                getBannerCallback().onAdError(6, "" + errorCode, getAdvertCode());
            }
        }
    };

    /**
     * The consent parameter shadows the field, and callers pass the field. Age restriction and
     * do-not-sell are always applied, but user consent only when the dialog state is APPLIES. If
     * no privacy object is available, nothing is changed, so the SDK keeps whatever it had before.
     */
    private void updatePrivacyConsent(Activity activity, AppLovinSdkConfiguration.ConsentDialogState consentDialogState) {
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            YLog.d(TAG + "GDPR: " + privacy.isHasUserConsent() + ", COPPA: " + privacy.isAgeRestrictedUser() + ", CCPA: " + privacy.isDoNotSell());
            if (consentDialogState == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                AppLovinPrivacySettings.setHasUserConsent(privacy.isHasUserConsent(), activity);
            }
            AppLovinPrivacySettings.setIsAgeRestrictedUser(privacy.isAgeRestrictedUser(), activity);
            AppLovinPrivacySettings.setDoNotSell(privacy.isDoNotSell(), activity);
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }
}
