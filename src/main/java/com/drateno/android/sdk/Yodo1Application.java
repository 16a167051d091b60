/*
 * Wraps the base context with locale settings and passes each lifecycle, configuration and memory
 * event on to Yodo1Game. It applies the language again in onCreate and after each configuration
 * change.
 */
package com.drateno.android.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.utils.Yodo1LocaleUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1KitApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Yodo1Application extends Yodo1KitApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // super gets the locale-wrapped context, so resources resolve in the chosen language, but
        // Yodo1Game is handed the original base context.
        super.attachBaseContext(Yodo1LocaleUtils.attachBaseContext(base));
        Yodo1Game.attachBaseContextApplication(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YLog.setOnLog(true);
        Yodo1LocaleUtils.multiLanguage(this);
        // The reflection runs only on API 28 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            closeAndroidPDialog();
        }
        Yodo1Game.onCreateApplication(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Yodo1Game.onConfigurationChanged(this, newConfig);
        // The language is applied again after Yodo1Game handles the change, because a new
        // configuration can replace the locale set in onCreate.
        Yodo1LocaleUtils.multiLanguage(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Yodo1Game.onLowMemoryApplication(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Yodo1Game.onTrimMemoryApplication(this, level);
    }

    // Suppresses the hidden API warning dialog shown on Android P and above
    private void closeAndroidPDialog(){
        // Each block has its own try, so a failure in the first does not skip the second;
        // exceptions are only printed.
        try {
            // Only looks up this class's String constructor and makes it accessible; nothing is
            // constructed.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, hence invoke with null. Setting
            // mHiddenApiWarningShown to true on the returned object marks the warning as already
            // shown.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
