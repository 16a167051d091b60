// Stand-in for Google Play Billing Library v3 (com.android.billingclient:billing): the billing service is not rebuilt; it answers unpaid.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
