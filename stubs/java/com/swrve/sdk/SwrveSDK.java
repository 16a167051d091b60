// Stand-in for the Swrve SDK (not served here): called members only.
package com.swrve.sdk;

import android.app.Application;

import com.swrve.sdk.config.SwrveConfig;

import java.util.Map;
import java.util.UUID;

public class SwrveSDK {

    private static String userId;

    /**
     * Gives this install a random user id the first time; later calls keep it.
     */
    public static void createInstance(Application application, int appId, String apiKey, SwrveConfig config) {
        if (userId == null) {
            userId = UUID.randomUUID().toString();
        }
    }

    /**
     * Null until createInstance has run.
     */
    public static String getUserId() {
        return userId;
    }

    public static void event(String name) {
    }

    public static void event(String name, Map<String, String> payload) {
    }

    public static void userUpdate(Map<String, String> attributes) {
    }

    public static void iapPlay(String productId, double productPrice, String currency, String purchaseData, String dataSignature) {
    }
}
