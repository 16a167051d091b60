/*
 * Connects the Yandex Mobile Ads SDK to the AdapterAdvertBase contract for banner, interstitial
 * and rewarded video ads. Each init method reads a block id from online config, builds the SDK
 * object with one of the listener fields and sets the matching initialized flag in the base class.
 * Reload methods store a reload callback and request an ad, and show methods store a display
 * callback and show it; the listeners then set loaded flags in the base class and forward events
 * to whichever callbacks were stored last. Banners differ: they start loading at init, and
 * showBanner attaches the view only after the loaded flag is set.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;
import com.yandex.mobile.ads.MobileAds;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Each SDK object field stays null until its init method finds a non-empty block id, and reload,
 * show and hide calls skip the SDK call while it is null.
 */
public class AdvertAdapteryandex extends AdapterAdvertBase{

    private static final String TAG = "[AdvertAdapteryandex] ";
    private static final String CHANNEL_CODE = "Yandex";

    /**
     * Config keys looked up under CHANNEL_CODE; their values are the SDK block ids for each ad
     * type.
     */
    private static final String KEY_BLOCK_BANNER = "ad_yandex_banner_blockid";
    private static final String KEY_BLOCK_INTERSTITIAL = "ad_yandex_interstitial_blockid";
    private static final String KEY_BLOCK_VIDEO = "ad_yandex_video_blockid";

    /**
     * Bit flags combined with OR, read by Yodo1BannerAlign each time showBanner lays out the
     * banner.
     */
    private int align;
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    private RewardedAd videoAd;
    /**
     * Built once in the constructor and reused for every load of all three ad types.
     */
    private AdRequest adRequest;

