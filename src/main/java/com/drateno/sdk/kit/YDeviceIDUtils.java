/*
 * Deprecated device-identity helpers: a pattern check for mobile numbers and a public device-ID
 * lookup that delegates to another utility. Private readers cover the IMEI, Wi-Fi MAC, hardware
 * serial and Android ID. Two pairs of private helpers save and read device-ID strings under
 * separate keys of one shared-preferences file.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.drateno.sdk.base.android.Yodo1BaseUtils;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class YDeviceIDUtils {

    /**
     * 验证手机号码
     *
     * @param phoneNumber
     * @return true
     */
    public static boolean isMobile(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Requires exactly 11 characters: a 1, then 3, 4, 5, 7 or 8, then nine digits. An 11-digit
        // string starting 13 matches, one starting 12 fails, and any 10- or 12-digit string fails.
        String REGEXMOBILE = "^[1][3,4,5,7,8][0-9]{9}$";
        Pattern pattern = Pattern.compile(REGEXMOBILE);
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    public static String getDeviceId(Context context) {
        return Yodo1DeviceUtils.getDeviceId(context);
    }

    /**
     * 获取手机的IMEI码
     *
     * @param context
     * @return IMEI NO.
     */
    private static String getIMEI(Context context) {
        return Yodo1BaseUtils.getIMEI(context);
    }

    /**
     * 获取手机的Mac 地址
     *
     * @param context
     * @return Mac NO.
     */
    private static String getMAC(Context context) {
        String mac = "";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // A missing WifiManager, missing connection info, or null or empty MAC all end in
                // "", so this never returns null.
                mac = wifiInfo.getMacAddress();
                if (TextUtils.isEmpty(mac)) {
                    return "";
                }
            }
        }
        return mac;
    }

    /**
     * 获取设备硬件的serial no
     *
     * @return serial No.
     */
    private static final String getSerial() {
        String serial = null;
        try {
            // SystemProperties is reached by reflection. get returns "unknown" when ro.serialno is
            // unset, and any reflection failure leaves serial null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serial = (String) (get.invoke(c, "ro.serialno", "unknown"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    /**
     * 获取 Android ID
     *
     * @param context
     * @return Android ID
     */
    private static String getAndroidID(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidID;
    }

    /***
     * 保存设备ID
     *
     * @param context  上下文
     * @param deviceId 设备ID
     */
    private static void saveDeviceId(Context context, String deviceId) {
        // All four store helpers open the same file with mode 0 (private) but use separate keys,
        // so the two saved IDs are independent.
        SharedPreferences settings = context.getSharedPreferences("sp_yodo1games", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("user_device_id", deviceId);
        // apply commits to memory at once and writes to disk in the background, so a following
        // read already sees the value.
        editor.apply();
    }

    /***
     * 获取保存的设备ID
     *
     * @param context  上下文
     */
    private static String getDeviceIdForSave(Context context) {
        SharedPreferences settings = context.getSharedPreferences("sp_yodo1games", 0);
        // Returns null when nothing has been saved under this key.
        String deviceId = settings.getString("user_device_id", null);
        return deviceId;
    }

    /***
     * 保存设备ID_new
     *
     * @param context  上下文
     * @param deviceId 设备ID
     */
    private static void saveDeviceIdNew(Context context, String deviceId) {
        SharedPreferences settings = context.getSharedPreferences("sp_yodo1games", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("user_device_id_new", deviceId);
        editor.apply();
    }

    /***
     * 获取保存的设备ID_new
     *
     * @param context  上下文
     */
    private static String getDeviceIdForSaveNew(Context context) {
        SharedPreferences settings = context.getSharedPreferences("sp_yodo1games", 0);
        String deviceId = settings.getString("user_device_id_new", null);
        return deviceId;
    }

}
