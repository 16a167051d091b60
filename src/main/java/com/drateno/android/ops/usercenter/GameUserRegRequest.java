package com.drateno.android.ops.usercenter;

/**
 * The maker's account registration: username and MD5 password.
 */
public class GameUserRegRequest extends UserCenterRequestBase {

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        put("password", password);
    }
}
