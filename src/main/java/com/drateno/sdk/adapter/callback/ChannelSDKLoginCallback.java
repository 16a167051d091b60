package com.drateno.sdk.adapter.callback;

/**
 * A channel login's answer: onLogin with the channel's token, uid and extra (sent to the user
 * center as arg1..arg3), or onFailed (101 asks for a device login, 1 is a cancel).
 */
public interface ChannelSDKLoginCallback {

    void onLogin(String arg1, String arg2, String arg3);

    void onFailed(int code, String msg);
}
