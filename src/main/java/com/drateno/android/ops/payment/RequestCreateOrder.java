/*
 * Holds the fields of one create-order call and serialises them into {"data": {...}, "sign": ...}
 * each time toString() is called. The constructor sets thirteen fields, twelve of them final.
 * ucId, game_type and channel_version are set only through setters, and setExtra may replace
 * extra, so values set later appear in any body built afterwards.
 */
package com.drateno.android.ops.payment;

import android.text.TextUtils;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONObject;

/**
 * The create-order request; toString() is the body sent to the payment server.
 */
public class RequestCreateOrder {
    private final String orderId;
    private final String productId;
    private final String price;
    private final String uid;
    private final String gameAppkey;
    private final String regionCode;
    private final String channelCode;
    private final String publishChannelCode;
    private final String deviceId;
    private final String userName;
    private String extra;
    private final String yid;
    private final String gameVersion;
    private String ucId;
    private String game_type;
    private String channel_version;

    public RequestCreateOrder(String orderId, String productId, String price, String uid, String gameAppkey, String regionCode,
                              String channelCode, String publishChannelCode, String deviceId, String userName, String extra,
                              String yid, String gameVersion) {
        this.orderId = orderId;
        this.productId = productId;
        this.price = price;
        this.uid = uid;
        this.gameAppkey = gameAppkey;
        this.regionCode = regionCode;
        this.channelCode = channelCode;
        this.publishChannelCode = publishChannelCode;
        this.deviceId = deviceId;
        this.userName = userName;
        this.extra = extra;
        this.yid = yid;
        this.gameVersion = gameVersion;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setChannel_version(String channel_version) {
        this.channel_version = channel_version;
    }

    @Override
    public String toString() {
        JSONObject main = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // org.json's put with a null value removes the key rather than writing null. Any field
            // still null, such as ucuid when setUcId was never called, is therefore absent from
            // the body.
            data.put("orderid", orderId);
            data.put("product_id", productId);
            data.put("price", price);
            data.put("uid", uid);
            data.put("ucuid", ucId);
            data.put("game_appkey", gameAppkey);
            data.put("region_code", regionCode);
            data.put("channel_code", channelCode);
            data.put("publish_channel_code", publishChannelCode);
            data.put("deviceid", deviceId);
            data.put("username", userName);
            data.put("yid", yid);
            data.put("game_version", gameVersion);
            data.put("game_type", game_type);
            data.put("channel_version", channel_version);
            // Empty text is skipped as well as null, so "" is never sent as extra.
            if (!TextUtils.isEmpty(extra)) {
                data.put("extra", extra);
            }
            main.put("data", data);
            // Only the order id is signed. For order "A1" the sign is the MD5 of "paymentA1",
            // whatever the other fields hold.
            main.put("sign", MD5EncodeUtil.MD5Encode("payment" + orderId));
        } catch (Exception e) {
            // An exception is only printed, and the body then holds the keys added before it.
            e.printStackTrace();
        }
        return main.toString();
    }
}
