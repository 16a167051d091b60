package com.drateno.plugin.account;

/**
 * A third-party login's answer: state 1 success (msg: JSON with uid, token, extra), 2 cancel,
 * otherwise failure.
 */
public interface AccountPluginCallback {

    void onResult(int state, int errorCode, String msg);
}
