package com.drateno.sdk.adapter;

import android.app.Application;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The channel SDKs in the build: each code of the basic config's "sdk_code" list is loaded as
 * com.drateno.sdk.channel.ChannelAdapter&lt;code&gt; and kept under its channel code.
 */
public class ChannelAdapterFactory {

    private static final String CHANNEL_ADAPTER_PACKAGE = "com.drateno.sdk.channel.ChannelAdapter";

    private static ChannelAdapterFactory instance;

    private final Map<String, ChannelAdapterBase> channelAdapters = new LinkedHashMap<>();

    public static synchronized ChannelAdapterFactory getInstance() {
        if (instance == null) {
            instance = new ChannelAdapterFactory();
        }
        return instance;
    }

    /**
     * Loads the channels named in "sdk_code"; a channel already loaded is kept, so a second call
     * changes nothing.
     */
    public synchronized void initChannelAdapters(Application application) {
        String codes = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("sdk_code");
        if (TextUtils.isEmpty(codes)) {
            YLog.w("ChannelAdapterFactory, no sdk_code in the basic config");
            return;
        }
        for (String code : codes.split(",")) {
            code = code.trim();
            if (code.isEmpty() || channelAdapters.containsKey(code)) {
                continue;
            }
            try {
                ChannelAdapterBase adapter = (ChannelAdapterBase) Class.forName(CHANNEL_ADAPTER_PACKAGE + code)
                        .getDeclaredConstructor().newInstance();
                if (!channelAdapters.containsKey(adapter.getChannelCode())) {
                    channelAdapters.put(adapter.getChannelCode(), adapter);
                }
                YLog.i("ChannelAdapterFactory, channel " + adapter.getChannelCode() + " loaded");
            } catch (ReflectiveOperationException | ClassCastException e) {
                YLog.w("ChannelAdapterFactory, channel " + code + " not in the build: " + e);
            }
        }
    }

    public Map<String, ChannelAdapterBase> getAllChannelAdapter() {
        return channelAdapters;
    }

    /**
     * The channel's adapter, or null when that channel is not loaded.
     */
    public ChannelAdapterBase getChannelAdapter(String channelCode) {
        return channelCode == null ? null : channelAdapters.get(channelCode);
    }
}
