/*
 * Declares the callbacks an analytics plugin implements: one application-level hook, plus activity
 * hooks that follow Android's lifecycle, with activity results and new intents passed along with
 * the activity that received them.
 */
package com.drateno.android.dmp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * The application and activity hooks every analytics plugin receives.
 */
public interface AnalyticsLifecycle {

    void onCreateApplication(Application application);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);
}
