// Stand-in for the Yandex Mobile Ads client SDK (ad services are not rebuilt here): called members only.
package com.yandex.mobile.ads.rewarded;

public class Reward {
}
