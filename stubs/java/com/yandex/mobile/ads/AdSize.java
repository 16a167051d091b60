// Stand-in for the Yandex Mobile Ads client SDK (ad services are not rebuilt here): called members only.
package com.yandex.mobile.ads;

public final class AdSize {
    public static final AdSize BANNER_320x50 = new AdSize();

    private AdSize() {
    }
}
