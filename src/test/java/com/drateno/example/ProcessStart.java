package com.drateno.example;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does at process start and Robolectric leaves out: the manifest's content providers
 * are created, highest initOrder first. And a wait that runs the main looper while the SDK's
 * threads work.
 */
public class ProcessStart {

    public static void providers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers == null) {
            return;
        }
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
        for (ProviderInfo info : providers) {
            // Android gives the application's own providers the Application as their context.
            ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(app, info);
        }
    }

    /** Runs the main looper until the condition holds, for at most the given seconds. */
    public static boolean waitFor(BooleanSupplier condition, double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
