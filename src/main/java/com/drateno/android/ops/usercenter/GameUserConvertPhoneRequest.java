package com.drateno.android.ops.usercenter;

/**
 * Turns the guest account uid of this device into a phone account.
 */
public class GameUserConvertPhoneRequest extends UserCenterRequestBase {

    public void setUid(String uid) {
        put("uid", uid);
    }

    public void setDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }

    public void setPhoneNumber(String phoneNumber) {
        put("phoneNumber", phoneNumber);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public void setVerificationcode(String verificationcode) {
        put("verificationcode", verificationcode);
    }
}
