package com.drateno.android.ops.net;

import com.drateno.nohttp.rest.Response;

/**
 * The result of one request sent through Yodo1HttpManage, on the main thread.
 */
public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
