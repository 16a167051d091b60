/*
 * Robolectric tests that drive the advertising stack from configuration through load, show and
 * reload. Each test resets singletons and SDK statics, starts StandinServer, runs
 * ProcessStart.providers and builds a resumed activity; most tests then write the online config to
 * the cache and call Yodo1Advert.initSDK. Callback interfaces are recorded by dynamic proxies into
 * the events list, so the assertions compare the exact order of calls and their arguments.
 * waitFor(() -> false, t) can never succeed and is used only to let time pass, while other calls
 * wait for a condition up to a limit. Several tests read private fields by reflection, so renaming
 * those fields breaks them.
 */
package com.drateno.advert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.chartboost.sdk.Chartboost;
import com.drateno.advert.adapter.AdvertAdapteradmob;
import com.drateno.advert.adapter.AdvertAdapterapplovin;
import com.drateno.advert.adapter.AdvertAdaptertoutiao_gp;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.advert.factory.Yodo1SplashAdActivity;
import com.drateno.advert.helper.Yodo1AdvertHelper;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent.AdvertType;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.example.ProcessStart;
import com.drateno.onlineconfig.JsonCacheUtils;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.standin.StandinServer;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit creates a new instance for each test method, so the events list and the activity start
 * fresh every time, while statics must be reset by hand in setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
    /**
     * The key under which config() finds the example game's data; it is also the key passed to
     * initSDK.
     */
    private static final String APP_KEY = "DrExampleAppKey01";
    /** The networks the stand-in server's config lists: all thirteen. */
    private static final Set<String> NETWORKS = new HashSet<>(Arrays.asList("admob", "applovin", "applovinmax",
            "chartboost", "facebook", "mintegral_gp", "smaato", "supersonic", "tapjoy", "toutiao_gp", "unityads", "vungle", "yandex"));
    /**
     * Filled by the recorder proxies in call order; tests clear it right before the part whose
     * sequence they assert.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Built through setup(), so it has already gone through create, start and resume before any
     * test body runs.
     */
    private Activity activity;

    /**
     * The order matters: the factory and helper instances are nulled first, so Yodo1Advert's
     * helper is set from a fresh getInstance and never keeps the previous test's helper; privacy
     * is replaced so flags set in one test do not carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        // the singletons outlive a test in Robolectric's class loader: start each test afresh
        set(Yodo1AdvertAdapterFactory.class, null, "instance", null);
        set(Yodo1AdvertHelper.class, null, "instance", null);
        set(Yodo1Advert.class, null, "helper", Yodo1AdvertHelper.getInstance());
        set(Yodo1Advert.class, null, "privacy", new Yodo1Privacy());
        // Restores loading on mobile networks, which noLoadOffWifiWhenMobileLoadingIsOff switches
        // off, because this static would otherwise carry over into later tests.
        Yodo1Advert.loadAdForTypeMobile = true;
        // Only these five SDK classes are cleared here; static state held by any other SDK is left
        // as it is.
        for (Class<?> sdk : new Class<?>[]{UnityAds.class, Chartboost.class, IronSource.class, Tapjoy.class, Vungle.class}) {
            clearStatics(sdk);
        }
        Yodo1OnlineConfig.getInstance().onDestroy();
        StandinServer.start();
        ProcessStart.providers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so each setUp can start the server again.
        StandinServer.stop();
    }

    /**
     * Finds only fields declared on cls itself, not inherited ones; a wrong name throws
     * NoSuchFieldException and fails the test.
     */
    private static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Pass null as self for a static field.
     */
    private static void set(Class<?> cls, Object self, String name, Object value) throws Exception {
        field(cls, name).set(self, value);
    }

    /** The SDKs (and their stand-ins) keep their state in statics, which outlive a test too. */
    private static void clearStatics(Class<?> cls) throws Exception {
        // Every static Collection is emptied in place, even a final one; every other non-final
        // static becomes false or null, and final fields that are not collections are left alone.
        // Setting null on a static primitive other than boolean would throw, so these classes must
        // hold no such fields.
        for (Field f : cls.getDeclaredFields()) {
            f.setAccessible(true);
            if (!Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            if (f.get(null) instanceof Collection) {
                ((Collection<?>) f.get(null)).clear();
            } else if (!Modifier.isFinal(f.getModifiers())) {
                f.set(null, f.getType() == boolean.class ? false : null);
            }
        }
    }

    /** The stand-in server's config of the example game. */
    private static JSONObject config() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root, where stubs/server lives.
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/onlineconfig.json")), "UTF-8");
        // The file maps each app key to an object whose "data" is the config; a missing key throws
        // JSONException.
        return new JSONObject(text).getJSONObject(APP_KEY).getJSONObject("data");
    }

    /** Starts the ads from this config, cached as a fetch leaves it. */
    private void startWith(JSONObject config) throws Exception {
        // Uses the cache name "onlineconfig", the same one
        // providerMakesTheAdaptersFromACachedConfig writes, so initSDK starts from this exact
        // config.
        JsonCacheUtils.writeJson(RuntimeEnvironment.getApplication(), config, "onlineconfig");
        Yodo1Advert.initSDK(activity, APP_KEY);
        // Gives the adapters half a second to set up and start loading before the test goes on.
        ProcessStart.waitFor(() -> false, 0.5);
    }

    private <T> T recorder(Class<T> type) {
        // Every call of any interface method appends its name and, when there are arguments,
        // Arrays.toString of them, as in "onReloadFailed[6, 20001, no fill, toutiao_gp]". The
        // handler returns null, so only interfaces whose methods return void or an object can be
        // recorded; a primitive return type would throw on unboxing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        }));
    }

    private static Map<String, AdapterAdvertBase> adapters() {
        // Returns the factory's live map, so tests can look adapters up by advert code and also
        // put extra adapters into it.
        return Yodo1AdvertAdapterFactory.getInstance().getAdapters();
    }

    @Test
    public void initSdkMakesTheListedNetworksAndLoadsThem() throws Exception {
        // This goes through the game-level initSDK with no config cached first, and allows up to
        // 20 for both an interstitial and a video to become ready.
        Yodo1Game.initSDK(activity, APP_KEY);
        assertTrue(ProcessStart.waitFor(() -> Yodo1Advert.interstitialIsReady(activity) && Yodo1Advert.videoIsReady(activity), 20));
        // Comparing key sets means any adapter that is missing or extra fails the test.
        assertEquals(NETWORKS, adapters().keySet());
    }

    @Test
    public void providerMakesTheAdaptersFromACachedConfig() throws Exception {
        // Only the provider step runs here, with no initSDK, yet all the adapters must exist from
        // the cached config alone.
        JsonCacheUtils.writeJson(RuntimeEnvironment.getApplication(), config(), "onlineconfig");
        ProcessStart.providers();
        assertEquals(NETWORKS, adapters().keySet());
    }

    @Test
    public void interstitialShowsClosesAndLoadsAgain() throws Exception {
        startWith(config());
        assertTrue(Yodo1Advert.showInterstitial(activity, recorder(InterstitialCallback.class)));
        ProcessStart.waitFor(() -> false, 0.5);
        assertEquals(Arrays.asList("onInterstitialShow", "onInterstitialClosed"), events);
        // After the close, admob's interstitial must be loaded again, which shows the ad is
        // reloaded after each show.
        assertTrue(adapters().get("admob").interstitialAdvertIsLoaded(activity));
    }

    @Test
    public void bannerIsPlacedInTheContentViewAndTakenOut() throws Exception {
        startWith(config());
        ViewGroup content = activity.findViewById(android.R.id.content);
        int layers = content.getChildCount();
        // Align value 10 must place the banner at the top and centred horizontally, as the two
        // rule checks below assert.
        Yodo1Advert.setBannerAlign(activity, 10);
        Yodo1Advert.showBanner(activity, recorder(BannerCallback.class));
        // The banner's layer is the child added after the children counted before showBanner.
        RelativeLayout layer = (RelativeLayout) content.getChildAt(layers);
        View banner = layer.getChildAt(0);
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(Arrays.asList("onBannerShow"), events);
        // hideBanner detaches the banner view but keeps the layer; removeBanner then leaves the
        // layer with no children.
        Yodo1Advert.hideBanner(activity);
        assertNull(banner.getParent());
        Yodo1Advert.removeBanner(activity);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void admobBannerComesBackAfterRemove() throws Exception {
        JSONObject config = config();
        // admob is the only banner network here, so the second showBanner can succeed only if
        // admob loads a new banner after removeBanner.
        config.put("Platform_BannerAdControl", new JSONArray("[{\"admob\":{\"ratio\":\"1\"}}]"));
        startWith(config);
        Yodo1Advert.showBanner(activity, null);
        Yodo1Advert.removeBanner(activity);
        ProcessStart.waitFor(() -> false, 0.5);
        // The first showBanner passed a null callback, so only this second show is recorded.
        Yodo1Advert.showBanner(activity, recorder(BannerCallback.class));
        assertEquals(Arrays.asList("onBannerShow"), events);
    }

    @Test
    public void nativeAndSplashReportFailure() throws Exception {
        // With the example config, neither a native ad nor a splash ad is available: both shows
        // return false and report NoAdAvailable in order, and the splash activity finishes as soon
        // as it is built.
        startWith(config());
        assertFalse(Yodo1Advert.nativeIsReady(activity));
        assertFalse(Yodo1Advert.showNative(activity, 0, 0, 320, 50, recorder(NativeCallback.class)));
        assertFalse(Yodo1Advert.showSplash(activity, recorder(SplashCallback.class)));
        assertEquals(Arrays.asList("onNativeShowFailed[NoAdAvailable]", "onSplashShowFailed[NoAdAvailable]"), events);
        assertTrue(Robolectric.buildActivity(Yodo1SplashAdActivity.class).setup().get().isFinishing());
    }

    /** An adapter that notes the lifecycle calls it gets. */
    public static class Probe extends AdvertAdapteradmob {
        final List<String> calls = new ArrayList<>();

        @Override public void onCreate(Activity activity) { calls.add("create"); }
        @Override public void onResume(Activity activity) { calls.add("resume"); }
        @Override public void onPause(Activity activity) { calls.add("pause"); }
        @Override public void onDestroy(Activity activity) { calls.add("destroy"); }
    }

    @Test
    public void activityLifecycleReachesTheAdapters() {
        Probe probe = new Probe();
        // Put in after setUp's activity already exists, so only the new activity's create and
        // resume reach it; stop is not recorded because Probe does not override onStop.
        adapters().put("probe", probe);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("create", "resume", "pause", "destroy"), probe.calls);
    }

    @Test
    public void noLoadOffWifiWhenMobileLoadingIsOff() throws Exception {
        Yodo1Advert.setLoadAdForMobile(false);
        startWith(config());
        // Every adapter is still created even though loading off Wi-Fi is disabled; only loading
        // is held back.
        assertEquals(NETWORKS.size(), adapters().size());
        // Smaato's adapter and ironSource's SDK load videos by themselves: Unity Ads loads only when asked
        assertFalse(Yodo1Advert.interstitialIsReady(activity));
        assertFalse(adapters().get("unityads").videoAdvertIsLoaded(activity));
    }

    @Test
    public void masterSwitchOffLoadsNothingOfThatType() throws Exception {
        // With the video master switch off, interstitials must still load, and no adapter may
        // report a loaded video.
        startWith(config().put("Platform_VideoAdMasterSwitch", "off"));
        assertTrue(Yodo1Advert.interstitialIsReady(activity));
        for (AdapterAdvertBase adapter : adapters().values()) {
            assertFalse(adapter.getAdvertCode(), adapter.videoAdvertIsLoaded(activity));
        }
    }

    @Test
    public void privacyFlagsReachEveryAdapter() throws Exception {
        startWith(config());
        // The flags are set after initSDK, so the adapters must see the changes afterwards and not
        // only when they are created.
        Yodo1Game.setUserConsent(true);
        Yodo1Game.setTagForUnderAgeOfConsent(true);
        Yodo1Game.setDoNotSell(true);
        for (AdapterAdvertBase adapter : adapters().values()) {
            Yodo1Privacy privacy = adapter.getPrivacy();
            assertTrue(privacy.isHasUserConsent() && privacy.isAgeRestrictedUser() && privacy.isDoNotSell());
        }
        Yodo1Advert.showInterstitial(activity, null);
        ProcessStart.waitFor(() -> false, 0.5);
        // the reload after the close carries do-not-sell to AdMob
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("gad_rdp", 0));
    }

    @Test
    public void secondNetworkTakesOverWhenTheFirstHasNothingLoaded() throws Exception {
        JSONObject config = config();
        // admob is listed first but has no interstitial id, so it never loads; the show must still
        // succeed by falling back to unityads.
        config.put("Platform_InterstitialAdControl", new JSONArray("[{\"admob\":{\"ratio\":\"50\"}},{\"unityads\":{\"ratio\":\"1\"}}]"));
        config.getJSONObject("Platform_InterstitialAdConfig").getJSONObject("AdMob").remove("ad_admob_interstitial_id");
        startWith(config);
        assertFalse(adapters().get("admob").interstitialAdvertIsLoaded(activity));
        assertTrue(Yodo1Advert.showInterstitial(activity, recorder(InterstitialCallback.class)));
        ProcessStart.waitFor(() -> false, 0.5);
        assertEquals(Arrays.asList("onInterstitialShow", "onInterstitialClosed"), events);
    }

    /**
     * Every network of the config's interstitial, video and banner lists loads, and, while none has
     * had a show, each takes its turn in list order through its adapter and SDK.
     */
    @Test
    public void everyNetworkLoadsAndShowsInItsTurn() throws Exception {
        startWith(config());
        // Facebook's adapter asks for its video a second after the reload
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Read from the helper by reflection: it maps each key, the type name followed by the
        // advert code, to that network's show count.
        Map<?, ?> shows = (Map<?, ?>) field(Yodo1AdvertHelper.class, "shows").get(Yodo1AdvertHelper.getInstance());
        for (AdvertType type : new AdvertType[]{AdvertType.Platform_InterstitialAd, AdvertType.Platform_VideoAd, AdvertType.Platform_BannerAd}) {
            for (AdsConfigEntity entity : Yodo1OnlineConfigAgent.getAdsControl(type)) {
                AdapterAdvertBase adapter = adapters().get(entity.getAdvertCode());
                // An example key is "Platform_InterstitialAdadmob", the same form the shows map
                // uses and the label printed on a failed assert.
                String turn = type.name() + adapter.getAdvertCode();
                events.clear();
                if (type == AdvertType.Platform_InterstitialAd) {
                    assertTrue(turn, ProcessStart.waitFor(() -> adapter.interstitialAdvertIsLoaded(activity), 2));
                    Yodo1Advert.showInterstitial(activity, recorder(InterstitialCallback.class));
                } else if (type == AdvertType.Platform_VideoAd) {
                    assertTrue(turn, ProcessStart.waitFor(() -> adapter.videoAdvertIsLoaded(activity), 2));
                    Yodo1Advert.showVideo(activity, recorder(VideoCallback.class));
                } else {
                    assertTrue(turn, ProcessStart.waitFor(adapter::hasLoadBanner, 2));
                    Yodo1Advert.showBanner(activity, recorder(BannerCallback.class));
                    // Each banner is hidden before the next network's turn shows another.
                    Yodo1Advert.hideBanner(activity);
                }
                ProcessStart.waitFor(() -> false, 0.1);
                // Each network must have exactly one show after its turn, so showing it twice or
                // skipping it fails on its key.
                assertEquals(turn, 1, shows.get(turn));
                assertEquals(turn, type == AdvertType.Platform_InterstitialAd ? Arrays.asList("onInterstitialShow", "onInterstitialClosed")
                        : type == AdvertType.Platform_VideoAd ? Arrays.asList("onVideoShow", "onVideoReward", "onVideoClosed")
                        : Arrays.asList("onBannerShow"), events);
            }
        }
    }

    /** A reload callback that shows the ad at once, from inside its success. */
    private static Yodo1ReloadCallback showOnSuccess(final Runnable show) {
        return new Yodo1ReloadCallback() {
            // The failure branch does nothing, so a failed reload shows no ad and records no
            // event.
            @Override public void onReloadSuccess(String advertCode) { show.run(); }
            @Override public void onReloadFailed(int errorType, int sdkCode, String msg, String advertCode) { }
        };
    }

    /* The adapters' own faults, driven through each adapter, its listeners and its SDK's stand-in. */

    @Test
    public void applovinShowsAnInterstitialOnce() throws Exception {
        startWith(config());
        AdapterAdvertBase applovin = adapters().get("applovin");
        assertTrue(ProcessStart.waitFor(() -> applovin.interstitialAdvertIsLoaded(activity), 2));
        applovin.showIntersititalAdvert(activity, recorder(Yodo1AdCallback.class));
        ProcessStart.waitFor(() -> false, 0.1);
        assertEquals(Arrays.asList("onEvent[4, Applovin]", "onEvent[0, Applovin]"), events);
        // The show uses up the ad: after the close it counts as not loaded until the next reload.
        assertFalse(applovin.interstitialAdvertIsLoaded(activity));
    }

    @Test
    public void applovinRewardsOnlyAFullyWatchedVideo() throws Exception {
        startWith(config());
        AdapterAdvertBase applovin = adapters().get("applovin");
        applovin.showVideoAdvert(activity, recorder(Yodo1AdCallback.class));
        // Takes the adapter's private playback listener and calls it directly instead of going
        // through the SDK.
        AppLovinAdVideoPlaybackListener playback = (AppLovinAdVideoPlaybackListener) field(AdvertAdapterapplovin.class, "videoPlaybackListener").get(applovin);
        // AppLovin passes the percent viewed and whether the video was fully watched; the 40
        // percent partial watch must yield no event, and the full watch exactly one.
        playback.videoPlaybackEnded(new AppLovinAd(), 40, false);
        playback.videoPlaybackEnded(new AppLovinAd(), 100, true);
        assertEquals(Arrays.asList("onEvent[5, Applovin]"), events);
    }

    @Test
    public void facebookAndAdmobAdsComeBackAfterTheActivityIsRecreated() throws Exception {
        startWith(config());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Yodo1AdInitializeCallback init = recorder(Yodo1AdInitializeCallback.class);
        for (String code : new String[]{"facebook", "admob"}) {
            AdapterAdvertBase adapter = adapters().get(code);
            // Each adapter is destroyed as if its activity had been recreated, then every ad type
            // is initialised and reloaded; the expected events below show all of them still work
            // afterwards.
            adapter.onDestroy(activity);
            adapter.initInterstitialAd(activity, init);
            adapter.initVideoAd(activity, init);
            adapter.initBannerAd(activity, init);
            adapter.reloadInterstitialAdvert(activity, null);
            adapter.reloadVideoAdvert(activity, null);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        events.clear();
        for (String code : new String[]{"facebook", "admob"}) {
            adapters().get(code).showIntersititalAdvert(activity, recorder(Yodo1AdCallback.class));
            adapters().get(code).showVideoAdvert(activity, recorder(Yodo1AdCallback.class));
            ProcessStart.waitFor(() -> false, 0.1);
        }
        // The banner adds one last event, the final entry in the expected list.
        adapters().get("admob").showBanner(activity, recorder(Yodo1AdCallback.class));
        assertEquals(Arrays.asList("onEvent[4, FaceBook]", "onEvent[0, FaceBook]", "onEvent[4, FaceBook]", "onEvent[5, FaceBook]", "onEvent[0, FaceBook]",
                "onEvent[4, AdMob]", "onEvent[0, AdMob]", "onEvent[4, AdMob]", "onEvent[5, AdMob]", "onEvent[0, AdMob]", "onEvent[4, AdMob]"), events);
    }

    @Test
    public void mintegralReloadWithoutUnitIdsLoadsNothing() throws Exception {
        JSONObject config = config();
        config.getJSONObject("Platform_InterstitialAdConfig").getJSONObject("mintegral_gp").remove("ad_mintegral_gp_interstitialUnitId");
        config.getJSONObject("Platform_VideoAdConfig").getJSONObject("mintegral_gp").remove("ad_mintegral_gp_rewardUnitId");
        startWith(config);
        AdapterAdvertBase mintegral = adapters().get("mintegral_gp");
        // With both unit ids removed, both reloads must leave their ad type not loaded; what the
        // recorded reload callbacks receive is not asserted.
        mintegral.reloadInterstitialAdvert(activity, recorder(Yodo1ReloadCallback.class));
        mintegral.reloadVideoAdvert(activity, recorder(Yodo1ReloadCallback.class));
        ProcessStart.waitFor(() -> false, 0.1);
        assertFalse(mintegral.interstitialAdvertIsLoaded(activity) || mintegral.videoAdvertIsLoaded(activity));
    }

    @Test
    public void smaatoShowsTheNewAdFromTheReloadCallback() throws Exception {
        JSONObject config = config();
        config.getJSONObject("Platform_InterstitialAdConfig").put("Smaato", new JSONObject().put("ad_smaato_interstitial_adspaceid", "standin-smaato-inter"));
        startWith(config);
        AdapterAdvertBase smaato = adapters().get("smaato");
        smaato.initInterstitialAd(activity, recorder(Yodo1AdInitializeCallback.class));
        assertTrue(ProcessStart.waitFor(() -> smaato.interstitialAdvertIsLoaded(activity) && smaato.videoAdvertIsLoaded(activity), 2));
        // These first shows use up the loaded ads, so the reloads below must load new ones.
        smaato.showIntersititalAdvert(activity, null);
        smaato.showVideoAdvert(activity, null);
        ProcessStart.waitFor(() -> false, 0.1);
        events.clear();
        Yodo1AdCallback shown = recorder(Yodo1AdCallback.class);
        // Each reload shows its ad from inside onReloadSuccess; the expected events show that a
        // show started from within that callback runs through to its close.
        smaato.reloadInterstitialAdvert(activity, showOnSuccess(() -> smaato.showIntersititalAdvert(activity, shown)));
        smaato.reloadVideoAdvert(activity, showOnSuccess(() -> smaato.showVideoAdvert(activity, shown)));
        ProcessStart.waitFor(() -> false, 0.1);
        assertEquals(Arrays.asList("onEvent[4, Smaato]", "onEvent[0, Smaato]", "onEvent[4, Smaato]", "onEvent[5, Smaato]", "onEvent[0, Smaato]"), events);
    }

    @Test
    public void pangleLoadsARewardedVideoAgainAfterAFailedLoad() throws Exception {
        JSONObject config = config();
        config.getJSONObject("Platform_VideoAdConfig").put("toutiao_gp", new JSONObject().put("ad_toutiao_video_id", "standin-tt-video"));
        startWith(config);
        AdapterAdvertBase pangle = adapters().get("toutiao_gp");
        pangle.initVideoAd(activity, recorder(Yodo1AdInitializeCallback.class));
        events.clear();
        // Swaps in a TTAdNative whose rewarded-video load fails, then restores the original
        // instance so the second reload succeeds.
        Field sdkField = field(AdvertAdaptertoutiao_gp.class, "mTTAdNative");
        TTAdNative sdk = (TTAdNative) sdkField.get(pangle);
        // the network has no video to give this once
        sdkField.set(pangle, new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
                // The failure is posted to the main looper, so it arrives after reloadVideoAdvert
                // has returned rather than during the call.
                new Handler(Looper.getMainLooper()).post(() -> listener.onError(20001, "no fill"));
            }
        });
        Yodo1ReloadCallback reload = recorder(Yodo1ReloadCallback.class);
        pangle.reloadVideoAdvert(activity, reload);
        ProcessStart.waitFor(() -> false, 0.1);
        sdkField.set(pangle, sdk);
        pangle.reloadVideoAdvert(activity, reload);
        ProcessStart.waitFor(() -> false, 0.1);
        // Both reloads report to the same recorder, so the list shows the failure first and then
        // the success.
        assertEquals(Arrays.asList("onReloadFailed[6, 20001, no fill, toutiao_gp]", "onReloadSuccess[toutiao_gp]"), events);
        assertTrue(pangle.videoAdvertIsLoaded(activity));
    }

    @Test
    public void bannerInitTakesNoCallback() throws Exception {
        startWith(config());
        for (String code : new String[]{"yandex", "smaato"}) {
            AdapterAdvertBase adapter = adapters().get(code);
            // A null init callback must not stop either adapter from loading a banner.
            adapter.initBannerAd(activity, null);
            assertTrue(code, ProcessStart.waitFor(adapter::hasLoadBanner, 2));
        }
    }
}
