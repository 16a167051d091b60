// Stand-in for the UMeng SDK (not served here): called members only.
package com.umeng.analytics.dplus;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UMADplus {

    private static final Map<String, Object> superProperties = new HashMap<String, Object>();

    public static void track(Context context, String eventName) {
    }

    public static void track(Context context, String eventName, Map<String, Object> property) {
    }

    public static void registerSuperProperty(Context context, String key, Object value) {
        superProperties.put(key, value);
    }

    public static void unregisterSuperProperty(Context context, String key) {
        superProperties.remove(key);
    }

    /**
     * Null when the key was never registered or has been removed.
     */
    public static Object getSuperProperty(Context context, String key) {
        return superProperties.get(key);
    }

    /**
     * All registered properties as a JSON object text, "{}" when there are none.
     */
    public static String getSuperProperties(Context context) {
        return new JSONObject(superProperties).toString();
    }

    public static void clearSuperProperties(Context context) {
        superProperties.clear();
    }
}
