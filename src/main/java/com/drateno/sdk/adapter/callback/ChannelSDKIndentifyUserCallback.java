package com.drateno.sdk.adapter.callback;

/**
 * Answer of a channel's user identification (no channel answers it).
 */
public interface ChannelSDKIndentifyUserCallback {
}
