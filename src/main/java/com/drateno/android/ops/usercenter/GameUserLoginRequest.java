package com.drateno.android.ops.usercenter;

/**
 * The maker's account login: username and MD5 password.
 */
public class GameUserLoginRequest extends UserCenterRequestBase {

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        put("password", password);
    }
}
