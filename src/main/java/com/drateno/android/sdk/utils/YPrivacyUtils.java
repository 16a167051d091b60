/*
 * Picks the terms or privacy-policy link to show. A link stored in shared preferences is used, or
 * a built-in English default when none is stored; the current locale then overrides both. Chinese
 * language with country CN selects a Chinese page, and Japanese language in any country selects a
 * Japanese page.
 */
package com.drateno.android.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Locale;

public class YPrivacyUtils {

    public static String getTermsLicense(Context context) {
        String link = Yodo1SharedPreferences.getString(context, "drateno_terms_link");
        if (TextUtils.isEmpty(link)) {
            link = "https://www.sdk-vendor.example/en/terms/";
        }
        // The locale override runs after the stored value is read, so for these locales a stored
        // link is replaced, not preferred. Chinese with a country other than CN keeps the stored
        // or default link.
        if (Locale.CHINESE.getLanguage().equals(Yodo1LocaleUtils.getCurrentLocale(context).getLanguage()) && (Yodo1LocaleUtils.getCurrentLocale(context).getCountry()).equals("CN")) {
            link = "https://www.sdk-vendor.example/cn/user_agreement/";
        } else if (Locale.JAPANESE.getLanguage().equals(Yodo1LocaleUtils.getCurrentLocale(context).getLanguage())) {
            link = "https://www.sdk-vendor.example/en/jpn-terms-of-use/";
        }
        return link;
    }

    public static String getPrivacyLicense(Context context) {
        String link = Yodo1SharedPreferences.getString(context, "drateno_policy_link");
        if (TextUtils.isEmpty(link)) {
            link = "https://www.sdk-vendor.example/en/privacy/";
        }
        // Same precedence as getTermsLicense: stored link, then default, then the locale override.
        if (Locale.CHINESE.getLanguage().equals(Yodo1LocaleUtils.getCurrentLocale(context).getLanguage()) && (Yodo1LocaleUtils.getCurrentLocale(context).getCountry()).equals("CN")) {
            link = "https://www.sdk-vendor.example/cn/privacy_policy/";
        } else if (Locale.JAPANESE.getLanguage().equals(Yodo1LocaleUtils.getCurrentLocale(context).getLanguage())) {
            link = "https://www.sdk-vendor.example/en/jpn-privacy-policy/";
        }
        return link;
    }

}
