// Stand-in for the Smaato client SDK (ad services are not rebuilt here): called members only.
package com.smaato.sdk.banner.ad;

public enum BannerAdSize {
    XX_LARGE_320x50
}
