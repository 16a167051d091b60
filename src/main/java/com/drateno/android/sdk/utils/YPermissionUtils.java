/*
 * Works out which runtime permissions the app still lacks and asks the user for them.
 * checkPermission picks a default list by channel code when none is given. It keeps only the
 * permissions that the manifest declares, that are in the list and that are not yet granted.
 * requestedPermissions wraps this in an explanatory dialog whose positive button calls request,
 * which forwards to Yodo1PermissonUtils with RESULT_CODE_PERMISSON as the request code.
 */
package com.drateno.android.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PermissonUtils;

import java.util.ArrayList;
import java.util.List;

public class YPermissionUtils {
    /**
     * Default list used when the channel code is blank or the one literal code checked in
     * checkPermission; the second list adds phone state for every other channel.
     */
    private static String[] permissionList;
    private static String[] permissionList2;
    /**
     * Request code passed with every permission request, so the activity's result callback can
     * match it.
     */
    public static final int RESULT_CODE_PERMISSON = 5014;

    static {
        permissionList = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        permissionList2 = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }


    /**
     * Returns null both when nothing is missing and when the package cannot be found; callers must
     * treat null as "nothing to request".
     */
    public static String[] checkPermission(Activity context, String[] checkList) {
        // 没传入参数的话, 使用默认权限列表
        if (checkList == null || checkList.length == 0) {
            String channelCode = Yodo1Builder.getInstance().getChannelCode();
            if (TextUtils.isEmpty(channelCode) || channelCode.equals("GooglePlay")) {
                checkList = permissionList; // GooglePlay 相关.
            } else {
                checkList = permissionList2; // 其它渠道.
            }
        }

        for (int i = 0; i < checkList.length; i++) {
            YLog.i("YPermissionUtils, permissionList:" + checkList[i]);
        }

        PackageManager pm = context.getPackageManager();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries; a permission absent from the manifest is never requested even if it is in
            // checkList.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return getRequestPermission(context, pi.requestedPermissions, checkList);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static void request(Activity context, String[] permissions) {
        // A null or empty array is silently skipped, which matches checkPermission returning null
        // when nothing is missing.
        if (permissions != null && permissions.length > 0) {
            Yodo1PermissonUtils.requestPermission(context, permissions, RESULT_CODE_PERMISSON);
        }
    }


    private static String[] getRequestPermission(Context context, String[] requestedPermissions, String[] permissionList) {
        List<String> list = new ArrayList<String>();
        // Outer loop runs over manifest order, so the result follows the manifest's order. A
        // duplicate entry in the check list adds the same missing permission once per copy.
        for (int i = 0; i < requestedPermissions.length; i++) {
            String permission = requestedPermissions[i];
            for (int j = 0; j < permissionList.length; j++) {
                if (permission.equals(permissionList[j])) {
                    boolean result = Yodo1PermissonUtils.checkSelfPermission(context, permission);
                    if (!result) {
                        list.add(permission);
                        YLog.i("YPermissionUtils, getRequestPermission, add: " + permission);
                    }
                }
            }
        }
        // An empty result is turned into null rather than a zero-length array.
        if (list.size() > 0) {
            return list.toArray(new String[list.size()]);
        }
        return null;
    }

    public static final String FLAG = "hint_permisson_flag";


    /**
     * @return true: 权限齐全, 不会进行权限申请
     * false: 权限有缺失
     */
    public static boolean requestedPermissions(final Activity context, final String[] permissionList) {

        // 6.0之前, 系统自动获取
        if (Build.VERSION.SDK_INT < 23) {
            YLog.i("YPermissionUtils, Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT + ", 无需处理权限问题 ...");
            return true;
        }

        // permissionList为空
        if (permissionList == null || permissionList.length == 0) {
            YLog.i("YPermissionUtils, 所需申请权限列表为空, 无需处理权限问题 ...");
            return true;
        }

        // A non-empty list is always passed, so the channel-based default inside checkPermission
        // is not used from this path.
        final String[] requestedPermissions = checkPermission(context, permissionList);

        // 无权限缺失
        if (requestedPermissions == null || requestedPermissions.length <= 0) {
            YLog.i("YPermissionUtils, 当前渠道登录时所需权限都已经拥有, 无需处理权限问题 ...");
            return true;
        }

        // The dialog cannot be dismissed with back or an outside tap; only its two buttons close
        // it, and the method returns false at once without waiting for the answer.
        new AlertDialog.Builder(context)
                .setMessage(RR.stringTo(context, "drateno_string_permisson_hint_login"))
                .setPositiveButton(RR.stringTo(context, "drateno_string_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        request(context, requestedPermissions);
                    }
                })
                .setNegativeButton(RR.stringTo(context, "drateno_string_exit_no"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog; nothing is requested, and the caller
                        // already has its false result.
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes the search key so it cannot act on the dialog; every other key
                        // falls through to default handling.
                        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        }
                        return false;
                    }
                }).show();

        return false;
    }
}
