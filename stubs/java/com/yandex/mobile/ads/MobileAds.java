// Stand-in for the Yandex Mobile Ads client SDK (ad services are not rebuilt here): called members only.
package com.yandex.mobile.ads;

public class MobileAds {
    public static String getLibraryVersion() {
        return "stand-in";
    }

    public static void enableDebugErrorIndicator(boolean enable) {
    }

    public static void enableLogging(boolean enable) {
    }

    public static void setUserConsent(boolean consent) {
    }
}
