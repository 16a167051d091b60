package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.constants.LoginType;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/**
 * The game's account listener: results of login, account switch, logout and registration.
 */
public interface Yodo1AccountListener {

    void onLogin(LoginType loginType, Yodo1ResultCallback.ResultCode resultCode, int errorCode);

    void onSwitchAccount(LoginType loginType, Yodo1ResultCallback.ResultCode resultCode, int errorCode);

    void onLogout(Yodo1ResultCallback.ResultCode resultCode, int errorCode);

    void onRegist(Yodo1ResultCallback.ResultCode resultCode, int errorCode);
}
