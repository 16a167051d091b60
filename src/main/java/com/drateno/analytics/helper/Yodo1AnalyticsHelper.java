package com.drateno.analytics.helper;

import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;

import java.util.HashMap;

/**
 * Found by name after a Google purchase: the purchase goes to the plugins for validation.
 */
public class Yodo1AnalyticsHelper {

    public void onValidateInAppPurchase(String publicKey, String signature, String purchaseData, String price, String currency, HashMap<String, String> extra) {
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().values()) {
            adapter.onValidateInAppPurchase(Yodo1Analytics.getActivity(), publicKey, signature, purchaseData, price, currency, extra);
        }
    }
}
