/*
 * Holds the run's state in one shared instance: the activity from init, privacy flags, a started
 * flag, in-memory show counts, the last interstitial time and the banner rotation. Control flows
 * init → start → each adapter's initSdk → sdkInitialized → initType → load. Later, showX → choose
 * → the adapter's show, wrapped in Events, which reloads after a close or error. Selection divides
 * shows by ratio: with ratios 2 and 1, both at 0 shows, the first listed wins; at 1 and 0 shows
 * the scores are 0.5 against 0, so the second wins. Banner switching runs on a main-looper handler
 * that re-posts itself until HideBanner.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent.AdvertType;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1OperatorUtils;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The mediation core behind Yodo1Advert. With the online config at hand it starts every adapter
 * the factory made from the Platform_*AdControl lists, and loads each type whose master switch is
 * "on" on the adapters listed for it. A show goes to a loaded adapter of the type's list: the one
 * with the fewest shows for its ratio, under its maxShowTimes. The adapters' events become the
 * game's callbacks, and a closed ad is loaded again. No network serves native or splash ads.
 */
public class Yodo1AdvertHelper {

    private static final String TAG = "[Yodo1AdvertHelper] ";
    /**
     * Their name() also prefixes the show-count keys.
     */
    private static final AdvertType INTERSTITIAL = AdvertType.Platform_InterstitialAd;
    private static final AdvertType VIDEO = AdvertType.Platform_VideoAd;
    private static final AdvertType BANNER = AdvertType.Platform_BannerAd;

    /**
     * Created lazily in getInstance under the class lock; the private constructor leaves that as
     * the only way to get one.
     */
    private static Yodo1AdvertHelper instance;

    /**
     * Bound to the main looper, so the banner rotation runs on the main thread whatever thread
     * called ShowBanner.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Shows in this run, by type and advert code. */
    private final Map<String, Integer> shows = new HashMap<>();
    /**
     * Set by init. initType, mayLoad and the loads use it, and setPrivacy waits for it before
     * reaching the adapters.
     */
    private Activity activity;
    private Yodo1Privacy privacy;
    /**
     * Set by the first start, so a second init or a late config answer does not make and
     * initialize the adapters again.
     */
    private boolean started;
    /**
     * -1 means no interstitial yet, which skips the interval check in showInterstitialAd.
     */
    private long lastInterstitial = -1;
    /**
     * Bitwise OR of two Yodo1BannerAlign values. SetBannerAlign replaces it whole, and showBanner
     * applies it at each show.
     */
    private int bannerAlign = Yodo1BannerAlign.BannerAlignHorizontalCenter | Yodo1BannerAlign.BannerAlignBottom;
    /**
     * The adapter whose banner is up, or null. While it is set, ShowBanner starts no second
     * rotation.
     */
    private AdapterAdvertBase banner;
    /**
     * Activity of the ShowBanner call, reused by the rotation, which has none of its own.
     */
    private Activity bannerActivity;
    /**
     * Replaced on every ShowBanner call, even when a banner is already up, so the latest listener
     * gets the banner events.
     */
    private BannerCallback bannerCallback;

    private Yodo1AdvertHelper() {
    }

