package com.drateno.android.ops.usercenter;

/**
 * Uid replace or transfer between a device and an account.
 */
public class DeviceReplaceRequest extends UserCenterRequestBase {

    public void setUid(String uid) {
        put("uid", uid);
    }

    public void setDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }
}
