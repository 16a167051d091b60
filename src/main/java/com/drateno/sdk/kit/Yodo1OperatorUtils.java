/*
 * Reads device telephony and network facts. It reads the SIM's IMSI to get the mobile operator
 * prefix or a numeric carrier code, checks the screen size class for tablets, names the active
 * connection, reads IMEI/IMSI and finds a host IP. Every telephony read is gated on
 * READ_PHONE_STATE through Yodo1PermissonUtils, and the network read is gated on
 * ACCESS_NETWORK_STATE. Several methods overwrite the shared static telephonyManager, and
 * getProvidersName also keeps the last IMSI it read in a static field.
 */
package com.drateno.sdk.kit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 功能描述：运营类型获取工具类
 */

public class Yodo1OperatorUtils {

    private static final String TAG = "Yodo1OperatorUtils";

    //电话运营类型
    private static TelephonyManager telephonyManager;

    //IMSI信息
    private static String IMSI = "";

    /**
     * Carrier codes returned by getOperatorType; 0 is used for tablets, for a missing IMSI or SIM,
     * and for unrecognised prefixes.
     */
    public final static int CHANNEL_ID_default = 0;
    public final static int CHANNEL_ID_cmcc = 1;
    public final static int CHANNEL_ID_telecom = 2;
    public final static int CHANNEL_ID_unicom = 4;


    @SuppressLint("MissingPermission")
    public static String getProvidersName(Context context) {
        // Assigns the shared static manager. If the permission is missing, the static IMSI keeps
        // whatever an earlier call stored (initially ""), so the result can come from a previous
        // read.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (Yodo1PermissonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                IMSI = telephonyManager.getSubscriberId();
            }
        }
        Log.i(TAG, "IMSI == " + IMSI);
        // Null means no IMSI is available or no SIM is present.
        if (IMSI == null || IMSI.length() < 1 || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            //chanelId 不返回
            return null;
        }
        // The first five digits are the 3-digit mobile country code plus a 2-digit network code,
        // e.g. "460001234567890" gives "46000".
        String subString = IMSI.substring(0, 5);
        return subString;
    }


    //判断是否为平板
    public static boolean isTablet(Context context) {
        // Masks out the size class from screenLayout; LARGE and XLARGE both count as a tablet,
        // NORMAL and SMALL do not.
        int diagonalInches = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        boolean isTablet = diagonalInches >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return isTablet;
    }

    /**
     * 获取运营类型
     *
     * @param context 上下文
     * @return 运营类型
     */
    @SuppressLint("MissingPermission")
    public static int getOperatorType(Context context) {

        //是平板 返回 0；
        if (isTablet(context)) {
            // Tablets return before any telephony query, so no phone-state permission is needed
            // for them.
            return CHANNEL_ID_default;
        }


        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = null;
        if (manager != null) {
            if (Yodo1PermissonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                imsi = manager.getSubscriberId();
            }
        }
        // Same availability rule as getProvidersName, but the IMSI is kept in a local variable, so
        // no static state is read or changed.
        if (imsi == null || imsi.length() < 1 || manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            //chanelId 不返回
            return CHANNEL_ID_default;
        }
        // Prefixes are tested in this order: "460011234567890" misses the first group, matches
        // "46001" and returns 4; "46099..." matches nothing and returns 0.
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46020")) {
            //中国移动 运营商  PS TD-SCDMA
            return CHANNEL_ID_cmcc;
        } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
            //中国联通  运营商  GSM
            return CHANNEL_ID_unicom;
        } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
            //中国电信 运营商 CDMA
            return CHANNEL_ID_telecom;
        } else {
            //其他
            return CHANNEL_ID_default;
        }
    }

    /**
     * 获取网络类型  wifi/wap/3g/2g
     *
     * @param context 上下文
     * @return 网络类型
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm;
        NetworkInfo networkInfo = null;
        String netType;
        String netWorkType = "";
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Without ACCESS_NETWORK_STATE, networkInfo stays null and the result is
            // "NETWORKTYPE_INVALID" even when the device is online.
            if (Yodo1PermissonUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                networkInfo = cm.getActiveNetworkInfo();
            }
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            netType = networkInfo.getTypeName();
            if ("WIFI".equalsIgnoreCase(netType)) {
                netWorkType = "wifi";
            } else if ("MOBILE".equalsIgnoreCase(netType)) {
                // On mobile data, any non-empty default proxy host is reported as "wap"; otherwise
                // the radio technology decides between "3g" and "2g".
                final String proxyHost = Proxy.getDefaultHost();

                netWorkType = TextUtils.isEmpty(proxyHost)
                        ? (isFastMobileNetwork(context) ? "3g" : "2g")
                        : "wap";
            }
        } else {
            // A connected network that is neither WIFI nor MOBILE, such as ethernet, falls through
            // and returns "".
            netWorkType = "NETWORKTYPE_INVALID";
        }
        return netWorkType;
    }

    /**
     * Converts the string from getNetWorkType into a number: "wifi" gives 100, "3g" gives 3.
     * "wap", "", "NETWORKTYPE_INVALID" and any other value keep the default 0.
     */
    public static int getNetworkType(Context context) {
        String netWorkType = getNetWorkType(context);
        int type = 0;
        switch (netWorkType) {
            case "wifi":
                type = 100;
                break;
            case "2g":
                type = 2;
                break;
            case "3g":
                type = 3;
                break;
            case "4g":
                type = 4;
                break;
            case "5g":
                type = 5;
                break;
        }
        return type;
    }

    private static boolean isFastMobileNetwork(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }

        // LTE counts as fast here, so an LTE connection without a proxy is reported as "3g" (code
        // 3).
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            // Unknown radio types and any type not listed, including newer ones, count as slow.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return false;
        }
    }

    /**
     * 获取IMEI号
     *
     * @param context 上下文
     * @return IMEI，无法获取时为空字符串
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        String IMEI = "";
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (Yodo1PermissonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    IMEI = telephonyManager.getDeviceId();
                    // Blank, "0" and fifteen zeros are placeholder IDs and are turned into "".
                    if (TextUtils.isEmpty(IMEI) || "0".equals(IMEI) || "000000000000000".equals(IMEI)) {
                        IMEI = "";
                    }
                    YLog.d("Android Q 适配无法获取IMEI");
                } catch (Exception e) {
                    // A failed read, for example a SecurityException on newer Android versions,
                    // becomes "".
                    IMEI = "";
                }
            }
        }
        return IMEI;
    }


    @SuppressLint("MissingPermission")
    public static String getIMSI(Context context) {
        // Unlike getIMEI, this returns null, not "", when there is no telephony service or no
        // permission, so callers must handle both values.
        String IMSI = null;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (Yodo1PermissonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    IMSI = telephonyManager.getSubscriberId();
                    if (TextUtils.isEmpty(IMSI) || "0".equals(IMSI) || "000000000000000".equals(IMSI)) {
                        IMSI = "";
                    }
                    YLog.d("Android Q 适配无法获取IMSI");

                } catch (Exception e) {
                    IMSI = "";
                }
            }
        }
        return IMSI;
    }


    /**
     * 获取hostIp地址信息
     *
     * @return 第一个非回环地址，没有时为 null
     */
    public static String getHostIp() {

        try {
            // Returns the first non-loopback address in the order the interfaces list them, which
            // may be IPv6 as well as IPv4.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        // Null when every address is loopback or when listing interfaces throws.
        return null;

    }

}
