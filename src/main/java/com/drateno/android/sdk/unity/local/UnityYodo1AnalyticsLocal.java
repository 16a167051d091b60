/*
 * Unity-facing bridge for analytics, with two kinds of method. getStringParams and getBoolParams
 * read online configuration values and fall back to a default the caller supplies. Every other
 * method forwards mission, custom event, recharge, purchase, item, reward, level, receipt,
 * tracking, super-property and dimension calls to UnityYodo1Analytics. Some of these log the call
 * first; the tracking, super-property and dimension calls do not. The class holds no state and
 * does no checking or converting of its own. For the track and super-property calls, the method
 * Unity picks is the only thing that selects the numeric form of a value.
 */
package com.drateno.android.sdk.unity.local;

import android.text.TextUtils;

import com.drateno.analytics.unity.UnityYodo1Analytics;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.sdk.kit.YLog;

import java.util.Locale;

public class UnityYodo1AnalyticsLocal {

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as missing, and in that case
     * defaultValue is returned. Any other value is returned untrimmed, even one made only of
     * spaces.
     */
    public static String getStringParams(String key, String defaultValue) {
        YLog.i("Yodo1SDK, Unity call Android --- StringParams ...");
        String config = YOnlineConfigUtils.getYodo1OnlineConfigParams(key);
        if (TextUtils.isEmpty(config)) {
            return defaultValue;
        }
        return config;
    }

