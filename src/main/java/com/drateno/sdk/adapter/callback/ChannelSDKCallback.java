package com.drateno.sdk.adapter.callback;

/**
 * A channel adapter's answer: status 1 success, 2 cancel or failure.
 */
public interface ChannelSDKCallback {

    void onResult(int status, int code, String params);
}
