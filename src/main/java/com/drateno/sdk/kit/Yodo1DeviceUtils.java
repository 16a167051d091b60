package com.drateno.sdk.kit;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * Device identifiers: a stable id kept in the SDK's preferences, and the Google advertising id.
 */
public class Yodo1DeviceUtils {
    private static final String KEY_DEVICE_ID = "user_device_id";

    /**
     * The id saved on first use: ANDROID_ID where the system has one, else a random UUID.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Yodo1SharedPreferences.getString(context, KEY_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
            Yodo1SharedPreferences.put(context, KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * Blocks while Google Play services answers, so it is called off the main thread; throws where
     * Play services is not available, and the caller falls back to getDeviceId.
     */
    public static String getGoogleAdId(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
