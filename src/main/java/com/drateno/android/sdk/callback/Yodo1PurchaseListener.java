package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;

import java.util.List;

/**
 * The game's payment listener: the purchase result, product information, missed orders,
 * restored purchases, verified in-app purchases and active subscriptions.
 */
public interface Yodo1PurchaseListener {

    void purchased(int state, String orderId, ProductData product, PayType payType);

    void queryProductInfo(int state, List<ProductData> productList);

    void queryMissOrder(int state, List<ProductData> productList);

    void restorePurchased(int state, List<ProductData> productList);

    void inAppVerifyPurchased(int state, List<ProductData> productList);

    void querySubscriptions(int state, long timeStamp, List<ProductData> productList);
}
