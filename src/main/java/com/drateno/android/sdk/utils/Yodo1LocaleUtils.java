/*
 * Stores a language tag in the SDK's preferences and applies it in two ways. attachBaseContext
 * returns a new context carrying the locale, for an activity or application to wrap. multiLanguage
 * changes the given context's resources and the JVM default locale in place. Both read the tag
 * through getSelectLocale and change nothing when none is stored, so saveSelectLanguage must run
 * first for either to take effect.
 */
package com.drateno.android.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Locale;

/**
 * The language the game chose (setLocalLanguage, e.g. "zh-Hans") is stored and applied to the
 * application's resources; without a choice the system locale stays.
 */
public class Yodo1LocaleUtils {
    private static final String KEY_SELECT_LANGUAGE = "drateno_select_language";

    public static void saveSelectLanguage(Context context, String language) {
        Yodo1SharedPreferences.put(context, KEY_SELECT_LANGUAGE, language);
    }

    private static Locale getSelectLocale(Context context) {
        String language = Yodo1SharedPreferences.getString(context, KEY_SELECT_LANGUAGE);
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the full tag is parsed, so "zh-Hans" keeps its script. Before that only
            // the part before the first hyphen survives, giving language "zh".
            return Locale.forLanguageTag(language);
        }
        return new Locale(language.split("-")[0]);
    }

    public static Context attachBaseContext(Context base) {
        Locale locale = getSelectLocale(base);
        if (locale == null) {
            return base;
        }
        // A copy is changed so that the base context's own configuration stays as it was.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    public static void multiLanguage(Context context) {
        Locale locale = getSelectLocale(context);
        if (locale == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Unlike attachBaseContext, this alters the shared Resources object, so views inflated
        // afterwards from this context use the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Locale.setDefault(locale);
    }

    public static Locale getCurrentLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a configuration holds a locale list, and its first entry is the primary
            // locale.
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
