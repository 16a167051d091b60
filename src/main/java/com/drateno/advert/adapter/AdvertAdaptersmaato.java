/*
 * Adapts the Smaato SDK to the advert base class's banner, interstitial and rewarded-video
 * interface. Publisher and ad-space ids come from the online config; a missing id fails that
 * format's init or skips its reload. initSdk must run before the init methods, each of which
 * starts a first load. The three SDK listeners turn load results into the base class's loaded
 * flags and reload callbacks, and later show events into the stored ad callbacks. The interstitial
 * and video listeners also keep the newest loaded ad object, which the show methods play once.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Keeps one banner view, one interstitial and one rewarded ad at a time. Loaded, initialized and
 * callback state lives in the base class through its setters and getters.
 */
public class AdvertAdaptersmaato extends AdapterAdvertBase {

    private final static String CHANNEL_CODE = "Smaato";
    private final static String TAG = "[AdvertAdaptersmaato]";

    // smaato
    private final static String KEY_PUBLISHERID = "ad_smaato_publisherid";
    /**
     * Ad-space keys are read per format: the banner under the banner type, the interstitial under
     * the interstitial type and the video under the video type.
     */
    private final static String KEY_ADSPACE_BANNER = "ad_smaato_banner_adspaceid";
    private final static String KEY_ADSPACE_INTERSTITIAL = "ad_smaato_interstitial_adspaceid";
    private final static String KEY_ADSPACE_VIDEO = "ad_smaato_video_adspaceid";

    /**
     * Created only by initBannerAd and null until then, so every banner path null-checks it or
     * goes through the loaded flag.
     */
    private BannerView bannerAdView;
    /**
     * Both of these are assigned only from the listeners' onAdLoaded. A show call before the first
     * successful load therefore does nothing.
     */
    private InterstitialAd interstitialAd;
    private RewardedInterstitialAd videoAd;

    /**
     * Bit flags OR-ed together, so the default places the banner horizontally centred at the
     * bottom until setBannerAlign replaces the whole value.
     */
    private int align = Yodo1BannerAlign.BannerAlignHorizontalCenter | Yodo1BannerAlign.BannerAlignBottom;

    /**
     * The lifecycle hooks other than onDestroy need no work for this network.
     */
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

    /**
     * Destroys the banner view and clears the loaded flag, so hasLoadBanner reports false and a
     * later showBanner attaches nothing.
     */
    @Override
    public void onDestroy(Activity activity) {

        if (null != bannerAdView) {
            bannerAdView.destroy();
        }
        setBannerLoaded(false);
    }

    /**
     * Reads the publisher id under the banner ad type, even though it serves all formats, then
     * reports success. It reports success even when no id is configured and the SDK was never
     * initialized.
     */
    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {

        // With no callback there is nobody to report to, so nothing is initialized at all, not
        // even the privacy flags.
        if (null == callback) {
            return;
        }

        String publisherId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_PUBLISHERID);
        if (!TextUtils.isEmpty(publisherId)) {
            SmaatoSdk.init(activity.getApplication(), publisherId);
            YLog.d(TAG + "initSdk SmaatoSdk.init, publisherId: " + publisherId);
        }

        // Consent is written before any ad request, so the first loads started by the init methods
        // can see it.
        updatePrivacyConsent(activity);

        setInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Builds the banner view and starts its first load; the callback here is optional, unlike in
     * the other init methods.
     */
    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback callback) {

        String bannerSpaceid = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_ADSPACE_BANNER);
        if (TextUtils.isEmpty(bannerSpaceid)) {
            YLog.d(TAG + "Initialize banner ad failure, bannerSpaceid is null");
            if (callback != null) callback.onInitializeFailed(5, 0,"bannerSpaceid is null",getAdvertCode());
            return;
        }

        // The listener is attached before loadAd so the load result cannot be missed; it is what
        // sets the banner-loaded flag.
        bannerAdView = new BannerView(activity);
        bannerAdView.setEventListener(bannerAdListener);

        bannerAdView.loadAd(bannerSpaceid, BannerAdSize.XX_LARGE_320x50);
        // Initialized here means a request was sent, not that a banner arrived; loading is tracked
        // separately by the listener.
        setBannerInitialized(true);
        YLog.d(TAG + "Initialize banner ad successful, bannerSpaceid: " + bannerSpaceid);
        if (callback != null) callback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * The callback is stored first so that later impression and click events reach it, even if no
     * banner is loaded yet.
     */
    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        setBannerCallback(callback);

        YLog.d(TAG + "Showing banner ad...");
        updatePrivacyConsent(activity);

        // If the banner has not loaded, this returns silently; the stored callback still gets
        // EVENT_SHOWN later from onAdImpression once a loaded banner is shown.
        if (hasLoadBanner()) {
            Yodo1BannerAlign.setYodo1BannerLayoutForSize(activity, bannerAdView, align);
            callback.onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
        }
    }

    /**
     * Only detaches the view from the layout; the view and its loaded flag stay, so showBanner can
     * attach it again.
     */
    @Override
    public void hideBanner(Activity activity) {
        YLog.d(TAG + "Hide banner ad...");
        if (null != bannerAdView) {
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bannerAdView);
        }
    }

    /**
     * Only stores the value; it takes effect at the next showBanner, not on a banner already on
     * screen.
     */
    @Override
    public void setBannerAlign(Activity activity, int align) {
        this.align = align;
        YLog.d(TAG + "setBannerAlign, align:" + align);
    }

    /**
     * Mirrors the flag set by bannerAdListener: true after onAdLoaded, false after a failed load
     * or onDestroy.
     */
    @Override
    public boolean hasLoadBanner() {
        return isBannerLoaded();
    }

    /**
     * Requires a callback, and fails with code 5 when no ad-space id is configured, the same code
     * the banner and video paths use.
     */
    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {

        if (null == callback) {
            return;
        }
        String interstitialSpaceid = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_ADSPACE_INTERSTITIAL);
        if (TextUtils.isEmpty(interstitialSpaceid)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interstitialSpaceid is null");
            callback.onInitializeFailed(5, 0,"interstitialSpaceid is null",getAdvertCode());
            return;
        }

        // The outcome arrives later in interstitialAdListener; any reload callback already stored
        // is notified from there.
        Interstitial.loadAd(interstitialSpaceid, interstitialAdListener);
        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful, interstitialSpaceid: " + interstitialSpaceid);
        callback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Plays the last ad delivered to onAdLoaded. Close, click and impression events then reach the
     * callback stored here.
     */
    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        setIntersititalCallback(callback);
        YLog.d(TAG + "Loading interstitial ad...");

        if (null != interstitialAd) {
            interstitialAd.showAd(activity);
            // The flag is cleared as soon as the ad is shown, so interstitialAdvertIsLoaded stays
            // false until a reload delivers a fresh ad.
            setInterLoaded(false);
        }

    }

    /**
     * Stores the reload callback before requesting, because the listener reads it when the load
     * finishes; with no configured id, no request is made and the callback is never called.
     */
    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadInterCallback(callback);
        YLog.d(TAG + "Showing interstitial ad...");

        String interstitialSpaceid = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_ADSPACE_INTERSTITIAL);
        if (!TextUtils.isEmpty(interstitialSpaceid)) {
            Interstitial.loadAd(interstitialSpaceid, interstitialAdListener);
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return isInterLoaded();
    }

    /**
     * Same flow as initInterstitialAd, but for the rewarded format through RewardedInterstitial
     * and videoAdListener.
     */
    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {

        if (null == callback) {
            return;
        }
        String videoSpaceid = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_ADSPACE_VIDEO);
        if (TextUtils.isEmpty(videoSpaceid)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoSpaceid is null");
            callback.onInitializeFailed(5, 0,"videoSpaceid is null",getAdvertCode());
            return;
        }

        RewardedInterstitial.loadAd(videoSpaceid, videoAdListener);

        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful, videoSpaceid: " + videoSpaceid);
        callback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Plays the last rewarded ad from onAdLoaded and clears the loaded flag at once; reward and
     * close events arrive through videoAdListener.
     */
    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        setVideoCallback(callback);
        YLog.d(TAG + "Showing rewarded video ad...");

        if (null != videoAd) {
            videoAd.showAd();
            setVideoLoaded(false);
        }
    }

    /**
     * Refreshes consent before requesting, then loads only when an id is configured; otherwise the
     * stored reload callback is never called.
     */
    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {

        setReloadVideoCallback(callback);

        YLog.d(TAG + "Loading rewarded video ad...");
        updatePrivacyConsent(activity);

        String videoSpaceid = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_ADSPACE_VIDEO);
        if (!TextUtils.isEmpty(videoSpaceid)) {
            RewardedInterstitial.loadAd(videoSpaceid, videoAdListener);
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isVideoLoaded();
    }

    /**
     * Banner results only move the loaded flag; impressions and clicks are forwarded to whichever
     * callback showBanner stored last.
     */
    private BannerView.EventListener bannerAdListener =new BannerView.EventListener() {
        @Override
        public void onAdLoaded(final BannerView bannerView) {
            YLog.d(TAG + "BannerAd onAdLoaded");
            setBannerLoaded(true);
        }

        @Override
        public void onAdFailedToLoad(final BannerView bannerView, final BannerError bannerError) {
            YLog.d(TAG + "BannerAd onAdFailedToLoad, reason: " + bannerError.toString());
            // A failed load leaves the view in place but stops showBanner from attaching it.
            setBannerLoaded(false);
        }

        @Override
        public void onAdImpression(final BannerView bannerView) {
            YLog.d(TAG + "BannerAd onAdImpression");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onAdClicked(final BannerView bannerView) {
            YLog.d(TAG + "BannerAd onAdClicked");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        // Expiry is only logged, and the banner-loaded flag stays as it was.
        @Override
        public void onAdTTLExpired(final BannerView bannerView) {
            YLog.d(TAG + "BannerAd onAdTTLExpired");
        }

    };


    /**
     * Feeds interstitial load results into the loaded flag and the reload callback, and forwards
     * impression, click and close events to the show callback.
     */
    private EventListener interstitialAdListener = new EventListener() {
        @Override
        public void onAdLoaded(final InterstitialAd interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdLoaded");
            setInterLoaded(true);
            // The field is updated before the reload callback runs, so a show issued from it
            // shows the new ad.
            AdvertAdaptersmaato.this.interstitialAd = interstitialAd;
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        // The failure is passed on with code 6 and the SDK error text; the previously stored
        // interstitialAd is not cleared.
        @Override
        public void onAdFailedToLoad(final InterstitialRequestError interstitialRequestError) {
            YLog.d(TAG + "InterstitialAd onAdFailedToLoad, reason: " + interstitialRequestError.getInterstitialError().toString());
            setInterLoaded(false);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, 0, interstitialRequestError.getInterstitialError().toString(), getAdvertCode());
            }
        }

        // Playback errors are only logged; neither the loaded flag nor any callback changes.
        @Override
        public void onAdError(final InterstitialAd interstitialAd, final InterstitialError interstitialError) {
            YLog.d(TAG + "InterstitialAd onAdError, reason: " + interstitialError.toString());
        }

        @Override
        public void onAdOpened(final InterstitialAd interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdOpened");
        }

        @Override
        public void onAdClosed(final InterstitialAd interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdClosed");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onAdClicked(final InterstitialAd interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdClicked");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        @Override
        public void onAdImpression(final InterstitialAd interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdImpression");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        // An expired ad is no longer ready to show.
        @Override
        public void onAdTTLExpired(final InterstitialAd interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdTTLExpired");
            setInterLoaded(false);
        }
    };

    /**
     * The rewarded counterpart of interstitialAdListener, adding onAdReward. Here onAdStarted, not
     * an impression event, is what counts as shown.
     */
    private com.smaato.sdk.rewarded.EventListener videoAdListener =new com.smaato.sdk.rewarded.EventListener() {
        @Override
        public void onAdLoaded(final RewardedInterstitialAd rewardedInterstitialAd) {
            YLog.d(TAG + "VideoAd onAdLoaded");
            setVideoLoaded(true);
            // As with the interstitial, videoAd holds the new ad before the callback fires.
            AdvertAdaptersmaato.this.videoAd = rewardedInterstitialAd;
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onAdFailedToLoad(final RewardedRequestError rewardedRequestError) {
            YLog.d(TAG + "VideoAd onAdFailedToLoad, reason: " + rewardedRequestError.getRewardedError().toString());
            setVideoLoaded(false);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, 0, rewardedRequestError.getRewardedError().toString(), getAdvertCode());
            }
        }

        @Override
        public void onAdError(final RewardedInterstitialAd rewardedInterstitialAd, final RewardedError rewardedError) {
            YLog.d(TAG + "VideoAd onAdError, reason: " + rewardedError.toString());
        }

        @Override
        public void onAdClosed(final RewardedInterstitialAd rewardedInterstitialAd) {
            YLog.d(TAG + "VideoAd onAdClosed");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onAdClicked(final RewardedInterstitialAd rewardedInterstitialAd) {
            YLog.d(TAG + "VideoAd onAdClicked");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        @Override
        public void onAdStarted(final RewardedInterstitialAd rewardedInterstitialAd) {
            YLog.d(TAG + "VideoAd onAdStarted");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        // EVENT_REWARDED is sent separately from EVENT_CLOSED, so the caller receives both events,
        // each from its own SDK call.
        @Override
        public void onAdReward(final RewardedInterstitialAd rewardedInterstitialAd) {
            YLog.d(TAG + "VideoAd onAdReward");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
            }
        }

        // An expired ad is no longer ready to show.
        @Override
        public void onAdTTLExpired(final RewardedInterstitialAd rewardedInterstitialAd) {
            YLog.d(TAG + "VideoAd onAdTTLExpired");
            setVideoLoaded(false);
        }

    };

    /**
     * Called from initSdk, showBanner and reloadVideoAdvert. It writes only the GDPR part; the
     * COPPA and CCPA values are logged but not passed on.
     */
    private void updatePrivacyConsent(Context context) {
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            YLog.d(TAG + "GDPR: " + privacy.isHasUserConsent() + ", COPPA: " + privacy.isAgeRestrictedUser() + ", CCPA: " + privacy.isDoNotSell());

            // GDPR
            boolean hasUserConsent = privacy.isHasUserConsent();
            // Only a granted consent is written; without consent nothing is stored, and an earlier
            // true value stays in place.
            if (hasUserConsent) {
                // Goes into the app's default shared preferences under the IAB consent-framework
                // key, where the SDK can read it instead of through a direct call.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putBoolean("IABConsent_CMPPresent", true);
                editor.apply();
            }

        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    /**
     * Also serves as the config channel code, so the ids looked up and the code sent with every
     * callback share one value.
     */
    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    /**
     * A fixed string returned to the base class; it is not read from the SDK at runtime.
     */
    @Override
    public String getSDKVesion() {
        return "21.3.6";
    }
}
