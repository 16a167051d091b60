/*
 * Static payment entry points that hand off to the pay helper singleton. setListener registers a
 * wrapper around the game's listener. For a purchase result, the wrapper first stops the payment
 * foreground service; every result is then passed on unchanged. The pay overloads differ only in
 * the pay type list and discount they pass, and product queries use a null id for the whole
 * catalogue.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drateno.android.sdk.Yodo1PaymentService;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;

import java.util.List;

/**
 * The game's payment calls, answered through the listener set with setListener (which also loads
 * the product catalogue). A purchase result also ends the payment service that keeps the game in
 * the foreground while it pays.
 */
public class Yodo1Purchase {

    public static void setListener(Activity activity, final Yodo1PurchaseListener listener) {
        // The application context is captured instead of the activity, so the wrapper can still
        // stop the service after the activity is gone.
        final Context context = activity.getApplicationContext();
        Yodo1PayHelper.getInstance().init(activity, new Yodo1PurchaseListener() {
            @Override
            public void purchased(int state, String orderId, ProductData product, PayType payType) {
                // Stopped before the game hears the result; stopping a service that is not running
                // does nothing.
                context.stopService(new Intent(context, Yodo1PaymentService.class));
                listener.purchased(state, orderId, product, payType);
            }

            @Override
            public void queryProductInfo(int state, List<ProductData> productList) {
                // This and every other callback pass straight through without touching the
                // service.
                listener.queryProductInfo(state, productList);
            }

            @Override
            public void queryMissOrder(int state, List<ProductData> productList) {
                listener.queryMissOrder(state, productList);
            }

            @Override
            public void restorePurchased(int state, List<ProductData> productList) {
                listener.restorePurchased(state, productList);
            }

            @Override
            public void inAppVerifyPurchased(int state, List<ProductData> productList) {
                listener.inAppVerifyPurchased(state, productList);
            }

            @Override
            public void querySubscriptions(int state, long timeStamp, List<ProductData> productList) {
                listener.querySubscriptions(state, timeStamp, productList);
            }
        });
    }

    public static void pay(Activity activity, String productId) {
        // Passes no pay type list, discount 0, an empty string and true; the other overloads
        // change only the list or the discount.
        Yodo1PayHelper.getInstance().pay(activity, null, productId, 0, "", true);
    }

    public static void pay(Activity activity, String productId, double discount) {
        Yodo1PayHelper.getInstance().pay(activity, null, productId, discount, "", true);
    }

    public static void pay(Activity activity, List<PayType> payTypes, String productId) {
        Yodo1PayHelper.getInstance().pay(activity, payTypes, productId, 0, "", true);
    }

    /**
     * All products of the catalogue, with the channel's store data once it has answered.
     */
    public static void queryProducts(Activity activity) {
        // A null product id asks for the whole catalogue.
        Yodo1PayHelper.getInstance().requestProductInfo(activity, null);
    }

    public static void queryProductsById(Activity activity, String productId) {
        Yodo1PayHelper.getInstance().requestProductInfo(activity, productId);
    }

    public static void queryMissOrder(Activity activity) {
        Yodo1PayHelper.getInstance().queryMissOrder(activity);
    }

    public static List<PayType> getPayTypeList(Activity activity) {
        return Yodo1PayHelper.getInstance().getPayTypeList(activity);
    }

    /**
     * The owned in-app products, checked again with the channel (PayAdapterGooglePlay reaches this
     * by name, through an instance).
     */
    public static void inAppVerify(Activity activity) {
        Yodo1PayHelper.getInstance().inAppVerify(activity);
    }
}
