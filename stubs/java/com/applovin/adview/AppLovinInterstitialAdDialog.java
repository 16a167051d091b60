// Stand-in for the AppLovin client SDK (ad services are not rebuilt here): called members only.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    /**
     * The listener is dropped, so adClicked never fires, unlike in the SDK.
     */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void showAndRender(AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
                displayListener.adHidden(ad);
            }
        });
    }
}
