/*
 * Wraps the ops-layer activation-code check. The publish channel code from Yodo1Builder and the
 * player's code go to Yodo1VerifyHelper. Its reply string is then parsed here into the five
 * arguments the game's callback takes.
 */
package com.drateno.android.sdk.open;

import com.drateno.android.ops.activationcode.Yodo1VerifyHelper;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activation codes: the server's reply {error_code, error_msg, reward, reward_des} is handed to the
 * game's callback.
 */
public class Yodo1Verify {

    public static void verifyActivationcode(String activationCode, final Yodo1VerifyCodeCallback callback) {
        Yodo1VerifyHelper.getInstance().VerifyActivationcode(Yodo1Builder.getInstance().getPublishChannelCode(), activationCode, new Yodo1OpsCallback() {
            @Override
            public void onResult(ResultCode resultCode, String msg) {
                JSONObject reply;
                try {
                    // A null or non-JSON reply becomes an empty object, so the opt lookups below
                    // fall back to their defaults instead of throwing.
                    reply = new JSONObject(msg);
                } catch (JSONException | NullPointerException e) {
                    reply = new JSONObject();
                }
                Yodo1ResultCallback.ResultCode code = resultCode == ResultCode.Success
                        ? Yodo1ResultCallback.ResultCode.Success : Yodo1ResultCallback.ResultCode.Failed;
                // The server's error_code is used when present; otherwise it is 0 on success and
                // 10102 on failure. For example, an unparseable failed reply gives Failed and
                // 10102, with null message, reward and description.
                int errorCode = reply.optInt("error_code", resultCode == ResultCode.Success ? 0 : 10102);
                callback.onResult(code, errorCode, reply.optString("error_msg", null),
                        reply.optJSONObject("reward"), reply.optString("reward_des", null));
            }
        });
    }
}
