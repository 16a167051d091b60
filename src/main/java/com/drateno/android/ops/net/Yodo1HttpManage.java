/*
 * Owns the one request queue that the SDK's network calls share, and turns server replies into
 * Yodo1SDKResponse objects. initHttp must run first: it configures the HTTP library once and
 * creates the queue. connect then moves to the main thread and either queues the request or fails
 * it at once if setup is missing. onDestroy tears the queue down and clears the flag, so initHttp
 * can run again. getResponseObject is a separate parser that callers apply to the response their
 * listener receives.
 */
package com.drateno.android.ops.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drateno.nohttp.InitializationConfig;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.URLConnectionNetworkExecutor;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.Response;
import com.drateno.nohttp.rest.RestResponse;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

public class Yodo1HttpManage {

    private static final String TAG = "[Yodo1HttpManage] ";
    private static Yodo1HttpManage instance;

    /**
     * Created lazily on the first call, then shared by every caller.
     */
    public static Yodo1HttpManage getInstance() {
        if (instance == null) {
            instance = new Yodo1HttpManage();
        }
        return instance;
    }


    private RequestQueue mQueue;

    private static Context mActivity;
    private Object mObject = new Object();

    private boolean isInitialized = false;

    /**
     * Calls are ignored until onDestroy resets isInitialized. The context is kept in a static
     * field and handed to each response listener. Connect and read timeouts are each 30 * 1000 =
     * 30,000 ms.
     */
    public void initHttp(Context activity) {
        if (isInitialized) {
            return;
        }
        mActivity = activity;
        Log.d("drateno-games-sdk", TAG + "Yodo1HttpManage init..begin ." + System.currentTimeMillis());
        NoHttp.initialize(InitializationConfig.newBuilder(mActivity)
                .connectionTimeout(30 * 1000)
                .readTimeout(30 * 1000)
                .networkExecutor(new URLConnectionNetworkExecutor())
                .build());
        mQueue = NoHttp.newRequestQueue(1);
        isInitialized = true;
        Log.d("drateno-games-sdk", TAG + "Yodo1HttpManage init...end " + System.currentTimeMillis());
    }

    public <T> void connect(final int what, final Request<T> request, final HttpListener<T> callback, final boolean canCancel) {
        // Posting to the main looper means the state check and the queue add run on the main
        // thread. Even the immediate failure below is reported from there, not from the caller's
        // stack.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (!isInitialized || mActivity == null || mQueue == null) {
                    // When setup is missing, the request is never queued, and the failure carries
                    // what 0 instead of the caller's value. callback is used here without a null
                    // check, so it must be non-null.
                    callback.onFailed(0, new RestResponse<T>(null, true, null, null, 0L, null));
                } else {
                    /**
                     * 要下载或者上传文件什么的，只需要这一个方法剩下的都有Queue去管理
                     * @param what     用来区分请求的what
                     * @param request  请求对象
                     * @param listener 请求返回后的回调接口
                     */
                    mQueue.add(what, request, new HttpResponseListener<T>(mActivity, request, callback));
                }
            }
        });
    }

    /**
     * 解析服务器返回的 json，error_code 为 0 表示成功，否则记录错误码和错误描述
     */
    public Yodo1SDKResponse getResponseObject(int requeseType, Response<String> response) {
        JSONObject json = null;
        String data = null;
        String message = null;
        boolean success = false;
        // 10102 remains the code whenever the body is null, empty or not valid JSON.
        int code = 10102;
        data = (response == null || TextUtils.isEmpty(response.get())) ? null : response.get();
        if (data != null) {
            try {
                json = new JSONObject(data);
                // optInt returns 0 for a missing key, so a JSON body without error_code also
                // counts as success. For example, {"error_code":7,"error_msg":"x"} gives success
                // false, code 7, message "x" and no parsed object, while "oops" gives code 10102.
                if (json.optInt("error_code") == 0) {
                    success = true;
                    code = 0;
                } else {
                    /**
                     * code:  请求返回的错误码 ；
                     * msg：  请求返回的错误描述；
                     */
                    code = json.getInt("error_code");
                    message = json.optString("error_msg");
                    json = null;
                }
            } catch (Exception e) {
                YLog.i(TAG + "getResponseObject data:" + data);
                json = null;
            }
        }

        Yodo1SDKResponse responseData = new Yodo1SDKResponse(requeseType, success, code);
        // The raw text is kept even on failure, so callers can re-read it. The parsed object is
        // attached only on success.
        responseData.setRawData(data);
        responseData.setMessage(message);
        if (success) {
            responseData.setResponse(json);
        }
        return responseData;
    }

    public void onDestroy() {
        mActivity = null;
        if (mQueue != null) {
            /**
             * 取消所有请求，然后停止请求队列
             */
            mQueue.cancelBySign(mObject);
            mQueue.stop();
            mQueue = null;
        }
        isInitialized = false;
    }
}
