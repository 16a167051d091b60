/*
 * Subclasses must implement showShare and may override the lifecycle hooks, which are empty here.
 * Yodo1ShareAdapterFactory creates subclasses through newInstance, so each one needs a no-argument
 * constructor.
 */
package com.drateno.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.entry.ChannelShareInfo;

/**
 * A channel's way of sharing, with the application and activity hooks it may need.
 */
public abstract class ShareAdapterBase {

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

    /**
     * Returns false unless a subclass overrides it; ShareAdapterDrateno overrides it to return
     * true.
     */
    public boolean hasShowShare() {
        return false;
    }

    /**
     * Reports through the callback with code 1 or 0; ShareAdapterDrateno always calls it before
     * returning.
     */
    public abstract void showShare(Activity activity, ChannelShareInfo shareInfo, Yodo1ShareCallback callback);
}
