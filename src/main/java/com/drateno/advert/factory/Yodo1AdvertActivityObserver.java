/*
 * Forwards activity lifecycle events to the adapters, reading the factory's map again on each
 * event, so adapters made after registration also get the calls. Start, stop and save-state events
 * are dropped because AdapterAdvertBase has no hooks for them.
 */
package com.drateno.advert.factory;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.drateno.advert.AdapterAdvertBase;

/**
 * Passes the activities' lifecycle to every ad adapter the factory made.
 */
public class Yodo1AdvertActivityObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * Looked up on every event rather than kept in a field; an empty map before the factory runs
     * makes each callback do nothing.
     */
    private Iterable<AdapterAdvertBase> adapters() {
        return Yodo1AdvertAdapterFactory.getInstance().getAdapters().values();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (AdapterAdvertBase adapter : adapters()) {
            adapter.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (AdapterAdvertBase adapter : adapters()) {
            adapter.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AdapterAdvertBase adapter : adapters()) {
            adapter.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (AdapterAdvertBase adapter : adapters()) {
            adapter.onDestroy(activity);
        }
    }
}
