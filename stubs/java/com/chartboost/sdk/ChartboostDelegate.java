// Stand-in for the Chartboost client SDK (ad services are not rebuilt here): called members only.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Every method is abstract here, so a subclass must implement all; Chartboost's delegate gives
 * each a default body.
 */
public abstract class ChartboostDelegate {
    public abstract boolean shouldRequestInterstitial(String location);

    public abstract boolean shouldDisplayInterstitial(String location);

    public abstract void didCacheInterstitial(String location);

    public abstract void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);

    public abstract void didDismissInterstitial(String location);

    public abstract void didCloseInterstitial(String location);

    public abstract void didClickInterstitial(String location);

    public abstract void didDisplayInterstitial(String location);

    public abstract void didFailToRecordClick(String uri, CBError.CBClickError error);

    public abstract boolean shouldDisplayRewardedVideo(String location);

    public abstract void didCacheRewardedVideo(String location);

    public abstract void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error);

    public abstract void didDismissRewardedVideo(String location);

    public abstract void didCloseRewardedVideo(String location);

    public abstract void didClickRewardedVideo(String location);

    public abstract void didCompleteRewardedVideo(String location, int reward);

    public abstract void didDisplayRewardedVideo(String location);

    public abstract void willDisplayVideo(String location);
}
