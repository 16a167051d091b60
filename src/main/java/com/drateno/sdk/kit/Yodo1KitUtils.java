/*
 * Facade over Yodo1BaseUtils for building notifications: both static overloads pass their
 * arguments through unchanged. The eagerly created private instance is returned by getInstance,
 * but the static methods do not need it.
 */
package com.drateno.sdk.kit;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.drateno.sdk.base.android.Yodo1BaseUtils;

public class Yodo1KitUtils {

    private static Yodo1KitUtils baseUtils = new Yodo1KitUtils();

    private Yodo1KitUtils() {

    }

    public static Yodo1KitUtils getInstance(){
        return baseUtils;
    }
    public static Notification getNotification(Context context, Intent intent, PendingIntent pendingIntent, String title){
        return Yodo1BaseUtils.getNotification(context, intent, pendingIntent, title);
    }

    public static Notification getNotification(Context context, String s){
        return Yodo1BaseUtils.getNotification(context, s);
    }
}
