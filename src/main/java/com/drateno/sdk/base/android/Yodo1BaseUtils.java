/*
 * Static helpers that wrap AndroidX permission, FileProvider and notification calls, plus a reader
 * for a device identifier. A single instance exists behind getInstance, but every public helper is
 * static and no state is shared between them. getIMEI checks READ_PHONE_STATE through
 * checkSelfPermission before it reads anything, and it picks its source by API level. The two
 * getNotification overloads build either a content notification from Intent extras or an ongoing,
 * high-priority service notification.
 */
package com.drateno.sdk.base.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Yodo1基础工具类。
 * <ul>
 *     <li>提供对Android权限处理</li>
 *     <li>提供文件相关处理</li>
 *     <li>提供Notification相关处理</li>
 * </ul>
 */
public class Yodo1BaseUtils {

    /**
     * The instance is created eagerly when the class loads, and the private constructor keeps it
     * the only one.
     */
    private static Yodo1BaseUtils baseUtils = new Yodo1BaseUtils();

    private Yodo1BaseUtils() {

    }

    public static Yodo1BaseUtils getInstance() {
        return baseUtils;
    }
    //权限处理的begin

    /**
     * 请求Android动态权限。
     * @param activity 上下文。
     * @param permissions 需请求权限的字符串数组。
     * @param requestCode 请求编码。
     */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        // The user's answer comes back to the activity's onRequestPermissionsResult with the same
        // requestCode, so callers match it there.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 检测是否有对应的权限。
     * @param context 上下文。
     * @param permission 需检测的权限。
     * @return 是否包含权限。{@code true} 包含权限 {@code false} 不包含权限
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED, for example a denied permission, yields false.
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否向用户解释为什么需要这个权限才能工作。<br/>
     *    androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale <br/>
     *    应该配合 requestPermission 使用，在申请权限之前调用，其中<br/>
     *      1. 如果之前没申请过这个权限（即第一次申请），即：只要某个权限已经被用户拒绝#.过或点取消，该方法返回 true<br/>
     *      2. 如果 app 之前请求过该权限,但是用户拒绝(点取消)了这次请求。需要提示一些帮助信息<br/>
     *         或者用户之前拒绝了权限请求，并选中 Never ask again，再次申请权限时，即用户之前<br/>
     *         把某个权限拒绝(点取消)、不要再提示。结果该方法返回 false<br/>
     *      3. 该方法调用时获取到用户之前拒绝的权限名称，然后弹出一个窗口解释为什么需要这个权限<br/>
     *      4. 只有返回true时，能弹出相应的提示告诉用户为什么需要该权限<br/>
     * @param activity 上下文。
     * @param permission 需检测的权限。
     * @return {@code true} 之前有请求过该权限，结果该请求被拒绝了 {@code false} 第一次请求该权限 || 之前的该权限请求，结果该请求成功了
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission){
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
    //权限处理的end

    //文件处理begin
    /**
     * 适配 Android 7.0 +的Uri获取方式。
     *
     * @param context   上下文。
     * @param authority 通常是申明的写入权限。
     * @param file      需处理的文件。
     * @return Uri。
     */
    public static Uri getUriForFile(Context context, String authority, File file){
        // The authority has to match a FileProvider declared in the manifest; otherwise
        // FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, authority, file);
    }
    //文件处理end

    @SuppressLint("MissingPermission")
    public static String getIMEI(Context activity) {
        // The value starts empty and is returned unchanged when the permission is missing, when
        // the TelephonyManager is null, or when an exception occurs before an assignment.
        String imei = "";
        try {
            boolean bImeiPermission = checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            if (bImeiPermission) {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // From API 29 on, the value is read from the settings store under the ANDROID_ID
                // key, not from TelephonyManager.
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    imei = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    if (tm == null) {
                        return imei;
                    }
                    imei = tm.getDeviceId();
                    // Empty values, "0" and the fifteen-zero string are all treated as having no
                    // identifier; for example, a device that reports "0" makes this method return
                    // "".
                    if (TextUtils.isEmpty(imei) || "0".equals(imei) || "000000000000000".equals(imei)) {
                        return "";
                    }
                }
            } else {
                Log.e("Yodo1BaseUtils", "Android Support ：没READ_PHONE_STATE权限,无法读取IMEI");
            }
        } catch (Exception e) {

        }
        // Exceptions are swallowed in the catch above, so imei keeps whatever value it had when
        // the failure happened.
        return imei;
    }

    public static Notification getNotification(Context activity, Intent intent, PendingIntent pi, String channelID){
        NotificationCompat.Builder builder1;
        // On API 26 and later the builder is tied to channelID; older versions use the constructor
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder1 = new NotificationCompat.Builder(activity, channelID);
        } else {
            builder1 = new NotificationCompat.Builder(activity);
        }
        // The icon ids fall back to 0 when the "smallicon" or "icon" extras are missing; "title"
        // is used as both title and ticker, and "msg" is used as the body text.
        builder1.setSmallIcon(intent.getIntExtra("smallicon", 0));
        builder1.setContentTitle(intent.getStringExtra("title"));
        builder1.setContentText(intent.getStringExtra("msg"));
        builder1.setTicker(intent.getStringExtra("title"));
        // Tapping the notification fires pi and also dismisses it.
        builder1.setAutoCancel(true);
        builder1.setContentIntent(pi);
        builder1.setDefaults(Notification.DEFAULT_SOUND);
        builder1.setWhen(System.currentTimeMillis());
        builder1.setNumber(1);
        builder1.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), intent.getIntExtra("icon", 0)));
        return builder1.build();
    }

    public static Notification getNotification(Context activity, String channelID){
        // This builder always takes channelID, on every API level, and sets the notification as
        // ongoing so the user cannot swipe it away.
        NotificationCompat.Builder builder1 = new NotificationCompat.Builder(activity, channelID)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_SERVICE);

        return builder1.build();
    }
}