    public static synchronized Yodo1AdvertHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AdvertHelper();
        }
        return instance;
    }

    /** At process start, when the provider found a cached config and made the adapters. */
    public void onCreateApplication(Context context) {
        YLog.d(TAG + "Adapters made at start: " + adapters().keySet());
    }

    /**
     * Starts the ads from the cached online config, or from the config fetched now when there is
     * none yet.
     */
    public void init(final Activity activity, String appKey) {
        // Stored before the config is known, so the asynchronous path and mayLoad have an
        // activity.
        this.activity = activity;
        Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
        config.init(activity.getApplicationContext(), appKey);
        // With data already present the ads start at once; otherwise start waits for the fetch
        // below.
        if (config.hasData()) {
            start(activity);
            return;
        }
        config.getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int code, String json) {
                // Decided by hasData, not by code, so the ads start whenever data is present after
                // the fetch.
                if (Yodo1OnlineConfig.getInstance().hasData()) {
                    start(activity);
                } else {
                    YLog.d(TAG + "No online config (code " + code + "), no ads.");
                }
            }
        });
    }

    private void start(Activity activity) {
        if (started) {
            return;
        }
        started = true;
        // Must precede the loop, which reads the map this call fills.
        Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(activity.getApplicationContext());
        YLog.d(TAG + "Starting the networks " + adapters().keySet());
        for (AdapterAdvertBase adapter : adapters().values()) {
            // Privacy set before init is passed on here; after init, setPrivacy reaches the
            // adapters directly.
            if (privacy != null) {
                adapter.setPrivacy(privacy, activity);
            }
            // All adapters share the one sdkInitialized callback, which finds the adapter again
            // from the code it reports.
            adapter.initSdk(activity, sdkInitialized);
        }
    }

    private final Yodo1AdInitializeCallback sdkInitialized = new Yodo1AdInitializeCallback() {
        @Override
        public void onInitializeSuccess(String advertCode) {
            YLog.d(TAG + advertCode + " initialized.");
            // The reported code is lowercased with the default locale before the lookup. If no key
            // matches, adapter stays null and the loop starts no type.
            String code = advertCode.toLowerCase(Locale.getDefault());
            AdapterAdvertBase adapter = adapters().get(code);
            for (AdvertType type : new AdvertType[]{INTERSTITIAL, VIDEO, BANNER}) {
                // A type starts only if its switch reads "on" in any case and the code is in that
                // type's list. For example, video on but the code absent from Platform_VideoAd's
                // list skips video for this adapter.
                if (adapter != null && isOn(type) && isListed(type, code)) {
                    initType(adapter, type);
                }
            }
        }

        @Override
        public void onInitializeFailed(int errorType, int sdkCode, String msg, String advertCode) {
            // Only logged; nothing here tries this adapter's init again.
            YLog.d(TAG + advertCode + " failed to initialize: " + errorType + ", " + sdkCode + ", " + msg);
        }
    };

    private void initType(final AdapterAdvertBase adapter, final AdvertType type) {
        // One callback per adapter and type, because the adapter's answer carries only its code.
        Yodo1AdInitializeCallback callback = new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeSuccess(String advertCode) {
                YLog.d(TAG + "[" + type.name() + "] " + advertCode + " ready to load.");
                load(activity, adapter, type);
            }

            @Override
            public void onInitializeFailed(int errorType, int sdkCode, String msg, String advertCode) {
                YLog.d(TAG + "[" + type.name() + "] " + advertCode + " failed: " + errorType + ", " + sdkCode + ", " + msg);
            }
        };
        // Banners pass mayLoad here because their init also loads; interstitials and videos meet
        // that gate later, in load.
        if (type == INTERSTITIAL) {
            adapter.initInterstitialAd(activity, callback);
        } else if (type == VIDEO) {
            adapter.initVideoAd(activity, callback);
        } else if (mayLoad()) {
            // a banner loads in its init
            adapter.initBannerAd(activity, callback);
        }
    }

    private void load(Activity activity, AdapterAdvertBase adapter, AdvertType type) {
        // Every load passes this gate, including the reload after a close or a failed show. A load
        // it blocks is not tried again later.
        if (!mayLoad()) {
            return;
        }
        // A banner matches neither branch: its load happens in initBannerAd, so load does nothing
        // for it.
        if (type == INTERSTITIAL) {
            adapter.reloadInterstitialAdvert(activity, reloaded);
        } else if (type == VIDEO) {
            adapter.reloadVideoAdvert(activity, reloaded);
        }
    }

    private boolean mayLoad() {
        // Loads when the game allows mobile data, or when the reported network type equals "wifi".
        // Any other answer, null included, blocks the load.
        if (Yodo1Advert.loadAdForTypeMobile || "wifi".equals(Yodo1OperatorUtils.getNetWorkType(activity))) {
            return true;
        }
        YLog.d(TAG + "Not on Wi-Fi and loading on mobile data is off: no load.");
        return false;
    }

    /**
     * Shared by all reloads and only logged; at show time choose asks the adapters' loaded checks
     * instead.
     */
    private final Yodo1ReloadCallback reloaded = new Yodo1ReloadCallback() {
        @Override
        public void onReloadSuccess(String advertCode) {
            YLog.d(TAG + advertCode + " loaded an ad.");
        }

        @Override
        public void onReloadFailed(int errorType, int sdkCode, String msg, String advertCode) {
            YLog.d(TAG + advertCode + " failed to load: " + errorType + ", " + sdkCode + ", " + msg);
        }
    };

    private Map<String, AdapterAdvertBase> adapters() {
        return Yodo1AdvertAdapterFactory.getInstance().getAdapters();
    }

    private static boolean isOn(AdvertType type) {
        // Case-insensitive. A missing value gives false, since equalsIgnoreCase(null) is false.
        return "on".equalsIgnoreCase(Yodo1OnlineConfigAgent.getActiveConfigParam(type));
    }

    private static boolean isListed(AdvertType type, String code) {
        // Exact, case-sensitive match of the code against each entry of the type's list.
        for (AdsConfigEntity entity : Yodo1OnlineConfigAgent.getAdsControl(type)) {
            if (entity.getAdvertCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Config values are strings. An unparsable one becomes 0, which choose treats as ratio 0,
     * meaning skipped, or max 0, meaning no cap.
     */
    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Every type other than interstitial and video is asked hasLoadBanner.
     */
    private static boolean isLoaded(AdapterAdvertBase adapter, AdvertType type, Activity activity) {
        if (type == INTERSTITIAL) {
            return adapter.interstitialAdvertIsLoaded(activity);
        } else if (type == VIDEO) {
            return adapter.videoAdvertIsLoaded(activity);
        }
        return adapter.hasLoadBanner();
    }

    /** The loaded adapter of the type's list with the fewest shows for its ratio, or null. */
    private AdapterAdvertBase choose(AdvertType type, Activity activity) {
        AdapterAdvertBase chosen = null;
        // least is compared only once chosen is set, so this starting 0 never matters.
        double least = 0;
        for (AdsConfigEntity entity : Yodo1OnlineConfigAgent.getAdsControl(type)) {
            // Looked up with the config's code as written, not lowercased.
            AdapterAdvertBase adapter = adapters().get(entity.getAdvertCode());
            if (adapter == null || !isLoaded(adapter, type, activity)) {
                continue;
            }
            int shown = showCount(type, adapter);
            double ratio = number(entity.getRatio());
            double max = number(entity.getMaxShowTimes());
            // Skips a ratio of 0 or below, and an adapter at its cap. maxShowTimes "3" with 3
            // shows is skipped; "0" never caps.
            if (ratio <= 0 || (max > 0 && shown >= max)) {
                continue;
            }
            // Strict less-than keeps the earlier entry on a tie, so list order breaks ties.
            if (chosen == null || shown / ratio < least) {
                chosen = adapter;
                least = shown / ratio;
            }
        }
        return chosen;
    }

    private int showCount(AdvertType type, AdapterAdvertBase adapter) {
        // The key is the type name joined to the code. Counts live only in this map, so they
        // restart with each process.
        Integer count = shows.get(type.name() + adapter.getAdvertCode());
        return count == null ? 0 : count;
    }

    private void countShow(AdvertType type, AdapterAdvertBase adapter) {
        // Counted when the show is requested, before the network reports shown or failed, so a
        // failed show still uses up a turn and counts toward the cap.
        shows.put(type.name() + adapter.getAdvertCode(), showCount(type, adapter) + 1);
        YLog.d(TAG + "[" + type.name() + "] showing " + adapter.getAdvertCode());
    }

    public void setPrivacy(Yodo1Privacy privacy) {
        this.privacy = privacy;
        // Without an activity the flags are only kept; start applies them later.
        if (activity == null) {
            return;
        }
        for (AdapterAdvertBase adapter : adapters().values()) {
            adapter.setPrivacy(privacy, activity);
        }
    }

    /*============================= interstitial and video ===============================*/

    public boolean interstitialAdIsLoaded(Activity activity) {
        // True when a listed adapter is loaded and under its cap, even if the interval would block
        // a show now.
        return choose(INTERSTITIAL, activity) != null;
    }

    public boolean showInterstitialAd(final Activity activity, final InterstitialCallback callback) {
        long now = SystemClock.elapsedRealtime();
        // The interval param is in seconds: "30" gives 30000 ms, and an unparsable value gives 0,
        // no wait.
        long interval = (long) (number(Yodo1OnlineConfigAgent.getIntervalConfigParam(INTERSTITIAL)) * 1000);
        AdapterAdvertBase adapter = choose(INTERSTITIAL, activity);
        // Within the interval since the last interstitial, even a loaded ad is refused with
        // NoAdAvailable. elapsedRealtime keeps counting through sleep and ignores clock changes.
        if (adapter == null || (lastInterstitial >= 0 && now - lastInterstitial < interval)) {
            YLog.d(TAG + "No interstitial to show now.");
            if (callback != null) {
                callback.onInterstitialShowFailed(AdErrorCode.NoAdAvailable);
            }
            return false;
        }
        // Taken at the request, so a show that then fails still starts the interval.
        lastInterstitial = now;
        countShow(INTERSTITIAL, adapter);
        adapter.showIntersititalAdvert(activity, new Events(activity, adapter, INTERSTITIAL) {
            @Override
            void event(int eventCode) {
                if (callback == null) {
                    return;
                }
                if (eventCode == EVENT_SHOWN) {
                    callback.onInterstitialShow();
                } else if (eventCode == EVENT_CLICKED) {
                    callback.onInterstitialClicked();
                } else if (eventCode == EVENT_CLOSED) {
                    callback.onInterstitialClosed();
                }
            }

            @Override
            void failed() {
                if (callback != null) {
                    callback.onInterstitialShowFailed(AdErrorCode.ShowFailed);
                }
            }
        });
        // True means the show was handed to a network, not that the ad appeared; failures come
        // later through the callback.
        return true;
    }

    public boolean videoAdIsLoaded(Activity activity) {
        return choose(VIDEO, activity) != null;
    }

    public boolean showVideoAd(final Activity activity, final VideoCallback callback) {
        // Videos have no interval; only ratio and cap decide.
        AdapterAdvertBase adapter = choose(VIDEO, activity);
        if (adapter == null) {
            YLog.d(TAG + "No video to show now.");
            if (callback != null) {
                callback.onVideoShowFailed(AdErrorCode.NoAdAvailable);
            }
            return false;
        }
        countShow(VIDEO, adapter);
        adapter.showVideoAdvert(activity, new Events(activity, adapter, VIDEO) {
            @Override
            void event(int eventCode) {
                if (callback == null) {
                    return;
                }
                if (eventCode == EVENT_SHOWN) {
                    callback.onVideoShow();
                } else if (eventCode == EVENT_CLICKED) {
                    callback.onVideoClicked();
                } else if (eventCode == EVENT_REWARDED) {
                    callback.onVideoReward();
                } else if (eventCode == EVENT_CLOSED) {
                    callback.onVideoClosed();
                }
            }

            @Override
            void failed() {
                if (callback != null) {
                    callback.onVideoShowFailed(AdErrorCode.ShowFailed);
                }
            }
        });
        return true;
    }

    /** An adapter's events for one show; after a close or a failed show the type is loaded again. */
    private abstract class Events implements Yodo1AdCallback {
        /**
         * Kept per show, so the reload after a close goes to the same adapter and type, with the
         * show's activity.
         */
        private final Activity activity;
        private final AdapterAdvertBase adapter;
        private final AdvertType type;

        Events(Activity activity, AdapterAdvertBase adapter, AdvertType type) {
            this.activity = activity;
            this.adapter = adapter;
            this.type = type;
        }

        abstract void event(int eventCode);

        abstract void failed();

        @Override
        public void onEvent(int eventCode, String advertCode) {
            YLog.d(TAG + "[" + type.name() + "] " + advertCode + " event " + eventCode);
            event(eventCode);
            // Only a close reloads; shown, clicked and rewarded events leave the current ad alone.
            if (eventCode == EVENT_CLOSED) {
                load(activity, adapter, type);
            }
        }

        @Override
        public void onAdError(int code, String msg, String advertCode) {
            YLog.d(TAG + "[" + type.name() + "] " + advertCode + " show failed: " + code + ", " + msg);
            failed();
            // A failed show also reloads the same adapter, after the game hears of the failure.
            load(activity, adapter, type);
        }
    }

    /*============================= banner ===============================*/

    public void SetBannerAlign(Activity activity, int align) {
        // Only stored. A banner already up keeps its alignment until the next showBanner, at a
        // switch or a new ShowBanner.
        bannerAlign = align;
    }

    /**
     * Shows a loaded banner; while it is shown, each switching cycle hands the place to the
     * banner of the list's next turn.
     */
    public void ShowBanner(Activity activity, BannerCallback callback) {
        bannerCallback = callback;
        if (banner != null) {
            YLog.d(TAG + "The banner is shown already.");
            return;
        }
        AdapterAdvertBase adapter = choose(BANNER, activity);
        if (adapter == null) {
            YLog.d(TAG + "No banner to show now.");
            if (callback != null) {
                callback.onBannerShowFailed(AdErrorCode.NoAdAvailable);
            }
            return;
        }
        bannerActivity = activity;
        showBanner(adapter);
        // The first switch comes one switching cycle after this show.
        handler.postDelayed(switchBanner, switchingCycle());
    }

    private long switchingCycle() {
        // Switching-cycle param in seconds, as milliseconds.
        return (long) (number(Yodo1OnlineConfigAgent.getSwitchingCycleConfigParam(BANNER)) * 1000);
    }

    private void showBanner(AdapterAdvertBase adapter) {
        // Set before the show, so the rotation and HideBanner know the current adapter even if the
        // show fails later.
        banner = adapter;
        countShow(BANNER, adapter);
        adapter.setBannerAlign(bannerActivity, bannerAlign);
        adapter.showBanner(bannerActivity, bannerEvents);
    }

    private final Runnable switchBanner = new Runnable() {
        @Override
        public void run() {
            // With the current banner counted once more, another listed adapter may now have the
            // lower score. With two ratio-1 banners at counts 1 and 0, the other one is picked.
            AdapterAdvertBase next = choose(BANNER, bannerActivity);
            // Switches only to a different adapter; if choose returns the current one or null, the
            // banner stays and is not counted again.
            if (banner != null && next != null && next != banner) {
                banner.hideBanner(bannerActivity);
                showBanner(next);
            }
            // Re-posted on every run, switch or not, until HideBanner removes it.
            handler.postDelayed(this, switchingCycle());
        }
    };

    /**
     * One listener for all banner adapters; events go to whichever BannerCallback the latest
     * ShowBanner set.
     */
    private final Yodo1AdCallback bannerEvents = new Yodo1AdCallback() {
        @Override
        public void onEvent(int eventCode, String advertCode) {
            YLog.d(TAG + "[Platform_BannerAd] " + advertCode + " event " + eventCode);
            if (bannerCallback == null) {
                return;
            }
            if (eventCode == EVENT_SHOWN) {
                bannerCallback.onBannerShow();
            } else if (eventCode == EVENT_CLICKED) {
                bannerCallback.onBannerClicked();
            } else if (eventCode == EVENT_CLOSED) {
                bannerCallback.onBannerClosed();
            }
        }

        @Override
        public void onAdError(int code, String msg, String advertCode) {
            YLog.d(TAG + "[Platform_BannerAd] " + advertCode + " show failed: " + code + ", " + msg);
            if (bannerCallback != null) {
                bannerCallback.onBannerShowFailed(AdErrorCode.ShowFailed);
            }
        }
    };

    public void HideBanner(Activity activity) {
        // Stops the rotation first, so it cannot bring a banner back after the hide.
        handler.removeCallbacks(switchBanner);
        if (banner != null) {
            banner.hideBanner(activity);
            // Clearing it lets the next ShowBanner choose and start a new rotation.
            banner = null;
        }
    }

    /** Hides and frees the banners, then loads new ones for a later show. */
    public void RemoveBanner(Activity activity) {
        HideBanner(activity);
        // Each listed banner adapter frees its banner. It is initialized again, which reloads it,
        // only after start and with the banner switch on.
        for (Map.Entry<String, AdapterAdvertBase> entry : adapters().entrySet()) {
            if (isListed(BANNER, entry.getKey())) {
                entry.getValue().removeBanner(activity);
                if (started && isOn(BANNER)) {
                    initType(entry.getValue(), BANNER);
                }
            }
        }
    }

    /*============================= native and splash: no network serves them ===============================*/

    public boolean nativeAdIsLoaded(Activity activity) {
        return false;
    }

    public boolean showNativeAd(Activity activity, float x, float y, float width, float height, NativeCallback callback) {
        YLog.d(TAG + "No network serves native ads.");
        if (callback != null) {
            callback.onNativeShowFailed(AdErrorCode.NoAdAvailable);
        }
        return false;
    }

    public void removeNativeAd(Activity activity) {
        YLog.d(TAG + "No native ad to remove.");
    }

    public boolean showSplashAd(Activity activity, SplashCallback callback) {
        YLog.d(TAG + "No network serves splash ads.");
        if (callback != null) {
            callback.onSplashShowFailed(AdErrorCode.NoAdAvailable);
        }
        return false;
    }
}
