package com.drateno.android.ops.usercenter;

/**
 * Turns the guest account uid of this device into an account with username and MD5 password.
 */
public class DeviceConvertRequest extends UserCenterRequestBase {

    public void setUid(String uid) {
        put("uid", uid);
    }

    public void setDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        put("password", password);
    }
}
