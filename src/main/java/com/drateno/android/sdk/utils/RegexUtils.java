/*
 * Tests whether text parses as a JSON object; null or empty text and JSON array text both give
 * false.
 */
package com.drateno.android.sdk.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegexUtils {

    /**
     * True for the text of a JSON object.
     */
    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
