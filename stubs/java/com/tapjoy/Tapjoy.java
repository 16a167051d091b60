// Stand-in for the Tapjoy client SDK (ad services are not rebuilt here): called members only.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * connect here ignores the key and flags and always succeeds, and getPlacement ignores the
 * placement name.
 */
public class Tapjoy {
    private static boolean connected;

    public static String getVersion() {
        return "stand-in";
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static void setActivity(Activity activity) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void setUserConsent(String consent) {
    }

    public static void belowConsentAge(boolean isBelowConsentAge) {
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, String> connectFlags, TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            listener.onConnectSuccess();
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }
}
