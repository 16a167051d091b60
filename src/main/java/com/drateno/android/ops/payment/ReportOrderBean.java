/*
 * Builds the body for reporting an order's status: a data object with orderid and status, plus a
 * sign that is the MD5 of "payment" followed by the order id. The status therefore does not affect
 * the sign.
 */
package com.drateno.android.ops.payment;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONObject;

/**
 * An order's status reported to the payment server; toString() is the body.
 */
public class ReportOrderBean {
    private final String orderId;
    private final int status;

    public ReportOrderBean(String orderId, int status) {
        this.orderId = orderId;
        this.status = status;
    }

    @Override
    public String toString() {
        JSONObject main = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("orderid", orderId);
            data.put("status", status);
            main.put("data", data);
            main.put("sign", MD5EncodeUtil.MD5Encode("payment" + orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return main.toString();
    }
}
