/*
 * initShareAdapters builds the map from the config once, and getShareAdapter reads it by code.
 * Before init, or for a code whose class failed to load, getShareAdapter returns null.
 */
package com.drateno.share;

import android.app.Application;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The share adapters of the channels in config "sdk_code", found by name as
 * com.drateno.share.ShareAdapter&lt;code&gt;, and always the "Drateno" one, the fallback.
 */
public class Yodo1ShareAdapterFactory {
    private static final String TAG = "[Yodo1ShareAdapterFactory] ";
    private static final String CLASS_PREFIX = "com.drateno.share.ShareAdapter";
    private static Yodo1ShareAdapterFactory instance;
    private final Map<String, ShareAdapterBase> adapters = new HashMap<>();

    public static Yodo1ShareAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareAdapterFactory();
        }
        return instance;
    }

    private Yodo1ShareAdapterFactory() {
    }

    public void initShareAdapters(Application application) {
        String codes = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("sdk_code");
        // Example: an sdk_code of "A, B" becomes "A, B,Drateno" and splits into "A", " B" and
        // "Drateno", and trim turns " B" into "B". With no sdk_code, only "Drateno" is tried.
        for (String code : ((TextUtils.isEmpty(codes) ? "" : codes + ",") + "Drateno").split(",")) {
            code = code.trim();
            // A code listed twice, or a second call, keeps the first instance. A code whose class
            // failed is tried again on the next call, because it was never put in the map.
            if (code.isEmpty() || adapters.containsKey(code)) {
                continue;
            }
            try {
                // asSubclass throws ClassCastException for a class that does not extend
                // ShareAdapterBase; the broad catch turns that, like a missing class, into a debug
                // log line only.
                adapters.put(code, Class.forName(CLASS_PREFIX + code).asSubclass(ShareAdapterBase.class).newInstance());
            } catch (Exception e) {
                YLog.d(TAG + "no share adapter for " + code);
            }
        }
    }

    public Map<String, ShareAdapterBase> getAllShareAdapter() {
        return adapters;
    }

    public ShareAdapterBase getShareAdapter(String code) {
        return adapters.get(code);
    }
}
