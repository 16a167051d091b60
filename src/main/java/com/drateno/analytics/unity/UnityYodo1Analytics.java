package com.drateno.analytics.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.analytics.open.Yodo1Analytics;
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
    private static final Map<String, Yodo1DMPPay> chargeRequests = new HashMap<>();
    private static Yodo1DMPPay lastChargeRequest;

    public static void initSDK(Activity activity, String json) {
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
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            YLog.d(TAG + "not a JSON object: " + json);
        }
        return map;
    }

    public static void onMissionBegion(String missionId) {
        Yodo1Analytics.forEach(adapter -> adapter.missionBegin(missionId));
    }

    public static void onMissionCompleted(String missionId) {
        Yodo1Analytics.forEach(adapter -> adapter.missionCompleted(missionId));
    }

    public static void onMissionFailed(String missionId, String reason) {
        Yodo1Analytics.forEach(adapter -> adapter.missionFailed(missionId, reason));
    }

    public static void onCustomEvent(String eventName, String valueStr) {
        HashMap<String, Object> data = toMap(valueStr);
        Yodo1Analytics.forEach(adapter -> adapter.onEvent(Yodo1Analytics.getActivity(), eventName, data));
    }

    public static void onCustomEventAppsflyer(String eventName, String valueStr) {
        HashMap<String, Object> data = toMap(valueStr);
        Yodo1Analytics.forEach(adapter -> adapter.onEventAppsflyer(Yodo1Analytics.getActivity(), eventName, data));
    }

    public static void onCustomEventSwrve(String eventName, String valueStr) {
        HashMap<String, Object> data = toMap(valueStr);
        Yodo1Analytics.forEach(adapter -> adapter.onEventSwrve(Yodo1Analytics.getActivity(), eventName, data));
    }

    public static void onUserUpdateSwrve(String propertyValues) {
        HashMap<String, Object> data = toMap(propertyValues);
        Yodo1Analytics.forEach(adapter -> adapter.onUserUpdateSwrve(data));
    }

    /**
     * The request is kept by its order id: the success of that order reports its data.
     */
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, int paymentType) {
        Yodo1DMPPay pay = new Yodo1DMPPay(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType, null);
        chargeRequests.put(orderId, pay);
        lastChargeRequest = pay;
        Yodo1Analytics.forEach(adapter -> adapter.onChargeRequest(pay));
    }

    public static void onChargeSuccess(String orderId) {
        Yodo1DMPPay pay = chargeRequests.remove(orderId);
        if (pay == null) {
            pay = new Yodo1DMPPay();
            pay.setOrderId(orderId);
        }
        final Yodo1DMPPay payInfo = pay;
        Yodo1Analytics.forEach(adapter -> adapter.onChargeSuccess(payInfo));
    }

    /**
     * Unity gives only the reason: the failure is that of the last request.
     */
    public static void onChargeFail(String reason) {
        YLog.i(TAG + "onChargeFail: " + reason);
        final Yodo1DMPPay pay = lastChargeRequest;
        Yodo1Analytics.forEach(adapter -> adapter.onChargeFail(pay));
    }

    public static void onPurchase(String item, int number, double price) {
        Yodo1Analytics.forEach(adapter -> adapter.onPurchanse(item, number, price));
    }

    public static void onUseItem(String item, int number, double price) {
        Yodo1Analytics.forEach(adapter -> adapter.onUse(item, number, price));
    }

    public static void createRole(String roleName) {
        Yodo1Analytics.forEach(adapter -> adapter.createRole(roleName));
    }

    public static void onReward(double virtualCurrencyAmount, int reason, String reasonDesc) {
        Yodo1Analytics.forEach(adapter -> adapter.onReward(virtualCurrencyAmount, reason, reasonDesc));
    }

    public static void setPlayerLevel(int level) {
        Yodo1Analytics.forEach(adapter -> adapter.setPlayerLevel(level));
    }

    /**
     * A Unity IAP receipt: for Google Play its Payload holds the purchase data ("json") and its
     * "signature"; jsonStr holds "price" and further parameters.
     */
    public static void onValidateInAppPurchase(String transactionId, String productId, String receipt, String currencyType, String jsonStr) {
        String purchaseData = receipt;
        String signature = "";
        try {
            JSONObject payload = new JSONObject(new JSONObject(receipt).getString("Payload"));
            purchaseData = payload.getString("json");
            signature = payload.getString("signature");
        } catch (JSONException | NullPointerException e) {
            YLog.d(TAG + "receipt without a Google Play payload: " + transactionId);
        }
        HashMap<String, String> extra = new HashMap<>();
        for (Map.Entry<String, Object> entry : toMap(jsonStr).entrySet()) {
            extra.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        String price = extra.containsKey("price") ? extra.remove("price") : "0";
        String publicKey = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("google_publish_key");
        final String data = purchaseData;
        final String sign = signature;
        Yodo1Analytics.forEach(adapter -> adapter.onValidateInAppPurchase(Yodo1Analytics.getActivity(), publicKey, sign, data, price, currencyType, extra));
    }

    public static void onTrack(String eventId) {
        Yodo1Analytics.forEach(adapter -> adapter.onTrack(Yodo1Analytics.getActivity(), eventId));
    }

    public static void saveTrackWithEventName(String eventName, String paramName, String value) {
        Yodo1Analytics.forEach(adapter -> adapter.saveTrack(eventName, paramName, value));
    }

    public static void saveTrackWithEventNameIntValue(String eventName, String paramName, String value) {
        Yodo1Analytics.forEach(adapter -> adapter.saveTrack(eventName, paramName, Integer.valueOf(value)));
    }

    public static void saveTrackWithEventNameFloatValue(String eventName, String paramName, String value) {
        Yodo1Analytics.forEach(adapter -> adapter.saveTrack(eventName, paramName, Float.valueOf(value)));
    }

    public static void saveTrackWithEventNameDoubleValue(String eventName, String paramName, String value) {
        Yodo1Analytics.forEach(adapter -> adapter.saveTrack(eventName, paramName, Double.valueOf(value)));
    }

    public static void submitTrack(String eventName) {
        Yodo1Analytics.forEach(adapter -> adapter.submitTrack(Yodo1Analytics.getActivity(), eventName));
    }

    public static void onRegisterSuperProperty(String key, String value) {
        Yodo1Analytics.forEach(adapter -> adapter.onRegisterSuperProperty(Yodo1Analytics.getActivity(), key, value));
    }

    public static void onRegisterSuperPropertyWithIntValue(String key, String value) {
        Yodo1Analytics.forEach(adapter -> adapter.onRegisterSuperProperty(Yodo1Analytics.getActivity(), key, Integer.valueOf(value)));
    }

    public static void onRegisterSuperPropertyWithFloatValue(String key, String value) {
        Yodo1Analytics.forEach(adapter -> adapter.onRegisterSuperProperty(Yodo1Analytics.getActivity(), key, Float.valueOf(value)));
    }

    public static void onRegisterSuperPropertyWithDoubleValue(String key, String value) {
        Yodo1Analytics.forEach(adapter -> adapter.onRegisterSuperProperty(Yodo1Analytics.getActivity(), key, Double.valueOf(value)));
    }

    public static void onUnregisterSuperProperty(String key) {
        Yodo1Analytics.forEach(adapter -> adapter.onUnregisterSuperProperty(Yodo1Analytics.getActivity(), key));
    }

    /**
     * The first plugin's answer.
     */
    public static String onGetSuperProperty(String key) {
        String[] value = new String[1];
        Yodo1Analytics.forEach(adapter -> {
            if (value[0] == null) {
                value[0] = adapter.onGetSuperProperty(Yodo1Analytics.getActivity(), key);
            }
        });
        return value[0];
    }

    public static String onGetSuperPropertys() {
        String[] value = new String[1];
        Yodo1Analytics.forEach(adapter -> {
            if (value[0] == null) {
                value[0] = adapter.onGetSuperPropertys(Yodo1Analytics.getActivity());
            }
        });
        return value[0];
    }

    public static void onClearSuperProperties() {
        Yodo1Analytics.forEach(adapter -> adapter.onClearSuperProperties(Yodo1Analytics.getActivity()));
    }

    public static void onSetGACustomDimension01(String dimension) {
        Yodo1Analytics.forEach(adapter -> adapter.setCustomDimension01(dimension));
    }

    public static void onSetGACustomDimension02(String dimension) {
        Yodo1Analytics.forEach(adapter -> adapter.setCustomDimension02(dimension));
    }

    public static void onSetGACustomDimension03(String dimension) {
        Yodo1Analytics.forEach(adapter -> adapter.setCustomDimension03(dimension));
    }
}
