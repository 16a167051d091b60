/*
 * Bridges Unity's local notification requests to Yodo1LocalPushNotification. It converts the
 * string id and delay to numbers and adds icon resource ids that setIcon stored earlier in two
 * static fields.
 */
package com.drateno.android.sdk.unity.local;

import com.drateno.android.sdk.unity.local.notification.Yodo1LocalPushNotification;
import com.drateno.sdk.kit.YLog;

public class UnityYodo1Notification {

    private static final String TAG = "UnityYodo1Notification";

    /**
     * Both icon ids start at 0, and only setIcon changes them. pushNotification sends whatever
     * values they hold, so it sends 0 if setIcon was never called.
     */
    private static int mIcon = 0;
    private static int smallIcon = 0;

    public static void init() {
        Yodo1LocalPushNotification.getInstance();
    }

    /**
     * 设置icon和smallIcon
     */
    public static void setIcon(int Icon, int smallIcon) {
        UnityYodo1Notification.mIcon = Icon;
        UnityYodo1Notification.smallIcon = smallIcon;
    }

    /**
     * @param type     通知类型。
     * @param id       通知 id，需为整数字符串。
     * @param delaySec 推送延迟时间，需为整数字符串。
     * @param title    推送消息的 标题。
     * @param body     推送消息的 内容。
     */
    public static void pushNotification(String type, String id, String delaySec, String title, String body) {
        YLog.i("Yodo1SDK, Unity call Android --- pushNotification ...");
        Yodo1LocalPushNotification.getInstance();
        // Integer.parseInt and Long.parseLong throw NumberFormatException for non-numeric strings
        // such as "10s". Nothing here catches it, so no notification is scheduled.
        Yodo1LocalPushNotification.pushNotification(type, Integer.parseInt(id), Long.parseLong(delaySec), mIcon, smallIcon, title, body);
    }

    /**
     * 根据自定义 tag 和通知（预留）Id，取消通知推送。
     */
    public static void cancelNotification(String type, String id) {
        YLog.i("Yodo1SDK, Unity call Android --- cancelNotification ...");
        Yodo1LocalPushNotification.getInstance();
        // Here the id goes to Yodo1LocalPushNotification as the raw string, whereas
        // pushNotification parses it to an int first.
        Yodo1LocalPushNotification.cancelNotification(type, id);
    }
}
