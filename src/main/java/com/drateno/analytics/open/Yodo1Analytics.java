package com.drateno.analytics.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * The analytics plugins (found by name through Yodo1AnalyticsAdapterFactory) and what reaches
 * them: each call goes to every plugin, and a plugin's failure does not stop the others. The
 * plugins are made at application start; they start tracking at initSDK, with the privacy flags
 * the game set before.
 */
public class Yodo1Analytics {
    private static final String TAG = "[Yodo1Analytics] ";
    private static final Yodo1Privacy privacy = new Yodo1Privacy();
    private static Activity activity;

    public interface AdapterCall {
        void run(AdapterAnalyzeBase adapter) throws Exception;
    }

    public static void forEach(AdapterCall call) {
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().values()) {
            try {
                call.run(adapter);
            } catch (Throwable e) {
                YLog.e(TAG + adapter.getAnalyzeCode() + " failed: " + e);
            }
        }
    }

    /**
     * The activity of initSDK, the context of the plugins' calls.
     */
    public static Activity getActivity() {
        return activity;
    }

    public static void onCreateApplication(final Application application) {
        if (Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().isEmpty()) {
            Yodo1AnalyticsAdapterFactory.getInstance().initAnalyticsAdapter();
        }
        forEach(adapter -> {
            adapter.setPrivacy(privacy, (Context) application);
            adapter.onCreateApplication(application);
        });
    }

    /**
     * The plugins start with the game's activity, once for each activity.
     */
    public static void initSDK(final Activity act) {
        if (activity == act) {
            return;
        }
        activity = act;
        forEach(adapter -> adapter.onCreate(act));
    }

    public static void setUserConsent(boolean consent) {
        privacy.setHasUserConsent(consent);
    }

    public static void setTagForUnderAgeOfConsent(boolean isUnderAgeOfConsent) {
        privacy.setAgeRestrictedUser(isUnderAgeOfConsent);
    }

    public static void setDoNotSell(boolean doNotSell) {
        privacy.setDoNotSell(doNotSell);
    }

    public static void onStart(Activity act) {
        forEach(adapter -> adapter.onStart(act));
    }

    public static void onRestart(Activity act) {
        forEach(adapter -> adapter.onRestart(act));
    }

    public static void onResume(Activity act) {
        forEach(adapter -> adapter.onResume(act));
    }

    public static void onPause(Activity act) {
        forEach(adapter -> adapter.onPause(act));
    }

    public static void onStop(Activity act) {
        forEach(adapter -> adapter.onStop(act));
    }

    public static void onDestroy(Activity act) {
        forEach(adapter -> adapter.onDestroy(act));
    }

    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        forEach(adapter -> adapter.onActivityResult(act, requestCode, resultCode, data));
    }

    public static void onNewIntent(Activity act, Intent intent) {
        forEach(adapter -> adapter.onNewIntent(act, intent));
    }

    /**
     * The plugins take the player's data on setAccount, so a login sets the account too.
     */
    public static void login(final Yodo1DMPAccount account) {
        forEach(adapter -> {
            adapter.login(account);
            adapter.setAccount(account);
        });
    }

    public static void logout() {
        forEach(AdapterAnalyzeBase::logout);
    }

    public static void setAccount(final Yodo1DMPAccount account) {
        forEach(adapter -> adapter.setAccount(account));
    }
}
