// Stand-in for the Google Mobile Ads client SDK, old API (ad services are not rebuilt here): called members only.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
