/*
 * Reports one result: a result code, an error code, a message, and a reward JSON with its
 * description.
 */
package com.drateno.android.sdk.callback;

import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

import org.json.JSONObject;

public interface Yodo1VerifyCodeCallback {

    void onResult(Yodo1ResultCallback.ResultCode resultCode, int errorCode, String message, JSONObject reward, String rewardDesc);
}
