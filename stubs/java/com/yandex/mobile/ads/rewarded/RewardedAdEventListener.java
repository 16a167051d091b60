// Stand-in for the Yandex Mobile Ads client SDK (ad services are not rebuilt here): called members only.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.AdRequestError;

public interface RewardedAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdShown();

    void onAdDismissed();

    void onRewarded(Reward reward);

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    abstract class SimpleRewardedAdEventListener implements RewardedAdEventListener {
    }
}
