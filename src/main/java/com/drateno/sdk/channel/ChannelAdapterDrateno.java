/*
 * Tells the shared channel-adapter base which implementation classes make up this channel. Seven
 * getters each return a Class object, for the basic, account, pay, extra, UI, push and community
 * adapters, so callers receive types to instantiate rather than ready instances. Two more getters
 * return the fixed channel code and SDK version string.
 */
package com.drateno.sdk.channel;

import com.drateno.android.sdk.adapter.function.AccountAdapterDrateno;
import com.drateno.android.sdk.adapter.function.BasicAdapterDrateno;
import com.drateno.android.sdk.adapter.function.CommunityAdapterDrateno;
import com.drateno.android.sdk.adapter.function.ExtraAdapterDrateno;
import com.drateno.android.sdk.adapter.function.PayAdapterDrateno;
import com.drateno.android.sdk.adapter.function.PushAdapterDrateno;
import com.drateno.android.sdk.adapter.function.UIAdapterDrateno;
import com.drateno.sdk.adapter.ChannelAdapterBase;

/**
 * Drateno-SDK
 */
public class ChannelAdapterDrateno extends ChannelAdapterBase {

    // Core
    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterDrateno.class;
    }

    @Override
    public Class<?> getAccountAdapterClass() {
        return AccountAdapterDrateno.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterDrateno.class;
    }

    @Override
    public Class<?> getExtraAdapterClass() {
        return ExtraAdapterDrateno.class;
    }

    @Override
    public Class<?> getUIAdapterClass() {
        return UIAdapterDrateno.class;
    }

    @Override
    public Class<?> getPushAdapterClass() {
        return PushAdapterDrateno.class;
    }

    @Override
    public Class<?> getCommunityAdapterClass() {
        return CommunityAdapterDrateno.class;
    }

    @Override
    public String getChannelCode() {
        // Returned verbatim as this channel's identifier to the base class.
        return "Drateno";
    }

    @Override
    public String getSDKVersion() {
        // A hard-coded literal; unlike the Google Play channel, no part of it is read from a
        // library at run time.
        return "5.1.6";
    }
}
