/*
 * Gates network access for one publishing channel. When the configured channel code equals
 * CHANNEL_CODE, a POST to a fixed permission endpoint must finish before the listener hears
 * anything: a transport success yields Success and a failure yields Failed. For every other
 * channel, Success is reported at once with no request. The POST goes through the shared
 * Yodo1HttpManage queue, so initHttp must already have run, or the result is Failed.
 */
package com.drateno.android.ops.other;

import android.content.Context;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;

public class Yodo1ZCSXUtils {

    final private static String URL_NET_PERMISSION = "http://ria.example:8888/rw/service/accesswan.html";
    final private static String CHANNEL_CODE = "ZCSX";
    private long getPermissionTime = 0l;

    private static Yodo1ZCSXUtils instance;
    final private int DELAY = 1000 * 50;

    public static Yodo1ZCSXUtils getInstance() {
        if (instance == null) {
            instance = new Yodo1ZCSXUtils();
        }
        return instance;
    }

    private Yodo1ZCSXUtils() {
    }

    public void getNetPermissionForZCSX(Context context, final Yodo1ZCSXCallback listener) {
        if (CHANNEL_CODE.equals(Yodo1OPSBuilder.getInstance().getGamePublishChannelCode())) {
            // Within DELAY (1000 * 50 = 50,000 ms) after getPermissionTime, the request is skipped
            // and Success is reported. getPermissionTime starts at 0.
            long deltaTime = System.currentTimeMillis() - getPermissionTime;
            if (deltaTime < DELAY) {
                if (listener != null) {
                    listener.onResultForNetPermission(Yodo1OpsCallback.ResultCode.Success);
                }
                return;
            }
            Request request = NoHttp.createStringRequest(URL_NET_PERMISSION, RequestMethod.POST);
            request.add("pass", "1");
            request.add("ip", "203.0.113.12");

            Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    if (listener != null) {
                        listener.onResultForNetPermission(Yodo1OpsCallback.ResultCode.Success);
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    if (listener != null) {
                        listener.onResultForNetPermission(Yodo1OpsCallback.ResultCode.Failed);
                    }
                }
            }, false);

        } else {
            if (listener != null) {
                listener.onResultForNetPermission(Yodo1OpsCallback.ResultCode.Success);
            }
        }

    }
}
