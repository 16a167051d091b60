/*
 * Callback that reports the result of a network-permission check as a Yodo1OpsCallback.ResultCode.
 */
package com.drateno.android.ops.other;

import com.drateno.android.ops.utils.Yodo1OpsCallback;

public interface Yodo1ZCSXCallback {

    void onResultForNetPermission(Yodo1OpsCallback.ResultCode resultCode);
}
