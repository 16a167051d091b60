/*
 * Connects the Vungle SDK to the shared adapter contract. initSdk finds the app id in online
 * config and starts Vungle on the UI thread. The two init methods each read one placement id.
 * Reload asks Vungle to load that placement, and show plays it when canPlayAd agrees. Two shared
 * callback objects route results back: the load callback turns load outcomes into reload success
 * or failure, and the play callback turns start and end into shown, clicked, rewarded and closed
 * events. Both compare the reported placement id with the stored ids, so the init methods must run
 * before any event can be matched.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Bridges the Vungle SDK to the Drateno adapter base. The app and placement ids are static, so every
 * instance of this adapter shares them, and the last init call overwrites them for all.
 */
public class AdvertAdaptervungle extends AdapterAdvertBase {
    private static final String TAG = "[AdvertAdaptervungle] ";
    private static final String CHANNEL_CODE = "Vungle";
    private static final String KEY_VUNGLE_APP_ID = "ad_vungle_app_id";
    private static final String VUNGLE_INTERSTITIAL_PLACEMENTID = "ad_vungle_inter_placementid";
    private static final String VUNGLE_PLACEMENTID = "ad_vungle_video_placementid";

    /**
     * These fields are static, so all adapter instances share them. initSdk and the two init
     * methods fill them, and the callbacks below read them to route events.
     */
    private static String appId;
    private static String interstitialPlacementId;
    private static String rewardedPlacementId;

    @Override
    public String getSDKVesion() {
        // Returns a fixed string instead of asking the SDK for its version.
        return "6.5.2";
    }

