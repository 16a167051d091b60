/*
 * Forwards each analytics call from Unity to every analytics plugin that
 * Yodo1AnalyticsAdapterFactory holds, fetching the plugins again on each call through adapters().
 * Text parameters are turned into maps by toMap, or into numbers inside the loops, before a plugin
 * sees them. Charge events share static state. onChargeRequest records each request by order id
 * and also as the latest one. onChargeSuccess takes a request back out by its id, and onChargeFail
 * reports the latest one. Getters of super properties return the first non-null answer any plugin
 * gives.
 */
package com.drateno.analytics.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Unity's analytics calls, turned into the plugins' calls. Values come from Unity as text: event
 * data as a JSON object, numbers as their text.
 */
public class UnityYodo1Analytics {
    private static final String TAG = "[UnityYodo1Analytics] ";
    /**
     * Pending charge requests by order id. An entry lives from onChargeRequest until
     * onChargeSuccess for the same id. A second request with the same id replaces the first.
     */
    private static final Map<String, Yodo1DMPPay> chargeRequests = new HashMap<>();
    /**
     * The most recent request from onChargeRequest. onChargeSuccess does not clear it, so a later
     * onChargeFail still reports that request.
     */
    private static Yodo1DMPPay lastChargeRequest;

    /**
     * Read fresh on every call, so plugins the factory adds later are included. The order is
     * whatever values() of the factory's map yields.
     */
    private static Iterable<AdapterAnalyzeBase> adapters() {
        return Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().values();
    }

    public static void initSDK(Activity activity, String json) {
        // The json argument is only logged; initialisation receives just the activity.
        YLog.i(TAG + "initSDK: " + json);
        Yodo1Analytics.initSDK(activity);
    }

    public static void setUserConsent(boolean consent) {
        Yodo1Analytics.setUserConsent(consent);
    }

    public static void setTagForUnderAgeOfConsent(boolean isUnderAgeOfConsent) {
        Yodo1Analytics.setTagForUnderAgeOfConsent(isUnderAgeOfConsent);
    }

    public static void setDoNotSell(boolean doNotSell) {
        Yodo1Analytics.setDoNotSell(doNotSell);
    }

