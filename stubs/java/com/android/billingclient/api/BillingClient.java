// Stand-in for Google Play Billing Library v3 (com.android.billingclient:billing): the billing service is not rebuilt; it answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once. Product queries answer the store listing of the example game
 * (stubs/billing/products.json: the products on sale, by SKU, with their type) for the SKUs asked
 * of that type; nothing is owned: purchase queries answer OK with empty lists, a billing flow ends
 * in USER_CANCELED through the PurchasesUpdatedListener, consuming or acknowledging answers
 * ITEM_NOT_OWNED (8). Answers come on the main looper.
 */
public class BillingClient {

    private static final int ITEM_NOT_OWNED = 8;
    private static final String LISTING = "stubs/billing/products.json";

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This build does no checks, whereas the library's build throws when no listener is set or
         * pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * The context is ignored, and no Play Store service is bound.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * The activity and params are ignored, and no purchase screen opens.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        try {
            // The listing path is relative, so it resolves against the process's working directory
            // rather than anything the app ships.
            JSONObject listing = new JSONObject(new String(Files.readAllBytes(Paths.get(LISTING)), StandardCharsets.UTF_8));
            for (String sku : params.getSkusList()) {
                JSONObject product = listing.optJSONObject(sku);
                if (product != null && product.optString("type").equals(params.getSkuType())) {
                    details.add(new SkuDetails(new JSONObject(product.toString()).put("productId", sku).toString()));
                }
            }
        } catch (IOException | JSONException e) {
            // A missing or unreadable listing throws here, in the calling thread, whereas the
            // library reports failures through the listener's response code.
            throw new IllegalStateException("store listing " + LISTING, e);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<Purchase>());
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<PurchaseHistoryRecord>());
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(ITEM_NOT_OWNED), params.getPurchaseToken());
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(ITEM_NOT_OWNED));
            }
        });
    }
}
