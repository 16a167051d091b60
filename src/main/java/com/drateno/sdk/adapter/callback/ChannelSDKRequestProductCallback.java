package com.drateno.sdk.adapter.callback;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

/**
 * A channel's product list: status 1 success, otherwise failure.
 */
public interface ChannelSDKRequestProductCallback {

    void onResult(int status, List<ChannelPayInfo> list);
}
