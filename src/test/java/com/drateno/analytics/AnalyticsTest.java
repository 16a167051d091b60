/*
 * Robolectric tests that drive the analytics layer through its Unity-facing entry points and check
 * what reaches the registered analytics plugins. Each test starts the SDK with a consent flag
 * through start. Several tests then put a Recorder into the factory's adapter map so that plugin
 * calls are captured in order, and tearDown removes it again. A Robolectric shadow of
 * TalkingData's account class captures account types in place of the real library. The last test
 * runs a device login and a Google Play purchase against the server that StandinServer starts.
 */
package com.drateno.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.analytics.unity.UnityYodo1Analytics;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.android.sdk.PaymentTest;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.unity.UnityYodo1Payment;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.android.sdk.unity.local.UnityYodo1AnalyticsLocal;
import com.drateno.example.ProcessStart;
import com.drateno.standin.StandinServer;
import com.tendcloud.tenddata.TDGAAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** A plugin that records what reaches it. */
    public static class Recorder extends AdapterAnalyzeBase {
        /**
         * Each data-carrying plugin call appends one entry in arrival order: the pay or account
         * object, the purchase data string, or the event name and its map joined by a space.
         * Lifecycle calls record nothing.
         */
        final List<Object> calls = new ArrayList<>();

        @Override public String getAnalyzeCode() { return "Recorder"; }
        @Override public void onChargeSuccess(Yodo1DMPPay pay) { calls.add(pay); }
        @Override public void setAccount(Yodo1DMPAccount account) { calls.add(account); }
        @Override public void onValidateInAppPurchase(Context c, String key, String sig, String data, String price, String cur, HashMap<String, String> extra) { calls.add(data); }
        @Override public void onEvent(Context c, String eventName, HashMap<String, Object> data) { calls.add(eventName + " " + data); }
        @Override public void onCreateApplication(Application application) { }
        @Override public void onCreate(Activity activity) { }
        @Override public void onStart(Activity activity) { }
        @Override public void onRestart(Activity activity) { }
        @Override public void onResume(Activity activity) { }
        @Override public void onPause(Activity activity) { }
        @Override public void onStop(Activity activity) { }
        @Override public void onDestroy(Activity activity) { }
        @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
        @Override public void onNewIntent(Activity activity, Intent intent) { }
    }

    /** The account types TalkingData is given. */
    @Implements(value = TDGAAccount.class, isInAndroidSdk = false)
    public static class TalkingDataAccount {
        /**
         * Static because Robolectric creates the shadow instance itself, so the test reads the
         * captured types through the class.
         */
        static final List<TDGAAccount.AccountType> types = new ArrayList<>();

        @Implementation
        public void setAccountType(TDGAAccount.AccountType type) {
            types.add(type);
        }
    }

    private final Recorder recorder = new Recorder();
    /**
     * Keyed by plugin code. Tests add the recorder under "Recorder", which matches its
     * getAnalyzeCode, and tearDown removes that key.
     */
    private Map<String, AdapterAnalyzeBase> adapters;

    @Before
    public void setUp() {
        adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        // Turns AppsFlyer tracking back on before each test, so the consent test starts from a
        // known state.
        AppsFlyerLib.getInstance().stopTracking(false, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        adapters.remove("Recorder");
        StandinServer.stop();
    }

    /**
     * Consent is set before initSDK so that initialization already sees it. Each call builds a
     * new, fully set-up Activity.
     */
    private static Activity start(boolean consent) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityYodo1Analytics.setUserConsent(consent);
        UnityYodo1Analytics.initSDK(activity, "{\"appKey\":\"DrExampleAppKey01\"}");
        return activity;
    }

    @Test
    public void pluginsFoundByNameAndPrivacyReachesAppsflyerBeforeItsStart() {
        // The four plugins must be present in the factory before any initialization.
        assertTrue(adapters.keySet().containsAll(List.of("Swrve", "UMeng", "TalkingData", "Appsflyer")));
        start(false);
        assertTrue(AppsFlyerLib.getInstance().isTrackingStopped());
        // Tracking is turned back on so that the next assertion shows that start(true) leaves it
        // on, and not just that start(false) stopped it earlier.
        AppsFlyerLib.getInstance().stopTracking(false, RuntimeEnvironment.getApplication());
        start(true);
        assertFalse(AppsFlyerLib.getInstance().isTrackingStopped());
    }

    @Test
    public void unityCallsReachThePlugins() {
        start(true);
        adapters.put("Recorder", recorder);
        // The first call passes a JSON object, which becomes the map {level=5}. The second passes
        // text that is not JSON, which still records the event, with an empty map.
        UnityYodo1AnalyticsLocal.customEvent("level_up", "{\"level\":5}");
        UnityYodo1AnalyticsLocal.customEvent("level_up", "not-json");
        assertEquals(List.of("level_up {level=5}", "level_up {}"), recorder.calls);
        UnityYodo1AnalyticsLocal.onRegisterSuperProperty("server", "asia-1");
        assertEquals("asia-1", UnityYodo1AnalyticsLocal.onGetSuperProperty("server"));
        // After clearing, a lookup of a registered key returns null.
        UnityYodo1AnalyticsLocal.onClearSuperProperties();
        assertNull(UnityYodo1AnalyticsLocal.onGetSuperProperty("server"));
    }

    @Test
    @Config(shadows = TalkingDataAccount.class)
    public void talkingDataGetsTheAccountsType() {
        start(true);
        Yodo1DMPAccount account = new Yodo1DMPAccount();
        account.setAccountId("player-42");
        account.setFrom("REGISTERED");
        // The from value "REGISTERED" must reach the shadow as TDGAAccount.AccountType.REGISTERED.
        Yodo1Analytics.setAccount(account);
        assertEquals(List.of(TDGAAccount.AccountType.REGISTERED), TalkingDataAccount.types);
    }

    @Test
    public void chargeSuccessUsesTheDataOfItsRequest() {
        start(true);
        adapters.put("Recorder", recorder);
        // Two requests are pending at once, so the success for order-7 must pick gold_pack with
        // 100 coins and not the later gem_pack with 500.
        UnityYodo1AnalyticsLocal.onRechargeRequest("order-7", "gold_pack", 0.99, "USD", 100, 3);
        UnityYodo1AnalyticsLocal.onRechargeRequest("order-8", "gem_pack", 4.99, "USD", 500, 3);
        UnityYodo1AnalyticsLocal.onRechargeSuccess("order-7");
        // Entry 0 must be the pay object, so nothing else reached the recorder first.
        Yodo1DMPPay pay = (Yodo1DMPPay) recorder.calls.get(0);
        assertEquals("gold_pack", pay.getProductName());
        assertEquals(100, pay.getCoin(), 0);
    }

    /** A device login through the user center, then a Google Play purchase the player pays. */
    @Test
    @Config(shadows = PaymentTest.PlayStore.class)
    public void loginAndPaidGooglePurchaseReachThePlugins() throws Exception {
        StandinServer.start();
        ProcessStart.providers();
        Activity activity = start(true);
        adapters.put("Recorder", recorder);
        // The Unity message callback does nothing; the test reads results only from the recorder.
        UnityYodo1SDK.onCreate(activity, (game, method, message) -> { });
        new UnityYodo1Payment();
        UnityYodo1SDK.onResume(activity);
        UnityYodo1SDK.initSDK("DrExampleAppKey01");
        Yodo1UserCenter.login(activity, LoginType.Device, "");
        // Login completes asynchronously, so this waits, with a limit of 20, for the first
        // recorded entry, which must be the account.
        assertTrue(ProcessStart.waitFor(() -> !recorder.calls.isEmpty(), 20));
        assertEquals("Device", ((Yodo1DMPAccount) recorder.calls.get(0)).getAccountType());
        PaymentTest.buyAndPay(activity, "gold_pack", PaymentTest.GOLD);
        String data = PaymentTest.purchase(PaymentTest.GOLD, "token-gold_pack").getOriginalJson();
        // The original JSON of the paid purchase must reach onValidateInAppPurchase. On failure
        // the message lists every recorded call.
        assertTrue(recorder.calls.toString(), recorder.calls.contains(data));
        UnityYodo1SDK.onDestroy(activity);
    }
}
