/*
 * Static entry point that app code calls for ad setup, privacy flags, and showing or checking each
 * ad type. Nearly every method logs and forwards to the one helper instance fetched in the static
 * block, passing its result back unchanged. The three privacy setters share a single privacy
 * object: each changes one flag and hands the whole object to the helper again, so flags set
 * earlier travel with every later update. The deprecated capitalised banner methods call the same
 * helper methods as their lower-case replacements, so both spellings behave identically.
 */
package com.drateno.advert.open;

import android.app.Activity;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.helper.Yodo1AdvertHelper;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * 广告对外API接口文件
 */
public class Yodo1Advert {

    private static final String TAG = "[Yodo1Advert] ";
    /**
     * One privacy object lives for the whole process, and getPrivacy returns this same instance.
     */
    private static Yodo1Privacy privacy = new Yodo1Privacy();
    private static Yodo1AdvertHelper helper;
    /**
     * Public and mutable, defaulting to true; within this class only setLoadAdForMobile writes it.
     */
    public static boolean loadAdForTypeMobile = true;

    static {
        // Runs when the class is first used, so helper is set before any static method body runs.
        helper = Yodo1AdvertHelper.getInstance();
    }

    public static Yodo1Privacy getPrivacy() {
        return privacy;
    }

    public static void initSDK(Activity activity, String appKey) {
        helper.init(activity, appKey);
    }

    public static void setOnLog(boolean isLogOn){
        // Only true is forwarded; passing false leaves YLog's current setting as it is.
        if(isLogOn) {
            YLog.d(TAG+"The Log has been enabled.");
            YLog.setOnLog(isLogOn);
        }

    }

    /*============================= 设置 Privacy的三个方法 ===============================*/
    /**
     * 同意隐私协议
     *
     * 是否同意广告隐私声明，如果你同意广告隐私声明，则该方法作用为True。
     * 如果你不确定是否同意广告隐私声明，则该方法作用为false。
     */
    public static void setUserConsent(boolean agree) {
        YLog.i(TAG+"The user has consented: "+agree);
        // Change one flag, then resend the whole object, so any age or do-not-sell flag set before
        // goes along with it.
        privacy.setHasUserConsent(agree);
        helper.setPrivacy(privacy);
    }

    /**
     * 儿童隐私
     *
     * 是否以儿童为目标或受众，如果你的APP以儿童为目标或受众，则该方法作用为True。
     * 如果你不确定APP是否以儿童为目标或受众，则可忽略此方法或将其作用设置为false。
     */
    public static void setTagForUnderAgeOfConsent(boolean underagery) {
        YLog.i(TAG+"The user is a child: "+underagery);
        // Same pattern as setUserConsent, so consent and do-not-sell values set earlier are sent
        // along.
        privacy.setAgeRestrictedUser(underagery);
        helper.setPrivacy(privacy);
    }

    /**
     * 美国隐私法案
     *
     * “不销售我的个人信息”门槛
     */
    public static void setDoNotSell(boolean isDoNotCell) {
        YLog.i(TAG+"The user has opted out of the sale of their personal information: "+isDoNotCell);
        privacy.setDoNotSell(isDoNotCell);
        helper.setPrivacy(privacy);
    }

    public static void setLoadAdForMobile(boolean isLoadAdForTypeMobile) {
        // Only stores the flag; nothing is forwarded to the helper at this point.
        loadAdForTypeMobile = isLoadAdForTypeMobile;
        YLog.i(TAG+"The ad is loaded in the non-wifi state: "+loadAdForTypeMobile);
    }
    /*============================= Interstitial的两个方法 ===============================*/

    //插屏广告展示接口
    public static boolean showInterstitial(Activity activity, InterstitialCallback callback) {
        YLog.d(TAG+"The showInterstitialAd method is called ...");
        // The boolean is the helper's answer, returned unchanged.
        return helper.showInterstitialAd(activity, callback);
    }

    //插屏广告判断有没有广告
    public static boolean interstitialIsReady(Activity activity) {
        YLog.d(TAG+"The interstitialIsReady method is called ...");
        return helper.interstitialAdIsLoaded(activity);
    }

    /*============================= VideoAd的两个方法 ===============================*/

    //视频广告展示接口
    public static boolean showVideo(Activity activity, VideoCallback callback) {
        YLog.d(TAG+"The showVideo method is called ...");
        return helper.showVideoAd(activity, callback);
    }

    //视频广告判断有没有广告
    public static boolean videoIsReady(Activity activity) {
        YLog.d(TAG+"The videoIsReady method is called ...");
        return helper.videoAdIsLoaded(activity);
    }

    /*============================= NativeAd的三个方法 ===============================*/
    //原生广告展示接口
    public static boolean showNative(Activity act, float x, float y, float width, float height, NativeCallback callback) {
        YLog.d(TAG+"The showNative method is called ...");
        // Position and size are passed to the helper as given, with no conversion here.
        return helper.showNativeAd(act, x, y, width, height, callback);
    }

    //原生广告判断有没有广告
    public static boolean nativeIsReady(Activity activity) {
        // Unlike the other readiness checks, this one writes no log line.
        return helper.nativeAdIsLoaded(activity);

    }

    //移除原生广告
    public static void removeNative(Activity activity) {
        helper.removeNativeAd(activity);
    }



    /*============================= SplashAd的一个方法 ===============================*/

    //Splash广告展示接口
    public static boolean showSplash(Activity activity, SplashCallback callback) {
        YLog.d(TAG+"The showSplash method is called ...");
        return helper.showSplashAd(activity, callback);
    }

    /*============================= BannerAd的四个方法 ===============================*/

    //banner广告对齐
    @Deprecated
    public static void SetBannerAlign(Activity activity, int align) {
        YLog.d(TAG+"The SetBannerAlign method is called ...");
        // Same helper call as setBannerAlign; only the log text differs.
        helper.SetBannerAlign(activity, align);
    }

    public static void setBannerAlign(Activity activity, int align) {
        YLog.d(TAG+"The setBannerAlign method is called ...");
        helper.SetBannerAlign(activity, align);
    }

    //banner广告展示接口
    @Deprecated
    public static void ShowBanner(Activity activity, BannerCallback bannerCallback) {
        YLog.d(TAG+"The ShowBanner method is called ...");
        // Same helper call as showBanner; only the log text differs.
        helper.ShowBanner(activity, bannerCallback);
    }

    public static void showBanner(Activity activity, BannerCallback bannerCallback) {
        YLog.d(TAG+"The showBanner method is called ...");
        helper.ShowBanner(activity, bannerCallback);
    }

    //隐藏banner广告
    @Deprecated
    public static void HideBanner(Activity activity) {
        YLog.d(TAG+"The HideBanner method is called ...");
        // Both HideBanner and hideBanner go through the helper's HideBanner, and both remove
        // variants go through its RemoveBanner.
        helper.HideBanner(activity);
    }
    public static void hideBanner(Activity activity) {
        YLog.d(TAG+"The hideBanner method is called ...");
        helper.HideBanner(activity);
    }

    //移除banner广告
    @Deprecated
    public static void RemoveBanner(Activity activity) {
        YLog.d(TAG+"The RemoveBanner method is called ...");
        helper.RemoveBanner(activity);
    }
    public static void removeBanner(Activity activity) {
        YLog.d(TAG+"The removeBanner method is called ...");
        helper.RemoveBanner(activity);
    }


}
