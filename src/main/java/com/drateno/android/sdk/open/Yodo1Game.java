/*
 * Static forwarders that the game calls from its Application and Activity callbacks. Application
 * events go mostly to the payment helper. Activity create, resume, pause, destroy, result and
 * intent events go to the builder, to analytics and to the pay, account and share helpers. Start,
 * restart, stop and permission results reach every channel adapter's basic adapter instead.
 * initSDK stores the app key and starts ads only after online config answers; the consent flags go
 * only to the advert module.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.advert.open.Yodo1Advert;
import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1LicenseCallback;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.helper.Yodo1UIHelper;
import com.drateno.android.sdk.helper.Yodo1ShareHelper;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

/**
 * The game's entry: the application and activity lifecycle, SDK init and the privacy flags fan
 * out from here to the SDK's parts.
 */
public class Yodo1Game {

    public static void attachBaseContextApplication(Application application, Context base) {
        // Properties are loaded here from the base context, ahead of the payment helper, and
        // loaded again from the application in onCreateApplication.
        Yodo1PropertiesUtils.getInstance().initProperties(base);
        Yodo1PayHelper.getInstance().attachBaseContextApplication(application, base);
    }

    public static void onCreateApplication(Application application) {
        Yodo1PropertiesUtils.getInstance().initProperties(application);
        // The builder gets the application before any other part; Yodo1GameUtils reads its context
        // back from the builder.
        Yodo1Builder.getInstance().create(application);
        Yodo1Analytics.onCreateApplication(application);
        Yodo1PayHelper.getInstance().onCreateApplication(application);
        Yodo1AccountHelper.getInstance().onCreateApplication(application);
        Yodo1ShareHelper.getInstance().onCreateApplication(application);
    }

    /**
     * Configuration and memory events reach the payment helper only.
     */
    public static void onConfigurationChanged(Application application, Configuration newConfig) {
        Yodo1PayHelper.getInstance().onConfigurationChanged(application, newConfig);
    }

    public static void onLowMemoryApplication(Application application) {
        Yodo1PayHelper.getInstance().onLowMemoryApplication(application);
    }

    public static void onTrimMemoryApplication(Application application, int level) {
        Yodo1PayHelper.getInstance().onTrimMemoryApplication(application, level);
    }

