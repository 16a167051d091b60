/*
 * Robolectric tests for the account layer: login, account switch, logout, registration,
 * third-party plugin login, and the guest-conversion and real-name forms on the pay path. setUp
 * starts StandinServer, creates an Activity, initializes the game SDK, logs out and installs a
 * listener. The listener turns every account callback into a string such as "login Device Success
 * 0". Tests trigger an action and then call next(n) to wait for and read the n-th callback, so
 * each assertion depends on the order in which callbacks arrive.
 */
package com.drateno.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.example.ProcessStart;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.plugin.account.AccountPluginCallback;
import com.drateno.plugin.account.AccountPluginFactory;
import com.drateno.plugin.account.Yodo1AccountPluginBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback.ResultCode;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.standin.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * A thread-safe list, so next can poll it while callbacks append.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandinServer.start();
        ProcessStart.providers();
        Yodo1OnlineConfig.getInstance().onDestroy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1Game.onCreate(activity);
        Yodo1Game.initSDK(activity, "DrExampleAppKey01");
        // Clears any earlier login, so tests such as logoutWhenNotLoggedIn begin logged out.
        Yodo1AccountHelper.getInstance().logoutByChannel(1);
        Yodo1UserCenter.setListener(new Yodo1AccountListener() {
            @Override
            public void onLogin(LoginType type, ResultCode code, int error) {
                // Format: kind, the type's channel code, the result code, then the error number.
                events.add("login " + type.getChannelCode() + " " + code + " " + error);
            }

            @Override
            public void onSwitchAccount(LoginType type, ResultCode code, int error) {
                events.add("switch " + type.getChannelCode() + " " + code + " " + error);
            }

            @Override
            public void onLogout(ResultCode code, int error) {
                events.add("logout " + code + " " + error);
            }

            @Override
            public void onRegist(ResultCode code, int error) {
                events.add("register " + code + " " + error);
            }
        });
    }

    @After
    public void tearDown() {
        StandinServer.stop();
    }

    /**
     * Waits with a limit of 20 until at least count callbacks have arrived and fails with the list
     * so far otherwise. The index is 1-based, so next(2) returns events.get(1).
     */
    private String next(int count) throws InterruptedException {
        assertTrue("no answer: " + events, ProcessStart.waitFor(() -> events.size() >= count, 20));
        return events.get(count - 1);
    }

    @Test
    public void googleChannelLoginThenPlayerInfoThenLogout() throws Exception {
        Yodo1UserCenter.login(activity, LoginType.Channel, "client-id");
        assertEquals("login Channel Success 0", next(1));
        // A Channel login here resolves to a user whose from is GooglePlay.
        assertEquals("GooglePlay", Yodo1UserCenter.getUser().getFrom());
        Yodo1UserCenter.sumbitUser(activity, User.getEntry("{\"playerId\":\"player-42\",\"level\":7}"));
        // changeAccount without a type logs in again on the same channel and is reported as a
        // switch. The user afterwards keeps the submitted playerId and level 7.
        Yodo1UserCenter.changeAccount(activity);
        assertEquals("switch Channel Success 0", next(2));
        assertEquals("player-42", Yodo1UserCenter.getUser().getPlayerId());
        assertEquals(7, Yodo1UserCenter.getUser().getLevel());
        Yodo1UserCenter.logout(activity);
        assertEquals("logout Success 0", next(3));
        assertFalse(Yodo1UserCenter.isLogin());
    }

    @Test
    public void switchToAnotherLoginTypeLogsOutThenLogsInOnce() throws Exception {
        Yodo1UserCenter.login(activity, LoginType.Device, "");
        assertEquals("login Device Success 0", next(1));
        Yodo1UserCenter.changeAccount(activity, LoginType.Channel, "client-id");
        assertEquals("logout Success 0", next(2));
        assertEquals("login Channel Success 0", next(3));
        // waitFor returns false when no fourth callback arrives within 3, which proves that the
        // new type logs in only once.
        assertFalse(events.toString(), ProcessStart.waitFor(() -> events.size() > 3, 3));
    }

    /** A QQ plugin that signs its player in; Google has no login here and fails. */
    @Test
    public void thirdPartyLoginGoesThroughItsPluginAndATypeWithoutLoginFails() throws Exception {
        Map<String, Yodo1AccountPluginBase> plugins = AccountPluginFactory.getInstance().getAllPlugins();
        // The plugin answers at once through the callback with a JSON uid and token, and the SDK
        // builds its user from that answer.
        plugins.put("QQ", new Yodo1AccountPluginBase() {
            @Override
            public boolean hasSupport() {
                return true;
            }

            @Override
            public void login(Activity activity, boolean isChange, String extra, AccountPluginCallback callback) {
                callback.onResult(1, 0, "{\"uid\":\"qq-7\",\"token\":\"qq-token\"}");
            }
        });
        try {
            Yodo1UserCenter.login(activity, LoginType.QQ, "");
            assertEquals("login QQ Success 0", next(1));
            assertEquals("QQ", Yodo1UserCenter.getUser().getFrom());
            Yodo1UserCenter.login(activity, LoginType.Google, "");
            // The failed Google login is reported under QQ, the type of the last successful login,
            // with error 11.
            assertEquals("login QQ Failed 11", next(2));
        } finally {
            // Removing the plugin in finally restores the shared plugin map even when an assertion
            // fails.
            plugins.remove("QQ");
        }
    }

    @Test
    public void userKeepsItsChannelThroughJson() {
        User user = new User();
        user.setThirdpartyChannel("{\"channel\":" + User.CONST_CHANNEL_QQ + "}");
        // The channel survives a round trip through toJson and getEntry.
        assertEquals(User.CONST_CHANNEL_QQ, User.getEntry(user.toJson()).getThirdpartyChannel());
    }

    @Test
    public void loginFailureFromServerReachesListenerWithItsCode() throws Exception {
        // An app key the server does not know makes the login fail with error 3.
        Yodo1Builder.getInstance().setGameAppkey("NoSuchAppKey");
        Yodo1UserCenter.login(activity, LoginType.Device, "");
        // the listener names the type of the last successful login
        assertTrue(next(1), next(1).endsWith(" Failed 3"));
        assertFalse(Yodo1UserCenter.isLogin());
    }

    @Test
    public void logoutWhenNotLoggedIn() throws Exception {
        Yodo1UserCenter.logout(activity);
        // Logging out with no user logged in reports error 12.
        assertEquals("logout Failed 12", next(1));
    }

    @Test
    public void dratenoAccountScreenRegistersAndLogsIn() throws Exception {
        // The Drateno adapter's login with a null callback starts Yodo1AccountActivity. The intent
        // it started is captured, and the screen is built from it.
        ChannelAdapterFactory.getInstance().getChannelAdapter("Drateno").getAccountAdapter()
                .login(activity, false, "", null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Yodo1AccountActivity screen = Robolectric.buildActivity(Yodo1AccountActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(android.R.id.content).findViewWithTag("username")).setText("new_player");
        ((EditText) screen.findViewById(android.R.id.content).findViewWithTag("password")).setText("pass1234");
        // Form fields and buttons are found by view tag and not by resource id.
        screen.findViewById(android.R.id.content).findViewWithTag("register").performClick();
        assertEquals("register Success 0", next(1));
        screen.findViewById(android.R.id.content).findViewWithTag("login").performClick();
        assertEquals("login Drateno Success 0", next(2));
        // The screen finishes itself after a successful login.
        assertTrue(screen.isFinishing());
    }

    /**
     * A guest pays over the online config's guest price: the guest dialog's confirm opens the
     * conversion form; then, real-name verification on, the payment opens the real-name form.
     */
    @Test
    public void payPathFormsConvertTheGuestAndRegisterTheRealName() throws Exception {
        // The pay path reads its thresholds from the online config, so the config data must be
        // loaded before it is edited here.
        assertTrue(ProcessStart.waitFor(() -> Yodo1OnlineConfig.getInstance().hasData(), 20));
        Yodo1OnlineConfig.getInstance().getJsonData().put("Platform_GuestConvert_Switch_MaxPrice", "0.5")
                .put("Platform_NameVerified_Switch_Real", "on").put("Platform_NameVerified_Switch_MaxPrice", "0.5");
        // A listener whose every method returns null, enough to satisfy setListener for void
        // callbacks.
        Yodo1Purchase.setListener(activity, (Yodo1PurchaseListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Yodo1PurchaseListener.class}, (proxy, method, args) -> null));
        Yodo1UserCenter.login(activity, LoginType.Device, "");
        // Waits for the login result; its value is not needed.
        next(1);
        Yodo1AccountHelper.getInstance().setGuest(true);
        Yodo1PayHelper.getInstance().pay(activity, null, "gold_pack", 0, "", true);
        // The confirm button is looked up in the latest dialog by resource name through RR.
        ShadowDialog.getLatestDialog().findViewById(RR.id(activity, "drateno_dialog_guest_confirm")).performClick();
        Yodo1AccountActivity convert = form("username", "guest_player", "password", "pass1234");
        convert.findViewById(android.R.id.content).findViewWithTag("convert").performClick();
        // Conversion finishes asynchronously, so the test waits for the form to close before it
        // checks the stored flag and the guest state.
        assertTrue(ProcessStart.waitFor(convert::isFinishing, 20));
        assertTrue(Yodo1SharedPreferences.getBoolean(activity, "drateno_account_guest_isconvert"));
        assertFalse(Yodo1AccountHelper.getInstance().isGuest());

        Yodo1PayHelper.getInstance().pay(activity, null, "gold_pack", 0, "", true);
        Yodo1AccountActivity realName = form("name", "Li Lei", "idcode", "11010519491231002X");
        realName.findViewById(android.R.id.content).findViewWithTag("submit").performClick();
        assertTrue(ProcessStart.waitFor(realName::isFinishing, 20));
        assertTrue(Yodo1SharedPreferences.getBoolean(activity, "drateno_account_nameverified"));
    }

    /** The form the pay path started, filled in. */
    private Yodo1AccountActivity form(String firstTag, String first, String secondTag, String second) {
        // getNextStartedActivity removes the intent it returns, so successive calls to form take
        // started activities in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Yodo1AccountActivity screen = Robolectric.buildActivity(Yodo1AccountActivity.class, intent).setup().get();
        android.view.View content = screen.findViewById(android.R.id.content);
        ((EditText) content.findViewWithTag(firstTag)).setText(first);
        ((EditText) content.findViewWithTag(secondTag)).setText(second);
        return screen;
    }
}
