// Stand-in for the Facebook Audience Network client SDK (ad services are not rebuilt here): called members only.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setIsChildDirected(boolean isChildDirected) {
    }

    public static void setMixedAudience(boolean mixedAudience) {
    }
}
