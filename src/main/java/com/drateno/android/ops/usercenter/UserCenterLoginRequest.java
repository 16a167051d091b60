package com.drateno.android.ops.usercenter;

/**
 * Channel login: the channel's arg1..arg3 (token, uid, extra), SDK mode and channel version.
 */
public class UserCenterLoginRequest extends UserCenterRequestBase {

    public void setGame_type(String game_type) {
        put("game_type", game_type);
    }

    public void setChannel_version(String channel_version) {
        put("channel_version", channel_version);
    }

    public void setArg1(String arg1) {
        put("arg1", arg1);
    }

    public void setArg2(String arg2) {
        put("arg2", arg2);
    }

    public void setArg3(String arg3) {
        put("arg3", arg3);
    }
}
