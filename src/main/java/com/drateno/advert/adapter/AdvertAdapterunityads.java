/*
 * Connects the Unity Ads SDK to the shared adapter contract. initSdk reads the app id from online
 * config and starts the SDK. The two init methods each read one placement id into an instance
 * field. Reload calls ask Unity to load a placement, and show calls play it once isReady reports
 * it cached. All outcomes come back through one listener, which turns SDK events into reload
 * results and into shown, rewarded and closed events on whichever callbacks are currently
 * registered. initInterstitialAd or initVideoAd must run before reload or show, because those read
 * the placement fields the init methods fill.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Bridges the Unity Ads SDK to the Drateno adapter base. A single listener serves every placement,
 * so each callback is routed by comparing the placement id with the two configured ids.
 */
public class AdvertAdapterunityads extends AdapterAdvertBase {
    private static final String TAG = "[AdvertAdapterunityads] ";
    private static final String CHANNEL_CODE = "Unityads";
    /**
     * Keys looked up in online config under CHANNEL_CODE. The app id key is tried under the
     * interstitial type first, then under the video type.
     */
    private static final String KEY_UNITYADS_APP_ID = "ad_unityads_app_id";
    private static final String KEY_UNITYADS_INTERSTITIAL_ID = "ad_unityads_interstitial_id";
    private static final String KEY_UNITYADS_REWARDED_ID = "ad_unityads_rewarded_id";

    /**
     * Stays null until the matching init method runs. The listener compares SDK placement ids
     * against these fields, and equals(null) is false, so an unset field matches no event.
     */
    private String interstitialPlacementId;
    private String rewardedPlacementId;

    /**
     * Passed to UnityAds.initialize, so it receives events for every placement. Each handler
     * checks both the registered callback and the placement id before forwarding, so an event for
     * a placement that was never configured is only logged.
     */
    private IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {
            // 当广告已缓存且可以显示时调用
            YLog.d(TAG + "onPlacementContentReady, placementId: " + placementId);
            // Only a reload callback registered through a reload method is told. If both
            // configured ids were the same string, both reload callbacks would receive success.
            if (getReloadInterCallback() != null && placementId.equals(interstitialPlacementId)) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
            if (getReloadVideoCallback() != null && placementId.equals(rewardedPlacementId)) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            // 当Unity Ads成功开始播放广告时调用
            YLog.d(TAG + "onUnityAdsStart, placementId: " + placementId);
            // Forwards the start as EVENT_SHOWN to the callback stored by the matching show
            // method.
            if (getIntersititalCallback() != null && placementId.equals(interstitialPlacementId)) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
            if (getVideoCallback() != null && placementId.equals(rewardedPlacementId)) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
            // 当Unity Ads结束播放广告时调用
            YLog.d(TAG + "onAdFinished, placementId: " + placementId + ", FinishState : " + state);
            // Interstitials report EVENT_CLOSED for any finish state, whether completed, skipped
            // or errored.
            if (getIntersititalCallback() != null && placementId.equals(interstitialPlacementId)) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
            if (getVideoCallback() != null && placementId.equals(rewardedPlacementId)) {
                // The reward is granted only on COMPLETED, and it is sent before close. For
                // example, a SKIPPED finish yields just EVENT_CLOSED, while a COMPLETED one yields
                // EVENT_REWARDED and then EVENT_CLOSED.
                if (state == UnityAds.FinishState.COMPLETED) {
                    getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
                }
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // 当Unity Ads在显示广告，初始化，广告请求或获取广告资源或处理广告视频时遇到错误时调用
            YLog.d(TAG + "onUnityAdsError, error: " + error.name() + ", message: " + message);
            // The error carries no placement id, so the failure goes to every reload callback
            // currently set. A failed video load therefore also reaches a still-registered
            // interstitial reload callback.
            if (getReloadInterCallback() != null) {
                String errorMsg = "code:" + error.name() + ", msg:" + message;
                getReloadInterCallback().onReloadFailed(6, 0, errorMsg, getAdvertCode());
            }
            if (getReloadVideoCallback() != null) {
                String errorMsg = "code:" + error.name() + ", msg:" + message;
                getReloadVideoCallback().onReloadFailed(6, 0, errorMsg, getAdvertCode());
            }
        }
    };