    /**
     * A JSON object's members; empty for empty or non-JSON text.
     */
    private static HashMap<String, Object> toMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        // Null or empty text gives an empty map without any parsing.
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values stay as org.json returns them: nested objects as JSONObject, arrays as
                // JSONArray, and JSON null as JSONObject.NULL.
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            YLog.d(TAG + "not a JSON object: " + json);
        }
        return map;
    }

    /**
     * Mission ids pass straight through to each plugin; nothing is kept here.
     */
    public static void onMissionBegion(String missionId) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.missionBegin(missionId);
        }
    }

    public static void onMissionCompleted(String missionId) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.missionCompleted(missionId);
        }
    }

    public static void onMissionFailed(String missionId, String reason) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.missionFailed(missionId, reason);
        }
    }

    public static void onCustomEvent(String eventName, String valueStr) {
        // The map is built once, and the same instance goes to every plugin, so a plugin that
        // changes it changes what later plugins receive.
        HashMap<String, Object> data = toMap(valueStr);
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onEvent(Yodo1Analytics.getActivity(), eventName, data);
        }
    }

    public static void onCustomEventAppsflyer(String eventName, String valueStr) {
        HashMap<String, Object> data = toMap(valueStr);
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onEventAppsflyer(Yodo1Analytics.getActivity(), eventName, data);
        }
    }

    public static void onCustomEventSwrve(String eventName, String valueStr) {
        HashMap<String, Object> data = toMap(valueStr);
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onEventSwrve(Yodo1Analytics.getActivity(), eventName, data);
        }
    }

    public static void onUserUpdateSwrve(String propertyValues) {
        HashMap<String, Object> data = toMap(propertyValues);
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onUserUpdateSwrve(data);
        }
    }

    /**
     * The request is kept by its order id: the success of that order reports its data.
     */
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, int paymentType) {
        // One pay object is both stored in chargeRequests and passed to each plugin.
        Yodo1DMPPay pay = new Yodo1DMPPay(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType, null);
        chargeRequests.put(orderId, pay);
        lastChargeRequest = pay;
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onChargeRequest(pay);
        }
    }

    public static void onChargeSuccess(String orderId) {
        // remove, not get, so a second success for the same order finds nothing and falls back to
        // a bare object.
        Yodo1DMPPay pay = chargeRequests.remove(orderId);
        if (pay == null) {
            // An order id that was never requested, or whose success was already reported, gives a
            // Yodo1DMPPay with only its order id set.
            pay = new Yodo1DMPPay();
            pay.setOrderId(orderId);
        }
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onChargeSuccess(pay);
        }
    }

    /**
     * Unity gives only the reason: the failure is that of the last request.
     */
    public static void onChargeFail(String reason) {
        // The reason is only logged; plugins receive the request object, not the reason.
        YLog.i(TAG + "onChargeFail: " + reason);
        for (AdapterAnalyzeBase adapter : adapters()) {
            // Nothing is removed from chargeRequests here, so the failed order's entry stays in
            // the map.
            adapter.onChargeFail(lastChargeRequest);
        }
    }

    public static void onPurchase(String item, int number, double price) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onPurchanse(item, number, price);
        }
    }

    public static void onUseItem(String item, int number, double price) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onUse(item, number, price);
        }
    }

    public static void createRole(String roleName) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.createRole(roleName);
        }
    }

    public static void onReward(double virtualCurrencyAmount, int reason, String reasonDesc) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onReward(virtualCurrencyAmount, reason, reasonDesc);
        }
    }

    public static void setPlayerLevel(int level) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.setPlayerLevel(level);
        }
    }

    /**
     * A Unity IAP receipt: for Google Play its Payload holds the purchase data ("json") and its
     * "signature"; jsonStr holds "price" and further parameters.
     */
    public static void onValidateInAppPurchase(String transactionId, String productId, String receipt, String currencyType, String jsonStr) {
        // Defaults for a receipt without a Google Play payload: the whole receipt as purchase data
        // and an empty signature.
        String purchaseData = receipt;
        String signature = "";
        try {
            // The receipt is JSON whose Payload member is itself JSON text, hence the two parses.
            JSONObject payload = new JSONObject(new JSONObject(receipt).getString("Payload"));
            purchaseData = payload.getString("json");
            // If "json" is found but "signature" is missing, purchaseData keeps the payload's json
            // while the signature stays empty.
            signature = payload.getString("signature");
        } catch (JSONException | NullPointerException e) {
            YLog.d(TAG + "receipt without a Google Play payload: " + transactionId);
        }
        HashMap<String, String> extra = new HashMap<>();
        // Every value is flattened to text. For example, jsonStr {"price":0.99,"level":3} gives
        // price "0.99" and extra {"level":"3"}.
        for (Map.Entry<String, Object> entry : toMap(jsonStr).entrySet()) {
            extra.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // price is taken out of extra so that it is passed only once as its own argument. When it
        // is missing, "0" is used.
        String price = extra.containsKey("price") ? extra.remove("price") : "0";
        // Read once before the loop, so every plugin gets the same key from the basic config.
        String publicKey = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("google_publish_key");
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onValidateInAppPurchase(Yodo1Analytics.getActivity(), publicKey, signature, purchaseData, price, currencyType, extra);
        }
    }

    public static void onTrack(String eventId) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onTrack(Yodo1Analytics.getActivity(), eventId);
        }
    }

    public static void saveTrackWithEventName(String eventName, String paramName, String value) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.saveTrack(eventName, paramName, value);
        }
    }

    public static void saveTrackWithEventNameIntValue(String eventName, String paramName, String value) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            // Parsing happens inside the loop. Text that is not a decimal integer, such as "1.5",
            // throws NumberFormatException before the first plugin is called. With no plugins,
            // nothing is parsed.
            adapter.saveTrack(eventName, paramName, Integer.valueOf(value));
        }
    }

    public static void saveTrackWithEventNameFloatValue(String eventName, String paramName, String value) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            // Same rule as the int variant: text Float cannot parse throws at the first plugin.
            adapter.saveTrack(eventName, paramName, Float.valueOf(value));
        }
    }

    public static void saveTrackWithEventNameDoubleValue(String eventName, String paramName, String value) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.saveTrack(eventName, paramName, Double.valueOf(value));
        }
    }

    public static void submitTrack(String eventName) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.submitTrack(Yodo1Analytics.getActivity(), eventName);
        }
    }

    public static void onRegisterSuperProperty(String key, String value) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onRegisterSuperProperty(Yodo1Analytics.getActivity(), key, value);
        }
    }

    public static void onRegisterSuperPropertyWithIntValue(String key, String value) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            // As in the saveTrack variants, bad text throws at the first plugin, and with no
            // plugins nothing is parsed.
            adapter.onRegisterSuperProperty(Yodo1Analytics.getActivity(), key, Integer.valueOf(value));
        }
    }

    public static void onRegisterSuperPropertyWithFloatValue(String key, String value) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onRegisterSuperProperty(Yodo1Analytics.getActivity(), key, Float.valueOf(value));
        }
    }

    public static void onRegisterSuperPropertyWithDoubleValue(String key, String value) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onRegisterSuperProperty(Yodo1Analytics.getActivity(), key, Double.valueOf(value));
        }
    }

    public static void onUnregisterSuperProperty(String key) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onUnregisterSuperProperty(Yodo1Analytics.getActivity(), key);
        }
    }

    /**
     * The first plugin's answer.
     */
    public static String onGetSuperProperty(String key) {
        String value = null;
        for (AdapterAnalyzeBase adapter : adapters()) {
            // Once one plugin answers with a non-null value, the remaining plugins are not asked.
            // The result is null if every plugin answers null or there are no plugins.
            if (value == null) {
                value = adapter.onGetSuperProperty(Yodo1Analytics.getActivity(), key);
            }
        }
        return value;
    }

    public static String onGetSuperPropertys() {
        String value = null;
        for (AdapterAnalyzeBase adapter : adapters()) {
            // Same first-non-null rule as onGetSuperProperty.
            if (value == null) {
                value = adapter.onGetSuperPropertys(Yodo1Analytics.getActivity());
            }
        }
        return value;
    }

    public static void onClearSuperProperties() {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.onClearSuperProperties(Yodo1Analytics.getActivity());
        }
    }

    public static void onSetGACustomDimension01(String dimension) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.setCustomDimension01(dimension);
        }
    }

    public static void onSetGACustomDimension02(String dimension) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.setCustomDimension02(dimension);
        }
    }

    public static void onSetGACustomDimension03(String dimension) {
        for (AdapterAnalyzeBase adapter : adapters()) {
            adapter.setCustomDimension03(dimension);
        }
    }
}
