/*
 * Fetches a remote set of app config values, caches them in a JSON file and serves single values
 * from that cache. init records the app key, channel and app identity, and resets the stored data
 * identifier to "0" when any of them changed. initConfig, called by the provider, only keeps the
 * context and reads the last known location. getOnlineConfig allows one request per 20 minutes and
 * POSTs a signed body that carries the cached data and location identifiers. It then either saves
 * the returned data, reuses the cache on error code 10, or falls back to a static CDN file named
 * by the MD5 of the app key. State is shared through static fields, SharedPreferences and the
 * cache file.
 */
package com.drateno.onlineconfig;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1PermissonUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 在线参数SDK
 */
public class Yodo1OnlineConfig {

    private static final String TAG = "[Yodo1OnlineConfig] ";
    /**
     * 缓存的time值
     */
    private static long time;
    /**
     * 缓存参数
     */
    private static final String KEY_CACHE_FILE_JSON = "onlineconfig";

    /**
     * volatile is required by the double-checked locking in getInstance, so that another thread
     * never sees a half-constructed instance.
     */
    private static volatile Yodo1OnlineConfig instance = null;
    /**
     * In-memory parse of the cache file, filled lazily by getJsonData; once set it is returned as
     * is until onDestroy clears it.
     */
    private JSONObject dataObj = null;
    /**
     * Parsed copy of the test_list JSON that either fetch path stores in preferences; onDestroy
     * clears it.
     */
    private JSONObject testObj = null;

    /**
     * 上下文 对象
     */
    private static Context context = null;

    /**
     * 应用信息
     */
    public static String ChannelCode = "";
    /**
     * Sent as sdk_type; init fills it from manifest metadata only while ChannelCode is still
     * empty.
     */
    public static String SDKTyoe = "";
    public static String SDKVersion = "";
    /**
     * An empty appKey makes getOnlineConfig return without a request; the key is also part of the
     * signature, and its MD5 names the CDN file.
     */
    private static String appKey;
    private static String appPackageName;
    private static String appVersionName;
    /**
     * 经纬度信息
     */
    private static String location_lng = "";
    /**
     * Two-decimal strings set by getLocation; they stay empty without permission or a last known
     * fix, and are then sent as empty strings.
     */
    private static String location_lat = "";

    /**
     * 测试环境url
     */
    private static final String URL_ONLINECONFIG_TEST = "http://olc-test.example:8080/config/getDataV2";
    /**
     * 当前使用的环境url，默认正式环境
     */
    private static String buildEnvUrl = "https://olc.example/config/getDataV2/";
    /**
     * 正式环境url
     */
    private static final String URL_ONLINECONFIG_PRODUCT = "https://olc.example/config/getDataV2/";
    /**
     * 静态参数依赖地址url
     */
    private static final String URL_ONLINECONFIG_CDN = "https://ocd.example/configfiles/";

    /**
     * Preference keys for the app identity seen on the last init, which init compares with the
     * current one.
     */
    private static final String KEY_GAME_APPK = "game_appkey";
    private static final String KEY_GAME_PACKAGE_NAME = "game_packagename";
    private static final String KEY_GAME_VERSION_NAME = "game_version";
    private static final String KEY_GAME_CHANNEL_CODE = "game_channelcode";

    /**
     * Wall-clock milliseconds, as a string, of the last successful server fetch; used with the TTL
     * to expire the location identifier.
     */
    private static final String KEY_TIMESTAMP_GETDATA = "timestamp_getdata";

    /**
     * The location identifier and its TTL in hours, as returned by the server.
     */
    private static final String KEY_LOCATION_IDENTIFER = "location_identifer";
    /**
     * Server version of the cached data; sending "0" asks for the whole file, and the CDN path
     * replaces the cache only when its identifier is larger.
     */
    private static final String KEY_DATA_IDENTIFER = "data_identifer";
    private static final String KEY_LOCATION_IDENTIFER_TTL = "location_identifer_ttl";

    private static final String KEY_ONLINECONFIG_TESTDEVICE = "OnlineConfigParams_TestDevice";
    private static final String KEY_ONLINECONFIG_TESTDEVICE_SOURCE = "OnlineConfigParams_TestDeviceSource";
    private static final String KEY_ONLINECONFIG_TEST_INFO = "OnlineConfigParams_TestInfo";

    private Yodo1OnlineConfig() {

    }

