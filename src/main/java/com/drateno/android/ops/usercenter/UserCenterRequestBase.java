/*
 * Collects request fields into one JSON object, then wraps them with a timestamp and a sign
 * derived from that timestamp to build the submitted body.
 */
package com.drateno.android.ops.usercenter;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user-center request: the fields its setters put, sent as {"data":{...,"timestamp"},"sign"}.
 * A null value leaves its field out.
 */
public abstract class UserCenterRequestBase {

    private final JSONObject data = new JSONObject();
    /**
     * Fixed when the request is built, so every getSubmitString call on one request sends the same
     * timestamp and sign.
     */
    private final String timestamp = Long.toString(System.currentTimeMillis());

    protected void put(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGameAppkey(String gameAppkey) {
        put("gameAppkey", gameAppkey);
    }

    public void setChannelCode(String channelCode) {
        put("channelCode", channelCode);
    }

    public void setRegionCode(String regionCode) {
        put("regionCode", regionCode);
    }

    /**
     * 发送到用户中心的数据
     */
    public String getSubmitString() {
        JSONObject js = new JSONObject();
        try {
            // Written after the setters, so a field named timestamp put earlier is overwritten by
            // this value.
            data.put("timestamp", timestamp);
            js.put("data", data);
            // The sign depends only on the fixed prefix and the timestamp, not on any of the
            // fields.
            js.put("sign", MD5EncodeUtil.MD5Encode("usercenter" + timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js.toString();
    }
}
