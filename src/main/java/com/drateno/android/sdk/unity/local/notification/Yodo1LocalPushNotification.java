/*
 * Schedules and cancels local notifications through AlarmManager. pushNotification and
 * cancelNotification both build their PendingIntent through getBroadcast, with the type as the
 * intent action and the id as the request code. A cancel therefore matches an alarm only when
 * given the same type and id; the extras play no part in that match. Every public method is
 * static, and the singleton holds no state.
 */
package com.drateno.android.sdk.unity.local.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.kit.YLog;

/**
 * Local notifications: an alarm sends the broadcast that Yodo1LocalPushNotificationReceiver turns
 * into the notification. A notification is known by its type and id.
 */
public class Yodo1LocalPushNotification {
    private static Yodo1LocalPushNotification instance;

    public static Yodo1LocalPushNotification getInstance() {
        if (instance == null) {
            instance = new Yodo1LocalPushNotification();
        }
        return instance;
    }

    private Yodo1LocalPushNotification() {
    }

    private static PendingIntent getBroadcast(Context context, String type, int id, Intent extras) {
        Intent intent = new Intent(context, Yodo1LocalPushNotificationReceiver.class);
        intent.setAction(type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // FLAG_UPDATE_CURRENT lets a second push with the same type and id replace the pending
        // intent's extras, and AlarmManager.set with an equal PendingIntent replaces the earlier
        // alarm.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void pushNotification(String type, int id, long delaySec, int icon, int smallIcon, String title, String body) {
        Context context = Yodo1Builder.getInstance().getApplication();
        Intent extras = new Intent();
        extras.putExtra("id", id);
        extras.putExtra("title", title);
        extras.putExtra("msg", body);
        extras.putExtra("icon", icon);
        extras.putExtra("smallicon", smallIcon);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed real time counts from boot, including sleep, so wall-clock changes do not shift
        // the alarm. For example, delaySec 3600 fires an hour later and wakes the device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delaySec * 1000,
                getBroadcast(context, type, id, extras));
        YLog.i("Yodo1LocalPushNotification, scheduled " + type + "/" + id + " in " + delaySec + "s");
    }

    public static void cancelNotification(String type, String id) {
        Context context = Yodo1Builder.getInstance().getApplication();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The id arrives as text here and must parse as an int, or parseInt throws
        // NumberFormatException.
        alarmManager.cancel(getBroadcast(context, type, Integer.parseInt(id), null));
        YLog.i("Yodo1LocalPushNotification, cancelled " + type + "/" + id);
    }
}
