/*
 * Runs as a started, unbound service that lifts the process into the foreground with a
 * low-importance notification; Yodo1Purchase stops it when a purchase result arrives.
 */
package com.drateno.android.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.drateno.sdk.kit.Yodo1KitUtils;

/**
 * Keeps the game's process in the foreground while a payment runs; stopped when its result is in.
 */
public class Yodo1PaymentService extends Service {
    private static final String CHANNEL_ID = "drateno_payment";
    private static final int NOTIFICATION_ID = 8019;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android 8 and later need the channel before the notification can be shown; creating a
        // channel that already exists leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        startForeground(NOTIFICATION_ID, Yodo1KitUtils.getNotification(this, CHANNEL_ID));
        // If the system kills the service, it is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
