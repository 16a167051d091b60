package com.drateno.android.ops.usercenter;

/**
 * Real-name registration of the player yid: identity type and number, name.
 */
public class VerifiedUserInfoRequest extends UserCenterRequestBase {

    public void setIdcode(String idcode) {
        put("idcode", idcode);
    }

    public void setSignintype(String signintype) {
        put("signintype", signintype);
    }

    public void setIdtype(String idtype) {
        put("idtype", idtype);
    }

    public void setName(String name) {
        put("name", name);
    }

    public void setYid(String yid) {
        put("yid", yid);
    }
}