    @Override
    public void initSdk(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        // With no callback there is nowhere to report the result, so nothing happens; a call after
        // a confirmed init also returns silently.
        if (initializeCallback == null) {
            return;
        }
        if (isInitialized()) {
            return;
        }
        // appId 先取视频配置，取不到再取插页配置
        appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd,
                CHANNEL_CODE, KEY_VUNGLE_APP_ID);
        if(TextUtils.isEmpty(appId)){
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                    CHANNEL_CODE, KEY_VUNGLE_APP_ID);
        }
        if (TextUtils.isEmpty(appId)) {
            YLog.d(TAG + "Initialize sdk failure, appId: " + appId);

            String errorInfo = "appId is null";
            // Code 5 marks missing configuration, as in the placement init methods.
            initializeCallback.onInitializeFailed(5, 0, errorInfo, getAdvertCode());
        } else {
            // Init is posted to the UI thread, so this method returns before Vungle answers. The
            // result arrives later through the InitCallback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Consent is applied before init, so Vungle starts with the current GDPR
                    // state.
                    updatePrivacyConsent();

                    // Passing the application context keeps the SDK from holding on to this
                    // activity.
                    Vungle.init(appId, activity.getApplicationContext(), new InitCallback() {
                        @Override
                        public void onSuccess() {
                            // The flag is set only here, once Vungle confirms. An onError leaves
                            // it unset, so a later initSdk call tries again.
                            setInitialized(true);

                            YLog.d(TAG + "Initialize sdk successful, onSuccess");
                            initializeCallback.onInitializeSuccess(getAdvertCode());
                        }

                        @Override
                        public void onError(VungleException exception) {
                            YLog.d(TAG + "init onError, VungleException exception: " + exception.getMessage());

                            String errorInfo = "init error: " + exception.getMessage();
                            // Init errors reported by Vungle use code 0, unlike the code 5 used
                            // for missing configuration.
                            initializeCallback.onInitializeFailed(0, 0, errorInfo, getAdvertCode());
                        }

                        @Override
                        public void onAutoCacheAdAvailable(String placementReferenceId) {
                            // Only logged; ads that become available here do not reach the reload
                            // callbacks.
                            YLog.d(TAG + "init onAutoCacheAdAvailable, s: " + placementReferenceId);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void initInterstitialAd(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null) {
            return;
        }

        // Writes the static field, so this replaces the id for every instance.
        interstitialPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                CHANNEL_CODE, VUNGLE_INTERSTITIAL_PLACEMENTID);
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

    @Override
    public void showIntersititalAdvert(final Activity activity, final Yodo1AdCallback advertCallback) {
        // The callback is stored before the check so the play callback's start and end events
        // reach this caller.
        setIntersititalCallback(advertCallback);

        boolean interstitialAdvertIsLoaded = interstitialAdvertIsLoaded(activity);
        YLog.d(TAG + "Showing interstitial video ad...");
        if (interstitialAdvertIsLoaded) {
            // No ad config is passed. Events come back through the shared vunglePlayAdCallback.
            Vungle.playAd(interstitialPlacementId, null, vunglePlayAdCallback);
        } else {
            // A not-ready interstitial is reported with code 3, while the video path uses code 2.
            advertCallback.onAdError(3, "The AD has not been cached successfully, try again later.", getAdvertCode());
        }
    }


    @Override
    public void reloadInterstitialAdvert(final Activity activity, final Yodo1ReloadCallback reloadCallback) {
        setReloadInterCallback(reloadCallback);
        YLog.d(TAG + "Loading interstitial video ad...");
        updatePrivacyConsent();
        // If Vungle has not finished init, no load is requested, and the reload callback just
        // registered receives no result for this call.
        if (Vungle.isInitialized()) {
            Vungle.loadAd(interstitialPlacementId, vungleLoadAdCallback);
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(final Activity activity) {
        // Readiness comes straight from Vungle's cache state for the stored placement.
        return Vungle.canPlayAd(interstitialPlacementId);
    }

    @Override
    public void initVideoAd(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null) {
            return;
        }

        rewardedPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd,
                CHANNEL_CODE, VUNGLE_PLACEMENTID);
        if (TextUtils.isEmpty(rewardedPlacementId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, rewardedPlacementId is null");

            String errorInfo = "rewardedPlacementId is null";
            // Same missing-config failure as the interstitial init, with code 5.
            initializeCallback.onInitializeFailed(5, 0, errorInfo, getAdvertCode());
        } else {
            setVideoInitialized(true);

            YLog.d(TAG + "Initialize rewarded video ad successful, rewardedPlacementId: " + rewardedPlacementId);
            initializeCallback.onInitializeSuccess(getAdvertCode());
        }
    }

    @Override
    public void showVideoAdvert(final Activity activity, final Yodo1AdCallback advertCallback) {
        setVideoCallback(advertCallback);

        boolean videoAdvertIsLoaded = videoAdvertIsLoaded(activity);
        YLog.d(TAG + "Showing rewarded video ad...");
        if (videoAdvertIsLoaded) {
            Vungle.playAd(rewardedPlacementId, null, vunglePlayAdCallback);
        } else {
            // A not-ready video is reported with code 2, while the interstitial path uses code 3.
            advertCallback.onAdError(2, "The AD has not been cached successfully, try again later.", getAdvertCode());
        }
    }

    @Override
    public void reloadVideoAdvert(final Activity activity, final Yodo1ReloadCallback reloadCallback) {
        setReloadVideoCallback(reloadCallback);
        YLog.d(TAG + "Loading rewarded video ad...");
        updatePrivacyConsent();
        // A load is requested only after Vungle's init has succeeded; the outcome arrives through
        // vungleLoadAdCallback.
        if (Vungle.isInitialized()) {
            Vungle.loadAd(rewardedPlacementId, vungleLoadAdCallback);
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(final Activity activity) {
        // Readiness comes straight from Vungle's cache state for the rewarded placement.
        return Vungle.canPlayAd(rewardedPlacementId);
    }

    /**
     * Maps the GDPR flag to OPTED_IN or OPTED_OUT with an empty consent message version. COPPA and
     * CCPA are only logged.
     */
    private void updatePrivacyConsent() {
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            YLog.d(TAG + "GDPR: " + privacy.isHasUserConsent()
                    + ", COPPA: " + privacy.isAgeRestrictedUser()
                    + ", CCPA: " + privacy.isDoNotSell());

            Vungle.updateConsentStatus(privacy.isHasUserConsent()
                    ? Vungle.Consent.OPTED_IN
                    : Vungle.Consent.OPTED_OUT, "");
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }


    // 设置播放回调
    private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
        // One play callback instance serves both placements. A start is forwarded as EVENT_SHOWN
        // to whichever show callback matches the placement id.
        @Override
        public void onAdStart(String placementReferenceId) {
            YLog.d(TAG + "PlayAdCallback onAdStart, placementReferenceId: " + placementReferenceId);
            if (placementReferenceId.equals(interstitialPlacementId) && getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
            if (placementReferenceId.equals(rewardedPlacementId) && getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
            }
        }

        @Override
        public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
            YLog.d(TAG + "PlayAdCallback onAdEnd, placementReferenceId: " + placementReferenceId +
                    ", completed: " + completed + ", isCTAClicked: " + isCTAClicked);
            // For interstitials, a CTA click is reported as EVENT_CLICKED just before
            // EVENT_CLOSED. Close is sent whether or not the ad completed.
            if (placementReferenceId.equals(interstitialPlacementId) && getIntersititalCallback() != null) {
                // 仅当 isCTAClicked 为 true 时回调点击事件
                if (isCTAClicked) {
                    getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
                }
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
            // For rewarded ads the order is clicked, then rewarded if completed, then closed. A
            // fully watched ad with no click yields EVENT_REWARDED then EVENT_CLOSED, while a
            // skipped one yields only EVENT_CLOSED.
            if (placementReferenceId.equals(rewardedPlacementId) && getVideoCallback() != null) {
                if (isCTAClicked) {
                    getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
                }
                if (completed) {
                    YLog.d(TAG + "Vungle,  onAdEnd  关闭");
                    getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
                }
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
            }
        }

        @Override
        public void onError(String placementReferenceId, VungleException exception) {
            // Playback errors are only logged; neither show callback receives an event from this
            // path.
            YLog.d(TAG + "PlayAdCallback onError, placementReferenceId: " + placementReferenceId + ", VungleException exception: " + exception.getMessage());
        }
    };

    // 设置加载回调
    private final LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
        // Shared by both reload methods. Success goes only to the reload callback whose stored
        // placement id matches the loaded one.
        @Override
        public void onAdLoad(String placementReferenceId) {
            YLog.d(TAG + "LoadAdCallback onAdLoad, placementReferenceId: " + placementReferenceId);
            if (getReloadInterCallback() != null && placementReferenceId.equals(interstitialPlacementId)) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
            if (getReloadVideoCallback() != null && placementReferenceId.equals(rewardedPlacementId)) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onError(String placementReferenceId, VungleException exception) {
            YLog.d(TAG + "LoadAdCallback onError placementReferenceId: " + placementReferenceId + ", VungleException exception: " + exception.getMessage());
            if (getReloadInterCallback() != null && placementReferenceId.equals(interstitialPlacementId)) {
                // Concatenating with an empty string turns a null message into the text "null"
                // rather than passing a null argument.
                String errorCodeAndMessage = "" + exception.getMessage();
                getReloadInterCallback().onReloadFailed(6, 0, errorCodeAndMessage, getAdvertCode());
            }
            if (getReloadVideoCallback() != null && placementReferenceId.equals(rewardedPlacementId)) {
                String errorCodeAndMessage = "" + exception.getMessage();
                getReloadVideoCallback().onReloadFailed(6, 0, errorCodeAndMessage, getAdvertCode());
            }
        }
    };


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
