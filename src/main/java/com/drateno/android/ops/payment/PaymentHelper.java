/*
 * Drives the payment-server calls for orders: creating, querying, submitting failed local orders,
 * confirming goods delivery, reporting status and generating order ids. The four net* operations
 * encode a request string and hand it to process. process asks Yodo1ZCSXUtils for network
 * permission, sends a GET or POST through Yodo1HttpManage's shared queue to the URL
 * Yodo1OPSBuilder gives for that operation, and parses the reply with getResponseObject. The
 * resulting Yodo1SDKResponse comes back to the caller, where it is mapped to a QueryResult or a
 * ResultCode. reportOrderStatus and generatOrderId skip the permission step and use the queue
 * directly. Yodo1HttpManage.initHttp must have run first, or requests fail.
 */
package com.drateno.android.ops.payment;

import android.text.TextUtils;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.other.Yodo1ZCSXCallback;
import com.drateno.android.ops.other.Yodo1ZCSXUtils;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHelper {

    private static final String TAG = "[PaymentHelper] ";

    /**
     * Internal operation ids. Each one selects a URL in getServerUrl and a result code in
     * getRequestType, and is also passed to the queue as what.
     */
    private static final int TYPE_QUERY_ORDER = 0;
    private static final int TYPE_CREATE_ORDER = 1;
    private static final int TYPE_VALIDATE_ORDER = 2;
    private static final int TYPE_MISS_ORDER = 3;
    private static final int TYPE_SUBMIT_ORDER = 4;
    private static final int TYPE_SEND_GOODS = 5;

    /**
     * Result codes stored in Yodo1SDKResponse, one bit each: 16, 32, 64, 128, 256 and 512.
     */
    private static final int REQUEST_TYEP_QUERY_ORDER = 16;
    private static final int REQUEST_TYEP_CREATE_ORDER = 32;
    private static final int REQUEST_TYEP_VALIDATE = 64;
    private static final int REQUEST_TYEP_MISSORDERS = 128;
    private static final int REQUEST_TYEP_SUBMIT_ORDER = 256;
    private static final int REQUEST_TYEP_SEND_GOODS = 512;

    private static PaymentHelper mInstance;

    /**
     * Created lazily; the private constructor keeps every caller on this one object.
     */
    public static PaymentHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PaymentHelper();
        }
        return mInstance;
    }

    private PaymentHelper() {

    }

    /**
     * Maps an operation id to its result code; for example, TYPE_SEND_GOODS (5) maps to 512. An id
     * outside 0 to 5 maps to 0.
     */
    private int getRequestType(int type) {
        int requestType = 0;
        switch (type) {
            case TYPE_QUERY_ORDER:
                requestType = REQUEST_TYEP_QUERY_ORDER;
                break;
            case TYPE_CREATE_ORDER:
                requestType = REQUEST_TYEP_CREATE_ORDER;
                break;
            case TYPE_VALIDATE_ORDER:
                requestType = REQUEST_TYEP_VALIDATE;
                break;
            case TYPE_MISS_ORDER:
                requestType = REQUEST_TYEP_MISSORDERS;
                break;
            case TYPE_SUBMIT_ORDER:
                requestType = REQUEST_TYEP_SUBMIT_ORDER;
                break;
            case TYPE_SEND_GOODS:
                requestType = REQUEST_TYEP_SEND_GOODS;
                break;
        }
        return requestType;
    }

    /**
     * URLs are read from Yodo1OPSBuilder on each call, so a changed configuration applies to the
     * next request. An unknown type gives an empty string.
     */
    private static String getServerUrl(int type) {
        String url = "";
        switch (type) {
            case TYPE_QUERY_ORDER:
                url = Yodo1OPSBuilder.getInstance().getQueryOrderStatus();
                break;
            case TYPE_CREATE_ORDER:
                url = Yodo1OPSBuilder.getInstance().getCreateOrder();
                break;
            case TYPE_VALIDATE_ORDER:
                url = Yodo1OPSBuilder.getInstance().getValidateOrder();
                break;
            case TYPE_MISS_ORDER:
                url = Yodo1OPSBuilder.getInstance().getMissOrder();
                break;
            case TYPE_SUBMIT_ORDER:
                url = Yodo1OPSBuilder.getInstance().getSubmitLocalOrder();
                break;
            case TYPE_SEND_GOODS:
                url = Yodo1OPSBuilder.getInstance().getSendGoods();
                break;
        }
        return url;
    }

    /**
     * The HTTP request is built only inside the permission callback, so nothing is sent before
     * permission is known. httpType 0 sends submitString as the query string, 1 sends it as a
     * text/plain POST body, and any other value sends the bare URL.
     */
    private void process(final int type, final int httpType, final String submitString, final Yodo1RequestListener listener) {
        Yodo1ZCSXUtils.getInstance().getNetPermissionForZCSX(Yodo1OPSBuilder.getInstance().getApplicationContext(), new Yodo1ZCSXCallback() {
            @Override
            public void onResultForNetPermission(Yodo1OpsCallback.ResultCode result) {
                if (result == Yodo1OpsCallback.ResultCode.Success) {
                    final String url;
                    url = getServerUrl(type);

                    String fullUrl = url;
                    if (httpType == 0) {
                        // For example, params "orderid=9&sign=s" make the request go to the
                        // configured URL followed by "?orderid=9&sign=s". submitString must
                        // already be encoded for a URL.
                        fullUrl = url + "?" + submitString;
                    }

                    // This request is created without a method argument. For httpType 1 it is
                    // replaced by a new POST request rather than modified.
                    Request<String> request = NoHttp.createStringRequest(fullUrl);
                    if (httpType == 1) {
                        request = NoHttp.createStringRequest(fullUrl, RequestMethod.POST);
                        request.setDefineRequestBody(submitString, "text/plain;charset=UTF-8");
                    }

                    YLog.d(TAG + "Request body: " + submitString);
                    YLog.d(TAG + "Sending " + request.getRequestMethod().toString() + " request to " + request.url());

                    // type also serves as the queue's what, and true is passed as canCancel.
                    Yodo1HttpManage.getInstance().connect(type, request, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            YLog.d(TAG + "Connect onSucceed, the response: " + response.get());
                            // Success and failure are both parsed by getResponseObject, so
                            // listeners always get one Yodo1SDKResponse and must check isSuccess.
                            // A failed call without a body ends with code 10102.
                            Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(getRequestType(type), response);
                            if (listener != null) {
                                listener.onYodo1RequestComplete(sdkResponse);
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            YLog.d(TAG + "Connect onFailed");
                            Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(getRequestType(type), response);
                            if (listener != null) {
                                listener.onYodo1RequestComplete(sdkResponse);
                            }
                        }
                    }, true);
                } else {
                    // When permission is denied, the network is never used; the listener gets a
                    // failed response with code 10104.
                    Yodo1SDKResponse sdkResponse = new Yodo1SDKResponse(getRequestType(type), false, 10104);
                    if (listener != null) {
                        listener.onYodo1RequestComplete(sdkResponse);
                    }
                }
            }
        });
    }

    public void netSendGoodsOver(final List<String> orderids, final Yodo1OpsCallback callback) {
        String idsStr = "";

        if (orderids != null && !orderids.isEmpty()) {
            // Joins the ids with commas and no trailing comma; for example, ["a","b","c"] becomes
            // "a,b,c". The ids are inserted without URL encoding.
            for (int i = 0; i < orderids.size(); i++) {
                if (i == orderids.size() - 1) {
                    idsStr += orderids.get(i);
                } else {
                    idsStr += (orderids.get(i) + ",");
                }
            }
            // The sign is the MD5 of "drateno" followed by the joined ids, exactly as they appear
            // in orderids.
            final String urlParams = "orderids=" + idsStr + "&sign=" + MD5EncodeUtil.MD5Encode("drateno" + idsStr);

            process(TYPE_SEND_GOODS, 0, urlParams, new Yodo1RequestListener() {
                @Override
                public void onYodo1RequestComplete(Yodo1SDKResponse sdkResponse) {
                    // Only the SDK-level success flag decides the result, and the callback message
                    // is always empty.
                    if (sdkResponse.isSuccess()) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, "");
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, "");
                        }
                    }
                }
            });
        } else {
            // A null or empty list fails at once, without a request.
            if (callback != null) {
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, "");
            }
        }
    }

    public void netSubmitLocalOrder(final String orderid, final SyncPayResultListener listener) {
        // Same as the three-argument form with no extra.
        netSubmitLocalOrder(orderid, null, listener);
    }

    /*
     *
     * 向服务器报送失败订单.
     */
    public void netSubmitLocalOrder(final String orderid, final String extra, final SyncPayResultListener listener) {
        // The sign covers only "drateno" plus the order id. When extra is present, it is
        // URL-encoded and appended but not signed.
        String urlParams = "orderid=" + orderid + "&sign=" + MD5EncodeUtil.MD5Encode("drateno" + orderid);
        if (!TextUtils.isEmpty(extra)) {
            urlParams += "&extra=";
            urlParams += URLEncoder.encode(extra);
        }

        final String finalUrlParams = urlParams;
        process(TYPE_SUBMIT_ORDER, 0, finalUrlParams, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse sdkResponse) {
                String responseStr = sdkResponse.getResponseString();
                // A failed response, including denied permission or an unparsable body, becomes
                // NET_ERROR with a fixed text instead of the server's reply. On success,
                // error_code is read again from the raw text: 0 ends the loop as successful and
                // any other value as failed. The message carries the order id and that code.
                if (sdkResponse.isSuccess()) {
                    int errorCode = getErrorCode(responseStr);
                    String message = "ClientCallBackMsg: orderId" + orderid + " errorCode:" + errorCode;
                    if (errorCode == 0) {
                        if (listener != null) {
                            listener.callBack(QueryResult.STOP_LOOP_SUCCESSFUL, message);
                        }
                    } else {
                        if (listener != null) {
                            listener.callBack(QueryResult.STOP_LOOP_FAILED, message);
                        }
                    }
                } else {
                    YLog.e("netSubmitLocalOrder, network error");
                    if (listener != null) {
                        listener.callBack(QueryResult.NET_ERROR, "netSubmitLocalOrder, network error");
                    }
                }
            }
        });
    }

    /**
     * 向服务器查询订单的支付结果
     */
    @Deprecated
    public void netQueryPayResult(String orderId, final SyncPayResultListener listener) {
        // Sends the query without extra.
        netQueryPayResult(orderId, null, listener);
    }

    /**
     * 向服务器查询订单的支付结果
     *
     * @param orderId  订单号
     * @param extra    额外参数，JSON格式字符串
     * @param listener
     */
    public void netQueryPayResult(String orderId, String extra, final SyncPayResultListener listener) {
        OrderInfo orderInfo = new OrderInfo(orderId, extra);
        // Posts the OrderInfo JSON as a text body.
        process(TYPE_QUERY_ORDER, 1, orderInfo.getSubmitString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse sdkResponse) {
                String responseStr = sdkResponse.getResponseString();
                if (sdkResponse.isSuccess()) {
                    int errorCode = getErrorCode(responseStr);
                    int status = getStatusCode(responseStr);
                    // error_code 10 gives STOP_LOOP_UNKNOWN whatever the status, and error_code 0
                    // selects by status. Any other code, including -1 from text that is not JSON,
                    // gives STOP_LOOP_FAILED. Every branch hands the raw response text to the
                    // listener.
                    if (errorCode == 10) {
                        if (listener != null) {
                            listener.callBack(QueryResult.STOP_LOOP_UNKNOWN, responseStr);
                        }
                    } else if (errorCode == 0) {
                        // A missing status reads as 0 through optInt and so continues the loop.
                        // Status 1 or 6 gives STOP_LOOP_SUCCESSFUL, and 3 or 7 gives
                        // STOP_LOOP_SUCCESSFUL_SYNCHRO. Every other value, such as 2 or -1, gives
                        // STOP_LOOP_FAILED.
                        switch (status) {
                            case 0:
                                if (listener != null) {
                                    listener.callBack(QueryResult.CONTINUE_LOOP_UNKNOWN, responseStr);
                                }
                                break;
                            case 1:
                            case 6:
                                if (listener != null) {
                                    listener.callBack(QueryResult.STOP_LOOP_SUCCESSFUL, responseStr);
                                }
                                break;
                            case 3:
                            case 7:
                                if (listener != null) {
                                    listener.callBack(QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO, responseStr);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.callBack(QueryResult.STOP_LOOP_FAILED, responseStr);
                                }
                                break;
                        }
                    } else {
                        if (listener != null) {
                            listener.callBack(QueryResult.STOP_LOOP_FAILED, responseStr);
                        }
                    }
                } else {
                    YLog.e("queryOrder, network error");
                    if (listener != null) {
                        listener.callBack(QueryResult.NET_ERROR, "queryOrder, network error");
                    }
                }
            }
        });
    }

    public void netCreateOrder(RequestCreateOrder request, final Yodo1OpsCallback callback) {
        // The body is request.toString(), posted as text. Success needs both SDK-level success and
        // error_code 0 in the raw text, and the raw text goes to the callback in every case.
        process(TYPE_CREATE_ORDER, 1, request.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse sdkResponse) {
                String responseStr = sdkResponse.getResponseString();
                if (sdkResponse.isSuccess()) {
                    int errorCode = getErrorCode(responseStr);
                    if (errorCode != 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, responseStr);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, responseStr);
                        }
                    }

                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, responseStr);
                    }
                }
            }
        });
    }

    /**
     * Sends straight to the shared queue without the permission check. 8521 is used both as what
     * and as the request type recorded in the response.
     */
    public void reportOrderStatus(ReportOrderBean bean, final Yodo1OpsCallback callback) {
        String body = bean.toString();

        Request<String> request = NoHttp.createStringRequest(Yodo1OPSBuilder.getInstance().getReportOrderStatus(), RequestMethod.POST);
        request.setDefineRequestBody(body, "text/plain;charset=UTF-8");

        YLog.d(TAG + "Request body: " + body);
        YLog.d(TAG + "Sending " + request.getRequestMethod().toString() + " request to " + request.url());

        Yodo1HttpManage.getInstance().connect(8521, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d(TAG + "reportOrderStatus onSucceed, the response: " + response.get());
                Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(8521, response);
                if (sdkResponse.isSuccess()) {
                    if (callback != null) {
                        // getResponseObject fills the message only from error_msg when error_code
                        // is non-zero.
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, sdkResponse.getMessage());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, sdkResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d(TAG + "reportOrderStatus onFailed, the response: " + response.get());
                Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(8521, response);
                if (callback != null) {
                    callback.onResult(Yodo1OpsCallback.ResultCode.Failed, sdkResponse.getMessage());
                }
            }
        }, false);
    }

    /**
     * Follows the same direct path as reportOrderStatus, using 4532. The body is the
     * GeneratorOrderBean JSON.
     */
    public void generatOrderId(GeneratorOrderBean bean, final Yodo1OpsCallback callback) {
        String body = bean.toString();

        Request<String> request = NoHttp.createStringRequest(Yodo1OPSBuilder.getInstance().getGeneratorOrderId(), RequestMethod.POST);
        request.setDefineRequestBody(body, "text/plain;charset=UTF-8");

        YLog.d(TAG + "Request body: " + body);
        YLog.d(TAG + "Sending " + request.getRequestMethod().toString() + " request to " + request.url());

        Yodo1HttpManage.getInstance().connect(4532, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d(TAG + "generatOrderId onSucceed, the response: " + response.get());
                Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(4532, response);
                if (sdkResponse.isSuccess()) {
                    if (callback != null) {
                        // On success the callback receives the response string; on failure it
                        // receives the message.
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, sdkResponse.getResponseString());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, sdkResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d(TAG + "generatOrderId onFailed, the response: " + response.get());
                Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(4532, response);
                if (callback != null) {
                    callback.onResult(Yodo1OpsCallback.ResultCode.Failed, sdkResponse.getMessage());
                }
            }
        }, false);
    }

    /**
     * Returns -1 for null or non-JSON text, and 0 when the JSON has no error_code. For example,
     * "oops" gives -1, "{}" gives 0 and {"error_code":3} gives 3. Parse errors are only printed.
     */
    private int getErrorCode(String str) {
        int errorCode = -1;
        JSONObject json = null;
        if (str != null) {
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return (json != null) ? json.optInt("error_code") : errorCode;
    }

    /**
     * Follows the same rules for the status field; the local named errorCode is only the -1
     * fallback.
     */
    private int getStatusCode(String str) {
        int errorCode = -1;
        JSONObject json = null;
        if (str != null) {
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return (json != null) ? json.optInt("status") : errorCode;
    }
}
