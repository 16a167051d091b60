/*
 * ChannelAdapterBase creates the channel's subclass of this class by reflection through its
 * no-argument constructor and caches that single instance. A subclass therefore needs an
 * accessible no-argument constructor, and every hook is called on the same object, so state kept
 * in fields carries over from one call to the next.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * A channel SDK's part of the application and activity lifecycle; every method does nothing
 * unless the channel overrides it.
 */
public class BasicAdapterBase {

    public void attachBaseContextApplication(Application application, Context context) {
    }

    public void onCreateApplication(Application application) {
    }

    public void onLowMemoryApplication(Application application) {
    }

    public void onTrimMemoryApplication(Application application, int level) {
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * requestCode lets a channel pick out the results of activities it started itself and leave
     * every other result alone.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * The two arrays run in parallel, as in Android's own callback: grantResults[i] is the outcome
     * for permissions[i].
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
