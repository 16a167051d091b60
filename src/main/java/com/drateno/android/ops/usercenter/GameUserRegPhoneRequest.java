package com.drateno.android.ops.usercenter;

/**
 * Registration with a phone number, MD5 password and verification code.
 */
public class GameUserRegPhoneRequest extends UserCenterRequestBase {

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
