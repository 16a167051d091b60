// Stand-in for the TalkingData SDK (not served here): called members only.
package com.tendcloud.tenddata;

public class TDGAItem {

    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
    }

    public static void onUse(String item, int itemNumber) {
    }
}