    /**
     * The online value is trimmed and lower-cased before comparing, so " ON " gives true and "Off"
     * gives false. Any other text, such as "yes" or "1", and a missing value, all fall back to
     * defaultValue.
     */
    public static boolean getBoolParams(String key, boolean defaultValue) {
        YLog.i("Yodo1SDK, Unity call Android --- getBoolParams ...");
        String config = YOnlineConfigUtils.getYodo1OnlineConfigParams(key);
        if (!TextUtils.isEmpty(config) && "on".equals(config.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        if (!TextUtils.isEmpty(config) && "off".equals(config.trim().toLowerCase(Locale.getDefault()))) {
            return false;
        }
        return defaultValue;
    }

    /**
     * Begin, completed and failed are three separate forwards keyed by the same caller-supplied
     * missionId; only the failure call adds a reason string.
     */
    public static void onMissionBegion(String missionId) {
        YLog.i("Yodo1SDK, Unity call Android --- onMissionBegion ...");
        UnityYodo1Analytics.onMissionBegion(missionId);
    }

    public static void onMissionCompleted(String missionId) {
        YLog.i("Yodo1SDK, Unity call Android --- onMissionCompleted ...");
        UnityYodo1Analytics.onMissionCompleted(missionId);
    }

    public static void onMissionFailed(String missionId, String reason) {
        YLog.i("Yodo1SDK, Unity call Android --- onMissionFailed ...");
        UnityYodo1Analytics.onMissionFailed(missionId, reason);
    }

    /**
     * The three custom-event methods forward the same key and value strings unchanged. Which
     * UnityYodo1Analytics method receives them depends only on which of the three Unity calls.
     */
    public static void customEvent(String keyStr, String valueStr) {
        YLog.i("Yodo1SDK, Unity call Android --- customEvent ...");
        UnityYodo1Analytics.onCustomEvent(keyStr, valueStr);
    }

    public static void customEventAppsflyer(String keyStr, String valueStr) {
        YLog.i("Yodo1SDK, Unity call Android --- customEventAppsflyer ...");
        UnityYodo1Analytics.onCustomEventAppsflyer(keyStr, valueStr);
    }

    public static void customEventSwrve(String keyStr, String valueStr) {
        YLog.i("Yodo1SDK, Unity call Android --- customEventSwrve ...");
        UnityYodo1Analytics.onCustomEventSwrve(keyStr, valueStr);
    }

    public static void userUpdateSwrve(String propertyValues) {
        YLog.i("Yodo1SDK, Unity call Android --- userUpdateSwrve ...");
        UnityYodo1Analytics.onUserUpdateSwrve(propertyValues);
    }

    /**
     * Forwards to onChargeRequest with all six arguments in the same order. Each Recharge name
     * here maps to a Charge method on the analytics side, as onRechargeSuccess and onRechargeFail
     * also show.
     */
    public static void onRechargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, int paymentType) {
        YLog.i("Yodo1SDK, Unity call Android --- onRechargeRequest ...");
        UnityYodo1Analytics.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
    }

    public static void onRechargeSuccess(String orderId) {
        YLog.i("Yodo1SDK, Unity call Android --- onRechargeSuccess ...");
        UnityYodo1Analytics.onChargeSuccess(orderId);
    }

    public static void onRechargeFail(String reason) {
        YLog.i("Yodo1SDK, Unity call Android --- onRechargeFail ...");
        UnityYodo1Analytics.onChargeFail(reason);
    }

    /**
     * Forwards to onPurchase; the item, count and price pass through unchanged.
     */
    public static void onPurchanseGamecoin(String item, int number, double price) {
        YLog.i("Yodo1SDK, Unity call Android --- onPurchanseGamecoin ...");
        UnityYodo1Analytics.onPurchase(item, number, price);
    }

    public static void onUseItem(String itemId, int number, double price) {
        YLog.i("Yodo1SDK, Unity call Android --- onUseItem ...");
        UnityYodo1Analytics.onUseItem(itemId, number, price);
    }

    public static void createRole(String roleName) {
        YLog.i("call Yodo1AnalyticsLocal createRole ...");
        UnityYodo1Analytics.createRole(roleName);
    }

    /**
     * The amount, the int reason code and its text go to onReward unchanged and in the same order.
     */
    public static void onGameReward(double virtualCurrencyAmount, int reason, String reasonDesc) {
        YLog.i("Yodo1SDK, Unity call Android --- onGameReward ...");
        UnityYodo1Analytics.onReward(virtualCurrencyAmount, reason, reasonDesc);
    }

    public static void setPlayerLevel(int lvl) {
        YLog.i("Yodo1SDK, Unity call Android --- setPlayerLevel ...");
        UnityYodo1Analytics.setPlayerLevel(lvl);
    }

    //统一Receipt格式校验
    public static void validateInAppPurchase(String transactionId, String productId, String receipt, String currencyType, String jsonStr) {
        // The transaction id, product id, receipt, currency and extra JSON string are passed on as
        // they arrive; nothing here parses or checks them.
        UnityYodo1Analytics.onValidateInAppPurchase(transactionId, productId, receipt, currencyType, jsonStr);
    }

    public static void onTrack(String eventId) {
        UnityYodo1Analytics.onTrack(eventId);
    }

    /**
     * In every saveTrack* variant the parameter name and value arrive as strings. Only the method
     * name picks the Int, Float, Double or plain form.
     */
    public static void saveTrackWithEventNameIntValue(String eventName, String paramName, String value) {
        UnityYodo1Analytics.saveTrackWithEventNameIntValue(eventName, paramName, value);
    }

    public static void saveTrackWithEventName(String eventName, String paramName, String value) {
        UnityYodo1Analytics.saveTrackWithEventName(eventName, paramName, value);
    }

    public static void saveTrackWithEventNameFloatValue(String eventName, String paramName, String value) {
        UnityYodo1Analytics.saveTrackWithEventNameFloatValue(eventName, paramName, value);
    }

    public static void saveTrackWithEventNameDoubleValue(String eventName, String paramName, String value) {
        UnityYodo1Analytics.saveTrackWithEventNameDoubleValue(eventName, paramName, value);
    }

    public static void submitTrack(String eventName) {
        UnityYodo1Analytics.submitTrack(eventName);
    }

    /**
     * The super-property setters work like the saveTrack variants: the value stays a string, and
     * only the method name selects the Int, Float, Double or plain form.
     */
    public static void onRegisterSuperPropertyWithIntValue(String key, String value) {
        UnityYodo1Analytics.onRegisterSuperPropertyWithIntValue(key, value);
    }

    public static void onRegisterSuperProperty(String key, String value) {
        UnityYodo1Analytics.onRegisterSuperProperty(key, value);
    }

    public static void onRegisterSuperPropertyWithFloatValue(String key, String value) {
        UnityYodo1Analytics.onRegisterSuperPropertyWithFloatValue(key, value);
    }

    public static void onRegisterSuperPropertyWithDoubleValue(String key, String value) {
        UnityYodo1Analytics.onRegisterSuperPropertyWithDoubleValue(key, value);
    }

    public static void onUnregisterSuperProperty(String key) {
        UnityYodo1Analytics.onUnregisterSuperProperty(key);
    }

    public static String onGetSuperProperty(String key) {
        return UnityYodo1Analytics.onGetSuperProperty(key);
    }

    /**
     * Takes no key and returns a single string straight from UnityYodo1Analytics, without
     * conversion.
     */
    public static String onGetSuperPropertys() {
        return UnityYodo1Analytics.onGetSuperPropertys();
    }

    public static void onClearSuperProperties() {
        UnityYodo1Analytics.onClearSuperProperties();
    }

    /**
     * Each of the three dimension setters, 01 to 03, forwards its string to the matching
     * UnityYodo1Analytics method.
     */
    public static void onSetGACustomDimension01(String dimension) {
        UnityYodo1Analytics.onSetGACustomDimension01(dimension);
    }

    public static void onSetGACustomDimension02(String dimension) {
        UnityYodo1Analytics.onSetGACustomDimension02(dimension);
    }

    public static void onSetGACustomDimension03(String dimension) {
        UnityYodo1Analytics.onSetGACustomDimension03(dimension);
    }
}
