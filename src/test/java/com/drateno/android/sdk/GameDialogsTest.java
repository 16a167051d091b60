/*
 * Drives the exit dialog and the consent and agreement dialogs through the public game entry
 * points, collecting every callback answer as a string in results and asserting on their order.
 * setUp starts StandinServer and the providers before the activity and SDK init, because init and
 * the consent calls make requests that StandinServer answers. Channel adapters live in the
 * factory's shared map, so tests swap entries with channel(), and tearDown puts the saved
 * GooglePlay adapter back and drops CMCC. Tests preset consent state in the SDK's shared
 * preferences to choose which dialog, if any, appears.
 */
package com.drateno.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.example.ProcessStart;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.channel.ChannelAdapterGooglePlay;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.standin.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {
    /**
     * Copy-on-write, so callbacks may add to it while a waitFor condition reads it.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private Activity activity;
    /**
     * The GooglePlay adapter as registered after init, kept so tearDown can restore it after
     * channel() overwrites that key in the shared map.
     */
    private ChannelAdapterBase googlePlay;

    @Before
    public void setUp() throws Exception {
        StandinServer.start();
        ProcessStart.providers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1Game.onCreate(activity);
        Yodo1Game.initSDK(activity, "DrExampleAppKey01");
        googlePlay = ChannelAdapterFactory.getInstance().getChannelAdapter("GooglePlay");
    }

    @After
    public void tearDown() {
        Map<String, ChannelAdapterBase> channels = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        channels.remove("CMCC");
        channels.put("GooglePlay", googlePlay);
        StandinServer.stop();
    }

    /** Registers a channel under the code given: the Google channel's adapters, with the default UI adapter or none. */
    private static void channel(final String code, final boolean ui) {
        ChannelAdapterFactory.getInstance().getAllChannelAdapter().put(code, new ChannelAdapterGooglePlay() {
            @Override
            public Class<?> getUIAdapterClass() {
                // Returning null removes the UI adapter, which is the case
                // exitWithoutUIAdapterAnswersFailure tests.
                return ui ? super.getUIAdapterClass() : null;
            }

            @Override
            public String getChannelCode() {
                return code;
            }
        });
    }

    /**
     * Idles the main looper so the exit dialog is shown before its button is clicked, and idles
     * again so the click's answer is delivered before the caller asserts.
     */
    private void exitAndPress(int button) {
        Yodo1Game.exit(activity, (status, code, params) -> results.add("exit " + status));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitConfirmedThenCancelled() {
        exitAndPress(AlertDialog.BUTTON_POSITIVE);
        exitAndPress(AlertDialog.BUTTON_NEGATIVE);
        // Confirming answers status 1 and cancelling answers 2, in call order.
        assertEquals(List.of("exit 1", "exit 2"), results);
    }

    @Test
    public void exitWithoutUIAdapterAnswersFailure() {
        channel("GooglePlay", false);
        Yodo1Game.exit(activity, (status, code, params) -> results.add("exit " + status));
        shadowOf(Looper.getMainLooper()).idle();
        // With no UI adapter, no dialog is needed: exit answers 2 as soon as the looper is idled.
        assertEquals(List.of("exit 2"), results);
    }

    @Test
    public void exitWithCMCCUIAdapterAnswersOnce() {
        channel("CMCC", true);
        exitAndPress(AlertDialog.BUTTON_POSITIVE);
        // A second positive click on the latest dialog, plus 600 ms of main-looper time, must not
        // produce a second answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("exit 1"), results);
    }

    @Test
    public void consentDialogAgeChosenConfirmedStored() throws Exception {
        Yodo1Game.showUserPrivateInfoUI(activity, "", (age, isChild, consent) ->
                results.add(age + " " + isChild + " " + consent));
        assertTrue(ProcessStart.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View bar = dialog.findViewById(RR.id(activity, "drateno_dialog_uc_seekbar"));
        View confirm = dialog.findViewById(RR.id(activity, "drateno_dialog_uc_confrim"));
        // Confirming before any age is chosen must leave the dialog open and send no answer.
        confirm.performClick();
        assertTrue(dialog.isShowing());
        // The bar has no size under Robolectric until it is laid out; giving it 1000 by 60 px lets
        // the touch below map to a progress value.
        bar.layout(0, 0, 1000, 60);
        long now = SystemClock.uptimeMillis();
        // The touch lands at x = 12 + 0.12 × 976 = 129.12 px on the 1000 px bar; the assertions
        // below expect this to select age 12, which answers isChild true.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12 + 0.12f * 976, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 12 + 0.12f * 976, 30, 0));
        confirm.performClick();
        assertEquals(List.of("12 true true"), results);
        assertFalse(dialog.isShowing());
        // The chosen age and terms version 2.0 are stored, which are the values the skip test
        // below presets.
        assertEquals("12", Yodo1SharedPreferences.getString(activity, "drateno_usercontent_age"));
        assertEquals("2.0", Yodo1SharedPreferences.getString(activity, "drateno_terms_version"));
    }

    @Test
    public void consentDialogSkippedWhenAgeStoredAndVersionsUnchanged() throws Exception {
        // With an age stored and both versions preset to 2.0, showUserPrivateInfoUI answers at
        // once from storage and shows no dialog.
        Yodo1SharedPreferences.put(activity, "drateno_usercontent_age", "30");
        Yodo1SharedPreferences.put(activity, "drateno_terms_version", "2.0");
        Yodo1SharedPreferences.put(activity, "drateno_policy_version", "2.0");
        Yodo1Game.showUserPrivateInfoUI(activity, "", (age, isChild, consent) ->
                results.add(age + " " + isChild + " " + consent));
        assertTrue(ProcessStart.waitFor(() -> !results.isEmpty(), 20));
        assertEquals("30 false true", results.get(0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void legacyAgreementAskedOnceThenSkipped() throws Exception {
        // The old agreement flag together with a stored age brings up the agreement dialog, and
        // its confirm button answers with the stored age 30.
        Yodo1SharedPreferences.put(activity, "drateno_policy_agreement", "1");
        Yodo1SharedPreferences.put(activity, "drateno_usercontent_age", "30");
        Yodo1Game.showUserPrivateInfoUI(activity, "", (age, isChild, consent) ->
                results.add(age + " " + isChild + " " + consent));
        assertTrue(ProcessStart.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(RR.id(activity, "drateno_dialog_agree_confrim")).performClick();
        assertEquals(List.of("30 false true"), results);
        Yodo1Game.showUserPrivateInfoUI(activity, "", (age, isChild, consent) ->
                results.add(age + " " + isChild + " " + consent));
        assertTrue(ProcessStart.waitFor(() -> results.size() > 1, 20));
        assertEquals("30 false true", results.get(1));
        // The second call answers without showing a new dialog, so the latest dialog is still the
        // first one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentAnsweredWhenServerRefusesTheRequest() throws Exception {
        // The server refuses this app key, so the consent request fails, but an answer still
        // comes: age 100, isChild false and consent true.
        Yodo1Builder.getInstance().setGameAppkey("NoSuchAppKey");
        Yodo1Game.showUserPrivateInfoUI(activity, "", (age, isChild, consent) ->
                results.add(age + " " + isChild + " " + consent));
        assertTrue(ProcessStart.waitFor(() -> !results.isEmpty(), 20));
        assertEquals("100 false true", results.get(0));
    }

    @Test
    public void agreementUpdateFoundWhenServerVersionsChanged() throws Exception {
        // A stored terms version of 1.0 differs from the one the server reports, so hasUpdate is
        // true; the limit 16 and the terms link come from the server's reply.
        Yodo1SharedPreferences.put(activity, "drateno_terms_version", "1.0");
        Yodo1SharedPreferences.put(activity, "drateno_policy_version", "2.0");
        Yodo1Game.queryUserAgreementHasUpdate(activity, (hasUpdate, limit, terms, privacy) ->
                results.add(hasUpdate + " " + limit + " " + terms));
        assertTrue(ProcessStart.waitFor(() -> !results.isEmpty(), 20));
        assertEquals("true 16 https://www.sdk-vendor.example/en/terms/", results.get(0));
    }
}
