/*
 * Builds signed JSON requests for player protection services (real-name configuration, a player's
 * real-name state, remaining play time and payment allowance, usage reports and protection
 * templates) and sends them over the network. Each public method computes an MD5 sign from some of
 * its inputs plus the fixed suffix "drateno", fills a JSONObject and hands its string form to
 * process with one of the TYPE_ constants. process resolves the endpoint through getServerUrl,
 * builds a NoHttp request and passes it to Yodo1HttpManage. The outcome comes back as a
 * Yodo1SDKResponse, tagged with the matching REQUEST_ flag from getRequestType. Each caller's
 * callback gets Success only when the transport succeeded and the body's error_code is 0; in every
 * other case it gets Failed with the raw response string.
 */
package com.drateno.android.ops.impubicprotect;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1OpsImpubicProtectHelper {

    /**
     * Prefix put in front of every log message from this class, so its lines can be filtered
     * together.
     */
    public static final String _NAME = "[drateno-impubic-protect-system] ";

    /**
     * Endpoint selectors numbered 0 to 5; process passes them to getServerUrl to pick the URL, and
     * to getRequestType to tag the parsed response.
     */
    public static final int TYPE_QUERY_REALNAME_CONFIG = 0;
    public static final int TYPE_QUERY_PLAYER_REMAINING = 1;
    public static final int TYPE_NOTIFY_PLAYER_REMAINING = 2;
    public static final int TYPE_QUERY_PAYMENT_REMAINING = 3;
    public static final int TYPE_QUERY_PLAYER_REALNAME_STATE = 4;
    public static final int TYPE_QUERY_PROTECT_TEMPLATE = 5;

    /**
     * One single-bit flag per TYPE_ constant: TYPE n maps to 1 << n, so
     * TYPE_QUERY_PAYMENT_REMAINING (3) becomes 8 and TYPE_QUERY_PROTECT_TEMPLATE (5) becomes 32.
     */
    public static final int REQUEST_TYEP_QUERY_REALNAME_CONFIG = 1 << 0;
    public static final int REQUEST_TYEP_QUERY_PLAYER_REMAINING = 1 << 1;
    public static final int REQUEST_TYEP_NOTIFY_PLAYER_REMAINING = 1 << 2;

    public static final int REQUEST_TYPE_QUERY_PAYMENT_REMAINING = 1 << 3;
    public static final int REQUEST_TYPE_QUERY_PLAYER_REALNAME_STATE = 1 << 4;
    public static final int REQUEST_TYPE_QUERY_PROTECT_TEMPLATE = 1 << 5;

    private static Yodo1OpsImpubicProtectHelper instance;

    private Yodo1OpsImpubicProtectHelper() {
    }

    /**
     * Creates the instance on the first call and returns it on later calls; the helper has no
     * instance fields, so all calls behave the same whichever instance they use.
     */
    public static Yodo1OpsImpubicProtectHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1OpsImpubicProtectHelper();
        }
        return instance;
    }

    /**
     * Reads the address for the given endpoint from the Yodo1OPSBuilder singleton; a type outside
     * 0 to 5 falls through to default and yields an empty string, which process then uses
     * unchanged as the request URL.
     */
    public static String getServerUrl(int type) {
        String url = "";
        switch (type) {
            case TYPE_QUERY_REALNAME_CONFIG:
                url = Yodo1OPSBuilder.getInstance().getImpubicProtect();
                break;
            case TYPE_QUERY_PLAYER_REMAINING:
                url = Yodo1OPSBuilder.getInstance().getPlayerRemaining();
                break;
            case TYPE_NOTIFY_PLAYER_REMAINING:
                url = Yodo1OPSBuilder.getInstance().notifyServerPlayerReaming();
                break;
            case TYPE_QUERY_PAYMENT_REMAINING:
                url = Yodo1OPSBuilder.getInstance().getPlayerPaymentRemaining();
                break;
            case TYPE_QUERY_PLAYER_REALNAME_STATE:
                url = Yodo1OPSBuilder.getInstance().getPlayerRealnameState();
                break;
            case TYPE_QUERY_PROTECT_TEMPLATE:
                url = Yodo1OPSBuilder.getInstance().getProtectTemplate();
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * The sign covers the app key followed by the template number, so template 3 with key K signs
     * "K3drateno"; the template number is sent in the "code" field.
     */
    public void queryProtectTemplate(int template, String gameAppKey, String gameVersion, String channelCode, String yid, final Yodo1OpsCallback callback) {
        String sign = MD5EncodeUtil.MD5Encode(gameAppKey + template + "drateno");

        JSONObject object = new JSONObject();
        try {
            object.put("code", template);
            object.put("game_appkey", gameAppKey);
            object.put("channel_code", channelCode);
            object.put("game_version", gameVersion);
            object.put("yid", yid);
            object.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // actionType 1 makes process send the JSON as a POST body rather than a query string.
        process(TYPE_QUERY_PROTECT_TEMPLATE, 1, object.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                YLog.d(_NAME + "queryProtectTemplate, " + response.getErrorCode() + "... " + response.getMessage());
                String jsonResponse = response.getResponseString();
                // Success needs two checks: the transport succeeded and the body parses with
                // error_code 0; a missing error_code also counts as 0 (see getErrorCode).
                if (response.isSuccess()) {
                    if (getErrorCode(jsonResponse) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, jsonResponse);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                        }
                    }
                } else {
                    YLog.e(_NAME + "queryProtectTemplate, network error");
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                    }
                }
            }
        });
    }

    /**
     * The sign here covers only the player id: a yid of "42" signs "42drateno". The request body
     * holds just yid and sign.
     */
    public void queryPlayerRealnameState(String gameAppKey, String yid, final Yodo1OpsCallback callback) {
        String sign = MD5EncodeUtil.MD5Encode(yid + "drateno");

        JSONObject object = new JSONObject();
        try {
            object.put("yid", yid);
            object.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(TYPE_QUERY_PLAYER_REALNAME_STATE, 1, object.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                YLog.d(_NAME + "queryPlayerRealnameState, " + response.getErrorCode() + "... " + response.getMessage());
                String jsonResponse = response.getResponseString();
                if (response.isSuccess()) {
                    if (getErrorCode(jsonResponse) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, jsonResponse);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                        }
                    }
                } else {
                    YLog.e(_NAME + "queryPlayerRealnameState, network error");
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                    }
                }
            }
        });
    }

    /**
     * Sent to the payment-allowance endpoint with the requested amount, charging point and age, so
     * the server can decide whether the purchase fits the player's remaining limit.
     */
    public void queryPlayerRemainingMoney(String gameAppKey, String gameVersion, String channelCode, String yid, int age, int money, String chargingPoint, final Yodo1OpsCallback callback) {
        // The sign is the app key plus the player id plus the suffix. The three notify and query
        // methods below use the same pattern.
        String sign = MD5EncodeUtil.MD5Encode(gameAppKey + yid + "drateno");

        JSONObject object = new JSONObject();
        try {
            object.put("game_appkey", gameAppKey);
            object.put("channel_code", channelCode);
            object.put("game_version", gameVersion);
            object.put("yid", yid);
            object.put("age", age);
            object.put("money", money);
            object.put("charging_point", chargingPoint);
            // The type field is fixed at 0 in this request.
            object.put("type", 0);
            object.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        process(TYPE_QUERY_PAYMENT_REMAINING, 1, object.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                YLog.d(_NAME + "queryPlayerRemainingMoney, " + response.getErrorCode() + "... " + response.getMessage());
                String jsonResponse = response.getResponseString();
                if (response.isSuccess()) {
                    if (getErrorCode(jsonResponse) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, jsonResponse);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                        }
                    }
                } else {
                    YLog.e(_NAME + "queryPlayerRemainingMoney, network error");
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                    }
                }
            }
        });
    }

    /**
     * Reports play time already consumed. The consumeTime value goes into "consume_time"
     * unchanged.
     */
    public void notifyPlayerRemainingTime(String gameAppKey, String gameVersion, String channelCode, String yid, int age, int consumeTime, final Yodo1OpsCallback callback) {
        String sign = MD5EncodeUtil.MD5Encode(gameAppKey + yid + "drateno");

        JSONObject object = new JSONObject();
        try {
            object.put("game_appkey", gameAppKey);
            object.put("channel_code", channelCode);
            object.put("game_version", gameVersion);
            object.put("yid", yid);
            object.put("age", age);
            object.put("consume_time", consumeTime);
            // This method and notifyPlayerRemainingCost post to the same
            // TYPE_NOTIFY_PLAYER_REMAINING endpoint. They differ in this field: 0 here with
            // consume_time, 1 there with an orders array.
            object.put("type", 0);
            object.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(TYPE_NOTIFY_PLAYER_REMAINING, 1, object.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                YLog.d(_NAME + "notifyPlayerRemainingTime, " + response.getErrorCode() + "... " + response.getMessage());
                String jsonResponse = response.getResponseString();
                if (response.isSuccess()) {
                    if (getErrorCode(jsonResponse) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, jsonResponse);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                        }
                    }
                } else {
                    YLog.e(_NAME + "notifyPlayerRemainingTime, network error");
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                    }
                }
            }
        });
    }

    /**
     * Holds one purchase for notifyPlayerRemainingCost; orderId becomes "consume_orderid" and cost
     * becomes "consume_money" in the orders array.
     */
    public static class NotifyOrder {
        public String orderId;
        public int cost;

        public NotifyOrder(String orderId, int cost) {
            this.orderId = orderId;
            this.cost = cost;
        }
    }

    /**
     * Reports spending as a list of orders. orderList must not be null, because size() is called
     * inside a try that only catches JSONException.
     */
    public void notifyPlayerRemainingCost(String gameAppKey, String gameVersion, String channelCode, String yid, int age, List<NotifyOrder> orderList, final Yodo1OpsCallback callback) {
        String sign = MD5EncodeUtil.MD5Encode(gameAppKey + yid + "drateno");

        JSONObject object = new JSONObject();
        try {
            object.put("game_appkey", gameAppKey);
            object.put("channel_code", channelCode);
            object.put("game_version", gameVersion);
            object.put("yid", yid);
            object.put("age", age);
            JSONArray array = new JSONArray();
            // Each order becomes its own object in list order: orders ("a",100) and ("b",50) give
            // [{"consume_money":100,"consume_orderid":"a"},{"consume_money":50,"consume_orderid":"b"}].
            // An empty list sends "orders": [].
            for (int i = 0; i < orderList.size(); i++) {
                String orderId = orderList.get(i).orderId;
                int cost = orderList.get(i).cost;

                JSONObject object1 = new JSONObject();
                object1.put("consume_money", cost);
                object1.put("consume_orderid", orderId);
                array.put(object1);
            }
            object.put("orders", array);
            // type 1 tells the shared notify endpoint that this report carries orders rather than
            // a consumed time.
            object.put("type", 1);
            object.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(TYPE_NOTIFY_PLAYER_REMAINING, 1, object.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                YLog.d(_NAME + "notifyPlayerRemainingTime, " + response.getErrorCode() + "... " + response.getMessage());
                String jsonResponse = response.getResponseString();
                if (response.isSuccess()) {
                    if (getErrorCode(jsonResponse) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, jsonResponse);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                        }
                    }
                } else {
                    YLog.e(_NAME + "notifyPlayerRemainingTime, network error");
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                    }
                }
            }
        });
    }

    /**
     * Queries how much play time is left, given the time already played. Unlike the other methods,
     * it logs the raw response body and writes no separate network-error line.
     */
    public void queryPlayedRemainingResources(String gameAppKey, String gameVersion, String channelCode, String yid, int age, int playTime, final Yodo1OpsCallback callback) {
        String sign = MD5EncodeUtil.MD5Encode(gameAppKey + yid + "drateno");

        JSONObject object = new JSONObject();
        try {
            object.put("game_appkey", gameAppKey);
            object.put("channel_code", channelCode);
            object.put("game_version", gameVersion);
            object.put("yid", yid);
            object.put("age", age);
            object.put("play_time", playTime);
            object.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        process(TYPE_QUERY_PLAYER_REMAINING, 1, object.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String jsonResponse = response.getResponseString();
                YLog.d(_NAME + "queryPlayedRemainingResources, " + jsonResponse);
                if (response.isSuccess()) {
                    if (getErrorCode(jsonResponse) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, jsonResponse);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                    }
                }
            }
        });
    }

    /**
     * The sign joins app key, channel code and game version in that order, which differs from the
     * field order in the body. With key K, channel C and version V it signs "KCVdrateno".
     */
    public void verifyRealNameConfig(String gameAppKey, String gameVersion, String channelCode, final Yodo1OpsCallback callback) {
        String sign = MD5EncodeUtil.MD5Encode(gameAppKey + channelCode + gameVersion + "drateno");

        JSONObject object = new JSONObject();
        try {
            object.put("game_appkey", gameAppKey);
            object.put("channel_code", channelCode);
            object.put("game_version", gameVersion);
            object.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        process(TYPE_QUERY_REALNAME_CONFIG, 1, object.toString(), new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                YLog.d(_NAME + "verifyRealNameConfig, " + response.getErrorCode() + "... " + response.getMessage());
                String jsonResponse = response.getResponseString();
                if (response.isSuccess()) {
                    if (getErrorCode(jsonResponse) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, jsonResponse);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                        }
                    }
                } else {
                    YLog.e(_NAME + "verifyRealNameConfig, network error");
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, jsonResponse);
                    }
                }
            }
        });
    }

    /**
     * 发起网络请求
     *
     * @param actionType 0: GET, 1: POST
     * @param param      请求所携带的参数
     * @param listener   回调
     */
    private void process(int type, int actionType, String param, Yodo1RequestListener listener) {
        // An unknown type leaves url empty, and the request is still built and sent with it.
        String url = getServerUrl(type);
        // GET appends the body to the URL as it is, without encoding, so param must already be in
        // query-string form.
        if (actionType == 0) {
            url = url + "?" + param;
        }
        // The request starts as a default-method request and is replaced only for actionType 1.
        // Any value other than 0 or 1 therefore sends no parameters at all.
        Request<String> request = NoHttp.createStringRequest(url);
        if (actionType == 1) {
            request = NoHttp.createStringRequest(url, RequestMethod.POST);
            // The JSON goes as a plain text body in UTF-8, not as form fields.
            request.setDefineRequestBody(param, "text/plain;charset=UTF-8");
        }

        YLog.d(_NAME + "Request body: " + param);
        YLog.d(_NAME + "Sending " + request.getRequestMethod().toString() + " request to " + request.url());

        // The type is passed along as the request identifier. Both callbacks below wrap the
        // response the same way, so the listener gets a Yodo1SDKResponse on either path and must
        // read the outcome from it.
        Yodo1HttpManage.getInstance().connect(type, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d(_NAME + "Connect onSucceed, the response: " + response.get());
                // The anonymous class captures the method's type parameter and converts it to its
                // bit flag here, when the response arrives.
                Yodo1SDKResponse responseObject = Yodo1HttpManage.getInstance().getResponseObject(getRequestType(type), response);
                if (listener != null) {
                    listener.onYodo1RequestComplete(responseObject);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d(_NAME + "Connect onFailed");
                Yodo1SDKResponse responseObject = Yodo1HttpManage.getInstance().getResponseObject(getRequestType(type), response);
                if (listener != null) {
                    listener.onYodo1RequestComplete(responseObject);
                }
            }
        }, true);
    }

    /**
     * Turns a response body into its error_code: a null or unparsable string gives -1, so "oops"
     * means Failed. A parsed object without error_code gives optInt's default of 0, so "{}" counts
     * as Success.
     */
    private int getErrorCode(String jsonStr) {
        JSONObject jsonObject = null;
        if (jsonStr != null) {
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject != null ? jsonObject.optInt("error_code") : -1;
    }

    /**
     * Maps a TYPE_ value (0 to 5) to its single-bit REQUEST_ flag, so type 2 gives 4. Any other
     * value gives 0, which matches no flag.
     */
    private int getRequestType(int type) {
        int requestType = 0;
        switch (type) {
            case TYPE_QUERY_REALNAME_CONFIG:
                requestType = REQUEST_TYEP_QUERY_REALNAME_CONFIG;
                break;
            case TYPE_QUERY_PLAYER_REMAINING:
                requestType = REQUEST_TYEP_QUERY_PLAYER_REMAINING;
                break;
            case TYPE_NOTIFY_PLAYER_REMAINING:
                requestType = REQUEST_TYEP_NOTIFY_PLAYER_REMAINING;
                break;
            case TYPE_QUERY_PAYMENT_REMAINING:
                requestType = REQUEST_TYPE_QUERY_PAYMENT_REMAINING;
                break;
            case TYPE_QUERY_PLAYER_REALNAME_STATE:
                requestType = REQUEST_TYPE_QUERY_PLAYER_REALNAME_STATE;
                break;
            case TYPE_QUERY_PROTECT_TEMPLATE:
                requestType = REQUEST_TYPE_QUERY_PROTECT_TEMPLATE;
                break;
            default:
                break;
        }
        return requestType;
    }
}
