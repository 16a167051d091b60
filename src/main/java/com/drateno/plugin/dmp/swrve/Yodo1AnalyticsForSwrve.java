/*
 * Bridges the Drateno analytics adapter calls onto the static SwrveSDK API. onCreateApplication
 * creates the Swrve instance on the EU stack from two config entries. Events, user updates and
 * purchases then go to SwrveSDK after their values are turned into strings. getUserId is also
 * reached by reflection from the AppsFlyer adapter through a fresh instance; it reads only
 * SwrveSDK's static state, not fields of this object.
 */
package com.drateno.plugin.dmp.swrve;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.swrve.sdk.Swrve;
import com.swrve.sdk.SwrveSDK;
import com.swrve.sdk.config.SwrveConfig;
import com.swrve.sdk.config.SwrveStack;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that forwards Drateno analytics calls to SwrveSDK. The SDK is created in
 * onCreateApplication, and the activity hooks do nothing.
 */
public class Yodo1AnalyticsForSwrve extends AdapterAnalyzeBase {
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onCreateApplication(Application application) {
        // appId must be a decimal integer string. Integer.parseInt throws NumberFormatException on
        // null or non-numeric text, and in that case createInstance is never reached.
        String appId = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(KEY_APP_ID);
        String apiKey = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(KEY_API_KEY);
        SwrveConfig config = new SwrveConfig();
        config.setSelectedStack(SwrveStack.EU);

        SwrveSDK.createInstance(application, Integer.parseInt(appId), apiKey, config);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * 获取打点代号
     *
     * @return 渠道名称
     */
    @Override
    public String getAnalyzeCode() {
        return "Swrve";
    }

    /**
     * 获取SDK版本
     *
     * @return SDK版本
     */
    @Override
    public String getSDKVesion() {
        return Swrve.getVersion();
    }

    /**
     * 获取swrve的用户ID
     */
    public String getUserId() {
        return SwrveSDK.getUserId();
    }

    /**
     * 将Object类型的参数值转换为String后上报事件
     */
    @Override
    public void onEventSwrve(Context context, String postEvent, HashMap<String, Object> eventPara) {
        // Values are sent as strings, and a null value becomes an empty string: {"level": 3,
        // "mode": null} is sent as {"level": "3", "mode": ""}. A null or empty map sends the bare
        // event name.
        if (eventPara != null && !eventPara.isEmpty()) {
            HashMap<String, String> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : eventPara.entrySet()) {
                String value = "";
                if (entry.getValue() != null)
                    value = entry.getValue().toString();
                map.put(entry.getKey(), value);
            }
            if (!map.isEmpty())
                SwrveSDK.event(postEvent, map);
            else
                SwrveSDK.event(postEvent);
        } else {
            SwrveSDK.event(postEvent);
        }
    }

    /**
     * 将Object类型的属性值转换为String后更新用户属性
     */
    @Override
    public void onUserUpdateSwrve(HashMap<String, Object> attributes) {
        // Uses the same string conversion as onEventSwrve; a null or empty map sends no update at
        // all.
        if (attributes != null && !attributes.isEmpty()) {
            HashMap<String, String> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                String value = "";
                if (entry.getValue() != null)
                    value = entry.getValue().toString();
                map.put(entry.getKey(), value);
            }
            SwrveSDK.userUpdate(map);
        }
    }

    /**
     * 获取收银成功
     */
    @Override
    public void onValidateInAppPurchase(Context context, String publicKey, String signature, String purchaseData, String price, String currency, HashMap<String, String> extraParameters) {
        YLog.d("Yodo1AnalyticsForSwrve.onValidateInAppPurchase");
        // Only purchases whose JSON carries a productId are reported. Empty data, malformed JSON
        // or a missing productId all return without calling Swrve. For {"productId":"coins_100"}
        // the id sent is coins_100.
        if (TextUtils.isEmpty(purchaseData))
            return;

        String typeId = "";
        try {
            JSONObject jsonObject = new JSONObject(purchaseData);
            if (jsonObject.has("productId")) {
                typeId = jsonObject.getString("productId");
            }
        } catch (JSONException e) {
        }

        if (TextUtils.isEmpty(typeId))
            return;

        // price must parse as a double: non-numeric text throws NumberFormatException and a null
        // price throws NullPointerException, and both propagate to the caller.
        SwrveSDK.iapPlay(typeId, Double.parseDouble(price), currency, purchaseData, signature);
    }

    /**
     * Config keys read in onCreateApplication for the Swrve app id and API key.
     */
    private static final String KEY_APP_ID = "dmp_key_swrve_appId";
    private static final String KEY_API_KEY = "dmp_key_swrve_apiKey";

}
