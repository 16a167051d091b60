/*
 * Sends each call to every analytics plugin the factory holds, and keeps one Yodo1Privacy object
 * and the activity from initSDK. The order is: onCreateApplication makes the plugins if there are
 * none and hands each the privacy object before its onCreateApplication; then initSDK calls each
 * plugin's onCreate. The consent setters change only this class's privacy object and call no
 * plugin.
 */
package com.drateno.analytics.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * The analytics plugins (found by name through Yodo1AnalyticsAdapterFactory) and what reaches
 * them: each call goes to every plugin. The plugins are made at application start; they start
 * tracking at initSDK, with the privacy flags the game set before.
 */
public class Yodo1Analytics {
    /**
     * One object for the process, so flags set before onCreateApplication are already in it when
     * the plugins receive it.
     */
    private static final Yodo1Privacy privacy = new Yodo1Privacy();
    /**
     * Null until initSDK. Yodo1AnalyticsHelper passes it with each purchase, so a purchase before
     * initSDK reaches the plugins with null.
     */
    private static Activity activity;

    private static Iterable<AdapterAnalyzeBase> adapters() {
        return Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().values();
    }

    /**
     * The activity of initSDK, the context of the plugins' calls.
     */
    public static Activity getActivity() {
        return activity;
    }

    public static void onCreateApplication(final Application application) {
        // Makes the plugins only when the map is empty, so a second call makes none. It still
        // repeats setPrivacy and onCreateApplication on each plugin.
        if (Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().isEmpty()) {
            Yodo1AnalyticsAdapterFactory.getInstance().initAnalyticsAdapter();
        }
        for (AdapterAnalyzeBase adapter : adapters()) {
            // Privacy comes before onCreateApplication so the plugins start with the flags.
            adapter.setPrivacy(privacy, (Context) application);
            adapter.onCreateApplication(application);
        }
    }

    /**
     * The plugins start with the game's activity, once for each activity.
     */
    public static void initSDK(final Activity act) {
        // The same activity again is ignored; a different one, such as a recreated activity, runs
        // every plugin's onCreate again.
        if (activity == act) {
            return;
        }
        activity = act;
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onCreate(act);
        }
    }

    public static void setUserConsent(boolean consent) {
        // Only updates the shared object; no plugin is called here.
        privacy.setHasUserConsent(consent);
    }

    public static void setTagForUnderAgeOfConsent(boolean isUnderAgeOfConsent) {
        privacy.setAgeRestrictedUser(isUnderAgeOfConsent);
    }

    public static void setDoNotSell(boolean doNotSell) {
        privacy.setDoNotSell(doNotSell);
    }

    /**
     * The lifecycle calls are not held back until initSDK; the plugins get them as soon as they
     * exist.
     */
    public static void onStart(Activity act) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onStart(act);
        }
    }

    public static void onRestart(Activity act) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onRestart(act);
        }
    }

    public static void onResume(Activity act) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onResume(act);
        }
    }

    public static void onPause(Activity act) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onPause(act);
        }
    }

    public static void onStop(Activity act) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onStop(act);
        }
    }

    public static void onDestroy(Activity act) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onDestroy(act);
        }
    }

    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Activity act, Intent intent) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onNewIntent(act, intent);
        }
    }

    /**
     * The plugins take the player's data on setAccount, so a login sets the account too.
     */
    public static void login(final Yodo1DMPAccount account) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.login(account);
            adapter.setAccount(account);
        }
    }

    public static void logout() {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.logout();
        }
    }

    public static void setAccount(final Yodo1DMPAccount account) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.setAccount(account);
        }
    }
}
