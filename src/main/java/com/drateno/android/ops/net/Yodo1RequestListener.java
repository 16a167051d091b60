/*
 * Callback that receives the Yodo1SDKResponse of a finished server request.
 */
package com.drateno.android.ops.net;

public interface Yodo1RequestListener {

    void onYodo1RequestComplete(Yodo1SDKResponse response);
}