    /**
     * 获取渠道SDK版本号
     */
    @Override
    public String getSDKVesion() {
        // Reads the version from the linked Unity Ads library at runtime rather than using a fixed
        // string.
        return UnityAds.getVersion();
    }

    /**
     * 广告商SDK初始化
     */
    @Override
    public void initSdk(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        // With no callback there is nowhere to report the result, so init is skipped entirely. A
        // repeat call after success also returns without invoking the callback.
        if (initializeCallback == null) {
            return;
        }
        if (isInitialized()) {
            return;
        }
        // appId 先取插页配置，取不到再取视频配置
        String appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_UNITYADS_APP_ID);
        // Falls back to the video config when the interstitial config has no app id.
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_UNITYADS_APP_ID);
        }
        if(TextUtils.isEmpty(appId)) {
            YLog.i(TAG + "Initialize sdk failure, appId is null");

            String errorInfo = "appId is null";
            // Code 5 is the failure code this adapter uses for every missing-config case.
            initializeCallback.onInitializeFailed(5, 0, errorInfo, getAdvertCode());
            return;
        }

        // If the SDK already reports itself initialized, this method sets no flag and invokes no
        // callback.
        if (!UnityAds.isInitialized()) {
            // Consent metadata is committed before initialize, so the first requests already carry
            // it.
            updatePrivacyConsent(activity);

            // testMode is false and per-placement loading is on, which is what lets UnityAds.load
            // request a single placement.
            UnityAds.initialize(activity, appId, unityAdsListener, false, true);
            // The adapter is marked initialized and reported successful as soon as initialize is
            // called. SDK errors that arrive later come through onUnityAdsError, which reports
            // only to reload callbacks.
            setInitialized(true);

            YLog.d(TAG + "Initialize sdk successful, appId: " + appId);
            initializeCallback.onInitializeSuccess(getAdvertCode());
        }
    }

    /**
     * 初始化插页广告
     */
    @Override
    public void initInterstitialAd(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null) {
            return;
        }

        // Overwrites any earlier id. A missing or empty value leaves interstitialAdvertIsLoaded
        // false, so a later show fails with code 3.
        interstitialPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_UNITYADS_INTERSTITIAL_ID);
        if (TextUtils.isEmpty(interstitialPlacementId)) {
            YLog.d(TAG + "Initialize interstitial video ad failure, interstitialPlacementId is null");

            String errorInfo = "interstitialPlacementId is null";
            initializeCallback.onInitializeFailed(5, 0, errorInfo, getAdvertCode());
        } else {
            setInterInitialized(true);

            YLog.d(TAG + "Initialize interstitial video ad successful, interstitialPlacementId: " + interstitialPlacementId);
            initializeCallback.onInitializeSuccess(getAdvertCode());
        }
    }

    /**
     * 显示插页广告
     */
    @Override
    public void showIntersititalAdvert(final Activity activity, final Yodo1AdCallback advertCallback) {
        YLog.d(TAG + "Showing interstitial video ad...");

        // The callback is stored before the ready check so the listener's shown and closed events
        // reach this caller. On the not-ready path the caller gets onAdError instead and nothing
        // plays.
        setIntersititalCallback(advertCallback);
        if (!interstitialAdvertIsLoaded(activity)) {
            advertCallback.onAdError(3, "The AD has not been cached successfully, try again later.", getAdvertCode());
            return;
        }
        UnityAds.show(activity, interstitialPlacementId);
    }

    /**
     * 重新加载插页广告
     */
    @Override
    public void reloadInterstitialAdvert(final Activity activity, final Yodo1ReloadCallback reloadCallback) {
        // Registered first so that onUnityAdsReady or onUnityAdsError for this load reaches it.
        setReloadInterCallback(reloadCallback);

        // Consent is refreshed before every load, so changes made after init apply to new
        // requests.
        updatePrivacyConsent(activity);
        YLog.d(TAG + "Loading interstitial video ad...");
        UnityAds.load(interstitialPlacementId);
    }

    /**
     * 插页广告是否已加载
     */
    @Override
    public boolean interstitialAdvertIsLoaded(final Activity activity) {
        // The id is checked first, so isReady is never asked about an empty placement.
        return !TextUtils.isEmpty(interstitialPlacementId) && UnityAds.isReady(interstitialPlacementId);
    }


    /**
     * 初始化视频广告
     */
    @Override
    public void initVideoAd(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null) {
            return;
        }

        // Same flow as the interstitial init, but it reads the rewarded key from the video config.
        rewardedPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_UNITYADS_REWARDED_ID);
        if (TextUtils.isEmpty(rewardedPlacementId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, rewardedPlacementId is null");

            String errorInfo = "rewardedPlacementId is null";
            initializeCallback.onInitializeFailed(5, 0, errorInfo, getAdvertCode());
        } else {
            setVideoInitialized(true);

            YLog.d(TAG + "Initialize rewarded video ad successful, rewardedPlacementId: " + rewardedPlacementId);
            initializeCallback.onInitializeSuccess(getAdvertCode());
        }
    }

    /**
     * 显示视频广告
     */
    @Override
    public void showVideoAdvert(final Activity activity, final Yodo1AdCallback advertCallback) {
        YLog.d(TAG + "Showing rewarded video ad...");

        // Stored before the ready check so the reward and close events from onUnityAdsFinish reach
        // this caller.
        setVideoCallback(advertCallback);
        if (!videoAdvertIsLoaded(activity)) {
            advertCallback.onAdError(3, "The AD has not been cached successfully, try again later.", getAdvertCode());
            return;
        }
        UnityAds.show(activity, rewardedPlacementId);
    }

    /**
     * 重新加载视频广告
     */
    @Override
    public void reloadVideoAdvert(final Activity activity, final Yodo1ReloadCallback reloadCallback) {
        setReloadVideoCallback(reloadCallback);

        updatePrivacyConsent(activity);
        YLog.d(TAG + "Loading rewarded video ad...");
        // Results arrive asynchronously through the listener: onUnityAdsReady on success,
        // onUnityAdsError on failure.
        UnityAds.load(rewardedPlacementId);
    }

    /**
     * 视频广告是否已加载
     */
    @Override
    public boolean videoAdvertIsLoaded(final Activity activity) {
        return !TextUtils.isEmpty(rewardedPlacementId) && UnityAds.isReady(rewardedPlacementId);
    }

    /**
     * Pushes the current GDPR and CCPA flags into Unity metadata. The CCPA flag is inverted, so
     * isDoNotSell true becomes privacy.consent false. COPPA is only logged. When no privacy
     * settings exist, nothing is set.
     */
    private void updatePrivacyConsent(Activity activity) {
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            YLog.d(TAG + "GDPR: " + privacy.isHasUserConsent()
                    + ", COPPA: " + privacy.isAgeRestrictedUser()
                    + ", CCPA: " + privacy.isDoNotSell());

            MetaData metaData = new MetaData(activity);

            metaData.set("gdpr.consent", privacy.isHasUserConsent()); // 用户是否同意根据GDPR调整广告
            metaData.set("privacy.consent", !privacy.isDoNotSell()); // 用户未提出CCPA“不要出售个人信息”请求
            // commit applies the values set on this MetaData object. Until it runs, the flags do
            // not reach the SDK.
            metaData.commit();
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    /**
     * Left empty; this adapter performs no validation step.
     */
    @Override
    public void validateAdsAdapter(final Activity activity) {

    }

    /**
     * 获取渠道编码
     */
    @Override
    public String getAdvertCode() {
        // The same code keys the online config lookups, so every callback reports the name the
        // config is stored under.
        return CHANNEL_CODE;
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

    @Override
    public void onCreate(Activity activity) {
    }

}
