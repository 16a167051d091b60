/*
 * Lifecycle glue for the Google Play channel. When the application is created it copies the
 * publish key from the basic configuration into SdkConfigGoogle and keeps the channel's pay and
 * account adapters when they are the Google Play types. Activity callbacks then drive them:
 * onCreate initialises the account adapter and then the pay adapter, onDestroy destroys the pay
 * adapter, and onActivityResult forwards to the account adapter. The other hooks do nothing.
 * onCreateApplication has to run before the activity callbacks, because it is the only place where
 * the two fields are set.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.sdk.account.AccountAdapterGooglePlay;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.pay.PayAdapterGooglePlay;

public class BasicAdapterGooglePlay extends BasicAdapterBase {

    private static final String TAG = "[BasicAdapterGooglePlay] ";
    
    private PayAdapterGooglePlay payAdapter;
    private AccountAdapterGooglePlay accountAdapter;
    
    @Override
    public void onCreateApplication(Application application) {

        // The key goes into a static field, so every reader of SdkConfigGoogle sees the configured
        // value after this point.
        SdkConfigGoogle.GOOGLE_PUBLISH_KEY = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(SdkConfigGoogle.KEY_GOOGLE_PUBLISH_KEY);

        // The channel adapter is looked up by the same code that SdkConfigGoogle defines for this
        // channel.
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(SdkConfigGoogle.CHANNEL_CODE);
        // instanceof is false for null or for any other adapter type, and in that case payAdapter
        // keeps its previous value.
        if(channelAdapterBase.getPayAdapter() instanceof PayAdapterGooglePlay){
            YLog.i(TAG + "Google getPayAdapter");
            payAdapter = (PayAdapterGooglePlay) channelAdapterBase.getPayAdapter();
        }
        if(channelAdapterBase.getAccountAdapter() instanceof AccountAdapterGooglePlay){
            YLog.i(TAG + "Google getAccountAdapter");
            accountAdapter = (AccountAdapterGooglePlay) channelAdapterBase.getAccountAdapter();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // The account adapter is initialised before the pay adapter, both with the same activity.
        accountAdapter.init(activity);
        payAdapter.init(activity);
    }

    @Override
    public void attachBaseContextApplication(Application application, Context context) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Only the pay adapter is torn down here; the account adapter gets no destroy call.
        payAdapter.destroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every activity result is passed on unfiltered, and the account adapter checks
        // requestCode itself.
        accountAdapter.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
