/*
 * Checks and requests runtime permissions. Single checks go to PackageManager.checkPermission for
 * this app's package. Bulk checks either go through Yodo1BaseUtils.checkSelfPermission or query
 * PackageManager for each entry. Requests, rationale checks and self-permission checks delegate to
 * Yodo1BaseUtils. requestPermisson combines these: on Android M and later it checks the fixed pair
 * of phone-state and storage permissions and requests both together with the fixed request code
 * when either is missing.
 */
package com.drateno.sdk.kit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.drateno.sdk.base.android.Yodo1BaseUtils;

@SuppressWarnings({"unused", "JavadocReference"})
public class Yodo1PermissonUtils {

    public final static String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    /**
     * 需要申请的权限：电话状态与存储
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // Request code passed with the fixed permission pair, used to match the result of that
    // request.
    private static int requestCode = 10086;


    /**
     * 检查权限
     */
    public static boolean hasPermission(Context context, String permission) {

        // Resolves the package through SysUtils and compares the package manager's answer with
        // PERMISSION_GRANTED.
        return (context.getPackageManager().checkPermission(permission, SysUtils.getPackageName(context)) == PackageManager.PERMISSION_GRANTED);
    }

    public static void requestPermisson(final Activity activity) {
        // Before Android M, permissions are granted at install, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermission(activity, permissions)) {
                Yodo1BaseUtils.requestPermission(activity, permissions, requestCode);

            }
        }
    }

    //检查是否已授予全部权限
    public static boolean hasPermission(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (!Yodo1BaseUtils.checkSelfPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissionForManifest(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Same all-granted rule as above, but asks the package manager directly for the
            // context's own package.
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(final Activity activity, String[] permissions, int requestCode) {
        Yodo1BaseUtils.requestPermission(activity, permissions, requestCode);
    }

    /**
     * 判断某个权限是否授权
     */
    public static boolean checkSelfPermission(Context activity, String permission) {
        return Yodo1BaseUtils.checkSelfPermission(activity, permission);
    }

    /**
     * 权限提醒
     */
    public static boolean shouldShowRequestPermissionRationale(final Activity activity, String permission) {
        return Yodo1BaseUtils.shouldShowRequestPermissionRationale(activity, permission);

    }



}
