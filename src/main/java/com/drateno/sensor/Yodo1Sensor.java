package com.drateno.sensor;

import android.content.Context;

import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The user profile of this install: properties set by the account helper are merged and kept.
 */
public class Yodo1Sensor {
    private static final JSONObject profile = new JSONObject();

    public static void init(Context ctx) {
        YLog.d("Yodo1Sensor init: " + ctx.getPackageName());
    }

    public static void profileSet(JSONObject properties) throws JSONException {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            profile.put(key, properties.get(key));
        }
        YLog.d("Yodo1Sensor profileSet: " + profile);
    }
}
