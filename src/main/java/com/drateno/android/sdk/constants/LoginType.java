/*
 * Enumerates login methods, each with an integer code, a display label and a channel code string.
 */
package com.drateno.android.sdk.constants;

public enum LoginType {
    Channel(0, "支付渠道账号登陆", "Channel"),
    Device(1, "设备登陆", "Device"),
    Google(2, "谷歌账号登陆", "Google"),
    Drateno(3, "游道易账号登录", "Drateno"),
    Wechat(4, "微信登录", "WECHAT"),
    Sina(5, "新浪微博登录", "SINA"),
    QQ(6, "QQ登录", "QQ");


    private int value;
    private String name;
    private String channelCode;

    LoginType(int value, String name, String channelCode) {
        this.value = value;
        this.name = name;
        this.channelCode = channelCode;
    }

    /**
     * Linear scan over values(); an unknown code such as 9 falls back to Channel rather than null.
     */
    public static LoginType getEntry(int val) {
        for (LoginType entry : LoginType.values()) {
            if (val == entry.value()) {
                return entry;
            }
        }
        return Channel;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the label, not the constant name, so valueOf(x.toString()) fails instead of
     * round-tripping.
     */
    @Override
    public String toString() {
        return name;
    }

    public int value() {
        return value;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
