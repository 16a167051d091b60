/*
 * Collects the phone number, area type and area code into the signed user-center body; setters
 * that are not called leave their field out.
 */
package com.drateno.android.ops.usercenter;

/**
 * A verification code sent to a phone number.
 */
public class VerificationCodeRequest extends UserCenterRequestBase {

    public void setPhoneNumber(String phoneNumber) {
        put("phoneNumber", phoneNumber);
    }

    public void setAreaType(String areaType) {
        put("areaType", areaType);
    }

    public void setAreaCode(String areaCode) {
        put("areaCode", areaCode);
    }
}
