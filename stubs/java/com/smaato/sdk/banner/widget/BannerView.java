// Stand-in for the Smaato client SDK (ad services are not rebuilt here): called members only.
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.smaato.sdk.banner.ad.BannerAdSize;

/**
 * loadAd here ignores the space id and the size, adds no ad view and always reports a load.
 */
public class BannerView extends FrameLayout {
    private EventListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adSpaceId, BannerAdSize bannerAdSize) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }
}
