/*
 * Accessors for config, device, channel and locale data, plus store-page and language actions. The
 * calls without a context parameter use the application that Yodo1Builder holds;
 * Yodo1Game.onCreateApplication is where the builder receives it.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.utils.Yodo1LocaleUtils;
import com.drateno.android.sdk.utils.YPrivacyUtils;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1OperatorUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.tendcloud.tenddata.TalkingDataGA;

/**
 * Game and device information for the game; reads the application that Yodo1Builder holds.
 */
public class Yodo1GameUtils {

    private static Context app() {
        return Yodo1Builder.getInstance().getApplication();
    }

    /**
     * A value of the basic config (raw/drateno_games_config), null when absent.
     */
    public static String getConfigParameter(String key) {
        return Yodo1PropertiesUtils.getInstance().getBasicConfigValue(key);
    }

    public static String getDeviceId(Context context) {
        return Yodo1DeviceUtils.getDeviceId(context);
    }

    public static String getTalkingDataDeviceId(Context context) {
        return TalkingDataGA.getDeviceId(context);
    }

    public static String getVersionName() {
        return SysUtils.getVersionName(app());
    }

    public static String getMetaValueForKey(String key) {
        return Yodo1CommonUtils.getMetedataStr(app(), key);
    }

    public static String getPublishChannelCode() {
        return Yodo1Builder.getInstance().getPublishChannelCode();
    }

    public static String getChannelCode() {
        return Yodo1Builder.getInstance().getChannelCode();
    }

    /**
     * Opens this game's store page (market://details), in the given store app when one is named.
     */
    public static void openReviewPage(String appstorePackageName) {
        Context context = app();
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because an application context, not an activity, starts the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(appstorePackageName)) {
            // Limits the intent to that store app; if it is not installed, the start fails and is
            // only logged.
            intent.setPackage(appstorePackageName);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            YLog.d("openReviewPage, no store app: " + e.getMessage());
        }
    }

    public static String getCountryCode() {
        // The country of the current locale; an empty string when the locale has none.
        return Yodo1LocaleUtils.getCurrentLocale(app()).getCountry();
    }

    public static String getSIM() {
        // The operator type number as text, such as "2" for type 2.
        return String.valueOf(Yodo1OperatorUtils.getOperatorType(app()));
    }

    public static void setLocalLanguage(Activity activity, String language) {
        // Saved first, then applied to the application context, so the choice is stored before it
        // takes effect.
        Yodo1LocaleUtils.saveSelectLanguage(activity, language);
        Yodo1LocaleUtils.multiLanguage(activity.getApplicationContext());
    }

    public static String getTermsLink() {
        return YPrivacyUtils.getTermsLicense(app());
    }

    public static String getPolicyLink() {
        return YPrivacyUtils.getPrivacyLicense(app());
    }
}
