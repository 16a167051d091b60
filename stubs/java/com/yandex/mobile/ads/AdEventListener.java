// Stand-in for the Yandex Mobile Ads client SDK (ad services are not rebuilt here): called members only.
package com.yandex.mobile.ads;

public interface AdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    abstract class SimpleAdEventListener implements AdEventListener {
    }
}
