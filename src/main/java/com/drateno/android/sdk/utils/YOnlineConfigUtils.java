/*
 * Reads feature switches and price limits from the online configuration singleton, each under a
 * fixed key with its own default. The switches count as on only when the value, trimmed and
 * lower-cased, is exactly "on"; a missing key reads as "off". The two price limits parse their
 * value as a double with a default of "1000". getYodo1OnlineConfigParams is the general lookup: it
 * tries a country-specific variant of a key before the plain key.
 */
package com.drateno.android.sdk.utils;

import android.text.TextUtils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import java.util.Locale;

public class YOnlineConfigUtils {

    private static String RequestPermisson = "Platform_Permisson_StartGame";//启动游戏的权限申请

    private static String nameVerified = "Platform_NameVerified_Switch";//实名认证主开关
    private static String nameVerified_force = "Platform_NameVerified_Switch_Force";//实名认证强制开关
    private static String nameVerified_maxPrice = "Platform_NameVerified_Switch_MaxPrice";//实名认证最大金额
    private static String guestConvert_force = "Platform_GuestConvert_Switch_Force";//游客绑定强制开关
    private static String guestConvert_maxPrice = "Platform_GuestConvert_Switch_MaxPrice";//游客绑定最大金额
    private static String nameVerified_online = "Platform_NameVerified_Switch_Online";//实名认证网游专用开关
    private static String nameVerified_real = "Platform_NameVerified_Switch_Real";//真实实名认证开关


    /**
     * 获取云控参数的方法
     */
    public static String getYodo1OnlineConfigParams(String key) {
        YLog.i("call Yodo1AnalyticsLocal getOnlineConfigParams ...");
        String paramValue = "";
        // Example: key "Pay" with device country "CN" first reads "Pay_CN"; an empty country gives
        // "Pay_".
        String newKey = key + "_" + Locale.getDefault().getCountry();// 优先获取与国家相关的参数
        paramValue = Yodo1OnlineConfig.getInstance().getConfigParam(newKey, "");
        // The literal text "null" is treated as missing, as is an empty value, and both fall back
        // to the plain key with an empty default.
        if (TextUtils.isEmpty(paramValue) || "null".equals(paramValue)) {
            paramValue = Yodo1OnlineConfig.getInstance().getConfigParam(key, "");
        }
        return paramValue;
    }

    /**
     * 是否开启实名认证_单机
     */
    public static boolean isTrunOnNameVerified() {
        String on_off = Yodo1OnlineConfig.getInstance().getConfigParam(nameVerified, "off");
        YLog.d("Drateno, 是否开启实名认证_单机： " + on_off);
        boolean trunonverified = false;
        // Example: " ON " trims and lowers to "on" and counts as on; "1", "true" or "yes" all
        // count as off.
        if (!TextUtils.isEmpty(on_off) && "on".equals(on_off.trim().toLowerCase(Locale.getDefault()))) {
            trunonverified = true;
        }
        return trunonverified;
    }

    /**
     * 是否开启实名认证_网游
     */
    public static boolean isTrunOnNameVerifiedOnline() {
        // Same on/off rule as the single-player switch above, read from the online-game key.
        String on_off = Yodo1OnlineConfig.getInstance().getConfigParam(nameVerified_online, "off");
        YLog.d("Drateno, 是否开启实名认证_网游： " + on_off);
        boolean trunonverified = false;
        if (!TextUtils.isEmpty(on_off) && "on".equals(on_off.trim().toLowerCase(Locale.getDefault()))) {
            trunonverified = true;
        }
        return trunonverified;
    }


    /**
     * 是否开启真实实名认证
     */
    public static boolean isTrunOnRealNameVerified() {
        // Same on/off rule, read from the real-name key; this switch is read independently of the
        // main switch.
        String on_off = Yodo1OnlineConfig.getInstance().getConfigParam(nameVerified_real, "off");
        YLog.d("Drateno, 是否开启真实实名认证： " + on_off);
        boolean trunonverified = false;
        if (!TextUtils.isEmpty(on_off) && "on".equals(on_off.trim().toLowerCase(Locale.getDefault()))) {
            trunonverified = true;
        }
        return trunonverified;
    }


    /**
     * 是否强制开启实名认证
     */
    public static boolean isForceTrunOnNameVerified() {
        String on_off = Yodo1OnlineConfig.getInstance().getConfigParam(nameVerified_force, "off");
        YLog.d("Drateno, 是否开启强制实名认证： " + on_off);
        boolean trunonverified = false;
        if (!TextUtils.isEmpty(on_off) && "on".equals(on_off.trim().toLowerCase(Locale.getDefault()))) {
            trunonverified = true;
        }
        return trunonverified;
    }

    /**
     * 实名认证时 最大价格
     */
    public static double maxPriceforNameVerified() {
        // Double.valueOf throws NumberFormatException if the stored value is not numeric, so a
        // malformed value propagates to the caller.
        String maxJsonPrice = Yodo1OnlineConfig.getInstance().getConfigParam(nameVerified_maxPrice, "1000");
        YLog.d("Drateno, 支付时 实名时最大价格： " + maxJsonPrice);
        return Double.valueOf(maxJsonPrice);
    }


    /**
     * 是否强制游客绑定
     */
    public static boolean isForceTrunOnGuestConvert() {
        String on_off = Yodo1OnlineConfig.getInstance().getConfigParam(guestConvert_force, "off");
        YLog.d("Drateno, 是否开启强制游客绑定： " + on_off);
        boolean trunonverified = false;
        if (!TextUtils.isEmpty(on_off) && "on".equals(on_off.trim().toLowerCase(Locale.getDefault()))) {
            trunonverified = true;
        }
        return trunonverified;
    }

    /**
     * 游客绑定时 最大价格
     */
    public static double maxPriceForGuestConvert() {
        // Same parsing as maxPriceforNameVerified, with its own key and the same 1000 default.
        String maxJsonPrice = Yodo1OnlineConfig.getInstance().getConfigParam(guestConvert_maxPrice, "1000");
        YLog.d("Drateno, 支付时 引导绑定的最大价格： " + maxJsonPrice);
        return Double.valueOf(maxJsonPrice);
    }


}
