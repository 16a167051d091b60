/*
 * Checks the SDK's online config, activation-code and play-time calls against a local test server
 * that setUp starts and tearDown stops around each test. fetch is the common path: it resets the
 * config instance, initializes it with an app key, asks for the config and waits for the first
 * callback, then returns that callback's code and JSON text. The tests expect code 0 when a config
 * is delivered, 10 when the reply is unchanged, and -1 on failure. Adding a path to the server's
 * failPaths makes that path fail, which drives the CDN fallback.
 */
package com.drateno.onlineconfig;

import android.app.Activity;

import com.drateno.android.ops.impubicprotect.Yodo1OpsImpubicProtectHelper;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.open.Yodo1Verify;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.example.ProcessStart;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.standin.StandinServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    private static final String APP_KEY = "DrExampleAppKey01";
    /**
     * Filled by the config callback, possibly from another thread, while waitFor polls it on the
     * test thread; only the first reply counts.
     */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandinServer.start();
        ProcessStart.providers();
        // Resets the shared config instance before each test, as fetch also does before each
        // request.
        Yodo1OnlineConfig.getInstance().onDestroy();
    }

    @After
    public void tearDown() {
        StandinServer.stop();
    }

    private Object[] fetch() throws Exception {
        return fetch(APP_KEY);
    }

    private Object[] fetch(String appKey) throws Exception {
        results.clear();
        Yodo1OnlineConfig.getInstance().onDestroy();
        // Initialized with the Application, not an activity.
        Yodo1OnlineConfig.getInstance().init(RuntimeEnvironment.getApplication(), appKey);
        Yodo1OnlineConfig.getInstance().getOnlineConfig((code, json) -> results.add(new Object[]{code, json}));
        // Waits up to 20 seconds, running the main looper meanwhile, so replies posted to the main
        // thread arrive.
        assertTrue("no answer", ProcessStart.waitFor(() -> !results.isEmpty(), 20));
        return results.get(0);
    }

    @Test
    public void initSdkFetchesCachesAndReadsConfig() throws Exception {
        // Initialization from a started activity is expected to fetch, cache the JSON under
        // "onlineconfig", and make parameters readable.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1Game.initSDK(activity, APP_KEY);
        assertTrue(ProcessStart.waitFor(() -> Yodo1OnlineConfig.getInstance().hasData(), 20));
        assertNotNull(JsonCacheUtils.readJson(activity, "onlineconfig"));
        assertEquals("50", YOnlineConfigUtils.getYodo1OnlineConfigParams("game_level_cap"));
        // the country-specific key comes first
        assertEquals("hello-US", YOnlineConfigUtils.getYodo1OnlineConfigParams("welcome_text"));
    }

    @Test
    public void unchangedReplyKeepsTheCache() throws Exception {
        // The same key twice: the first reply carries the config (0), the second reports it
        // unchanged (10) but still hands back the same JSON, compared after normalizing through
        // JSONObject.
        Object[] first = fetch();
        assertEquals(0, first[0]);
        Object[] second = fetch();
        assertEquals(10, second[0]);
        assertEquals(new JSONObject((String) first[1]).toString(), new JSONObject((String) second[1]).toString());
    }

    @Test
    public void serverErrorFallsBackToCdn() throws Exception {
        // The config endpoint fails, yet the fetch still succeeds with the expected game_level_cap
        // value, which the test takes to come from the CDN file.
        StandinServer.failPaths.add("/config/getDataV2");
        Object[] result = fetch();
        assertEquals(0, result[0]);
        assertEquals("50", new JSONObject((String) result[1]).getString("game_level_cap"));
    }

    @Test
    public void configWithoutDataFallsBackToCdnAndReportsFailure() throws Exception {
        // the stand-in's server reply (error code 0) and CDN file of this game have no data object
        assertEquals(-1, fetch("DrRdIizsJzlKaw22")[0]);
        // A failed fetch must leave the instance without data.
        assertFalse(Yodo1OnlineConfig.getInstance().hasData());
    }

    @Test
    public void cdnTakesTheFileOverAStoredNullIdentifier() throws Exception {
        fetch();
        // Stores the text "null" as the saved identifier before a fetch that has to go through the
        // CDN, which must still deliver the file.
        Yodo1SharedPreferences.put(RuntimeEnvironment.getApplication(), "data_identifer", "null");
        StandinServer.failPaths.add("/config/getDataV2");
        Object[] result = fetch();
        assertEquals(0, result[0]);
        assertEquals("50", new JSONObject((String) result[1]).getString("game_level_cap"));
    }

    @Test
    public void requestThreadEndsAfterTheReply() throws Exception {
        // Threads alive before the fetch are ignored; a newer thread counts as the request's
        // thread while any of its frames belongs to a nested class of the config class (a name
        // after "$"). The test waits up to 5 seconds for all such threads to end.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        fetch();
        assertTrue("the request's thread still runs", ProcessStart.waitFor(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                for (StackTraceElement frame : before.contains(thread) ? new StackTraceElement[0] : thread.getStackTrace()) {
                    if (frame.getClassName().startsWith(Yodo1OnlineConfig.class.getName() + "$")) {
                        return false;
                    }
                }
            }
            return true;
        }, 5));
    }

    @Test
    public void noServerReportsFailure() throws Exception {
        // With no server, both the config fetch and the activation check must fail; the check also
        // expects the error code 10102.
        StandinServer.stop();
        assertEquals(-1, fetch()[0]);
        List<Object[]> verify = new ArrayList<>();
        Yodo1Verify.verifyActivationcode("GOLD-100-A", callback(verify));
        assertTrue(ProcessStart.waitFor(() -> !verify.isEmpty(), 20));
        assertEquals(Yodo1ResultCallback.ResultCode.Failed, verify.get(0)[0]);
        assertEquals(10102, verify.get(0)[1]);
    }

    @Test
    public void unknownActivationCodeIsRefusedWithTheServersCodeAndMessage() throws Exception {
        // The activity is only built, not set up, before SDK initialization.
        Yodo1Game.initSDK(Robolectric.buildActivity(Activity.class).get(), APP_KEY);
        List<Object[]> verify = new ArrayList<>();
        Yodo1Verify.verifyActivationcode("NO-SUCH-CODE", callback(verify));
        assertTrue(ProcessStart.waitFor(() -> !verify.isEmpty(), 20));
        assertEquals(Yodo1ResultCallback.ResultCode.Failed, verify.get(0)[0]);
        // The server's own error code and message must reach the callback unchanged.
        assertEquals(1, verify.get(0)[1]);
        assertEquals("no such activation code", verify.get(0)[2]);
    }

    @Test
    public void antiAddictionAnswersPlayTimeAndRefusesAPaymentOverTheAgesLimit() throws Exception {
        List<Object[]> replies = new ArrayList<>();
        Yodo1OpsCallback callback = (code, response) -> replies.add(new Object[]{code, response});
        // The same player is queried twice on one callback, so the reply count tells the two
        // answers apart: play time succeeds with remaining_time 4800, while a 6000 payment is
        // refused with error_code 20 and remaining_money 20000.
        Yodo1OpsImpubicProtectHelper.getInstance().queryPlayedRemainingResources(APP_KEY, "1.0", "GooglePlay", "standin-minor", 15, 600, callback);
        assertTrue(ProcessStart.waitFor(() -> replies.size() == 1, 20));
        assertEquals(Yodo1OpsCallback.ResultCode.Success, replies.get(0)[0]);
        assertEquals(4800, new JSONObject((String) replies.get(0)[1]).getJSONObject("data").getInt("remaining_time"));
        Yodo1OpsImpubicProtectHelper.getInstance().queryPlayerRemainingMoney(APP_KEY, "1.0", "GooglePlay", "standin-minor", 15, 6000, "gold_pack", callback);
        assertTrue(ProcessStart.waitFor(() -> replies.size() == 2, 20));
        assertEquals(Yodo1OpsCallback.ResultCode.Failed, replies.get(1)[0]);
        JSONObject refused = new JSONObject((String) replies.get(1)[1]);
        assertEquals(20, refused.getInt("error_code"));
        assertEquals(20000, refused.getJSONObject("data").getInt("remaining_money"));
    }

    /**
     * Records each verification reply as [code, errorCode, message, reward, rewardDesc], so the
     * tests can index its fields.
     */
    private static Yodo1VerifyCodeCallback callback(List<Object[]> into) {
        return (code, errorCode, message, reward, rewardDesc) -> into.add(new Object[]{code, errorCode, message, reward, rewardDesc});
    }
}
