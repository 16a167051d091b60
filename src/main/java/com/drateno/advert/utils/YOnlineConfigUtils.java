package com.drateno.advert.utils;

import android.content.Context;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The test-device state the online config stored: whether the server named this device a test
 * device, and whether its test data lists any test ads.
 */
public class YOnlineConfigUtils {

    public static boolean isTestModule(Context context) {
        return Yodo1SharedPreferences.getBoolean(context, "OnlineConfigParams_TestDevice");
    }

    public static boolean isEmptyTestAdList() {
        try {
            JSONObject testData = Yodo1OnlineConfig.getInstance().getJsonTestData();
            JSONObject adList = testData == null ? null : testData.optJSONObject("ad_list");
            return adList == null || adList.length() == 0;
        } catch (JSONException e) {
            return true;
        }
    }
}
