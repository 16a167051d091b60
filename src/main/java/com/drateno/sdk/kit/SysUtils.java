/*
 * Thin wrappers over Context, PackageManager and ActivityManager for this application's own
 * process. Lookups that can fail return "" or null instead of throwing.
 */
package com.drateno.sdk.kit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package and process information of the running application.
 */
public class SysUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            // This looks up the app's own package, so the exception path is not expected in
            // practice. versionName can still be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            YLog.d("getVersionName failed: " + e.getMessage());
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Scans the running processes for the given pid and returns null when the ActivityManager or
     * its process list is missing or when no entry matches.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
