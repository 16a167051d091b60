// Stand-in for the Smaato client SDK (ad services are not rebuilt here): called members only.
package com.smaato.sdk.core;

import android.app.Application;

public class SmaatoSdk {
    public static void init(Application application, String publisherId) {
    }
}
