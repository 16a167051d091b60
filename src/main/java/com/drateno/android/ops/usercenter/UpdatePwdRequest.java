package com.drateno.android.ops.usercenter;

/**
 * A new MD5 password for a phone account, with its verification code.
 */
public class UpdatePwdRequest extends UserCenterRequestBase {

    public void setPhoneNumber(String phoneNumber) {
        put("phoneNumber", phoneNumber);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public void setVerificationCode(String verificationCode) {
        put("verificationCode", verificationCode);
    }
}
