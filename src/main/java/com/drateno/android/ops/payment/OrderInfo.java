/*
 * Builds the JSON body for an order-status query from an order id and an optional extra JSON
 * string. PaymentHelper.netQueryPayResult posts the result of getSubmitString.
 */
package com.drateno.android.ops.payment;

import android.text.TextUtils;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
    private String orderId;

    private String extraString;

    @Deprecated
    public OrderInfo(String orderId) {
        this.orderId = orderId;
    }

    public OrderInfo(String orderId, String extra) {
        this.orderId = orderId;
        this.extraString = extra;
    }


    /**
     * 查询订单时发送到服务器端的数据
     *
     * @return String
     */
    public String getSubmitString() {

        JSONObject js = new JSONObject();
        JSONObject jsData = new JSONObject();
        try {
            jsData.put("orderid", orderId);
            // jsData is added to js before extra is set. js keeps the same object, so a later
            // extra still appears in the output.
            js.put("data", jsData);
            js.put("sign", getSignString(orderId));
            if (!TextUtils.isEmpty(extraString)) {
                // extraString must be valid JSON object text. Otherwise the exception is caught
                // and the body is sent without extra.
                jsData.put("extra", new JSONObject(extraString));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return js.toString();
    }

    private String getSignString(String orderId) {
        return MD5EncodeUtil.MD5Encode("payment" + orderId);
    }

}
