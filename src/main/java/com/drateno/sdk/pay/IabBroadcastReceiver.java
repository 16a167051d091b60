/*
 * Passes every broadcast it receives on to the listener and ignores the Intent. Which actions
 * actually reach it depends only on the filter it is registered with.
 */
package com.drateno.sdk.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the Play Store broadcasts that purchases changed
 * (com.android.vending.billing.PURCHASES_UPDATED).
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener listener;

    /**
     * A null listener is allowed; onReceive then does nothing.
     */
    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.receivedBroadcast();
        }
    }
}
