/*
 * Declares the Google Play channel by supplying only the basic, account and pay adapter classes.
 * Adapter getters it does not override keep the base class behaviour. It also supplies a channel
 * code and a version string.
 */
package com.drateno.sdk.channel;

import com.google.android.gms.common.GoogleApiAvailability;
import com.drateno.sdk.account.AccountAdapterGooglePlay;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.basic.BasicAdapterGooglePlay;
import com.drateno.sdk.pay.PayAdapterGooglePlay;

/**
 * Drateno-SDK
 */
public class ChannelAdapterGooglePlay extends ChannelAdapterBase {

    // Core
    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterGooglePlay.class;
    }

    @Override
    public Class<?> getAccountAdapterClass() {
        return AccountAdapterGooglePlay.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterGooglePlay.class;
    }

    @Override
    public String getSDKVersion() {
        // The int constant becomes its decimal digits through string concatenation, followed by a
        // space and the fixed suffix.
        String version = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE + " v2.170.2";
        return version;
    }

    @Override
    public String getChannelCode() {
        return "GooglePlay";
    }

}
