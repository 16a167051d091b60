/*
 * Reads ad settings for five ad types out of the JSON held by the online config singleton, and
 * returns them as strings, a JSONObject or a list of AdsConfigEntity. Each public method fetches
 * the current JSON, picks the key that belongs to the AdvertType it was given, and falls back to a
 * fixed default in three cases: the JSON is missing, the key is absent or null, or the method has
 * no branch for that type. Nested values are read with optString and parsed again, so a setting
 * may arrive either as a JSON object or as a string of JSON text. A JSONException is printed and
 * swallowed, never passed to the caller.
 */
package com.drateno.advert.onlineconfig;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1OnlineConfigAgent {

    private static final String TAG = "[Yodo1OnlineConfigAgent] ";

    /**
     * The five ad kinds that every lookup branches on; a type that a method has no branch for gets
     * that method's default.
     */
    public enum AdvertType{
        Platform_InterstitialAd, //插屏广告
        Platform_VideoAd, //视频广告
        Platform_BannerAd, //Banner广告
        Platform_NativeAd, //原生广告
        Platform_SplashAd
    }


    //插屏广告间隔
    private static String InterstitialAdInterval = "Platform_InterstitialAdInterval";

    //Banner广告切换
    private static String BannerAdSwitchingCycle = "Platform_BannerAdSwitchingCycle";

    //Yodo1管理后台-活动管理开关
    private static String InterstitialAdMasterSwitch = "Platform_InterstitialAdMasterSwitch";//插屏广告总开关
    private static String VideoAdMasterSwitch = "Platform_VideoAdMasterSwitch";//视频广告总开关
    private static String BannerAdMasterSwitch = "Platform_BannerAdMasterSwitch";//Banner广告总开关
    private static String NatoveAdMasterSwitch = "Platform_NativeAdMasterSwitch";// 原生广告总开关
    private static String SplashAdMasterSwitch = "Platform_SplashAdMasterSwitch";//SplashAd 广告总开关

    //广告位各个渠道开关
    private static String InterstitialAdControl = "Platform_InterstitialAdControl";//插屏广告各个渠道开关
    private static String VideoAdControl = "Platform_VideoAdControl";//视频广告各个渠道开关
    private static String BannerAdControl = "Platform_BannerAdControl";//Banner广告各个渠道开关
    private static String NativeAdControl = "Platform_NativeAdControl"; //原生广告各个渠道开关
    private static String SplashAdControl = "Platform_SplashAdControl";//Splash广告各个渠道开关


    /**
     * Keys looked up inside the "ad_list" object of the test data, not in the main config JSON the
     * other keys belong to.
     */
    private static String InterstitialAdTest = "interstitialAdConfig";//插屏广告测试数据
    private static String VideoAdTest = "videoAdConfig";//视频广告测试数据
    private static String BannerAdTest = "bannerAdConfig";//Banner广告测试数据
    private static String NativeAdTest = "nativeAdConfig";//原生广告测试数据
    private static String SplashAdTest = "splashAdConfig";//Splash广告测试数据


    //广告key
    private static String InterstitialAdConfig = "Platform_InterstitialAdConfig";
    private static String VideoAdConfig = "Platform_VideoAdConfig";
    private static String BannerAdConfig = "Platform_BannerAdConfig";
    private static String NativeAdConfig = "Platform_NativeAdConfig";
    private static String SplashAdConfig = "Platform_SplashAdConfig";

    /**
     * Field names read from each per-network object in getAdsControl; when either is absent, the
     * matching entity setter is simply not called.
     */
    private static String maxShowTimes = "maxShowTimes";
    private static String ratio = "ratio";



    /**
     * 获取服务器端配置的广告总开关
     */
    public static String getActiveConfigParam(AdvertType type){
        // "off" comes back when the config JSON is null or the type's master switch key is absent
        // or JSON null; a present value is returned as optString renders it.
        String activeParam = "off";
        try {
            // No copy is kept here; each call reads whatever getJsonData returns at that moment.
            JSONObject jsonData = Yodo1OnlineConfig.getInstance().getJsonData();
            if(type == AdvertType.Platform_InterstitialAd){
                if(jsonData!=null && !jsonData.isNull(InterstitialAdMasterSwitch) ){
                    activeParam =  jsonData.optString(InterstitialAdMasterSwitch);
                }
            }else if(type == AdvertType.Platform_BannerAd){
                if(jsonData!=null && !jsonData.isNull(BannerAdMasterSwitch) ){
                    activeParam =  jsonData.optString(BannerAdMasterSwitch);
                }
            }else if(type == AdvertType.Platform_VideoAd){
                if(jsonData!=null && !jsonData.isNull(VideoAdMasterSwitch) ){
                    activeParam =  jsonData.optString(VideoAdMasterSwitch);
                }
            }else if(type == AdvertType.Platform_SplashAd){
                if(jsonData!=null && !jsonData.isNull(SplashAdMasterSwitch) ){
                    activeParam =  jsonData.optString(SplashAdMasterSwitch);
                }
            }else if(type == AdvertType.Platform_NativeAd){
                if(jsonData!=null && !jsonData.isNull(NatoveAdMasterSwitch) ){
                    activeParam =  jsonData.optString(NatoveAdMasterSwitch);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        YLog.d(TAG + "[" + type.name() + "]  开关: " + activeParam);
        return activeParam;
    }

    /**
     * 获取服务器端配置的广告间隔时间
     */
    public static String getIntervalConfigParam(AdvertType type){
        // Only the interstitial type has an interval key; every other type logs and returns "0".
        String intervalParam = "0";
        try {
            JSONObject jsonData = Yodo1OnlineConfig.getInstance().getJsonData();
            if(type == AdvertType.Platform_InterstitialAd){
                if(jsonData != null && !jsonData.isNull(InterstitialAdInterval) ){
                    intervalParam = jsonData.optString(InterstitialAdInterval);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        YLog.d(TAG + "[" + type.name() + "]  时间间隔: " + intervalParam);
        return intervalParam;
    }

    /**
     * 获取服务器端配置的Banner广告切换周期
     */
    public static String getSwitchingCycleConfigParam(AdvertType type){
        // Only the banner type reads a cycle from the config; other types, and a banner config
        // without the key, return "30".
        String switchingCycle = "30";
        try {
            JSONObject jsonData = Yodo1OnlineConfig.getInstance().getJsonData();
            if(type == AdvertType.Platform_BannerAd){
                if(jsonData != null && !jsonData.isNull(BannerAdSwitchingCycle) ){
                    switchingCycle = jsonData.optString(BannerAdSwitchingCycle);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        YLog.d(TAG + "[" + type.name() + "]  循环时间: " + switchingCycle);
        return switchingCycle;
    }

    /**
     * Two-level lookup: the type picks a top-level config object, adName picks a per-network
     * object inside it, and key picks the value. For example, with Platform_BannerAd, adName
     * "Alpha" and key "placement", a banner object holding only "alpha":{"placement":"p1"} misses
     * the exact name, matches the lower-cased one and returns "p1". Any missing level leaves "".
     */
    public static String getKeyConfigParam(AdvertType type, String adName, String key){
        String configParam = "";
        try {
            JSONObject jsonData = Yodo1OnlineConfig.getInstance().getJsonData();
            if(jsonData != null){
                JSONObject jsonConfig = null;
                JSONObject jsonObject = null;

                if(type == AdvertType.Platform_InterstitialAd){
                    if(!jsonData.isNull(InterstitialAdConfig)){
                        // Re-parsing optString's text accepts both a nested object and a string
                        // holding JSON; text that isn't a JSON object throws, and the catch below
                        // returns "".
                        jsonConfig = new JSONObject(jsonData.optString(InterstitialAdConfig));
                    }
                }else if(type == AdvertType.Platform_BannerAd){
                    if(!jsonData.isNull(BannerAdConfig)){
                        jsonConfig = new JSONObject(jsonData.optString(BannerAdConfig));
                    }
                }else if(type == AdvertType.Platform_VideoAd){
                    if(!jsonData.isNull(VideoAdConfig)){
                        jsonConfig = new JSONObject(jsonData.optString(VideoAdConfig));
                    }
                }else if(type == AdvertType.Platform_SplashAd){
                    if(!jsonData.isNull(SplashAdConfig)){
                        jsonConfig = new JSONObject(jsonData.optString(SplashAdConfig));
                    }
                }else if(type == AdvertType.Platform_NativeAd){
                    if(!jsonData.isNull(NativeAdConfig)){
                        jsonConfig = new JSONObject(jsonData.optString(NativeAdConfig));
                    }
                }

                if(jsonConfig != null){
                    // The name as given wins over its lower-cased form when both keys exist.
                    if(!jsonConfig.isNull(adName)){
                        // optJSONObject gives null when the entry is not an object, such as a
                        // string of JSON text, so such an entry is treated like a missing one.
                        jsonObject = jsonConfig.optJSONObject(adName);
                    }else if(!jsonConfig.isNull(adName.toLowerCase()) ){
                        jsonObject = jsonConfig.optJSONObject(adName.toLowerCase());
                    }

                    if(jsonObject != null){
                        // An absent or JSON-null value is mapped to "" here explicitly instead of
                        // going through optString.
                        if(jsonObject.isNull(key)){
                            configParam = "";
                        }else{
                            configParam = jsonObject.optString(key);
                        }
                    }
                }
            }
            // Logged only on the normal path; the catch path returns without this line.
            YLog.d(TAG + "[" + type.name() + "]  key: " + key +", value: " + configParam);
            return configParam;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return configParam;
    }

    /**
     * 获取服务端广告配置数据
     */
    public static List<AdsConfigEntity> getAdsControl(AdvertType type){
        // Each element of the control array is an object mapping network names to settings, and
        // each key becomes one entity. For example
        // [{"Alpha":{"ratio":"50"}},{"Beta":{"maxShowTimes":"3"}}] gives two entities: "alpha"
        // with ratio "50" and "beta" with maxShowTimes "3". The unset field of each keeps the
        // entity's default.
        List<AdsConfigEntity> configList = new ArrayList<AdsConfigEntity>();
        try {
            JSONObject jsonData = Yodo1OnlineConfig.getInstance().getJsonData();
            if(jsonData!=null){
                JSONArray adControlArray = null;
                if(type == AdvertType.Platform_InterstitialAd){
                    if(!jsonData.isNull(InterstitialAdControl)){
                        adControlArray = new JSONArray(jsonData.optString(InterstitialAdControl));
                    }
                }else if(type == AdvertType.Platform_BannerAd){
                    if(!jsonData.isNull(BannerAdControl)){
                        adControlArray = new JSONArray(jsonData.optString(BannerAdControl));
                    }
                }else if(type == AdvertType.Platform_VideoAd){
                    if(!jsonData.isNull(VideoAdControl)){
                        adControlArray = new JSONArray(jsonData.optString(VideoAdControl));
                    }
                }else if(type == AdvertType.Platform_SplashAd){
                    if(!jsonData.isNull(SplashAdControl)){
                        adControlArray = new JSONArray(jsonData.optString(SplashAdControl));
                    }
                }else if(type == AdvertType.Platform_NativeAd){
                    if(!jsonData.isNull(NativeAdControl)){
                        adControlArray = new JSONArray(jsonData.optString(NativeAdControl));
                    }
                }
                if(adControlArray != null){
                    YLog.d(TAG + "[" + type.name() + "]  adControl = " + adControlArray.toString());
                }
                if(adControlArray != null){
                    for (int i=0; i <adControlArray.length(); i++){
                        // Elements are turned back into text and re-parsed, so they may be objects
                        // or strings of JSON; a JSONException here ends the loop, but entries
                        // already added stay in the returned list.
                        JSONObject jsonObject = new JSONObject(adControlArray.get(i).toString());
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()){
                            // A fresh entity per key, so one array element holding several keys
                            // yields several entries.
                            AdsConfigEntity configEntity = new AdsConfigEntity();
                            String key = iterator.next().toString();
                            JSONObject json = new JSONObject(jsonObject.optString(key));
                            if(!json.isNull(ratio)) {
                                configEntity.setRatio(json.optString(ratio));
                            }
                            if(!json.isNull(maxShowTimes)){
                                configEntity.setMaxShowTimes(json.optString(maxShowTimes));
                            }
                            // The code is stored lower-cased whatever case the server sent, so
                            // "Alpha" becomes "alpha".
                            configEntity.setAdvertCode(key.toLowerCase());
                            configList.add(configEntity);
                        }
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        YLog.d(TAG + "[" + type.name() + "]  Control: " + configList.toString());
        return configList;
    }

    /**
     * 获取yodo1 广告alert测试数据
     */
    public static JSONObject getYodo1AdTestInfo(AdvertType type){
        // Stays null when the test data, its "ad_list" object or the type's entry is missing, or
        // when parsing throws before the assignment, so callers must handle a null result.
        JSONObject jsonObject = null;
        try {
            // Reads the separate test data, not the main config JSON the other methods use.
            JSONObject testData = Yodo1OnlineConfig.getInstance().getJsonTestData();
            if(testData != null){
                JSONObject adListJson = testData.optJSONObject("ad_list");
                if(adListJson != null){
                    if(type == AdvertType.Platform_InterstitialAd){
                        if(!adListJson.isNull(InterstitialAdTest)){
                            jsonObject = new JSONObject(adListJson.optString(InterstitialAdTest));
                        }
                    }else if(type == AdvertType.Platform_BannerAd){
                        if(!adListJson.isNull(BannerAdTest)){
                            jsonObject = new JSONObject(adListJson.optString(BannerAdTest));
                        }
                    }else if(type == AdvertType.Platform_VideoAd){
                        if(!adListJson.isNull(VideoAdTest)){
                            jsonObject = new JSONObject(adListJson.optString(VideoAdTest));
                        }
                    }else if(type == AdvertType.Platform_SplashAd){
                        if(!adListJson.isNull(SplashAdTest)){
                            jsonObject = new JSONObject(adListJson.optString(SplashAdTest));
                        }
                    }else if (type == AdvertType.Platform_NativeAd){
                        if(!adListJson.isNull(NativeAdTest)){
                            jsonObject = new JSONObject(adListJson.optString(NativeAdTest));
                        }
                    }
                    if(jsonObject != null){
                        YLog.d(TAG + "[" + type.name() + "]  测试广告信息: " + jsonObject.toString());
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return jsonObject;
    }
}
