/*
 * Connects the mediation base class to the openadsdk library for two ad types, full-screen
 * interstitial video and rewarded video. initSdk reads the app id from online config, starts
 * TTAdSdk and creates the TTAdNative used by every load. initInterstitialAd and initVideoAd read
 * the slot ids. The reload methods then request an ad, and the listeners store it and report to
 * the reload callback. The show methods play the stored ad once, drop it, and forward show, click,
 * close and reward events to the callbacks held by the base class. The ids and the init flag are
 * static, so all instances share them.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;

public class AdvertAdaptertoutiao_gp extends AdapterAdvertBase {
    private static final String TAG = "[AdvertAdaptertoutiao_gp] ";
    private static final String CHANNEL_CODE = "toutiao_gp";
    private static final String KEY_APPID = "ad_toutiao_appid";
    private static final String KEY_VIDEO_ID = "ad_toutiao_video_id";
    private static final String KEY_INTERSTITIAL_ID = "ad_toutiao_fullscreenvideo_id";

    /**
     * Becomes true only after TTAdSdk.init has run, and get() throws while it is false; being
     * static, one successful init covers every instance in the process.
     */
    private static boolean sInit = false;
    /**
     * Read once in initSdk; the slot ids below are read in their init methods and then used for
     * every AdSlot and log line.
     */
    private static String appId;
    private static String interstitialId;
    private static String videoId;
    /**
     * Created in initSdk; both reload methods dereference it, so initSdk must have succeeded
     * before any load is requested.
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds a loaded interstitial from onFullScreenVideoAdLoad until the next show clears it;
     * interstitialAdvertIsLoaded just tests it for null.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * 1 for portrait and 2 for any other configuration, set in initInterstitialAd and passed to
     * the interstitial AdSlot; it is 0 until then.
     */
    private int orientation;
    private Yodo1ReloadCallback reloadInterCallback;
    private Yodo1ReloadCallback reloadVideoCallback;
    /**
     * Set by onRewardVideoCached and cleared by showVideoAdvert; a rewarded video counts as ready
     * only when this and mttRewardVideoAd are both set.
     */
    private boolean isCached = false;
    /**
     * Keeps reloadVideoAdvert from starting a second rewarded request while one is outstanding or
     * a loaded ad has not been shown yet.
     */
    private boolean isLoading = false;

    @Override
    public void initSdk(Activity context, Yodo1AdInitializeCallback callback) {
        // Init is one-shot, and a null callback makes the call a silent no-op with nothing
        // reported.
        if (isInitialized() || null == callback) {
            return;
        }
        // The app id may be configured under any of the ad types
        appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APPID);
        // Lookups run in the order interstitial, video, splash, and the first non-empty value
        // wins; if only the video config holds the id, the first lookup is empty, the second is
        // used and splash is never queried.
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APPID);
        }
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_APPID);
        }
        if (TextUtils.isEmpty(appId)) {
            // Fails before touching the library, so the initialized flag stays false and a later
            // call can try again.
            callback.onInitializeFailed(5, 0, "appId is null", getAdvertCode());
            return;
        }
        // The order matters: sInit must be true before get() runs, otherwise get() throws instead
        // of returning the manager.
        TTAdSdk.init(context, buildConfig(context, appId));
        sInit = true;
        mTTAdNative = get().createAdNative(context);
        setInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());

    }

    /**
     * Builds the library config from the app id plus the app name from SysUtils, with texture view
     * and pages over the lock screen on, and debug and multi-process support off.
     */
    private static TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(SysUtils.getAppName(context))
                .titleBarTheme(1)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .supportMultiProcess(false)
                .build();
    }

    /**
     * Wraps TTAdSdk.getAdManager so that use before initSdk fails loudly with a RuntimeException.
     */
    private static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    @Override
    public void initInterstitialAd(Activity context, Yodo1AdInitializeCallback callback) {
        // Requires initSdk to have succeeded and runs only once; in both early-return cases the
        // callback is never called.
        if (!isInitialized() || null == callback) {
            return;
        }
        if (isInterInitialized()) {
            return;
        }
        interstitialId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_INTERSTITIAL_ID);
        if (TextUtils.isEmpty(interstitialId)) {
            callback.onInitializeFailed(5, 0, "interstitialId is null", getAdvertCode());
            return;
        }
        // Orientation is captured once at init time, not at each load, so a later rotation does
        // not change the slot; a landscape device yields 2.
        int screenOrientation = context.getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 1;
        } else {
            orientation = 2;
        }
        setInterInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showIntersititalAdvert(Activity context, Yodo1AdCallback callback) {
        // The callback is stored first, so the listener attached at load time reports this show's
        // events to it.
        setIntersititalCallback(callback);
        if (mttFullVideoAd != null) {
            mttFullVideoAd.showFullScreenVideoAd(context);
            // The ad is one-shot: clearing the field makes interstitialAdvertIsLoaded false until
            // another reload, while the interaction listener already attached to the shown object
            // keeps firing.
            mttFullVideoAd = null;
        } else {
            callback.onAdError(2, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity context, Yodo1ReloadCallback callback) {
        // Each call replaces the stored callback, so results of any earlier pending load are
        // reported to the latest caller.
        this.reloadInterCallback = callback;
        YLog.d(TAG + "reloadInterstitialAdvert " + " 开始加载fullVideo" + ",appId:" + appId + " interstitialId:" + interstitialId);
        // Uses the id and orientation from initInterstitialAd with a 1080x1920 accepted image
        // size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(interstitialId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, adLister);
    }

    /**
     * One listener instance serves every interstitial load, so its results always go to whatever
     * reloadInterCallback holds at that moment.
     */
    private TTAdNative.FullScreenVideoAdListener adLister = new TTAdNative.FullScreenVideoAdListener() {

        @Override
        public void onError(int code, String message) {
            YLog.d(TAG + "FullScreenVideoAd " + "onError " + "code: " + code + ", message: " + message + " fullScreenVideoId:" + interstitialId + " appId:" + appId);
            if (reloadInterCallback != null) {
                reloadInterCallback.onReloadFailed(6, code, message, getAdvertCode());
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            YLog.d(TAG + "FullScreenVideoAd " + "onFullScreenVideoAdLoad");
            // The ad is stored before success is reported, so a caller checking
            // interstitialAdvertIsLoaded inside onReloadSuccess already sees true.
            mttFullVideoAd = ttFullScreenVideoAd;
            // Shown, clicked and closed are forwarded to the interstitial callback; completion and
            // skip are only logged.
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    YLog.d(TAG + " " + "FullScreenVideoAd " + "onAdShow " + "- 头条插屏广告");
                    if (getIntersititalCallback() != null) {
                        getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
                    }

                }

                @Override
                public void onAdVideoBarClick() {
                    YLog.d(TAG + " " + "FullScreenVideoAd " + "onAdVideoBarClick" + " - 头条插屏广告被点击");
                    if (getIntersititalCallback() != null) {
                        getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
                    }
                }

                @Override
                public void onAdClose() {
                    YLog.d(TAG + " " + "FullScreenVideoAd " + "onAdClose" + " - 头条插屏广告" + "广告关闭");
                    if (getIntersititalCallback() != null) {
                        getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
                    }
                }

                @Override
                public void onVideoComplete() {
                    YLog.d(TAG + " " + "FullScreenVideoAd " + "onVideoComplete" + " - 头条插屏广告" + "广告播放完成");
                }

                @Override
                public void onSkippedVideo() {
                    YLog.d(TAG + "FullScreenVideoAd onSkippedVideo" + " - 头条插屏广告" + "广告跳过");
                }
            });
            if (reloadInterCallback != null) {
                reloadInterCallback.onReloadSuccess(getAdvertCode());
            }

        }

        @Override
        public void onFullScreenVideoCached() {
            YLog.d(TAG + "onFullScreenVideoCached");

        }

    };

    @Override
    public boolean interstitialAdvertIsLoaded(Activity context) {
        return mttFullVideoAd != null;
    }

    @Override
    public void initVideoAd(Activity context, Yodo1AdInitializeCallback callback) {
        // Only a null callback stops this method; it neither checks SDK init nor skips repeat
        // calls, so each call rereads videoId and reports again.
        if (null == callback) {
            return;
        }
        videoId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_VIDEO_ID);
        if (TextUtils.isEmpty(videoId)) {
            callback.onInitializeFailed(5, 0, "videoId is null", getAdvertCode());
            return;
        }
        setVideoInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity context, Yodo1AdCallback callback) {
        setVideoCallback(callback);
        // Both conditions are needed; if the ad has loaded but onRewardVideoCached has not fired
        // yet, isCached is false and the caller gets onAdError.
        if (mttRewardVideoAd != null && isCached) {
            mttRewardVideoAd.showRewardVideoAd(context);
            mttRewardVideoAd = null;
        } else {
            YLog.d("toutiao_gp rewardVideoAd has not been cached");
            callback.onAdError(2, "The AD has not been cached successfully, try again later.", getAdvertCode());
        }
        // Both flags are reset on either branch, so once mttRewardVideoAd is null the next
        // reloadVideoAdvert can start a fresh request.
        isCached = false;
        isLoading = false;
    }

    @Override
    public void reloadVideoAdvert(Activity context, Yodo1ReloadCallback callback) {
        this.reloadVideoCallback = callback;
        // Skips the request when an ad is already held or one is in flight; after a load and
        // before a show, mttRewardVideoAd is non-null, so the call only logs.
        if (mttRewardVideoAd == null && !isLoading) {
            YLog.d(TAG + "reloadVideoAdvert " + " 开始加载rewardVideo" + ",appId:" + appId + " videoId:" + videoId);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(videoId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            mTTAdNative.loadRewardVideoAd(adSlot, rewardAdLister);
            // Set after the load call. showVideoAdvert and a failed load clear it.
            isLoading = true;
        } else {
            YLog.d(TAG + "reloadVideoAdvert " + " 当前正在loading" + ",appId:" + appId + " videoId:" + videoId);
        }
    }

    private TTAdNative.RewardVideoAdListener rewardAdLister = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            YLog.d(TAG + "RewardVideoAd onError code: " + code + ", message: " + message + "  rewardAdId:" + videoId + " appId:" + appId);
            // Clearing the flag lets the next reloadVideoAdvert retry, since mttRewardVideoAd is
            // still null.
            isLoading = false;
            if (reloadVideoCallback != null) {
                reloadVideoCallback.onReloadFailed(6, code, message, getAdvertCode());
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            YLog.d(TAG + "RewardVideoAd onRewardVideoAdLoad, rewardAdId:" + videoId + " appId:" + appId);
            // Success is reported before the ad is stored, and isCached is set only later, so
            // videoAdvertIsLoaded checked inside onReloadSuccess returns false; isLoading stays
            // true until showVideoAdvert clears it.
            if (reloadVideoCallback != null) {
                reloadVideoCallback.onReloadSuccess(getAdvertCode());
            }
            mttRewardVideoAd = ttRewardVideoAd;

            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    YLog.d(TAG + "RewardVideoAd " + "onRewardVideoAdLoad" + " onAdShow");
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
                    }
                }

                @Override
                public void onAdClose() {
                    YLog.d(TAG + "RewardVideoAd " + "onRewardVideoAdLoad" + " onAdClose");
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
                    }
                }

                @Override
                public void onVideoComplete() {
                    YLog.d(TAG + "RewardVideoAd " + "onRewardVideoAdLoad" + " onVideoComplete");
                    if (getVideoCallback() != null) {
                        // The reward event is raised on video completion; onRewardVerify below
                        // only logs, so its verify flag does not affect the reward.
                        getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
                    }
                }

                @Override
                public void onVideoError() {
                    YLog.d(TAG + "RewardVideoAd " + "onRewardVideoAdLoad" + " onVideoError");

                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    YLog.d(TAG + "RewardVideoAd onRewardVerify, " + "rewardVerify:" + rewardVerify + ", rewardAmount:" + rewardAmount + ", rewardName:" + rewardName);
                }
            });

        }

        @Override
        public void onRewardVideoCached() {
            // This is the step that makes the stored rewarded ad showable, together with a
            // non-null mttRewardVideoAd.
            isCached = true;
            YLog.d(TAG + "onRewardVideoCached");
        }
    };

    @Override
    public boolean videoAdvertIsLoaded(Activity context) {
        return mttRewardVideoAd != null && isCached;
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        return "v2.1.5.0";
    }

    /**
     * The lifecycle hooks do nothing; the adapter keeps no per-activity or application state
     * beyond what the load and show calls set.
     */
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
    }

    @Override
    public void onCreateApplication(Application application) {

    }
}
