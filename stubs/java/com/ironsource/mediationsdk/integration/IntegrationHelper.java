// Stand-in for the ironSource client SDK (ad services are not rebuilt here): called members only.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
    }
}