    public static void initSDK(Activity activity, String appKey) {
        YLog.i("Yodo1Game initSDK, appKey: " + appKey);
        // Stored first, because showUserPrivateInfoUI and queryUserAgreementHasUpdate read the app
        // key back from the builder.
        Yodo1Builder.getInstance().setGameAppkey(appKey);
        // Online config is initialised with the application context, so it does not hold the
        // activity.
        Yodo1OnlineConfig.getInstance().init(activity.getApplicationContext(), appKey);
        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int code, String json) {
                YLog.i("Yodo1Game online config, code: " + code);
                // Ads start in this callback whatever the code is, so a failed config fetch still
                // initialises them, only later.
                Yodo1Advert.initSDK(activity, appKey);
            }
        });
    }

    /**
     * Each privacy flag goes only to the advert module; no other part reached from here sees it.
     */
    public static void setUserConsent(boolean consent) {
        Yodo1Advert.setUserConsent(consent);
    }

    public static void setTagForUnderAgeOfConsent(boolean underAge) {
        Yodo1Advert.setTagForUnderAgeOfConsent(underAge);
    }

    public static void setDoNotSell(boolean doNotSell) {
        Yodo1Advert.setDoNotSell(doNotSell);
    }

    public static void onCreate(Activity activity) {
        // The builder sees the activity before the helpers; onDestroy reverses this and tells the
        // builder last.
        Yodo1Builder.getInstance().onCreateActivity(activity);
        Yodo1PayHelper.getInstance().onCreate(activity);
        Yodo1AccountHelper.getInstance().onCreate(activity);
        Yodo1ShareHelper.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        Yodo1Analytics.onStart(activity);
        // Every channel adapter the factory holds is told, in the iteration order of its map.
        for (ChannelAdapterBase channel : ChannelAdapterFactory.getInstance().getAllChannelAdapter().values()) {
            channel.getBasicAdapter().onStart(activity);
        }
    }

    public static void onRestart(Activity activity) {
        // Follows the same fan-out as onStart: analytics first, then each channel adapter.
        Yodo1Analytics.onRestart(activity);
        for (ChannelAdapterBase channel : ChannelAdapterFactory.getInstance().getAllChannelAdapter().values()) {
            channel.getBasicAdapter().onRestart(activity);
        }
    }

    public static void onResume(Activity activity) {
        // The builder comes first here too, before analytics and the helpers.
        Yodo1Builder.getInstance().onResumeActivity(activity);
        Yodo1Analytics.onResume(activity);
        Yodo1PayHelper.getInstance().onResume(activity);
        Yodo1AccountHelper.getInstance().onResume(activity);
        Yodo1ShareHelper.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        // Unlike onResume, onPause does not notify the builder.
        Yodo1Analytics.onPause(activity);
        Yodo1PayHelper.getInstance().onPause(activity);
        Yodo1AccountHelper.getInstance().onPause(activity);
        Yodo1ShareHelper.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        // Stop events bypass the helpers and go to analytics and the channel adapters.
        Yodo1Analytics.onStop(activity);
        for (ChannelAdapterBase channel : ChannelAdapterFactory.getInstance().getAllChannelAdapter().values()) {
            channel.getBasicAdapter().onStop(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        Yodo1Analytics.onDestroy(activity);
        Yodo1PayHelper.getInstance().onDestroy(activity);
        Yodo1AccountHelper.getInstance().onDestroy(activity);
        Yodo1ShareHelper.getInstance().onDestroy(activity);
        // Called last, mirroring onCreate, where the builder is told first.
        Yodo1Builder.getInstance().onDestroyActivity(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yodo1Analytics.onActivityResult(activity, requestCode, resultCode, data);
        // Every result reaches analytics and all three helpers, whatever the request code.
        Yodo1PayHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Yodo1AccountHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Yodo1ShareHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        // New intents take the same path as activity results.
        Yodo1Analytics.onNewIntent(activity, intent);
        Yodo1PayHelper.getInstance().onNewIntent(activity, intent);
        Yodo1AccountHelper.getInstance().onNewIntent(activity, intent);
        Yodo1ShareHelper.getInstance().onNewIntent(activity, intent);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (ChannelAdapterBase channel : ChannelAdapterFactory.getInstance().getAllChannelAdapter().values()) {
            // Permission results go to the channel adapters only, not to the helpers.
            channel.getBasicAdapter().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * The channel's exit confirmation: status 1 leave the game, 2 stay.
     */
    public static void exit(Activity activity, ChannelSDKCallback callback) {
        Yodo1UIHelper.getInstance().exit(activity, callback);
    }

    public static void moreGame(Activity activity) {
        // More-games and community calls go to the UI helper alone.
        Yodo1UIHelper.getInstance().moreGame(activity);
    }

    public static boolean hasMoreGame() {
        return Yodo1UIHelper.getInstance().hasMoreGame();
    }

    public static void openCommunity(Activity activity, ChannelSDKCallback callback) {
        Yodo1UIHelper.getInstance().openCommunity(activity, callback);
    }

    public static boolean hasCommunity() {
        return Yodo1UIHelper.getInstance().hasCommunity();
    }

    /**
     * The age and consent dialog for the game's app key (the terms link is the licence server's).
     */
    public static void showUserPrivateInfoUI(Activity activity, String termsLink, Yodo1LicenseCallback callback) {
        // Reads back the app key set in initSDK, so initSDK must run first.
        Yodo1UIHelper.getInstance().dialogShowUserConsent(Yodo1Builder.getInstance().getGameAppkey(), activity, callback);
    }

    public static void queryUserAgreementHasUpdate(Activity activity, Yodo1QueryUserAgreementCallback callback) {
        // Depends on initSDK for the app key, as the consent dialog does.
        Yodo1UIHelper.getInstance().queryUserAgreementHasUpdate(Yodo1Builder.getInstance().getGameAppkey(), activity, callback);
    }
}
