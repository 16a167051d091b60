/*
 * Calls bridge entry points for alerts, login, activation codes and a cancelled purchase, and
 * checks the replies the bridge sends back, recorded in messages as "gameObject.method message".
 * setUp starts StandinServer and the providers, builds the activity and the bridge, initialises
 * the SDK, logs out channel 1 and clears messages, so each test starts with no user and an empty
 * reply list. next(count) then waits for the count-th reply and returns it whole.
 */
package com.drateno.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.drateno.android.ops.payment.PaymentHelper;
import com.drateno.android.ops.payment.QueryResult;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.unity.UnityYodo1Payment;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.android.sdk.unity.UnityYodo1UserAccount;
import com.drateno.android.sdk.unity.UnityYodo1Utils;
import com.drateno.example.ProcessStart;
import com.drateno.standin.StandinServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs a Unity game reaches only through the bridge's own code: replies as (gameObject,
 * method, message).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandinServer.start();
        ProcessStart.providers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Unlike the payment tests, this keeps the game object and method, so tests strip the
        // "Shop.OnPurchase " style prefix before parsing the JSON.
        UnityYodo1SDK.onCreate(activity, (game, method, message) -> messages.add(game + "." + method + " " + message));
        // The bridge's singleton keeps the activity it was first made with (an earlier test's).
        new UnityYodo1UserAccount();
        UnityYodo1SDK.onResume(activity);
        UnityYodo1SDK.initSDK("DrExampleAppKey01");
        // Logging out first makes the login test sign in afresh, and clearing afterwards drops any
        // reply that setUp caused.
        Yodo1AccountHelper.getInstance().logoutByChannel(1);
        messages.clear();
    }

    @After
    public void tearDown() {
        UnityYodo1SDK.onDestroy(activity);
        StandinServer.stop();
    }

    private String next(int count) throws InterruptedException {
        assertTrue("no answer: " + messages, ProcessStart.waitFor(() -> messages.size() >= count, 20));
        return messages.get(count - 1);
    }

    @Test
    public void showAlertRepliesWithTheButtonPressed() throws Exception {
        UnityYodo1Utils.showAlert("Daily reward", "Collect?", "Collect", "Later", "Remind me", "GameUI", "OnAlert");
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button is the alert's third one, and the reply sends 2 for it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GameUI.OnAlert 2", next(1));
    }

    @Test
    public void deviceLoginRepliesWithTheUser() throws Exception {
        // Login type 1 with an empty second argument replies with type 3001, code 1 and the user
        // id that the account helper now holds.
        UnityYodo1UserAccount.login(1, "", "Account", "OnLogin");
        String reply = next(1);
        assertTrue(reply, reply.startsWith("Account.OnLogin "));
        JSONObject login = new JSONObject(reply.substring("Account.OnLogin ".length()));
        assertEquals(3001, login.getInt("resulType"));
        assertEquals(1, login.getInt("code"));
        assertEquals(Yodo1AccountHelper.getInstance().getUser().getOpsUid(), login.getJSONObject("data").getString("userId"));
    }

    @Test
    public void activationCodeRepliesWithItsReward() throws Exception {
        UnityYodo1Utils.verifyActivationcode("STARTER-PACK", "GameUI", "OnCode");
        JSONObject reply = new JSONObject(next(1).substring("GameUI.OnCode ".length()));
        assertEquals(7001, reply.getInt("resulType"));
        assertEquals(1, reply.getInt("code"));
        // The reward of 5 gems for STARTER-PACK comes from the server's answer.
        assertEquals(5, reply.getJSONObject("reward").getInt("gems"));
    }

    /** The billing stand-in's own answer: the player cancels; the order stays unpaid on the server. */
    @Test
    public void purchaseThePlayerCancelsRepliesCode2WithItsOrder() throws Exception {
        // Constructed here so the bridge singleton holds this test's activity.
        new UnityYodo1Payment();
        UnityYodo1Payment.purchase("gold_pack", "Shop", "OnPurchase");
        JSONObject reply = new JSONObject(next(1).substring("Shop.OnPurchase ".length()));
        assertEquals(2001, reply.getInt("resulType"));
        assertEquals(2, reply.getInt("code"));
        List<QueryResult> status = new CopyOnWriteArrayList<>();
        // Asking the server for that order's pay result, with a null second argument, gives
        // CONTINUE_LOOP_UNKNOWN.
        PaymentHelper.getInstance().netQueryPayResult(reply.getString("orderId"), null, (result, response) -> status.add(result));
        assertTrue(ProcessStart.waitFor(() -> !status.isEmpty(), 20));
        assertEquals(QueryResult.CONTINUE_LOOP_UNKNOWN, status.get(0));
    }
}
