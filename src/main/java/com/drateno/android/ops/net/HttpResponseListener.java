/*
 * Passes the request queue's results on to an HttpListener. Success and failure events are
 * forwarded with the same what and response, and start and finish events are ignored.
 */
package com.drateno.android.ops.net;

import android.content.Context;

import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;

public class HttpResponseListener<T> implements OnResponseListener<T> {

    private Request<?> mRequest;
    private HttpListener<T> callback;

    /**
     * @param context  上下文
     * @param request  请求对象，用来获取关键数据
     * @param callback 请求结果的回调接口
     */
    public HttpResponseListener(Context context, Request<?> request, HttpListener<T> callback) {
        this.mRequest = request;
        this.callback = callback;
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        // If no callback was given, the result is discarded without an error. The same holds for
        // failures below.
        if (callback != null) {
            callback.onSucceed(what, response);
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        if (callback != null) {
            callback.onFailed(what, response);
        }
    }

    @Override
    public void onFinish(int what) {
    }
}
