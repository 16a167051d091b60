/*
 * Static entry points that forward each account call to the Yodo1AccountHelper singleton. login
 * and changeAccount end in the same helper call and differ only in the boolean passed: false for a
 * first login, true for a switch. The listener set through setListener is where the answers to
 * these calls arrive, so it should be in place before they are made.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.sdk.adapter.entity.User;

/**
 * The game's account calls: login, account switch, logout and player info, answered through the
 * listener set with setListener. Without a login type the channel's own account is used.
 */
public class Yodo1UserCenter {

    public static void setListener(Yodo1AccountListener listener) {
        Yodo1AccountHelper.getInstance().setAccountListener(listener);
    }

    public static void login(Activity activity) {
        login(activity, LoginType.Channel, "");
    }

    public static void login(Activity activity, LoginType loginType, String extra) {
        Yodo1AccountHelper.getInstance().login(activity, false, loginType, extra);
    }

    public static void changeAccount(Activity activity) {
        changeAccount(activity, LoginType.Channel, "");
    }

    public static void changeAccount(Activity activity, LoginType loginType, String extra) {
        Yodo1AccountHelper.getInstance().login(activity, true, loginType, extra);
    }

    public static void logout(Activity activity) {
        Yodo1AccountHelper.getInstance().logout(activity);
    }

    /**
     * Hands the game's player data to the helper's submitUser under this spelling of the name.
     */
    public static void sumbitUser(Activity activity, User user) {
        Yodo1AccountHelper.getInstance().submitUser(activity, user);
    }

    public static boolean isLogin() {
        // Reads the login flag from the helper's current user object, the same object getUser
        // returns.
        return Yodo1AccountHelper.getInstance().getUser().isLogin();
    }

    public static User getUser() {
        return Yodo1AccountHelper.getInstance().getUser();
    }
}
