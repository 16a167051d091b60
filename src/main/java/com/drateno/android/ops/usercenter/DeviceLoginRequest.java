package com.drateno.android.ops.usercenter;

/**
 * Guest login by device id.
 */
public class DeviceLoginRequest extends UserCenterRequestBase {

    public void setDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }
}
