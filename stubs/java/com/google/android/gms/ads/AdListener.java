// Stand-in for the Google Mobile Ads client SDK, old API (ad services are not rebuilt here): called members only.
package com.google.android.gms.ads;

public abstract class AdListener {
    public abstract void onAdClosed();

    public abstract void onAdFailedToLoad(int errorCode);

    public abstract void onAdOpened();

    public abstract void onAdLeftApplication();

    public abstract void onAdLoaded();
}