    public AdvertAdapteryandex() {
        // default banner alignment until setBannerAlign is called
        align = Yodo1BannerAlign.BannerAlignHorizontalCenter | Yodo1BannerAlign.BannerAlignBottom;
        adRequest = AdRequest.builder().build();
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        super.initSdk(activity, callback);
        // With a null callback the method returns right after super, so logging is not disabled,
        // consent is not applied and the initialized flag is not set.
        if (callback == null) {
            return;
        }
        // Debug error indicator and logging are switched off, as for the other networks.
        MobileAds.enableDebugErrorIndicator(false);
        MobileAds.enableLogging(false);
        updatePrivacyConsent();
        // No SDK start call is made here; the flag is set and success reported at once, on the
        // calling thread.
        setInitialized(true);
        callback.onInitializeSuccess(CHANNEL_CODE);
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) {
            return;
        }
        // TextUtils.isEmpty treats a null and an empty result alike, so a missing key and an empty
        // value both end in the failure branch.
        String interstitialBlockId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_BLOCK_INTERSTITIAL);
        if (TextUtils.isEmpty(interstitialBlockId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interstitialBlockId is null");
            callback.onInitializeFailed(5, 0, "interstitialBlockId is null", CHANNEL_CODE);
            return;
        }
        // Each call replaces any earlier instance, and no ad is requested here; loading waits for
        // reloadInterstitialAdvert.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setBlockId(interstitialBlockId);
        interstitialAd.setInterstitialEventListener(interstitialAdListener);
        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful, interstitialBlockId: " + interstitialBlockId);
        callback.onInitializeSuccess(CHANNEL_CODE);
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) {
            return;
        }
        String videoBlockId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_BLOCK_VIDEO);
        if (TextUtils.isEmpty(videoBlockId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoBlockId is null");
            callback.onInitializeFailed(5, 0, "videoBlockId is null", CHANNEL_CODE);
            return;
        }
        // As with interstitials, a new RewardedAd replaces any earlier one and loading waits for
        // reloadVideoAdvert.
        videoAd = new RewardedAd(activity);
        videoAd.setBlockId(videoBlockId);
        videoAd.setRewardedAdEventListener(videoAdListener);
        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful, videoBlockId: " + videoBlockId);
        callback.onInitializeSuccess(CHANNEL_CODE);
    }

    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback callback) {
        // Unlike the other init methods, a null callback does not stop initialization; each
        // callback call below is guarded instead.
        String bannerBlockId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_BLOCK_BANNER);
        if (TextUtils.isEmpty(bannerBlockId)) {
            YLog.d(TAG + "Initialize banner ad failure, bannerBlockId is null");
            if (callback != null) callback.onInitializeFailed(5, 0, "bannerBlockId is null", CHANNEL_CODE);
            return;
        }
        bannerAdView = new AdView(activity);
        bannerAdView.setBlockId(bannerBlockId);
        bannerAdView.setAdSize(AdSize.BANNER_320x50);
        bannerAdView.setAdEventListener(bannerAdListener);
        // The load starts here, and bannerAdListener sets the banner loaded flag when it finishes,
        // which is what showBanner checks.
        bannerAdView.loadAd(adRequest);
        setBannerInitialized(true);
        YLog.d(TAG + "Initialize banner ad successful, bannerBlockId: " + bannerBlockId);
        if (callback != null) callback.onInitializeSuccess(CHANNEL_CODE);
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        // The callback is stored before loadAd so the load result from interstitialAdListener
        // reaches it; if initInterstitialAd never succeeded, nothing is requested and the callback
        // is never called.
        setReloadInterCallback(callback);
        YLog.d(TAG + "Showing interstitial ad...");
        if (interstitialAd != null) {
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);
        YLog.d(TAG + "Loading rewarded video ad...");
        // Consent is refreshed before each rewarded load so later privacy changes reach the SDK.
        updatePrivacyConsent();
        if (videoAd != null) {
            videoAd.loadAd(adRequest);
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Reads the flag kept by interstitialAdListener and showIntersititalAdvert, not a state
        // query on the SDK object.
        return isInterLoaded();
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isVideoLoaded();
    }

    @Override
    public boolean hasLoadBanner() {
        return isBannerLoaded();
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        // Stored first so the shown, clicked and closed events from interstitialAdListener go to
        // this callback.
        setIntersititalCallback(callback);
        YLog.d(TAG + "Loading interstitial ad...");
        if (interstitialAd != null) {
            interstitialAd.show();
            // Cleared right after show, so interstitialAdvertIsLoaded returns false until another
            // reload ends in onInterstitialLoaded.
            setInterLoaded(false);
        }
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        setVideoCallback(callback);
        YLog.d(TAG + "Showing rewarded video ad...");
        if (videoAd != null) {
            videoAd.show();
            // Same rule as interstitials: a new reloadVideoAdvert and onAdLoaded are needed before
            // videoAdvertIsLoaded is true again.
            setVideoLoaded(false);
        }
    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        setBannerCallback(callback);
        YLog.d(TAG + "Showing banner ad...");
        updatePrivacyConsent();
        // If the banner has not finished loading, nothing is attached and no event is sent.
        // bannerAdListener sends no shown event, so it is sent here once the view is laid out.
        if (hasLoadBanner()) {
            Yodo1BannerAlign.setYodo1BannerLayoutForSize(activity, bannerAdView, align);
            callback.onEvent(Yodo1AdCallback.EVENT_SHOWN, CHANNEL_CODE);
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        // Only stored; it takes effect at the next showBanner and does not move a banner already
        // on screen.
        this.align = align;
        YLog.d(TAG + "setBannerAlign, align:" + align);
    }

    @Override
    public void hideBanner(Activity activity) {
        YLog.d(TAG + "Hide banner ad...");
        // Removes the view from the layout but keeps the view and its loaded flag, so a later
        // showBanner can attach it again.
        if (bannerAdView != null) {
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bannerAdView);
        }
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
        // The loaded flag is cleared after destroy so showBanner will not attach the destroyed
        // view; the interstitial and rewarded objects are not released here.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        setBannerLoaded(false);
    }

    /**
     * Only the consent value is passed to the SDK; the age-restricted and do-not-sell values are
     * logged but not applied.
     */
    private void updatePrivacyConsent() {
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            YLog.d(TAG + "GDPR: " + privacy.isHasUserConsent() + ", COPPA: " + privacy.isAgeRestrictedUser() + ", CCPA: " + privacy.isDoNotSell());
            MobileAds.setUserConsent(privacy.isHasUserConsent());
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    /**
     * Field initializers run before the constructor body, so all three listeners exist before any
     * init method attaches them.
     */
    private AdEventListener.SimpleAdEventListener bannerAdListener = new AdEventListener.SimpleAdEventListener() {

        @Override
        public void onAdLoaded() {
            YLog.d(TAG + "BannerAd onAdLoaded");
            // The banner callback is not told about loads; only the flag changes, for showBanner
            // to read.
            setBannerLoaded(true);
        }

        @Override
        public void onAdFailedToLoad(AdRequestError error) {
            YLog.d(TAG + "BannerAd onAdFailedToLoad, reason: " + error);
            setBannerLoaded(false);
        }

        @Override
        public void onAdOpened() {
            YLog.d(TAG + "BannerAd onAdOpened");
            // An opened banner is reported to the callback as a click.
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, CHANNEL_CODE);
            }
        }

        @Override
        public void onAdLeftApplication() {
            YLog.d(TAG + "BannerAd onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            YLog.d(TAG + "BannerAd onAdClosed");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, CHANNEL_CODE);
            }
        }
    };

    private InterstitialEventListener interstitialAdListener = new InterstitialEventListener.SimpleInterstitialEventListener() {

        @Override
        public void onInterstitialLoaded() {
            YLog.d(TAG + "InterstitialAd onInterstitialLoaded");
            setInterLoaded(true);
            // The callback is fetched from the base class on each event, so the one stored by the
            // latest reload gets the result.
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(CHANNEL_CODE);
            }
        }

        @Override
        public void onInterstitialFailedToLoad(AdRequestError error) {
            YLog.d(TAG + "InterstitialAd onInterstitialFailedToLoad, reason: " + error.getDescription());
            setInterLoaded(false);
            if (getReloadInterCallback() != null) {
                // The SDK error description is passed through as the failure message.
                getReloadInterCallback().onReloadFailed(6, 0, error.getDescription(), CHANNEL_CODE);
            }
        }

        // Both this handler and onInterstitialDismissed forward EVENT_CLOSED to the same stored
        // callback.
        @Override
        public void onAdClosed() {
            YLog.d(TAG + "InterstitialAd onAdClosed");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, CHANNEL_CODE);
            }
        }

        @Override
        public void onAdOpened() {
            YLog.d(TAG + "InterstitialAd onAdOpened");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, CHANNEL_CODE);
            }
        }

        @Override
        public void onAdLeftApplication() {
            YLog.d(TAG + "InterstitialAd onAdLeftApplication");
        }

        @Override
        public void onInterstitialShown() {
            YLog.d(TAG + "InterstitialAd onInterstitialShown");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, CHANNEL_CODE);
            }
        }

        @Override
        public void onInterstitialDismissed() {
            YLog.d(TAG + "InterstitialAd onInterstitialDismissed");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, CHANNEL_CODE);
            }
        }
    };

    private RewardedAdEventListener.SimpleRewardedAdEventListener videoAdListener = new RewardedAdEventListener.SimpleRewardedAdEventListener() {

        @Override
        public void onAdLoaded() {
            YLog.d(TAG + "VideoAd onAdLoaded");
            // Setting the flag before the callback lets the callback see videoAdvertIsLoaded as
            // true.
            setVideoLoaded(true);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(CHANNEL_CODE);
            }
        }

        @Override
        public void onAdFailedToLoad(AdRequestError error) {
            YLog.d(TAG + "VideoAd onNoAd, reason: " + error.getDescription());
            setVideoLoaded(false);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, 0, error.getDescription(), CHANNEL_CODE);
            }
        }

        @Override
        public void onAdOpened() {
            YLog.d(TAG + "VideoAd onAdOpened");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, CHANNEL_CODE);
            }
        }

        @Override
        public void onAdLeftApplication() {
            YLog.d(TAG + "VideoAd onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            // Closing is reported from onAdDismissed; this handler only logs.
            YLog.d(TAG + "VideoAd onAdClosed");
        }

        @Override
        public void onAdShown() {
            YLog.d(TAG + "VideoAd onAdShown");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, CHANNEL_CODE);
            }
        }

        @Override
        public void onAdDismissed() {
            YLog.d(TAG + "VideoAd onAdDismissed");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, CHANNEL_CODE);
            }
        }

        @Override
        public void onRewarded(Reward reward) {
            YLog.d(TAG + "VideoAd onRewarded");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, CHANNEL_CODE);
            }
        }
    };

}
