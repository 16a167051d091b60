package com.drateno.android.sdk.adapter.function;

import android.app.Activity;
import android.content.Intent;

import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.function.AccountAdapterBase;

/**
 * The maker's own accounts: a login opens the account screen, which reports through
 * Yodo1AccountHelper. The pay path's silent login ("quiet") plays as a guest on a device login.
 */
public class AccountAdapterDrateno extends AccountAdapterBase {

    @Override
    public boolean hasSupport() {
        return true;
    }

    @Override
    public boolean login(Activity activity, boolean logined, String extra, ChannelSDKLoginCallback callback) {
        if ("quiet".equals(extra)) {
            Yodo1AccountHelper.getInstance().setGuest(true);
            callback.onFailed(101, "guest");
            return true;
        }
        Intent intent = new Intent(activity, Yodo1AccountActivity.class);
        intent.putExtra("orientation", activity.getResources().getConfiguration().orientation);
        intent.putExtra(Yodo1AccountActivity.EXTRA_CHANGE, logined);
        activity.startActivity(intent);
        return true;
    }
}
