// Stand-in for the Facebook Audience Network client SDK (ad services are not rebuilt here): called members only.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onLoggingImpression(Ad ad);

    void onAdClicked(Ad ad);
}
