// Stand-in for the AppLovin MAX client SDK (ad services are not rebuilt here): called members only.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
