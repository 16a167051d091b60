package com.drateno.plugin.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * A third-party login (QQ, WeChat, Sina): its login and its part of the lifecycle, which does
 * nothing unless the plugin overrides it.
 */
public abstract class Yodo1AccountPluginBase {

    public void onCreateApplication(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public abstract boolean hasSupport();

    public abstract void login(Activity activity, boolean isChange, String extra, AccountPluginCallback callback);
}
