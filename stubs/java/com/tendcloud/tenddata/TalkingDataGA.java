// Stand-in for the TalkingData SDK (not served here): called members only.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
    private static final String deviceId = UUID.randomUUID().toString();

    /**
     * The id this SDK gives the device, the same for the whole run.
     */
    public static String getDeviceId(Context context) {
        return deviceId;
    }

    public static void init(Context context, String appId, String channelId) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
    }
}
