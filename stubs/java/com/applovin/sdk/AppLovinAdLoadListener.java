// Stand-in for the AppLovin client SDK, core shared by AppLovin and MAX (ad services are not rebuilt here): called members only.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
