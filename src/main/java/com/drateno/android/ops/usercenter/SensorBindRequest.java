package com.drateno.android.ops.usercenter;

/**
 * Binds the analytics distinct id to the user.
 */
public class SensorBindRequest extends UserCenterRequestBase {

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setDistinctId(String distinctId) {
        put("distinctId", distinctId);
    }
}
