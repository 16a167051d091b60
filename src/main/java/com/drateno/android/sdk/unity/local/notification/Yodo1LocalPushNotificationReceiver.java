/*
 * Posts a local notification when a broadcast arrives, but only while the app's process is not in
 * the foreground. onReceive hands the intent to an AsyncTask. Its background step checks
 * foreground state and builds a tap intent that opens the package's launcher activity. On Android
 * O and later it also creates a channel, then posts the notification built by
 * Yodo1KitUtils.getNotification. The intent's "id" extra serves as both the notification id and
 * the channel id.
 */
package com.drateno.android.sdk.unity.local.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1KitUtils;

import java.util.List;

public class Yodo1LocalPushNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = Yodo1LocalPushNotificationReceiver.class.getSimpleName();

    /**
     * Reassigned at the start of every background run, so concurrent broadcasts write the same
     * field with the same system service.
     */
    private NotificationManager mManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.e(TAG, "Drateno Notification intent is null");
            return;
        }
        doNotification(context, intent);
    }

    /**
     * Runs the work on an AsyncTask so the package-manager and activity-manager queries stay off
     * the thread that calls onReceive; onReceive returns before the notification is posted.
     */
    private void doNotification(final Context context, final Intent intent) {
        YLog.i("Yodo1SDK, Unity call Android --- doNotification ...");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Log.i(TAG, "doInBackground(Params... params) called");
                mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // When the app is visible, nothing is posted and no channel is created.
                if (isAppOnForeground(context)) {
                    return null;
                }
                try {
                    // The same "id" extra defaults to 1 here but to 0 for the channel id below, so
                    // an intent without it posts notification 1 on channel "0".
                    int notifyId = intent.getIntExtra("id", 1);
                    // An empty activity name makes Class.forName throw; the catch below absorbs it
                    // and nothing is posted.
                    Class cls = Class.forName(getMainActivityName(context));
                    Intent notificationIntent = new Intent(context.getApplicationContext(), cls);
                    // SINGLE_TOP with CLEAR_TOP brings an existing instance of the launcher
                    // activity forward instead of stacking a new one on top.
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Request code 0 with FLAG_UPDATE_CURRENT means every notification from this
                    // receiver shares one PendingIntent, which is updated rather than duplicated.
                    PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(),
                            0,
                            notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    String notificationChannelId = String.valueOf(intent.getIntExtra("id", 0));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Each distinct id gets its own channel, named after the id itself;
                        // recreating an existing channel id does not change its importance.
                        NotificationChannel channel = new NotificationChannel(notificationChannelId, notificationChannelId, NotificationManager.IMPORTANCE_HIGH);
                        mManager.createNotificationChannel(channel);
                    }
                    Notification notification = Yodo1KitUtils.getNotification(context, intent, contentIntent, notificationChannelId);
                    // Posting again with an id already shown replaces that notification instead of
                    // adding a second one.
                    mManager.notify(notifyId, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }


    /**
     * 获取游戏MainActivity的名字
     */
    private String getMainActivityName(Context context) {
        // Stays empty if there is no launch intent (the chained call then throws) or any other
        // lookup fails.
        String mainActivityName = "";
        try {
            ComponentName componentName = context.getApplicationContext()
                    .getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName()).getComponent();
            mainActivityName = componentName.getClassName();
        } catch (Exception e) {
        }
        return mainActivityName;
    }

    /**
     * 判断App是否在前台运行
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as background, so the notification is still posted.
        if (appProcesses == null)
            return false;

        // Only the process named exactly like the package counts; other processes of the same app
        // such as ":remote" are ignored.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
