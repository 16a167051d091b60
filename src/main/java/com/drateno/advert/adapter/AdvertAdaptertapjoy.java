/*
 * Connects the host ad layer to the Tapjoy SDK through the AdapterAdvertBase contract, covering
 * rewarded video and interstitial placements. initSdk reads the app key from online config and
 * connects to Tapjoy. initVideoAd and initInterstitialAd only read placement names into static
 * fields, and the reload methods later pass those names to Tapjoy.getPlacement once
 * Tapjoy.isConnected is true. Load results return through reload callbacks stored in the base
 * class, and show, click, close and reward events return through ad callbacks set just before
 * showing, all via the listener fields at the end. Privacy flags from the base class are pushed to
 * Tapjoy before connecting and again before every load.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.Hashtable;

public class AdvertAdaptertapjoy extends AdapterAdvertBase {

    private static final String TAG = "[AdvertAdaptertapjoy] ";

    private static final String CHANNEL_CODE = "Tapjoy";

    /**
     * Config keys are looked up under CHANNEL_CODE; the app key is read from the video config
     * first and from the interstitial config as a fallback.
     */
    private static final String KEY_APP_KEY = "ad_tapjoy_appkey";
    private static final String KEY_PLACEMENT_VIDEO = "ad_tapjoy_placement_video";
    private static final String KEY_PLACEMENT_INTERSTITIAL = "ad_tapjoy_placement_interstitial";

    /**
     * Static, so every instance of this adapter shares these names; they stay null until the
     * matching init method succeeds, and the reload methods pass them to getPlacement unchecked.
     */
    private static String placementVideo;
    private static String placementInterstitial;

    /**
     * Replaced on every reload, so the loaded check and show always refer to the most recent
     * request and never to an earlier placement.
     */
    private TJPlacement videoPlacement;
    private TJPlacement interstitialPlacement;

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public void onCreateApplication(Application app) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * Pause and resume map to Tapjoy's activity stop and start so the SDK can follow the
     * foreground session of the current activity.
     */
    @Override
    public void onPause(Activity activity) {
        Tapjoy.onActivityStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Tapjoy.onActivityStart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public String getSDKVesion() {
        return Tapjoy.getVersion();
    }

    /**
     * Consent becomes the string "1" or "0"; the age flag is passed as is; the do-not-sell flag is
     * only logged. Runs before connecting and before each load, so a privacy change takes effect
     * at the next load, not mid-show.
     */
    private void updatePrivacyConsent(final Activity activity) {
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            YLog.d(TAG + "GDPR: " + privacy.isHasUserConsent() + ", COPPA: " + privacy.isAgeRestrictedUser() + ", CCPA: " + privacy.isDoNotSell());
            Tapjoy.setUserConsent(privacy.isHasUserConsent() ? "1" : "0");
            Tapjoy.belowConsentAge(privacy.isAgeRestrictedUser());

            // Only reached when privacy is present, so with null privacy the activity is not
            // refreshed on reload.
            Tapjoy.setActivity(activity);
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    @Override
    public void initSdk(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        // With no callback the whole init is skipped, including connect, because there would be
        // nowhere to report the result.
        if (initializeCallback == null) {
            return;
        }

        // Example: if the video config has no app key but the interstitial config does, the
        // interstitial key is used; if both are empty, init fails with code 5.
        String appkey = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APP_KEY);
        if (TextUtils.isEmpty(appkey)) {
            appkey = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APP_KEY);
        }
        if (TextUtils.isEmpty(appkey)) {
            YLog.d(TAG + "Initialize sdk failure, appkey is null");
            initializeCallback.onInitializeFailed(5, 0, "appkey is null", getAdvertCode());
            return;
        }

        Hashtable<String, String> connectFlags = new Hashtable<>();
        // Logging is turned off both through the connect flag and through the two static debug
        // switches.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
        Tapjoy.setDebugEnabled(false);
        TapjoyLog.setDebugEnabled(false);
        Tapjoy.setActivity(activity);

        // Consent and the age flag are set before connect so the first session already carries
        // them.
        updatePrivacyConsent(activity);

        Tapjoy.connect(activity.getApplicationContext(), appkey, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                YLog.d(TAG + "Initialize sdk successful, onConnectSuccess");
                // The initialized flag is set only on success; a connect failure reports code 0
                // and leaves the flag untouched.
                setInitialized(true);
                initializeCallback.onInitializeSuccess(getAdvertCode());
            }

            @Override
            public void onConnectFailure() {
                YLog.d(TAG + "Initialize sdk failure, onConnectFailure");
                initializeCallback.onInitializeFailed(0, 0, "connect failure", getAdvertCode());
            }
        });
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) {
            return;
        }

        // No SDK call happens here: success only means a placement name exists in config, and
        // loading still depends on the connect started in initSdk.
        placementVideo = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_PLACEMENT_VIDEO);
        if (TextUtils.isEmpty(placementVideo)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, placementVideo is null");
            callback.onInitializeFailed(5, 0, "placementVideo is null", getAdvertCode());
            return;
        }
        setVideoInitialized(true);

        YLog.d(TAG + "Initialize rewarded video ad successful, placementVideo: " + placementVideo);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) {
            return;
        }

        placementInterstitial = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_PLACEMENT_INTERSTITIAL);
        if (TextUtils.isEmpty(placementInterstitial)) {
            YLog.d(TAG + "Initialize interstitial video ad failure, placementInterstitial is null");
            callback.onInitializeFailed(5, 0, "placementInterstitial is null", getAdvertCode());
            return;
        }
        setInterInitialized(true);

        YLog.d(TAG + "Initialize interstitial video ad successful, placementInterstitial: " + placementInterstitial);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void reloadVideoAdvert(Activity act, Yodo1ReloadCallback reloadVideoCallback) {
        // The callback is stored first; if Tapjoy is not connected, only a log line is written and
        // the stored callback is never invoked for this call.
        setReloadVideoCallback(reloadVideoCallback);
        try {
            updatePrivacyConsent(act);

            if (Tapjoy.isConnected()) {
                YLog.d(TAG + "Loading rewarded video ad...");
                // The placement listener and the video listener are both attached before
                // requestContent, so load results and video completion reach this adapter.
                videoPlacement = Tapjoy.getPlacement(placementVideo, videoListener);
                videoPlacement.setVideoListener(tjPlacementVideoListener);
                videoPlacement.requestContent();
            } else {
                YLog.d(TAG + "SDK must finish connecting before requesting content.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity act) {
        // False before the first reload, and false while the latest request is still pending.
        return videoPlacement != null && videoPlacement.isContentReady();
    }

    @Override
    public void showVideoAdvert(final Activity act, Yodo1AdCallback videoCallback) {
        setVideoCallback(videoCallback);
        // The ready check runs again inside the UI-thread task; if content is not ready then,
        // nothing is shown and no callback fires.
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (videoAdvertIsLoaded(act)) {
                    YLog.d(TAG + "Showing rewarded video ad...");
                    videoPlacement.showContent();
                }
            }
        });
    }

    @Override
    public void reloadInterstitialAdvert(Activity act, Yodo1ReloadCallback reloadCallback) {
        setReloadInterCallback(reloadCallback);
        try {
            updatePrivacyConsent(act);

            if (Tapjoy.isConnected()) {
                YLog.d(TAG + "Loading interstitial video ad...");
                // No video listener is attached here, so interstitials never produce a reward
                // event.
                interstitialPlacement = Tapjoy.getPlacement(placementInterstitial, interstitialListener);
                interstitialPlacement.requestContent();
            } else {
                YLog.d(TAG + "SDK must finish connecting before requesting content.");
            }
        } catch (Exception e) {
            YLog.d("Tapjoy SDK Exception .");
        }

    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity act) {
        return interstitialPlacement != null && interstitialPlacement.isContentReady();
    }

    @Override
    public void showIntersititalAdvert(final Activity act, Yodo1AdCallback intersititalCallback) {
        setIntersititalCallback(intersititalCallback);
        try {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAdvertIsLoaded(act)) {
                        YLog.d(TAG + "Showing interstitial video ad...");
                        interstitialPlacement.showContent();
                    }
                }
            });
        } catch (Exception e) {
            // Only covers posting the task; anything thrown inside run happens later on the UI
            // thread, outside this catch.
            intersititalCallback.onAdError(2, "Exception", CHANNEL_CODE);
        }
    }

    //Rewarded Video Listener
    private TJPlacementListener videoListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {
            // Request success is only logged; reload success is reported from onContentReady
            // instead.
            YLog.d(TAG + "RewardedAd onRequestSuccess");
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            YLog.d(TAG + "RewardedAd onRequestFailure" + ", tjPlacement: " + tjPlacement + ", tjError code: " + tjError.code + ", tjError message: " + tjError.message);
            if (getReloadVideoCallback() != null) {
                // Reports code 6 together with Tapjoy's own error code and message; the
                // interstitial listener uses 5 for the same case.
                getReloadVideoCallback().onReloadFailed(6, tjError.code, tjError.message, getAdvertCode());
            }
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            YLog.d(TAG + "RewardedAd onContentReady");
            // This is the only place a rewarded reload is reported as successful to the host.
            if (getReloadVideoCallback() != null)
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            YLog.d(TAG + "RewardedAd onContentShow");
            if (getVideoCallback() != null)
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, getAdvertCode());
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            YLog.d(TAG + "RewardedAd onContentDismiss");
            if (getVideoCallback() != null)
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, getAdvertCode());
        }

        // Purchase and reward requests are only logged; the reward event comes from
        // onVideoComplete in the video listener.
        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            YLog.d(TAG + "RewardedAd onPurchaseRequest");
        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            YLog.d(TAG + "RewardedAd onRewardRequest");
        }

        @Override
        public void onClick(TJPlacement tjPlacement) {
            YLog.d(TAG + "RewardedAd onClick");
            if (getVideoCallback() != null)
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
        }
    };

    /**
     * Only completion is acted on; video start and video error are ignored, so a playback error
     * reaches no callback.
     */
    private TJPlacementVideoListener tjPlacementVideoListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoStart(TJPlacement tjPlacement) {

        }

        @Override
        public void onVideoError(TJPlacement tjPlacement, String s) {

        }

        // A finished video is mapped to EVENT_REWARDED, separately from the close event sent by
        // onContentDismiss.
        @Override
        public void onVideoComplete(TJPlacement tjPlacement) {
            if (getVideoCallback() != null)
                getVideoCallback().onEvent(Yodo1AdCallback.EVENT_REWARDED, getAdvertCode());
        }
    };

    //Interstitial Video Listener
    private TJPlacementListener interstitialListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {
            YLog.d(TAG + "InterstitialAd onRequestSuccess");
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            // Failure is passed to the interstitial reload callback with code 5 and Tapjoy's error
            // code and message.
            YLog.d(TAG + "InterstitialAd onRequestFailure" + ", tjPlacement:" + tjPlacement + ", tjError code:" + tjError.code + ", tjError message: " + tjError.message);
            if (getReloadInterCallback() != null)
                getReloadInterCallback().onReloadFailed(5, tjError.code, tjError.message, getAdvertCode());
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            YLog.d(TAG + "InterstitialAd onContentReady");
            // Signals that the interstitial placement returned by getPlacement now has content,
            // which interstitialAdvertIsLoaded also checks.
            if (getReloadInterCallback() != null)
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            YLog.d(TAG + "InterstitialAd onContentShow");
            // CHANNEL_CODE and getAdvertCode yield the same string, so events from both listeners
            // carry the same channel name.
            if (getIntersititalCallback() != null)
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_SHOWN, CHANNEL_CODE);
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            YLog.d(TAG + "InterstitialAd onContentDismiss");
            if (getIntersititalCallback() != null)
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLOSED, CHANNEL_CODE);
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            YLog.d(TAG + "InterstitialAd onPurchaseRequest");
        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            YLog.d(TAG + "InterstitialAd onRewardRequest");
        }

        @Override
        public void onClick(TJPlacement tjPlacement) {
            YLog.d(TAG + "InterstitialAd onClick");
            // Clicks are forwarded only while an interstitial callback has been set by
            // showIntersititalAdvert.
            if (getIntersititalCallback() != null)
                getIntersititalCallback().onEvent(Yodo1AdCallback.EVENT_CLICKED, getAdvertCode());
        }
    };
}