    /**
     * Double-checked locking: the unsynchronized first check avoids locking once the instance
     * exists, and the second check stops two threads from both creating one.
     */
    public static Yodo1OnlineConfig getInstance() {
        if (instance == null) {
            synchronized (Yodo1OnlineConfig.class) {
                if (instance == null) {
                    instance = new Yodo1OnlineConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Replaces the POST URL for later requests in every caller, since the field is static; the CDN
     * URL is not affected.
     */
    public void setBuildEnvironment(String URL) {
        Yodo1OnlineConfig.buildEnvUrl = URL;
    }

    private String getOnlineConfigUrl() {
        return buildEnvUrl;
    }

    /**
     * 联系网络获取信息
     */
    private void getOnlineConfig(Yodo1RequestListener listener) {
        // The request runs on its own thread so the caller is never blocked; the callbacks below
        // also run here, on this thread's Looper.
        new Thread() {

            @Override
            public void run() {
                // Gives this worker thread a message queue. Looper.loop() below then blocks the
                // thread and keeps running the queue until the request's callback quits it.
                Looper.prepare();
                // Kept as a final local so the anonymous listener can quit this exact Looper.
                final Looper looper = Looper.myLooper();

                String aid = null;
                try {
                    aid = Yodo1DeviceUtils.getGoogleAdId(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed or empty advertising-ID lookup falls back to the device ID, so the
                // request always carries some device_id value.
                if (TextUtils.isEmpty(aid)) {
                    // 如果未拿到google aid,使用设备ID
                    aid = Yodo1DeviceUtils.getDeviceId(context);
                }

                Yodo1SharedPreferences.put(context, "YDEVICEID", aid);

                // 上次Identifer
                String data_identifer = Yodo1SharedPreferences.getString(context, KEY_DATA_IDENTIFER);

                // A stored literal "null" is treated like a missing value, so the server gets "0"
                // and sends the full data.
                if (TextUtils.isEmpty(data_identifer) || "null".equals(data_identifer)) {
                    data_identifer = "0";
                }

                // 本地数据，没有的话可能是首次进入，或者被删了
                if (TextUtils.isEmpty(JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON))) {
                    YLog.d("onineconfig.json not exist ");
                    data_identifer = "0"; // 下次获取需要获取整个文件
                    // Also persisted as "0" so that the CDN fallback sees any positive identifier
                    // as newer and rewrites the missing cache.
                    Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, "0");
                } else {
                    YLog.d("onineconfig.json exist " + JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON).length());
                }

                // One timestamp serves three uses: the signature, the TTL check below and the
                // timestamp field in the body, so all three agree.
                String timestamp = System.currentTimeMillis() + "";

                // MD5 of app key, version, channel and timestamp plus a fixed suffix, in this
                // order; changing the order or any field changes the digest.
                String sign = MD5EncodeUtil.MD5Encode(appKey + appVersionName + ChannelCode + timestamp + "SIGN_SALT_PLACEHOLDER");

                // 本地地区标识，无的话则为空，有的话需要看ttl是否过期
                String location_identifer = Yodo1SharedPreferences.getString(context, KEY_LOCATION_IDENTIFER);

                if (!TextUtils.isEmpty(location_identifer)) {
                    String location_identifer_ttl = Yodo1SharedPreferences.getString(context, KEY_LOCATION_IDENTIFER_TTL);
                    String local_time = Yodo1SharedPreferences.getString(context, KEY_TIMESTAMP_GETDATA);

                    try {
                        // location_identifer_ttl的单位是小时，需要乘以60 * 60 *1000 换算为毫秒
                        long cha_time = (Long.parseLong(timestamp) - Long.parseLong(local_time));
                        // Example: a ttl of "24" gives 24 × 3,600,000 = 86,400,000 ms, so a last
                        // fetch 25 hours ago (90,000,000 ms) counts as expired.
                        long ttl_time = Long.parseLong(location_identifer_ttl) * 60 * 60 * 1000;
                        // 过期
                        if (cha_time > ttl_time) {

                            // 过期后需要重新获取整个文件
                            data_identifer = "0";
                            location_identifer = "";
                            // The stored identifier is cleared as well, because the success
                            // handler saves a new location identifier only when the stored one is
                            // empty.
                            Yodo1SharedPreferences.put(context, KEY_LOCATION_IDENTIFER, "");
                            data_identifer = "0";

                        }

                    } catch (NumberFormatException e) {
                        // A missing or non-numeric TTL or fetch time (parseLong throws on null
                        // too) only drops the identifier from this request; the stored value is
                        // kept.
                        location_identifer = "";
                    }

                } else {
                    location_identifer = "";
                }

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("game_appkey", appKey);
                    jsonObj.put("device_id", aid);
                    jsonObj.put("version", appVersionName);
                    jsonObj.put("channel", ChannelCode);
                    jsonObj.put("sdk_type", SDKTyoe);
                    jsonObj.put("sdk_version", SDKVersion);
                    jsonObj.put("data_identifer", data_identifer);
                    jsonObj.put("location_identifer", location_identifer);
                    jsonObj.put("location_lng", location_lng);
                    jsonObj.put("location_lat", location_lat);
                    jsonObj.put("timestamp", timestamp);
                    jsonObj.put("sign", sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final Request<String> stringRequest = NoHttp.createStringRequest(getOnlineConfigUrl(), RequestMethod.POST);
                // The JSON body is sent as text/plain rather than as form fields.
                stringRequest.setDefineRequestBody(jsonObj.toString(), "text/plain;charset=UTF-8");

                YLog.d(TAG + "Request body: " + jsonObj.toString());
                YLog.d(TAG + "Sending POST request to " + stringRequest.url());
                Yodo1HttpManage.getInstance().connect(0, stringRequest, new HttpListener<String>() {

                    @Override
                    public void onSucceed(int what, Response<String> response) {

                        // Quitting first lets Looper.loop below return once this callback
                        // finishes, so the thread ends; the listener still runs on this thread.
                        looper.quit();
                        YLog.d(TAG + "Connect onSucceed, " + "the response: " + response.get());
                        Yodo1SDKResponse yodo1SDKResponse = Yodo1HttpManage.getInstance().getResponseObject(1, response);
                        listener.onYodo1RequestComplete(yodo1SDKResponse);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {

                        looper.quit();
                        YLog.d(TAG + "Connect onFailed");
                        Yodo1SDKResponse yodo1SDKResponse = Yodo1HttpManage.getInstance().getResponseObject(1, response);
                        listener.onYodo1RequestComplete(yodo1SDKResponse);
                    }
                }, false);
                // Blocks here, handling the request's callbacks, until one of them quits the
                // Looper.
                Looper.loop();

            }

        }.start();
    }

    /**
     * Returns null before init or initConfig has set the context, or when no cache file exists;
     * text that is not valid JSON throws to the caller.
     */
    public JSONObject getJsonData() throws JSONException {
        if (context == null) {
            return null;
        }
        if (dataObj != null) {
            return dataObj;
        }
        String dataStr = JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON);
        if (!TextUtils.isEmpty(dataStr)) {
            dataObj = new JSONObject(dataStr);
        }
        return dataObj;
    }

    /**
     * Unlike getJsonData, it does not check the context first.
     */
    public JSONObject getJsonTestData() throws JSONException {
        if (testObj != null) {
            return testObj;
        }
        String dataStr = Yodo1SharedPreferences.getString(context, KEY_ONLINECONFIG_TEST_INFO);
        if (!TextUtils.isEmpty(dataStr)) {
            testObj = new JSONObject(dataStr);
        }
        return testObj;
    }

    /**
     * Checks the cache file itself, not dataObj, so it reports true after a fetch even before
     * getJsonData has been called.
     */
    public boolean hasData() {
        if (context == null) {
            return false;
        }
        if (!TextUtils.isEmpty(JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns silently, with no callback, when there is no app key or the throttle window is open,
     * so callers cannot rely on getDataFinish always firing.
     */
    public void getOnlineConfig(final Yodo1OnlineConfigListener listener) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        // 1,200,000 ms is 20 minutes; a second call made 5 minutes after the first returns here.
        if (System.currentTimeMillis() - time < 1200000 ) {
            return;
        }
        // Set before the request starts, so calls made while it is in flight are throttled too;
        // every fallback path resets it to 0 so the next call can retry at once.
        time = System.currentTimeMillis();

        getOnlineConfig(new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse data) {
                String json = data.getResponseString();
                YLog.d(TAG + "onYodo1RequestComplete, the response string: " + json);

                try {
                    if (json != null) {
                        JSONObject root = new JSONObject(json);
                        // optInt() returns 0 when error_code is missing, so such a response is
                        // handled as a full update; one without a data object falls back to the CDN.
                        int errorCode = root.optInt("error_code");

                        // 地理位置信息保存
                        if (errorCode == 0 && root.optJSONObject("data") != null) {
                            // optString returns "" for absent fields, so a response without
                            // identifiers stores empty strings.
                            String data_identifer = root.optString("data_identifer");
                            String location_identifer = root.optString("location_identifer");
                            String location_identifer_ttl = root.optString("location_identifer_ttl");

                            // 缓存identifer 下次请求时使用
                            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, data_identifer);
                            String local_location_identifer =
                                    Yodo1SharedPreferences.getString(context, KEY_LOCATION_IDENTIFER);
                            // An existing location identifier is kept; a new one is stored only
                            // after expiry or first use has emptied it.
                            if(TextUtils.isEmpty(local_location_identifer)){
                                Yodo1SharedPreferences.put(context, KEY_LOCATION_IDENTIFER, location_identifer);
                            }

                            Yodo1SharedPreferences.put(context, KEY_LOCATION_IDENTIFER_TTL, location_identifer_ttl);

                            // 测试设备信息保存
                            boolean isTestModel = root.optBoolean("is_test_model");
                            String device_source = root.optString("device_source");
                            JSONObject test_list = root.optJSONObject("test_list");

                            Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TESTDEVICE, isTestModel);
                            Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TESTDEVICE_SOURCE, device_source);
                            if (test_list != null) {
                                Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TEST_INFO, test_list.toString());
                            }

                            JSONObject objData = root.optJSONObject("data");
                            // The test flags are merged into the cached data, so
                            // getConfigParam("is_test_model", …) returns "true" or "false" as a
                            // string.
                            objData.put("is_test_model", isTestModel);
                            objData.put("device_source", device_source);
                            JsonCacheUtils.writeJson(context, objData, KEY_CACHE_FILE_JSON);

                            // 保存请求时间
                            Yodo1SharedPreferences.put(context, KEY_TIMESTAMP_GETDATA, System.currentTimeMillis() + "");

                            // The error code here is always 0, and the string is the data object
                            // including the merged test flags.
                            listener.getDataFinish(errorCode, objData.toString());

                            sendMsg();

                        } else if (errorCode == 10) {
                            // Error code 10 means the server reports the cache as current, so the
                            // cached file text is passed on and the throttle stays in force.
                            YLog.d(TAG + "onYodo1RequestComplete, 本地参数已是最新，无需更新");
                            String data_string = JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON);
                            listener.getDataFinish(errorCode, data_string);
                            sendMsg();
                        } else {
                            YLog.d(TAG + "onYodo1RequestComplete, 获取在线参数异常, 需获取静态参数, "
                                    + "ErrorCode: " + errorCode + ", Error: " + root.optString("error"));
                            // Resetting the throttle lets the next call go straight to the server
                            // again after this fallback.
                            time = 0;
                            getCdnOnlineConfig(listener);
                        }
                    } else {
                        // 获取静态参数
                        time = 0;
                        getCdnOnlineConfig(listener);
                    }

                } catch (JSONException e) {
                    YLog.d(TAG + "onYodo1RequestComplete, json解析异常, 需获取静态参数, "
                            + "message: " + e.getMessage() + ", cause: " + e.getCause());
                    time = 0;
                    getCdnOnlineConfig(listener);
                }
            }

        });
    }

    /**
     * Absent keys and empty values both give defValue; non-string values come back as text, for
     * example a number 3 becomes "3".
     */
    public String getConfigParam(String name, String defValue) {
        String strData = defValue;
        try {
            JSONObject objData = getJsonData();
            if (objData != null) {
                if (!TextUtils.isEmpty(objData.optString(name))) {
                    strData = objData.optString(name);
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        YLog.d(TAG + "getConfigParam " + name + " = " + strData);
        return strData;
    }

    /**
     * Runs once until onDestroy clears the flag; appKey and context are static fields, so they are
     * shared across the process.
     */
    public void init(Context context, String appKey) {


        if (initialized){
            return;
        }
        initialized = true;

        this.appKey = appKey;
        this.context = context;

        // Metadata is read only while ChannelCode is empty; a channel set on the public field
        // before init wins, and then SDK version and type are not read either.
        if (TextUtils.isEmpty(ChannelCode)) {
            ChannelCode = Yodo1CommonUtils.getMetedataStr(context, "Yodo1ChannelCode");
            SDKVersion = Yodo1CommonUtils.getMetedataStr(context, "Yodo1SDKVersion");
            SDKTyoe = Yodo1CommonUtils.getMetedataStr(context, "Yodo1SDKType");
        }
        if (TextUtils.isEmpty(ChannelCode)) {
            ChannelCode = "Default";
        }

        YLog.v("*********** Drateno Info ***********");
        YLog.v("App Key: " + appKey);
        YLog.d("Publish Channel: " + ChannelCode);
        YLog.v("Sdk Type: " + SDKTyoe);
        YLog.v("Sdk Version: " + SDKVersion);
        YLog.v("*********** Drateno Info ***********");

        appPackageName = SysUtils.getPackageName(context);
        appVersionName = SysUtils.getVersionName(context);

        // 应用信息变化时，重置数据标识
        String key = Yodo1SharedPreferences.getString(context, KEY_GAME_APPK);
        String pakageName = Yodo1SharedPreferences.getString(context, KEY_GAME_PACKAGE_NAME);
        String versionName = Yodo1SharedPreferences.getString(context, KEY_GAME_VERSION_NAME);

        // Each of the three checks resets the data identifier to "0" when a stored value differs
        // from the current one, so the next request fetches the full data; an empty stored value
        // on a first run resets nothing.
        if (!TextUtils.isEmpty(key) && !key.equals(appKey)) {

            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, "0");
        }

        if (!TextUtils.isEmpty(pakageName) && !pakageName.equals(appPackageName)) {

            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, "0");
        }

        if (!TextUtils.isEmpty(versionName) && !versionName.equals(appVersionName)) {

            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, "0");
        }

        // Saving the current identity makes the next init compare against this run.
        Yodo1SharedPreferences.put(context, KEY_GAME_APPK, appKey);
        Yodo1SharedPreferences.put(context, KEY_GAME_PACKAGE_NAME, appPackageName);
        Yodo1SharedPreferences.put(context, KEY_GAME_VERSION_NAME, appVersionName);
        Yodo1SharedPreferences.put(context, KEY_GAME_CHANNEL_CODE, ChannelCode);

    }

    /**
     * Called by the provider at process start; it does not set appKey, so init must still run
     * before getOnlineConfig will send anything.
     */
    public void initConfig(Context context) {
        this.context = context;
        // 获取经纬度，用于地理位置信息刷新
        getLocation();
    }

    /**
     * 获取静态参数
     */
    private void getCdnOnlineConfig(final Yodo1OnlineConfigListener listener) {
        // Fallback for a bad server answer: it loads the static file and replaces the cache only
        // when its identifier is newer.
        getCdnOnlineConfig(new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse data) {
                String json = data.getResponseString();
                YLog.d(TAG + "CDN onYodo1RequestComplete, the response string:" + json);
                try {
                    if (json != null) {
                        JSONObject root = new JSONObject(json);
                        // 获取新数据
                        String data_identifer = root.optString("data_identifer");
                        String location_identifer = root.optString("location_identifer");
                        YLog.d(TAG + "CDN onYodo1RequestComplete data_identifer : " + data_identifer);
                        YLog.d(TAG + "CDN onYodo1RequestComplete location_identifer : " + location_identifer);

                        String local_data_identifer = Yodo1SharedPreferences.getString(context, KEY_DATA_IDENTIFER);
                        if (TextUtils.isEmpty(local_data_identifer) || "null".equals(local_data_identifer)) {
                            local_data_identifer = "0";
                        }
                        // 判断数据是否需要更新
                        if (Long.parseLong(data_identifer) > Long.parseLong(local_data_identifer)) {

                            // getJSONObject throws when data is missing, and the catch below
                            // reports -1.
                            JSONObject objData = root.getJSONObject("data");

                            boolean isTestModel = root.optBoolean("is_test_model");
                            String device_source = root.optString("device_source");
                            JSONObject test_list = root.optJSONObject("test_list");

                            if (test_list != null) {
                                Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TEST_INFO, test_list.toString());
                            }
                            Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TESTDEVICE, isTestModel);
                            Yodo1SharedPreferences.put(context, KEY_ONLINECONFIG_TESTDEVICE_SOURCE, device_source);

                            Yodo1SharedPreferences.put(context, KEY_DATA_IDENTIFER, data_identifer);

                            // Unlike the server path, the test flags are not merged into the
                            // cached data here.
                            JsonCacheUtils.writeJson(context, objData, KEY_CACHE_FILE_JSON);

                            // This path reports code 0 whether it updates or not. It reports -1
                            // with an empty string on a null response, bad JSON or a file without
                            // its data identifier or data. It does not save the fetch time or the
                            // location identifier.
                            listener.getDataFinish(0, objData.toString());
                        } else {
                            // 返回已有的值
                            String data_string = JsonCacheUtils.readJson(context, KEY_CACHE_FILE_JSON);

                            // With no cache file this passes whatever readJson returns for a
                            // missing file, still with code 0.
                            listener.getDataFinish(0, data_string);
                        }
                        sendMsg();
                    } else {
                        listener.getDataFinish(-1, "");
                    }
                } catch (JSONException | NumberFormatException e) {
                    YLog.d(TAG + "CDN onYodo1RequestComplete, json解析异常, "
                            + "message: " + e.getMessage() + ", cause: " + e.getCause());

                    listener.getDataFinish(-1, "");
                }
            }

        });

    }

    /**
     * 获取静态数据参数
     *
     */
    private void getCdnOnlineConfig(final Yodo1RequestListener listener) {
        // The file name is the MD5 of the app key plus ".json", so every device of one app reads
        // the same file.
        Request<String> request = NoHttp.createStringRequest(
                URL_ONLINECONFIG_CDN + MD5EncodeUtil.MD5Encode(appKey) + ".json");
        YLog.d(TAG + "Connecting to the CDN configuration, the request url: " + request.url());
        Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {

                YLog.d(TAG + "Connect CDN configuration onSucceed, the response: " + response.get());
                Yodo1SDKResponse yodo1SDKResponse = Yodo1HttpManage.getInstance().getResponseObject(0, response);
                listener.onYodo1RequestComplete(yodo1SDKResponse);
            }

            @Override
            public void onFailed(int what, Response<String> response) {

                YLog.d(TAG + "Connect CDN configuration onFailed");
                Yodo1SDKResponse yodo1SDKResponse = Yodo1HttpManage.getInstance().getResponseObject(0, response);
                listener.onYodo1RequestComplete(yodo1SDKResponse);
            }
        }, false);
    }

    /**
     * Needs either location permission both in the manifest and granted at run time; it reads only
     * the last known fix (GPS first, then network) and never asks for a new one. Example: a
     * longitude of 116.3975 is stored as "116.40". Any exception just leaves the previous values.
     */
    @SuppressLint({"MissingPermission", "DefaultLocale"})
    private void getLocation() {
        //入参String数组，元素为需要校验的权限
        try {
            String[] mPermissionList_CL = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            String[] mPermissionList_FL = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            boolean manifestPermissionCL = Yodo1PermissonUtils.hasPermissionForManifest(context, mPermissionList_CL);
            boolean manifestPermissionFL = Yodo1PermissonUtils.hasPermissionForManifest(context, mPermissionList_FL);
            if(manifestPermissionCL || manifestPermissionFL){
                boolean permissionCL = Yodo1PermissonUtils.hasPermission(context, mPermissionList_CL);
                boolean permissionFL = Yodo1PermissonUtils.hasPermission(context, mPermissionList_FL);

                if(permissionCL || permissionFL){
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    //从GPS获取最近的定位信息
                    @SuppressLint("MissingPermission") Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (lastLocation != null) {
                        //当前的经纬度：
                        YLog.d(TAG + "getLocation 当前GPS定位经纬度为: getLatitude = " + lastLocation.getLatitude() + ", getLongitude = " + lastLocation.getLongitude());
                        //保留小数后两位
                        location_lng = String.format(Locale.US, "%.2f",lastLocation.getLongitude());
                        location_lat = String.format(Locale.US, "%.2f",lastLocation.getLatitude());
                    } else {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            //当前的经纬度：
                            YLog.d(TAG + "getLocation 当前网络定位经纬度为: getLatitude = " + lastLocation.getLatitude() + ", getLongitude = " + lastLocation.getLongitude());
                            //保留小数后两位
                            location_lng = String.format(Locale.US, "%.2f",lastLocation.getLongitude());
                            location_lat = String.format(Locale.US, "%.2f",lastLocation.getLatitude());
                        }
                    }
                }else{
                    YLog.d(TAG + "getLocation 当前应用未授权获取到定位权限");
                }
            }else{
                YLog.d(TAG + "getLocation Manifest中缺少 ACCESS_COARSE_LOCATION 定位权限");
            }
        }catch (Exception e){
            YLog.d(TAG + "getLocation 当前定位异常");
        }

    }

    private void sendMsg() {
    }

    /**
     * Resets the throttle, the init flag, the in-memory JSON and the location; preferences, the
     * cache file, the context and the app key stay as they are.
     */
    public void onDestroy() {
        time = 0;
        this.initialized = false;
        dataObj = null;
        testObj = null;

        location_lng = "";
        location_lat = "";
    }

    /**
     * An instance field, but since the class is a singleton it acts as one flag per process.
     */
    private boolean initialized = false;

}
