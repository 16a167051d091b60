/*
 * Small static helpers with no shared state: reading a manifest meta-data value as text, checking
 * an 11-digit phone number pattern, parsing a long with a zero fallback, reading the current time,
 * GZIP-compressing a UTF-8 string and producing a Base64 HmacSHA256 signature. Each method is
 * independent and can be called in any order. Failures are mostly absorbed: the methods log or
 * print the error and return an empty string, 0 or an empty result rather than throwing. The
 * exceptions are gzipCompress, which declares IOException, and exceptions outside the two that
 * hmacWithKey catches.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能描述：常用工具类
 */

public class Yodo1CommonUtils {
    /**
     * 获取metadata数据
     *
     * @param context 上下文
     * @param name    metadata的name
     * @return metedata值
     */
    public static String getMetedataStr(Context context, String name) {
        // A null context or an empty name returns "" without touching the package manager.
        if (context == null || TextUtils.isEmpty(name)) {
            return "";
        }
        ApplicationInfo applicationInfo;
        Bundle bundle;
        try {
            // GET_META_DATA is required for metaData to be filled in. A null bundle, a missing key
            // (null before toString) or a package lookup failure all fall into the catch and give
            // "". Non-string values are turned into text by toString, so an integer entry comes
            // back as its decimal string.
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = applicationInfo.metaData;
            return bundle.get(name).toString();
        } catch (Exception e) {
            YLog.d("Get meta-data failed, " + name + " was not found in the manifest,exceptionMsg:" + e.getMessage());
            return "";
        }
    }

    /**
     * 手机号码验证
     */
    public static boolean isMobile(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // 验证规则匹配手机号
        boolean matchesPhone = false;
        // Exactly 11 digits: "13812345678" matches because it starts with 1, then 3, then nine
        // digits; "12345" fails on length and "10812345678" fails on the second digit.
        String REGEX_PHONE = "^[19][2-9][0-9]{9}$";        // 第一位 1 或 9，第二位 2-9，后接 9 位数字
        Pattern p;
        Matcher m;
        p = Pattern.compile(REGEX_PHONE);
        m = p.matcher(s);
        matchesPhone = m.matches();
        if (matchesPhone == true) {
            //是手机号
            return true;
        }
        //不是手机号
        return false;
    }

    /**
     * 将 String 转换为 Long，为空或转换失败时返回 0
     *
     * @param timeStampValues
     * @return 转换后的数值
     */
    public static Long getLongValues(String timeStampValues) {
        // Starts at 0, so both the empty-input path and the failure path return 0 rather than
        // null.
        Long timeStamp = 0L;

        if (TextUtils.isEmpty(timeStampValues)) {
            return timeStamp;
        }
        try {
            // Anything Long.valueOf rejects, such as "abc", "1.5" or "9223372036854775808" (one
            // past Long.MAX_VALUE), is caught below and yields 0.
            timeStamp = Long.valueOf(timeStampValues);
        } catch (NumberFormatException e) {
            timeStamp = 0L;
            YLog.d("数据转换出现异常 NumberFormatException  异常内容： " + timeStampValues);
        }

        return timeStamp;
    }

    /**
     * 获取时间戳
     */
    public static long getUTCTime() {
        long timeValues;
        // Milliseconds since the Unix epoch, which is UTC-based and independent of the device time
        // zone.
        timeValues = System.currentTimeMillis();
        return timeValues;
    }

    /**
     * GZIP压缩---字节数组
     *
     * @param str
     * @return 压缩后的字节数组
     * @throws IOException
     */
    public static byte[] gzipCompress(String str) throws IOException {
        // Null or empty input gives a zero-length array, not a GZIP stream holding only a header
        // and trailer.
        if (str == null || str.length() == 0) {
            return new byte[0];
        }

        ByteArrayOutputStream out = null;
        GZIPOutputStream gout = null;
        try {
            out = new ByteArrayOutputStream();
            gout = new GZIPOutputStream(out);
            gout.write(str.getBytes(StandardCharsets.UTF_8));
            // Closing the GZIP stream before toByteArray finishes the deflater and writes the GZIP
            // trailer; reading the buffer earlier would return truncated data.
            gout.close();

            return out.toByteArray();
        } finally {
            // These closes cover the path where write throws before the first close; on success
            // they repeat a close that has already happened.
            try {
                if (out != null) {
                    out.close();
                }
                if (gout != null) {
                    gout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * HmacSHA256 签名，结果为 Base64 字符串
     * @param str 密钥
     * @param secret 待签名的数据
     * @return 签名结果
     */
    public static String hmacWithKey(String str, byte[] secret) {
        String result = "";
        Mac mac = null;
        try {
            // The UTF-8 bytes of str are the HMAC key and the byte array is the message. The
            // 32-byte SHA-256 MAC becomes 44 Base64 characters, and Base64.DEFAULT adds a trailing
            // newline to them.
            mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec key = new SecretKeySpec(str.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            mac.init(key);
            byte[] bytes = mac.doFinal(secret);
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
            YLog.d("hmacWithKey result==" + result);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }


        return result;
    }


}
