/*
 * Connects the host ad framework to AdMob for rewarded video, interstitial and banner ads. initSdk
 * picks an app id from online config and initializes MobileAds; then each format's init reads its
 * own unit id and builds the AdMob object, and the reload methods (or, for the banner, init
 * itself) send requests built by createAdRequest. Three listener fields turn AdMob events into the
 * base class's loaded flags and into events on the callbacks stored by show and reload. initSdk
 * must succeed first, because every format init returns silently while isInitialized is false;
 * show methods then depend on the loaded flags that only the listeners set to true.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

public class AdvertAdapteradmob extends AdapterAdvertBase {

    private static final String TAG = "[AdvertAdapteradmob] ";

    /**
     * Returned by getAdvertCode, so it is both the network name in every online-config lookup and
     * the code passed to every callback.
     */
    private static final String CHANNEL_CODE = "AdMob";
    // Key value setting
    private static final String KEY_ADMOB_VIDEO_APP_ID = "ad_admob_video_appId";
    /**
     * Each key is read under its matching AdvertType; the three app-id keys serve only as
     * fallbacks for one another in initSdk.
     */
    private static final String KEY_ADMOB_VIDEO_UNIT_ID = "ad_admob_video_unitId";
    private static final String KEY_ADMOB_INTERSTITIAL_APP_ID = "ad_admob_interstitial_appId";
    private static final String KEY_ADMOB_INTERSTITIAL_UNIT_ID = "ad_admob_interstitial_id";
    private static final String KEY_ADMOB_BANNER_APP_ID = "ad_admob_banner_appId";
    private static final String KEY_ADMOB_BANNER_UNIT_ID = "ad_admob_banner_unitId";

    /**
     * Null until initVideoAd succeeds and again after onDestroy, which is why every use below is
     * null-checked.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    private AdView mBannerAdView;
    private AdRequest adRequest;
    /**
     * Kept as a field because the rewarded ad takes the unit id on every loadAd call, while
     * interstitial and banner objects store theirs once.
     */
    private String videoUnitId;
    /**
     * Bit flags combined with OR; setBannerAlign replaces this value, and the new alignment only
     * takes effect at the next showBanner.
     */
    private int align = Yodo1BannerAlign.BannerAlignHorizontalCenter | Yodo1BannerAlign.BannerAlignBottom;

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    /**
     * 初始化SDK
     */
    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // 检查参数有效性
        if ((activity == null) || (initializeCallback == null)) {
            // A null activity or callback returns with no callback at all, so the caller gets
            // neither success nor failure.
            return;
        }
        // 若初始化完成，则返回初始化成功回调
        if (isInitialized()) {
            // Once initialized, success is reported again without reading the config a second
            // time.
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }

        // 获取OnLine的AppId，如果存在则初始化，否则继续
        String appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_ADMOB_BANNER_APP_ID);
        // The first non-empty id wins: if the banner app id is empty and the video one is set, the
        // video id is used and the interstitial key is never read.
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_ADMOB_VIDEO_APP_ID);
        }
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_ADMOB_INTERSTITIAL_APP_ID);
        }
        if (TextUtils.isEmpty(appId)) {
            YLog.d(TAG + "Initialize sdk failure, appId is null.");
            // The initialized flag stays false here, so a later call repeats the whole lookup.
            initializeCallback.onInitializeFailed(5, 0, "appId is null", getAdvertCode());
            return;
        }
        // 初始化SDK
        MobileAds.initialize(activity.getApplicationContext(), appId);
        // The flag is set before the success callback so that a format init called from inside
        // that callback passes its isInitialized check.
        setInitialized(true);
        YLog.d(TAG + "Initialize sdk successful, appId: " + appId);
        initializeCallback.onInitializeSuccess(getAdvertCode());


    }


    @Override
    public void validateAdsAdapter(Activity activity) {

    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Only the banner view and the rewarded ad follow the activity's pause and resume; the
        // interstitial has no such calls here.
        if (mBannerAdView != null) {
            mBannerAdView.resume();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mBannerAdView != null) {
            mBannerAdView.pause();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (mBannerAdView != null) {
            // The listener is detached before destroy so no late AdMob event reaches the stored
            // callbacks.
            mBannerAdView.setAdListener(null);
            mBannerAdView.destroy();
            mBannerAdView = null;
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
            mInterstitialAd = null;
        }

        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(activity);
            mRewardedVideoAd = null;
        }
        // The next init creates and loads the ads again.
        setBannerLoaded(false);
        setBannerInitialized(false);
        setInterLoaded(false);
        setInterInitialized(false);
        setVideoLoaded(false);
        setVideoInitialized(false);
    }

    @Override
    public void initVideoAd(final Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // 检查参数有效性
        if (!isInitialized() || (activity == null) || (initializeCallback == null)) {
            // Without a prior successful initSdk this returns silently, with no failure callback.
            return;
        }

        // 若初始化完成，则返回初始化成功回调
        if (isVideoInitialized()) {
            // Repeat calls report success again while the object from the first call is kept.
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }

        // Read on every call until one succeeds, so a unit id that arrives later in the online
        // config is picked up by a retry.
        videoUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_ADMOB_VIDEO_UNIT_ID);
        if (TextUtils.isEmpty(videoUnitId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoUnitId is null");
            initializeCallback.onInitializeFailed(5, 0, "videoUnitId is null", getAdvertCode());
            return;
        }

        // MobileAds hands out a rewarded ad instance for this activity; attaching the listener
        // here routes all its events through rewardedVideoAdListener.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        // No ad is requested here; reloadVideoAdvert must be called before anything can be shown.
        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful, videoUnitId: " + videoUnitId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        // The callback is stored before show so the listener's opened, closed and rewarded events
        // reach this caller.
        setVideoCallback(callback);
        YLog.d(TAG + "Showing rewarded video ad...");
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
        // The loaded flag is cleared whether or not an ad was shown, so videoAdvertIsLoaded stays
        // false until the next onRewardedVideoAdLoaded.
        setVideoLoaded(false);
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);
        YLog.d(TAG + "Loading rewarded video ad...");
        if (mRewardedVideoAd != null) {
            // The result arrives later through onRewardedVideoAdLoaded or
            // onRewardedVideoAdFailedToLoad, which report to the reload callback stored just
            // above.
            mRewardedVideoAd.loadAd(videoUnitId, createAdRequest(activity, getPrivacy()));
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Answers from the flag the listener maintains, not from the AdMob object's own isLoaded.
        return isVideoLoaded();
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // 检查参数有效性
        if (!isInitialized() || (activity == null) || (initializeCallback == null)) {
            return;
        }

        // 若已初始化，则直接返回
        if (isInterInitialized()) {
            // Unlike the video init, an already-initialized interstitial returns without calling
            // the callback.
            return;
        }

        String interUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_ADMOB_INTERSTITIAL_UNIT_ID);
        if (TextUtils.isEmpty(interUnitId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interUnitId is null");
            initializeCallback.onInitializeFailed(5, 0, "interUnitId is null", getAdvertCode());
            return;
        }

        // The unit id is fixed on this object; later reloads reuse it and never read the config
        // again.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(interUnitId);
        mInterstitialAd.setAdListener(adInterstitialListener);
        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful, interUnitId: " + interUnitId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadInterCallback(callback);
        YLog.d(TAG + "Loading interstitial video ad...");
        // When an ad is already loaded no request is sent, so no onAdLoaded follows and the reload
        // callback is not invoked for that call.
        if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(createAdRequest(activity, getPrivacy()));
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return isInterLoaded();
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        setIntersititalCallback(callback);
        // The flag is cleared before show, so interstitialAdvertIsLoaded reports false right away.
        setInterLoaded(false);
        YLog.d(TAG + "Showing interstitial video ad...");
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // 检查参数有效性
        if (!isInitialized() || (activity == null) || (initializeCallback == null)) {
            return;
        }

        // 若已初始化，则直接返回
        if (isBannerInitialized()) {
            // An initialized banner returns silently, with no success callback for this call.
            return;
        }

        String bannerUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_ADMOB_BANNER_UNIT_ID);
        if (TextUtils.isEmpty(bannerUnitId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, bannerUnitId is null");
            initializeCallback.onInitializeFailed(5, 0, "bannerUnitId is null", getAdvertCode());
            return;
        }

        // This is the only place a banner request is sent. removeBanner clears the initialized
        // flag with the view, so the next call creates and loads a new one.
        if (mBannerAdView == null) {
            // Create an ad.
            mBannerAdView = new AdView(activity);

            mBannerAdView.setAdUnitId(bannerUnitId);

            // Fixed standard banner size; no adaptive sizing is applied.
            mBannerAdView.setAdSize(AdSize.BANNER);

            mBannerAdView.setAdListener(adBannerListener);
            mBannerAdView.loadAd(createAdRequest(activity, getPrivacy()));
        }

        // Success is reported as soon as the request is sent; whether the banner loaded is known
        // only when adBannerListener sets the flag.
        setBannerInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful, bannerUnitId: " + bannerUnitId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        setBannerCallback(callback);
        YLog.d(TAG + "Showing banner ad...");
        // When no banner has loaded, nothing is placed and the callback gets no event.
        if (hasLoadBanner()) {
            //Refresh banner position
            YLog.d(TAG + "showBanner ");
            // Places the view using the alignment current at this moment.
            Yodo1BannerAlign.setYodo1BannerLayout(activity, mBannerAdView, align);
            // The shown event is sent from here, not from the banner listener.
            callback.onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
        }
    }

    @Override
    public void removeBanner(Activity activity) {
        // Clearing both flags makes the next initBanner build and load a new view.
        setBannerLoaded(false);
        setBannerInitialized(false);
        YLog.d(TAG + "Remove banner ad...");
        if (mBannerAdView != null) {
            mBannerAdView.destroy();
            mBannerAdView = null;
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        YLog.d(TAG + "Hide banner ad...");
        if (mBannerAdView != null) {
            // Detaches the view but keeps it and its loaded flag, so a later showBanner can place
            // it again without a new request.
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, mBannerAdView);
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        this.align = align;
        YLog.d(TAG + "setBannerAlign, align:" + align);
    }

    @Override
    public boolean hasLoadBanner() {
        return isBannerLoaded();
    }

    /**
     * Rewarded 视频的AD监听器
     **/
    private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoAdLoaded");
            // The flag is set before the reload callback, so videoAdvertIsLoaded already returns
            // true inside that callback.
            setVideoLoaded(true);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoAdOpened");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoAdClosed");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // Only logged; the rewarded event is sent from onRewardedVideoCompleted instead.
            YLog.d(TAG + "RewardedVideoAd onRewarded");
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoAdLeftApplication");
            // Leaving the application is reported to the caller as a click.
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoAdFailedToLoad, error code: " + errorCode);
            setVideoLoaded(false);
            if (getReloadVideoCallback() != null) {
                // Reports failure with code 6, the AdMob error code as the second value and an
                // empty message.
                getReloadVideoCallback().onReloadFailed(6, errorCode, "", getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoCompleted");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
            }
        }
    };
    /**
     * 插屏AD监听器
     **/
    private AdListener adInterstitialListener = new AdListener() {
        @Override
        public void onAdClosed() {
            YLog.d(TAG + "InterstitialAd onAdClosed");
            // Events go to whichever callback the last showIntersititalAdvert stored.
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onAdFailedToLoad(int adErrorCode) {
            YLog.d(TAG + "InterstitialAd onAdFailedToLoad, adErrorCode: " + adErrorCode);
            // Clearing the flag keeps interstitialAdvertIsLoaded false after a failed request.
            setInterLoaded(false);
            if(getReloadInterCallback() != null){
                getReloadInterCallback().onReloadFailed(6,adErrorCode,"",getAdvertCode());
            }
        }

        @Override
        public void onAdOpened() {
            YLog.d(TAG + "InterstitialAd onAdOpened");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onAdLeftApplication() {
            YLog.d(TAG + "InterstitialAd onAdLeftApplication");
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        @Override
        public void onAdLoaded() {
            YLog.d(TAG + "InterstitialAd onAdLoaded");
            // Set before the callback for the same reason as the rewarded listener: the callback
            // can query the flag and see true.
            setInterLoaded(true);
            if(getReloadInterCallback() != null){
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }
    };
    /**
     * Admob Banner 监听器
     **/
    private AdListener adBannerListener = new AdListener() {
        @Override
        public void onAdClosed() {
            YLog.d(TAG + "BannerAd onAdClosed");
            if (getBannerCallback() != null) {
                // The banner listener reports closed and clicked events, but never shown, which
                // comes from showBanner.
                getBannerCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A failed banner load only clears the flag; no callback is told, and nothing here
            // sends a new request.
            setBannerLoaded(false);
            YLog.d(TAG + "BannerAd onAdFailedToLoad, " + errorCode);
        }

        @Override
        public void onAdOpened() {
            YLog.d(TAG + "BannerAd onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            YLog.d(TAG + "BannerAd onAdLeftApplication");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
            }
        }

        @Override
        public void onAdLoaded() {
            // No callback follows a banner load; showBanner reads this flag when it is next
            // called.
            setBannerLoaded(true);
            YLog.d(TAG + "BannerAd onAdLoaded");
        }
    };

    private static AdRequest createAdRequest(Activity activity,Yodo1Privacy privacy) {
        // Builds the request used by all three formats, applying the privacy settings through the
        // builder and an extras bundle.
        AdRequest.Builder builder = new AdRequest.Builder();
        // The bundle is attached even when empty, for example when privacy is null.
        Bundle extras = new Bundle();
        if (privacy != null){
            YLog.d(TAG+"GDPR: "+privacy.isHasUserConsent()+", COPPA: "+privacy.isAgeRestrictedUser()+", CCPA: "+privacy.isDoNotSell());
            //是否应用了 COPPA
            builder.tagForChildDirectedTreatment(privacy.isAgeRestrictedUser());

            if(!privacy.isHasUserConsent()){//如果用户在GDPR国家/地区，则通知Google提供非个性化广告。
                // Without user consent, npa set to 1 asks AdMob for non-personalized ads.
                extras.putString("npa", "1");
            }

            if(privacy.isDoNotSell()){//不允许广告出售个人数据

                // With do-not-sell set, rdp set to 1 asks for restricted data processing on this
                // request.
                extras.putInt("rdp", 1);

                // The same flag is also stored as gad_rdp in this activity's private preferences
                // file; commit writes it synchronously before the request is built.
                SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();

                editor.putInt("gad_rdp", 1);

                editor.commit();

            }
        }else {
            // Without privacy settings the request carries no child-directed tag and an empty
            // extras bundle.
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return builder.build();

    }
}
