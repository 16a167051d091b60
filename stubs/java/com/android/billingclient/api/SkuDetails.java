// Stand-in for Google Play Billing Library v3 (com.android.billingclient:billing): the billing service is not rebuilt; it answers unpaid.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details, read from the Play Store's JSON form of them.
 */
public class SkuDetails {

    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
