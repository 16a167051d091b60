/*
 * Connects the SDK's payment adapter interface to the Google Play Billing client. It opens one
 * BillingClient, loads store product details into a shared cache, and launches purchases. After
 * each successful purchase it polls a backend server until the order is confirmed, then consumes
 * or acknowledges the purchase. Restore, in-app verification and subscription queries match store
 * purchases to configured product elements by their fidGooglePlay attribute and report
 * ChannelPayInfo lists through callbacks. Subscription periods from the server are cached in
 * shared preferences as a JSON array keyed by order ID. When the client is not ready, most entry
 * points start init, report failure at once and leave any retry to the caller.
 */
package com.drateno.sdk.pay;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.basic.SdkConfigGoogle;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Keeps the state of the latest pay call (payInfo, callback, orderId, marketId) in fields that the
 * purchase listener and the request builder read later. Each pay call overwrites these values.
 */
public class PayAdapterGooglePlay extends PayAdapterBase {
    private static final String TAG = "[PayAdapterGooglePlay] ";
    /**
     * Preference key for the subscription cache. The value is a JSON array string; each item holds
     * an orderId and a data object with paytime, expiresTime, productId and channelFid. An empty
     * string means nothing is cached.
     */
    private static final String KEY_SUBSCRIPTION_PREFERENCES = "googleSubscriptionData";//perfence key
    /**
     * Set by init and passed to order verification from the purchase listener, so it is the
     * activity that last built the billing client.
     */
    private Activity activity;
    /**
     * orderId and marketId are copied from the latest pay call's ChannelPayInfo. orderId also goes
     * into the body and the signature of the non-subscription verification request.
     */
    private String orderId = "";
    private String marketId = "";
    private ChannelPayInfo payInfo;
    private ChannelSDKCallback callback;
    private IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Connection state. init sets CONNECTING, the state listener sets CONNECTED or NOT_CONNECTED,
     * and destroy sets NOT_CONNECTED. init reads it so it does not start a second connection while
     * one is pending.
     */
    private int serviceConnected = SERVICE_NOT_CONNECTED;
    private static final int SERVICE_NOT_CONNECTED = 0;
    private static final int SERVICE_CONNECTED = 1;
    private static final int SERVICE_CONNECTING = 2;

    /**
     * Cache of store SkuDetails. MyAsyncTask clears it before each product query, addSkuDetails
     * fills it, and pay looks products up here. A purchase can therefore only be launched after
     * requestProductInfo has returned that product.
     */
    final List<SkuDetails> allSkuDetailsList = new ArrayList<>();

    /**
     * Static, so it is shared by every instance. It is set when a verification loop starts and
     * cleared by the first server response or by the timeout; later responses of that loop then
     * return without acting.
     */
    private static boolean loopOrderVerify = false;

    /**
     * Created by init and set to null by destroy only when it was ready. Each public entry point
     * checks isReady before querying the store.
     */
    private BillingClient mBillingClient;

    /**
     * Returns the strings that appear in exactly one of the two lists. Example: list1 [A, B, C]
     * and list2 [B, D] build the map {A:1, B:1, C:1} from the longer list. B raises its count to
     * 2, and D is not found, so it goes straight into diff. Then A and C, still at 1, are added.
     * The result holds D, A and C, with A and C in hash-map order.
     */
    private static List<String> getDifferent(List<String> list1, List<String> list2) {
        //对称差集
        List<String> diff = new ArrayList<String>();
        List<String> maxList = list1;
        List<String> minList = list2;
        if (list2.size() > list1.size()) {
            maxList = list2;
            minList = list1;
        }
        // The larger list seeds the map, so duplicates in it collapse to a single key.
        Map<String, Integer> map = new HashMap<String, Integer>(maxList.size());
        for (String string : maxList) {
            map.put(string, 1);
        }
        // Each item of the shorter list that is missing from the map is added directly, once per
        // occurrence.
        for (String string : minList) {
            Integer cc = map.get(string);
            if (cc != null) {
                map.put(string, ++cc);
                continue;
            }
            diff.add(string);
        }
        // Keys still counted at 1 were never seen in the shorter list.
        for (Map.Entry<String, Integer> item : map.entrySet()) {
            if (item.getValue() == 1) {
                diff.add(item.getKey());
            }
        }
        return diff;

    }


    /**
     * Forwards a purchase's signature and signed JSON, with price and currency, to an analytics
     * helper located by reflection. It tries one class and method name, then a second pair. When
     * neither can be loaded or invoked, it only logs and throws nothing.
     */
    private static void validateInAppPurchase(String publishKey, String signature, String signedData, String productPrice, String currency) {
        YLog.d(TAG + "validateInAppPurchase...");

        try {

            Class<?> permissionsClass = Class.forName("com.drateno.analytics.helper.Yodo1AnalyticsHelper");
            Method requestPermission = permissionsClass.getMethod("onValidateInAppPurchase", String.class, String.class, String.class, String.class, String.class, HashMap.class);

            // newInstance needs a public no-argument constructor, and the trailing HashMap
            // argument is passed as null. The return skips the second lookup once the first call
            // succeeds.
            requestPermission.invoke(permissionsClass.newInstance(), publishKey, signature, signedData, productPrice, currency, null);
            return;
        } catch (Exception e) {
            YLog.d(TAG + "ValidateInAppPurchase com.drateno.analytics.helper.Yodo1AnalyticsHelper was not found");
        }

        YLog.d(TAG + "ValidateInAppPurchase will find com.drateno.android.sdk.helper.Yodo1AnalyticsHelper...");
        try {

            Class<?> permissionsClass = Class.forName("com.drateno.android.sdk.helper.Yodo1AnalyticsHelper");
            Method requestPermission = permissionsClass.getMethod("validateInAppPurchase", String.class, String.class, String.class, String.class, String.class, HashMap.class);

            requestPermission.invoke(permissionsClass.newInstance(), publishKey, signature, signedData, productPrice, currency, null);
        } catch (Exception e) {

            YLog.d(TAG + "validateInAppPurchase com.drateno.android.sdk.helper.Yodo1AnalyticsHelper was not found");
        }


    }


    /**
     * Maps connection results onto serviceConnected. A failed setup or a disconnect leaves
     * NOT_CONNECTED, which lets the next init build a fresh client.
     */
    private BillingClientStateListener clientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                YLog.d(TAG + "BillingClientStateListener onBillingSetupFinished. The billing client is ready. You can query purchases here");
                serviceConnected = SERVICE_CONNECTED;
            } else {
                serviceConnected = SERVICE_NOT_CONNECTED;
            }

        }

        @Override
        public void onBillingServiceDisconnected() {
            YLog.d(TAG + "BillingClientStateListener onBillingServiceDisconnected");
            serviceConnected = SERVICE_NOT_CONNECTED;

        }
    };

    /**
     * Consumption and acknowledgement results are only logged; neither listener calls back to the
     * caller.
     */
    private ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

            YLog.d(TAG + "ConsumeResponseListener onConsumeResponse, responseCode: " + billingResult.getResponseCode() + ", purchaseToken: " + purchaseToken);
        }
    };

    private AcknowledgePurchaseResponseListener purchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            YLog.d(TAG + "AcknowledgePurchaseResponseListener onAcknowledgePurchaseResponse, responseCode: " + billingResult.getResponseCode());
        }
    };


    /**
     * Receives every purchase result of the client built in init. On OK, each purchase starts
     * server verification, is reported to analytics, and is then consumed or acknowledged. The
     * other outcomes reach the stored callback: code 208 for an item already owned, and 0 for a
     * cancel or any other error.
     */
    private PurchasesUpdatedListener paymentListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            YLog.d(TAG + "PurchasesUpdatedListener onPurchasesUpdated, responseCode: " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                YLog.d(TAG + "BillingClient.BillingResponseCode.OK");
                for (Purchase purchase : list) {

                    // The verification result reaches the callback later, from the timer loop; the
                    // consume or acknowledge step below starts without waiting for it.
                    orderVerify(activity, purchase, payInfo.isRepeated(), callback);

                    // Price and currency for analytics come from the last pay call's payInfo, not
                    // from the purchase itself.
                    validateInAppPurchase(SdkConfigGoogle.GOOGLE_PUBLISH_KEY, purchase.getSignature(), purchase.getOriginalJson(), String.valueOf(payInfo.getProductPrice()), payInfo.getCurrency());

                    // The choice between consume and acknowledge is made from payInfo, so every
                    // purchase in the list is handled as the product of the last pay call.
                    if (payInfo.isRepeated() == SkuType.Consumables.val()) {
                        YLog.d(TAG + payInfo.getProductId() + "为消耗品，consumeAsync...");
                        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        mBillingClient.consumeAsync(params, consumeResponseListener);
                    } else {
                        boolean isAcknowledged = purchase.isAcknowledged();
                        YLog.d(TAG + payInfo.getProductId() + " 为非消耗品/订阅商品，isAcknowledged: " + isAcknowledged);
                        // Purchases that are already acknowledged skip the call; only
                        // unacknowledged non-consumables and subscriptions send an
                        // acknowledgement.
                        if (!isAcknowledged) {
                            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            mBillingClient.acknowledgePurchase(params, purchaseResponseListener);
                        }
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                YLog.d(TAG + "BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED");
                if (callback != null) {
                    callback.onResult(0, 208, "");
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                YLog.d(TAG + "BillingClient.BillingResponseCode.USER_CANCELED");
                if (callback != null) {
                    callback.onResult(0, 0, "");
                }
            } else {
                YLog.d(TAG + "PurchasesUpdatedListener onPurchasesUpdated FAILED");
                if (callback != null) {
                    callback.onResult(0, 0, "");
                }

            }

        }
    };

    @Override
    public boolean needQueryOrder(Activity activity) {
        return false;
    }

    /**
     * needQueryOrder and needVerifyOrder give fixed answers (no order query, always verify) and
     * ignore the activity.
     */
    @Override
    public boolean needVerifyOrder(Activity activity) {
        return true;
    }

    /**
     * Starts the single billing connection. It returns early when a ready client exists or a
     * connection is already up or pending, so the repeated init calls from other methods' failure
     * paths do not stack connections. The connection is asynchronous: isReady stays false until
     * the state listener runs, which is why callers that invoke init report failure at once
     * instead of waiting.
     */
    public void init(Activity activity) {
        if (mBillingClient != null && mBillingClient.isReady()) {
            return;
        }
        //如果已经连接上或正在连接中 return
        if (serviceConnected == SERVICE_CONNECTED
                || serviceConnected == SERVICE_CONNECTING) {
            return;
        }
        this.activity = activity;
        // The billing library requires enablePendingPurchases before build. paymentListener
        // receives every later purchase update from this client.
        mBillingClient = BillingClient.newBuilder(activity).setListener(paymentListener).enablePendingPurchases().build();
        mBillingClient.startConnection(clientStateListener);
        // Set right after startConnection; the state listener later replaces it with CONNECTED or
        // NOT_CONNECTED.
        serviceConnected = SERVICE_CONNECTING;

    }


    /**
     * Undoes init and inAppPurchasesVerify by unregistering the purchase broadcast receiver and
     * ending the connection. A client that is not ready is not ended and stays assigned, but the
     * state reset still lets the next init rebuild it. Any exception is logged and swallowed.
     */
    public void destroy(Activity activity) {
        try {
            if (mBroadcastReceiver != null) {
                activity.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
            if (mBillingClient != null && mBillingClient.isReady()) {
                mBillingClient.endConnection();
                mBillingClient = null;
            }
            serviceConnected = SERVICE_NOT_CONNECTED;
        } catch (Exception e) {
            YLog.i(TAG + "destroy exception: " + e.getMessage());
        }
    }

    /**
     * Starts a purchase for payInfo's store id. The payInfo, callback and ids are kept in fields
     * because the outcome arrives later in paymentListener, not here. With no ready client it
     * triggers init and reports failure at once.
     */
    @Override
    public void pay(final Activity activity, ChannelPayInfo payInfo,
                    Element response, final String serverId,
                    final User user, final ChannelSDKCallback callback) {
        this.payInfo = payInfo;
        this.callback = callback;
        marketId = payInfo.getChannelFid();
        orderId = payInfo.getOrderId();

        YLog.d(TAG + "Start pay, marketId: " + marketId);

        try {
            if (mBillingClient == null || !mBillingClient.isReady()) {
                init(activity);
                // Code 0 with empty data is the same failure shape the listener uses for a
                // cancelled purchase.
                callback.onResult(0, 0, "");
                return;
            }
            // The billing flow is launched on the UI thread. Its response code is only logged; the
            // real outcome comes through paymentListener.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // The SkuDetails come from allSkuDetailsList, so this product must have been
                    // returned by an earlier requestProductInfo call.
                    BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(getSkuDetailsById(marketId)).build();
                    BillingResult responseCode = mBillingClient.launchBillingFlow(activity, params);
                    YLog.d(TAG + "launchBillingFlow responseCode: " + responseCode.getResponseCode());
                }
            });
        } catch (Exception e) {
            callback.onResult(0, 0, "");
        }
    }


    // 根据商品id查询商品详情
    @Override
    public boolean requestProductInfo(Activity activity, List<Element> elements, ChannelSDKRequestProductCallback callback) {


        try {
            if (mBillingClient == null || !mBillingClient.isReady() || elements.size() == 0) {
                callback.onResult(0, null);
                init(activity);
                return false;
            }
            // The empty string argument is ignored by MyAsyncTask, which works only from the
            // elements and callback given to its constructor.
            new MyAsyncTask(elements, callback).execute("");
        } catch (Exception e) {

            callback.onResult(0, null);
        }

        return true;
    }


    /**
     * Queries store details for skuIds of one type. Each configured element whose fidGooglePlay
     * equals a returned sku produces one ChannelPayInfo, built from the element's attributes plus
     * the store's price and text. The result is added to list, and the SkuDetails is added to the
     * shared cache. executeWhenFinished runs after every response, OK or not, so the caller's
     * chain moves on to the next query.
     */
    private void addSkuDetails(final List<ChannelPayInfo> list, List<String> skuIds, final List<Element> productElement, String skuType, final Runnable executeWhenFinished) {

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuIds).setType(skuType);
        mBillingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                YLog.d(TAG + "onSkuDetailsResponse responseCode: " + billingResult.getResponseCode() + ", skuDetailsList size: " + (skuDetailsList == null ? 0 : skuDetailsList.size()));
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                    // Matching runs over all elements, not only skuIds, but only skus returned for
                    // this query can match.
                    for (int i = 0; i < productElement.size(); i++) {
                        String marketId = productElement.get(i).getAttribute("fidGooglePlay");

                        if (!TextUtils.isEmpty(marketId)) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (skuDetails == null) {
                                    continue;
                                }
                                if (marketId.equals(skuDetails.getSku())) {
                                    YLog.d(TAG + "onSkuDetailsResponse " + skuDetails);
                                    allSkuDetailsList.add(skuDetails);

                                    String thisProductId = productElement.get(i).getAttribute("productId");//ProductId
                                    String isRepeatedString = productElement.get(i).getAttribute("isRepeated");//时效性
                                    String coinString = productElement.get(i).getAttribute("coin");
                                    // A missing or non-numeric coin attribute gives 0.
                                    int coin = 0;
                                    if (!TextUtils.isEmpty(coinString)) {
                                        try {
                                            coin = Integer.parseInt(coinString);
                                        } catch (Exception e) {
                                            coin = 0;
                                        }
                                    }
                                    ChannelPayInfo productInfo = new ChannelPayInfo();
                                    productInfo.setProductId(thisProductId);//配置文件配置的Fid
                                    // isRepeated accepts "true" as 1, "false" as 0, or a plain
                                    // number. An empty attribute leaves the value ChannelPayInfo
                                    // starts with.
                                    if (!TextUtils.isEmpty(isRepeatedString)) {
                                        if (isRepeatedString.equals("true")) {//配置
                                            productInfo.setIsRepeated(1);
                                        } else if (isRepeatedString.equals("false")) {
                                            productInfo.setIsRepeated(0);
                                        } else {
                                            productInfo.setIsRepeated(Integer.parseInt(isRepeatedString));
                                        }
                                    }
                                    productInfo.setChannelFid(skuDetails.getSku());//google配置的Fid
                                    String currency = skuDetails.getPriceCurrencyCode();//货币
                                    String price = skuDetails.getPrice();
                                    // The store gives the price in micros. For example, 1990000
                                    // micros becomes 1.99.
                                    long priceLong = skuDetails.getPriceAmountMicros();
                                    double priceValue = priceLong / 1000000d;//价格
                                    // For KRW the display string is rebuilt from the numeric
                                    // value, so 1200000000 micros shows as "KRW 1200.0".
                                    if (currency.equals("KRW")) {
                                        price = "KRW " + priceValue;
                                    }
                                    productInfo.setPriceDisplay(price);
                                    productInfo.setProductPrice(priceValue);
                                    productInfo.setCurrency(currency);
                                    productInfo.setProductName(skuDetails.getTitle());//title
                                    productInfo.setCoin(coin);//coin
                                    productInfo.setProductDesc(skuDetails.getDescription());//desc
                                    list.add(productInfo);
                                }
                            }

                        }
                    }
                }

                if (executeWhenFinished != null) {
                    executeWhenFinished.run();
                }

            }
        });

    }

    /**
     * Linear search of the cache by store sku; returns null when the sku is absent.
     */
    private SkuDetails getSkuDetailsById(String productId) {
        for (SkuDetails skuDetails : allSkuDetailsList) {
            if (skuDetails.getSku().equals(productId)) {
                return skuDetails;
            }
        }
        return null;
    }


    /**
     * Reports active subscriptions. The current SUBS purchases are read from the client
     * synchronously. With no cache, entries are rebuilt from the server. Otherwise, cached entries
     * that are still valid are reported directly and expired ones are refreshed from the server.
     * The report is posted after a delay that leaves those requests time to finish, and cache
     * entries whose orders disagree with the current purchases are removed.
     */
    @Override
    public boolean querySubscriptions(final Activity activity, final List<Element> response, final ChannelSDKRequestProductCallback callback) {
        try {
            if (mBillingClient == null || !mBillingClient.isReady()) {
                callback.onResult(0, null);
                init(activity);
                return false;
            }

            // 查询用户当前所有订阅的商品，然后与本地缓存的商品id进行对比
            // 到期商品通过google票据接口获取有效期
            Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);

            // Any code other than 0 (OK) ends with failure; the method still returns true because
            // the query was attempted.
            if (purchasesResult.getResponseCode() != 0) {
                // 查询失败
                callback.onResult(0, null);
                return true;
            }
            final List<Purchase> mPurchaseList = purchasesResult.getPurchasesList();

            YLog.i(TAG + "mPurchaseList.size " + mPurchaseList.size());

            // With no subscriptions now, the cache is cleared to an empty string, so the next call
            // takes the rebuild branch.
            if (mPurchaseList.size() <= 0) {
                YLog.e("[PayAdapterGooglePlay] Purchase.PurchasesResult 没有订阅商品信息");
                // 没有订阅商品
                Yodo1SharedPreferences.put(activity, KEY_SUBSCRIPTION_PREFERENCES, "");
                callback.onResult(0, null);
                return true;
            }

            // Null both when nothing is cached and when the stored string fails to parse, so both
            // cases lead to a rebuild.
            JSONArray pefenceArray = getSubscriptionData(activity);

            if (pefenceArray == null) {
                YLog.i(TAG + "本地未存储订阅商品信息，重新获取");
                final List<ChannelPayInfo> products = new ArrayList<>();

                // restoreLocalSubsInfo runs this runnable after each server response, and each run
                // reports the products gathered by then: code 1 when there is at least one,
                // otherwise 0 with null.
                restoreLocalSubsInfo(products, response, mPurchaseList, new Runnable() {
                    @Override
                    public void run() {
                        if (products.size() > 0) {
                            YLog.e(TAG +  "products.size==" + products.size());
                            callback.onResult(1, products);
                        } else {
                            callback.onResult(0, null);
                        }
                    }
                });

                return true;
            } else {
                final List<ChannelPayInfo> activeProducts = new ArrayList<>();
                List<String> activeOrder = new ArrayList<>();
                List<String> subscriptionOrder = new ArrayList<>();
                // Each cached entry that has an orderId is compared with every current purchase;
                // entries without one are skipped.
                for (int i = 0; i < pefenceArray.length(); i++) {
                    JSONObject item = pefenceArray.getJSONObject(i);
                    String locationOrder = item.optString("orderId");

                    if (TextUtils.isEmpty(locationOrder)) {
                        continue;
                    }

                    subscriptionOrder.add(locationOrder);

                    //data
                    JSONObject objectData = item.optJSONObject("data");
                    YLog.d(TAG + "data: " + objectData.toString() + ", savedOrderId: " + locationOrder);
                    String productId = objectData.optString("productId");
                    long payTime = objectData.optLong("paytime");
                    long expiresTime = objectData.optLong("expiresTime");

                    // 本地时间比对
                    for (Purchase purchase : mPurchaseList) {
                        String orderId = purchase.getOrderId();
                        if (!activeOrder.contains(orderId)) {
                            activeOrder.add(orderId);
                        }
                        // Only the purchase whose order id equals the cached one goes on.
                        if (!locationOrder.equals(orderId)) {
                            continue;
                        }
                        boolean autoRenewing = purchase.isAutoRenewing();
                        YLog.d(TAG + "productId: " + productId + ", expiresTime: " + expiresTime + ", isAutoRenewing: " + autoRenewing
                                + ", serverTime: " + getTimeStamp());
                        final ChannelPayInfo productinfo = new ChannelPayInfo();
                        productinfo.setProductId(productId);
                        productinfo.setChannelFid(purchase.getSku());
                        productinfo.setAutoRenewing(autoRenewing);

                        // Expiry at or before now triggers a server query for the current period.
                        // For example, expiresTime 1000 with now at 1500 sends the request. A
                        // later expiry reuses the cached period.
                        if (expiresTime <= getTimeStamp()) {//到期商品通过google票据接口获取有效期
                            YLog.i("商品结束时间到期，已续订，重新获取");

                            // The subscription form of the request is used for every cached entry.
                            Request<String> mRequest = googleRequest(purchase.getPackageName(), purchase.getSku(), purchase.getPurchaseToken(), SkuType.Auto_Subscription.val());
                            final String finalProductId = productId;

                            // The response may add to activeProducts after this method has
                            // returned; only the delayed runnable below reads that list.
                            final List<ChannelPayInfo> finalProducts = activeProducts;
                            Yodo1HttpManage.getInstance().connect(0, mRequest, new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) {
                                    Yodo1SDKResponse yodo1SDKResponse = Yodo1HttpManage.getInstance().getResponseObject(1, response);

                                    try {
                                        JSONObject object = new JSONObject(yodo1SDKResponse.getResponseString());
                                        String responseCode = object.optString("error_code");
                                        // On error_code "0", the new period is added to the report
                                        // and replaces the cached entry. Any other code adds
                                        // nothing and leaves the cache as it was.
                                        if (!TextUtils.isEmpty(responseCode) && responseCode.equals("0")) {
                                            long newPayTime = object.optLong("startTimestamp");
                                            long newExpiresTime = object.optLong("endTimestamp");
                                            productinfo.setPaytime(newPayTime);
                                            productinfo.setexpiresTime(newExpiresTime);
                                            YLog.d(TAG + "productId: " + finalProductId + ", newPayTime: " + newPayTime + ", newExpiresTime: " + newExpiresTime);
                                            finalProducts.add(productinfo);
                                            JSONObject dataObject = new JSONObject();
                                            dataObject.put("paytime", newPayTime);
                                            dataObject.put("expiresTime", newExpiresTime);
                                            dataObject.put("productId", finalProductId);
                                            dataObject.put("channelFid", purchase.getSku());
                                            updateSubscriptionData(activity, dataObject, purchase.getOrderId());
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }

                                @Override
                                public void onFailed(int what, Response<String> response) {

                                    YLog.e(TAG + "获取商品订单失败，response==" + response.toString());
                                    callback.onResult(0, null);
                                }
                            }, false);


                        } else {
                            productinfo.setPaytime(payTime);
                            productinfo.setexpiresTime(expiresTime);
                            activeProducts.add(productinfo);
                        }

                    }


                }

                // A Handler built without a Looper binds to the calling thread's Looper, so this
                // call must run on a Looper thread. The delay is one second per purchase plus two,
                // so three purchases wait 5000 ms. Only a non-empty list is reported.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activeProducts.size() > 0) {
                            callback.onResult(1, activeProducts);
                        }
                    }
                }, ((mPurchaseList.size() + 2) * 1000));

                // 移除本地缓存中与当前订阅不一致的订单
                List<String> mActiveOrder = getDifferent(activeOrder, subscriptionOrder);
                // Order ids in only one of the two lists are removed. Cached orders that are no
                // longer purchased are deleted. An order that is purchased but never cached
                // matches no entry, and the rewrite also drops entries without an orderId.
                for (String orderId : mActiveOrder) {
                    removeSubscriptionData(activity, orderId);
                }

            }
        } catch (Exception e) {
            callback.onResult(0, null);
        }


        return true;
    }

    /**
     * Restores past purchases from purchase history. Subscription history is queried first, then
     * in-app history from its completion runnable, and one combined list is reported after both.
     */
    @Override
    public boolean restorePurchases(final Activity activity, final List<Element> response, final ChannelSDKRequestProductCallback callback) {
        try {
            if (mBillingClient == null || !mBillingClient.isReady()) {
                callback.onResult(0, null);
                init(activity);
                return false;
            }
            final List<ChannelPayInfo> allList = new ArrayList<>();

            restorePurchasesList(allList, response, BillingClient.SkuType.SUBS, new Runnable() {
                @Override
                public void run() {
                    restorePurchasesList(allList, response, BillingClient.SkuType.INAPP, new Runnable() {
                        @Override
                        public void run() {
                            // Code 1 only when at least one history record matched a configured
                            // element; otherwise 0 with null.
                            if (allList.size() > 0) {
                                YLog.v(TAG + "restorePurchases allProducts.size: " + allList.size());
                                callback.onResult(1, allList);
                            } else {
                                callback.onResult(0, null);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            callback.onResult(0, null);
        }
        return true;
    }

    /**
     * Queries purchase history of one type. For each configured element whose fidGooglePlay
     * matches a record's sku, it builds a ChannelPayInfo from the element's own price, currency,
     * name and description. Consumable records are consumed as they are found. The runnable runs
     * after every response, so the chain in restorePurchases continues even on error.
     */
    private void restorePurchasesList(final List<ChannelPayInfo> allList, final List<Element> response, String skuType, final Runnable executeWhenFinished) {
        mBillingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {

            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                YLog.i(TAG + "restorePurchases, responseCode : " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (int p = 0; p < response.size(); p++) {
                        String marketId = response.get(p).getAttribute("fidGooglePlay");
                        if (TextUtils.isEmpty(marketId)) {
                            continue;
                        }
                        for (PurchaseHistoryRecord purchases : list) {
                            if (!marketId.equals(purchases.getSku())) {
                                continue;
                            }
                            YLog.i(TAG + "restorePurchases, SkuDetails: " + purchases.toString());
                            String thisProductId = response.get(p).getAttribute("productId");//配置文件配置的Fid
                            String thisProductPriceString = response.get(p).getAttribute("productPrice");//价格
                            // The price comes from the productPrice attribute; Double.valueOf
                            // throws on an empty or non-numeric value.
                            double thisproductPrice = Double.valueOf(thisProductPriceString);
                            String thisCurrency = response.get(p).getAttribute("currency");//货币
                            String thisProductName = response.get(p).getAttribute("productName");//title
                            String thisProductDesc = response.get(p).getAttribute("productDesc");//desc
                            String isRepeatedString = response.get(p).getAttribute("isRepeated");//时效性
                            String coinString = response.get(p).getAttribute("coin");
                            int coin = 0;
                            if (!TextUtils.isEmpty(coinString)) {
                                try {
                                    coin = Integer.parseInt(coinString);
                                } catch (Exception e) {
                                    coin = 0;
                                }
                            }
                            ChannelPayInfo productItemInfo = new ChannelPayInfo();
                            productItemInfo.setProductId(thisProductId);
                            if (!TextUtils.isEmpty(isRepeatedString)) {
                                productItemInfo.setIsRepeated(Integer.parseInt(isRepeatedString));
                            }
                            productItemInfo.setChannelFid(purchases.getSku());
                            productItemInfo.setPriceDisplay(thisProductPriceString);
                            productItemInfo.setProductPrice(thisproductPrice);
                            productItemInfo.setCurrency(thisCurrency);
                            productItemInfo.setProductName(thisProductName);
                            productItemInfo.setCoin(coin);
                            productItemInfo.setProductDesc(thisProductDesc);
                            // getAttribute returns an empty string for a missing attribute, so
                            // this comparison never runs on null.
                            if (isRepeatedString.equals(String.valueOf(SkuType.Consumables.val()))) {
                                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchases.getPurchaseToken()).build();
                                mBillingClient.consumeAsync(params, consumeResponseListener);
                            }
                            allList.add(productItemInfo);
                        }
                    }
                }

                if (executeWhenFinished != null) {
                    executeWhenFinished.run();
                }

            }
        });

    }

    /**
     * Verifies owned in-app purchases now, then again each time the store broadcasts
     * PURCHASES_UPDATED. The receiver stays registered until destroy unregisters it, and every run
     * reports through the same callback.
     */
    @Override
    public boolean inAppPurchasesVerify(final Activity activity, final List<Element> response, final ChannelSDKRequestProductCallback callback) {
        YLog.i(TAG + "inAppPurchasesVerify...");

        inAppVerify(activity, response, callback);
        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        mBroadcastReceiver = new IabBroadcastReceiver(new IabBroadcastReceiver.IabBroadcastListener() {
            @Override
            public void receivedBroadcast() {
                inAppVerify(activity, response, callback);
            }
        });
        activity.registerReceiver(mBroadcastReceiver, intentFilter);
        return true;
    }

    /**
     * Lists owned in-app purchases synchronously on the UI thread and matches them with configured
     * elements by sku. Each match is reported as a ChannelPayInfo built from the element's
     * attributes, and consumables are consumed as they are found. A successful query always
     * reports code 1, even with an empty list.
     */
    private void inAppVerify(final Activity activity, final List<Element> response, final ChannelSDKRequestProductCallback callback) {
        if (mBillingClient == null || !mBillingClient.isReady()) {
            init(activity);
            callback.onResult(0, null);
            return;
        }
        activity.runOnUiThread(new Runnable() {

            public void run() {

                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    final List<Purchase> purchases = purchasesResult.getPurchasesList();

                    List<ChannelPayInfo> list = new ArrayList<>();
                    for (int p = 0; p < response.size(); p++) {
                        String marketId = response.get(p).getAttribute("fidGooglePlay");
                        if (TextUtils.isEmpty(marketId)) {
                            continue;
                        }
                        for (Purchase purchase : purchases) {
                            YLog.d("restorePurchases : " + purchase.toString());
                            if (marketId.equals(purchase.getSku())) {
                                String thisProductId = response.get(p).getAttribute("productId");//配置文件配置的Fid
                                String thisProductPriceString = response.get(p).getAttribute("productPrice");//价格
                                double thisproductPrice = Double.valueOf(thisProductPriceString);
                                String thisCurrency = response.get(p).getAttribute("currency");//货币
                                String thisProductName = response.get(p).getAttribute("productName");//title
                                String thisProductDesc = response.get(p).getAttribute("productDesc");//desc
                                String isRepeatedString = response.get(p).getAttribute("isRepeated");//时效性
                                String coinString = response.get(p).getAttribute("coin");
                                int coin = 0;
                                if (!TextUtils.isEmpty(coinString)) {
                                    try {
                                        coin = Integer.parseInt(coinString);
                                    } catch (Exception e) {
                                        coin = 0;
                                    }
                                }
                                ChannelPayInfo productItemInfo = new ChannelPayInfo();
                                productItemInfo.setProductId(thisProductId);
                                if (!TextUtils.isEmpty(isRepeatedString)) {
                                    productItemInfo.setIsRepeated(Integer.parseInt(isRepeatedString));
                                }
                                productItemInfo.setChannelFid(purchase.getSku());
                                productItemInfo.setPriceDisplay(thisProductPriceString);
                                productItemInfo.setProductPrice(thisproductPrice);
                                productItemInfo.setCurrency(thisCurrency);
                                productItemInfo.setProductName(thisProductName);
                                productItemInfo.setCoin(coin);
                                productItemInfo.setProductDesc(thisProductDesc);
                                list.add(productItemInfo);
                                if (isRepeatedString.equals(String.valueOf(SkuType.Consumables.val()))) {
                                    ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                    mBillingClient.consumeAsync(params, consumeResponseListener);
                                }
                            }
                        }
                    }

                    callback.onResult(1, list);

                } else {
                    YLog.e("Google,Got an error response trying to query subscription purchases");
                    callback.onResult(0, null);
                }
            }
        });
    }


    /**
     * Calls inAppVerify(Activity) on another class found by name through reflection. Any failure,
     * including a missing class, only prints a stack trace.
     */
    public void inAppVerify(Activity activity) {
        try {
            Class<?> c = Class.forName("com.drateno.android.sdk.open.Yodo1Purchase");
            Method m = c.getDeclaredMethod("inAppVerify",Activity.class);
            m.invoke(c.newInstance(),activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls the verification server for one purchase. The first request goes out after 2000 ms,
     * then one every 2500 ms, each tick sending a new request. The first response to arrive clears
     * loopOrderVerify; each branch that reaches a decision cancels the timer and reports through
     * callback.
     */
    private void orderVerify(final Activity activity, final Purchase purchase, final int isRepeated, final ChannelSDKCallback callback) {
        final long timeStart = System.currentTimeMillis();
        final Timer timer = new Timer();
        loopOrderVerify = true;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Elapsed time is checked at each tick. Ticks fall at 2000 + 2500k ms, so the tick
                // at 32000 ms is the first past the 30000 ms limit, and it reports 209.
                if (System.currentTimeMillis() - timeStart > 30000) {
                    YLog.w(TAG + "verifyOrder loop time out, stop loop ...");
                    timer.cancel();
                    callback.onResult(0, 209, "");
                    loopOrderVerify = false;
                    return;
                }

                orderVerify(purchase.getPackageName(), purchase.getSku(), purchase.getPurchaseToken(), isRepeated, new Yodo1RequestListener() {
                    @Override
                    public void onYodo1RequestComplete(Yodo1SDKResponse yodo1SDKResponse) {
                        if (!loopOrderVerify) {
                            return;
                        }

                        loopOrderVerify = false;

                        YLog.d(TAG + "verifyOrder onYodo1RequestComplete, ErrorCode: " + yodo1SDKResponse.getErrorCode() + ", ResponseString: " + yodo1SDKResponse.getResponseString());
                        try {
                            // extra carries the sku, the raw purchase JSON and the signature back
                            // to the caller, both on success and on in-app status 209.
                            JSONObject extra = new JSONObject();
                            extra.put("productId", purchase.getSku());
                            extra.put("purchaseData", purchase.getOriginalJson());
                            extra.put("signature", purchase.getSignature());

                            JSONObject object = new JSONObject(yodo1SDKResponse.getResponseString());
                            // A subscription succeeds on error_code "0", and its server period is
                            // then cached under the server's orderId. Any other code reports 203.
                            if (isRepeated == SkuType.Auto_Subscription.val()) {
                                String responseCode = object.optString("error_code");
                                if (!TextUtils.isEmpty(responseCode) && responseCode.equals("0")) {
                                    timer.cancel();
                                    callback.onResult(1, 0, extra.toString());
                                    double payTime = object.optDouble("startTimestamp");
                                    double expiresTime = object.optDouble("endTimestamp");
                                    // productId is taken from the last pay call's payInfo, not
                                    // from the purchase.
                                    String productId = payInfo.getProductId();
                                    String channelFid = purchase.getSku();
                                    String orderId = object.optString("orderId");
                                    JSONObject dataObject = new JSONObject();
                                    dataObject.put("paytime", payTime);
                                    dataObject.put("expiresTime", expiresTime);
                                    dataObject.put("productId", productId);
                                    dataObject.put("channelFid", channelFid);
                                    saveSubscriptionData(activity, dataObject, orderId);
                                }else{
                                    YLog.d(TAG + "Google,verifyOrder 订单状态超时  continue loop ");
                                    //订单轮训超时状态
                                    timer.cancel();
                                    callback.onResult(0, 203, "");
                                }
                            } else {
                                // For in-app products, error_code "0" with status "3" or "4"
                                // reports success, and "0" with any other status reports 209.
                                String needSyncToServer = object.optString("status");
                                String resultCode = object.optString("error_code");
                                YLog.d(TAG + "Google,verifyOrder needSyncToServer = " + needSyncToServer);
                                // A non-"0" error_code only logs. The flag is already cleared, so
                                // later responses return early, while the timer keeps ticking
                                // until the timeout reports 209.
                                if (TextUtils.isEmpty(resultCode) || !resultCode.equals("0")) {
                                    YLog.d(TAG + "Google,verifyOrder 订单状态超时  continue loop ");
                                } else {
                                    if (needSyncToServer.equals("3") || needSyncToServer.equals("4")) {
                                        timer.cancel();
                                        callback.onResult(1, 0, extra.toString());
                                    } else {
                                        timer.cancel();
                                        callback.onResult(0, 209, extra.toString());
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // A response body that is not valid JSON stops the loop with 209.
                            timer.cancel();
                            callback.onResult(0, 209, "");
                        }
                    }
                });
            }
        }, 2000, 2500);
    }


    /**
     * Sends one verification request and passes the parsed response to listener on success and on
     * failure alike, so the polling loop treats a failed request as a response.
     */
    private void orderVerify(String packageName, String productId, String purchaseData, int isRepeated, final Yodo1RequestListener listener) {

        Request<String> request = googleRequest(packageName, productId, purchaseData, isRepeated);

        Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Yodo1SDKResponse yodo1SDKResponse = Yodo1HttpManage.getInstance().getResponseObject(1, response);
                listener.onYodo1RequestComplete(yodo1SDKResponse);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Yodo1SDKResponse yodo1SDKResponse = Yodo1HttpManage.getInstance().getResponseObject(1, response);
                listener.onYodo1RequestComplete(yodo1SDKResponse);
            }
        }, true);
    }


    /**
     * Builds the POST request for the verification server. Subscriptions use the subscription URL.
     * Their body holds the package, token, subscription id, app key, channel version and a
     * millisecond timestamp, signed as MD5 of "payment" + product id + timestamp. Other products
     * use the sync URL. Their body holds the orderId field from the last pay call, with the store
     * ids under extra, signed as MD5 of "payment" + orderId.
     */
    private Request<String> googleRequest(String packageName, String productId, String purchaseData, int isRepeated) {
        String url = Yodo1OPSBuilder.getInstance().syncOrderInfo();
        if (isRepeated == SkuType.Auto_Subscription.val()) {
            url = Yodo1OPSBuilder.getInstance().querySubscriptionsInfo();
        }
        JSONObject orderObject = new JSONObject();
        JSONObject orderObject1 = new JSONObject();
        JSONObject orderObject2 = new JSONObject();

        try {
            String uuid;
            if (isRepeated == SkuType.Auto_Subscription.val()) {

                orderObject1.put("package_name", packageName);
                orderObject1.put("token", purchaseData);
                orderObject1.put("subscription_id", productId);
                orderObject1.put("game_appkey", Yodo1OPSBuilder.getInstance().getGameAppKey());
                orderObject1.put("channel_version", "1");
                // currency holds the millisecond timestamp here. The same value goes into both the
                // body and the signature, so the two must stay in step.
                long currency = getTimeStamp();
                orderObject1.put("timestamp", currency);
                uuid = MD5EncodeUtil.MD5Encode("payment" + productId + currency);
                orderObject.put("data", orderObject1);
                orderObject.put("sign", uuid);
            } else {
                String sign = MD5EncodeUtil.MD5Encode("payment" + orderId);
                orderObject2.put("packageName", packageName);
                orderObject2.put("productId", productId);
                orderObject2.put("purchaseToken", purchaseData);

                orderObject1.put("orderid", orderId);
                orderObject1.put("needSyncToServer", false);
                orderObject1.put("extra", orderObject2);

                orderObject.put("data", orderObject1);
                orderObject.put("sign", sign);

            }
        } catch (JSONException e) {
            // A JSON error leaves the body with only the fields already put.
            e.printStackTrace();
        }
        String jsonBody = orderObject.toString();

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // The JSON is sent as a text/plain body in UTF-8.
        request.setDefineRequestBody(jsonBody, "text/plain;charset=UTF-8");

        YLog.d(TAG + "Request body: " + jsonBody);

        YLog.d(TAG + "Sending POST request to " + request.url());
        return request;

    }

    // 缓存订阅商品信息
    private void saveSubscriptionData(Activity activity, JSONObject subscriptionData, String orderId) {
        String string = Yodo1SharedPreferences.getString(activity, KEY_SUBSCRIPTION_PREFERENCES);
        YLog.d(TAG + "获取本地缓存的订阅商品信息: " + string + "\n要保存的订阅商品信息:" + subscriptionData.toString());

        List<String> cacheList = new ArrayList<>();
        try {
            JSONArray array;
            if (TextUtils.isEmpty(string)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(string);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    String cacheOrder = item.optString("orderId");
                    if (!TextUtils.isEmpty(cacheOrder)) {
                        cacheList.add(cacheOrder);
                    }

                }
            }


            if (!cacheList.contains(orderId)) {
                JSONObject item = new JSONObject();
                item.put("orderId", orderId);
                item.put("data", subscriptionData);
                array.put(item);
            }

            Yodo1SharedPreferences.put(activity, KEY_SUBSCRIPTION_PREFERENCES, array.toString());

            YLog.d(TAG + "已经将订阅商品订单信息存储至本地: " + array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 获取订阅商品信息
    private JSONArray getSubscriptionData(Activity activity) {
        // Reads the cached array; returns null when nothing is stored or the string fails to
        // parse.
        String string = Yodo1SharedPreferences.getString(activity, KEY_SUBSCRIPTION_PREFERENCES);

        YLog.d(TAG + "获取本地缓存的订阅商品信息: " + string);
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        JSONArray pefenceArray = null;
        try {
            pefenceArray = new JSONArray(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return pefenceArray;
    }

    /**
     * Rewrites the cache without the given order, and also drops entries that lack an orderId. An
     * empty cache returns without writing; a parse failure writes an empty array.
     */
    private void removeSubscriptionData(Activity activity, String orderId) {
        String pefence = Yodo1SharedPreferences.getString(activity, KEY_SUBSCRIPTION_PREFERENCES);
        YLog.d(TAG + "removeSubscriptionData 获取本地缓存的订单信息: " + pefence);
        YLog.d(TAG + "removeSubscriptionData 待移除的商品订单号: " + orderId);

        if (TextUtils.isEmpty(pefence)) {
            YLog.d(TAG + "removeSubscriptionData 本地没有缓存的订阅商品信息");
            return;
        }

        JSONArray arrayNew = new JSONArray();

        try {
            JSONArray array = new JSONArray(pefence);

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String locationOrder = item.optString("orderId");
                if (!TextUtils.isEmpty(locationOrder)) {
                    if (!locationOrder.equals(orderId)) {
                        arrayNew.put(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Yodo1SharedPreferences.put(activity, KEY_SUBSCRIPTION_PREFERENCES, arrayNew.toString());

        YLog.d(TAG + "removeSubscriptionData 移除订单后新的商品订阅信息为: " + arrayNew.toString());
    }

    // 更新续订商品信息
    private void updateSubscriptionData(Activity activity, JSONObject subscriptionData, String orderId) {
        String pefence = Yodo1SharedPreferences.getString(activity, KEY_SUBSCRIPTION_PREFERENCES);
        YLog.d(TAG + "updateSubscriptionData 获取本地缓存的订单信息: " + pefence);
        YLog.d(TAG + "updateSubscriptionData 待更新的商品订单号: " + orderId);

        if (TextUtils.isEmpty(pefence)) {
            YLog.d(TAG + "updateSubscriptionData 本地没有缓存的信息");
            return;
        }

        JSONArray arrayNew = new JSONArray();

        try {
            JSONArray array = new JSONArray(pefence);

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String locationOrder = item.optString("orderId");
                if (!TextUtils.isEmpty(locationOrder)) {
                    if (!locationOrder.equals(orderId)) {
                        arrayNew.put(item);
                    }
                }
            }
            JSONObject item = new JSONObject();
            item.put("orderId", orderId);
            item.put("data", subscriptionData);
            arrayNew.put(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Yodo1SharedPreferences.put(activity, KEY_SUBSCRIPTION_PREFERENCES, arrayNew.toString());

        YLog.d(TAG + "updateSubscriptionData 更新订单后新的商品订阅信息为: " + arrayNew.toString());
    }

    // 恢复本地没有缓存的订阅商品信息
    private void restoreLocalSubsInfo(final List<ChannelPayInfo> allList, List<Element> response,
                                      List<Purchase> mPurchaseList, final Runnable executeWhenFinish) {

        for (int p = 0; p < response.size(); p++) {
            String marketId = response.get(p).getAttribute("fidGooglePlay");

            if (TextUtils.isEmpty(marketId)) {
                continue;
            }

            String thisProductId = response.get(p).getAttribute("productId");//productId
            for (Purchase purchases : mPurchaseList) {
                if (!marketId.equals(purchases.getSku())) {
                    continue;
                }
                YLog.i(TAG + "restoreSubsPurchases, SkuDetails: " + purchases.toString());


                final ChannelPayInfo productItemInfo = new ChannelPayInfo();


                // Always the subscription form of the request, since only SUBS purchases are
                // passed in here.
                Request<String> mRequest = googleRequest(purchases.getPackageName(), purchases.getSku(), purchases.getPurchaseToken(), SkuType.Auto_Subscription.val());
                final String finalProductId = thisProductId;
                final Purchase purchase = purchases;
                Yodo1HttpManage.getInstance().connect(0, mRequest, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        Yodo1SDKResponse yodo1SDKResponse = Yodo1HttpManage.getInstance().getResponseObject(1, response);

                        try {
                            JSONObject object = new JSONObject(yodo1SDKResponse.getResponseString());
                            YLog.i(TAG + "restoreSubsPurchases onSucceed, object==" + object.toString());
                            String responseCode = object.optString("error_code");
                            if (!TextUtils.isEmpty(responseCode) && responseCode.equals("0")) {
                                long payTime = object.optLong("startTimestamp");
                                long expiresTime = object.optLong("endTimestamp");
                                productItemInfo.setProductId(finalProductId);
                                productItemInfo.setChannelFid(purchase.getSku());
                                productItemInfo.setPaytime(payTime);
                                productItemInfo.setexpiresTime(expiresTime);
                                productItemInfo.setAutoRenewing(purchase.isAutoRenewing());

                                allList.add(productItemInfo);

                                JSONObject dataObject = new JSONObject();
                                dataObject.put("paytime", payTime);
                                dataObject.put("expiresTime", expiresTime);
                                dataObject.put("productId", finalProductId);
                                dataObject.put("channelFid", purchase.getSku());
                                // saveSubscriptionData keeps an existing entry for the same order,
                                // so rebuilding twice does not duplicate it.
                                saveSubscriptionData(activity, dataObject, purchase.getOrderId());

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (executeWhenFinish != null) {
                            executeWhenFinish.run();
                        }

                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {

                        YLog.e(TAG + "获取商品订单失败，response: " + response.toString());
                        if (executeWhenFinish != null) {
                            executeWhenFinish.run();
                        }
                    }
                }, false);

            }

        }

    }


    /**
     * Wall-clock milliseconds, the unit compared with the cached expiresTime and sent as the
     * request timestamp.
     */
    private long getTimeStamp() {
        return System.currentTimeMillis();
    }


    /**
     * Runs the product-details query off the calling thread. It splits elements into subscription
     * and in-app store ids, clears the SkuDetails cache, then chains the SUBS query and the INAPP
     * query and reports once after both. The billing responses arrive asynchronously, so
     * doInBackground returns before they do.
     */
    public class MyAsyncTask extends AsyncTask<String, String, String> {


        List<Element> elements;
        ChannelSDKRequestProductCallback callback;

        public MyAsyncTask(List<Element> elements, ChannelSDKRequestProductCallback callback) {
            super();
            this.elements = elements;
            this.callback = callback;

        }

        @Override
        protected String doInBackground(String... params) {


            // Null or empty elements return without calling the callback.
            if (elements == null || elements.size() == 0) {
                return null;
            }
            YLog.d(TAG + "doInBackground elements.size()==" + elements.size());

            List<String> subsIds = new ArrayList<>();
            List<String> skuListInApp = new ArrayList<>();
            for (int i = 0; i < elements.size(); i++) {
                String marketId = elements.get(i).getAttribute("fidGooglePlay");
                if (TextUtils.isEmpty(marketId)) {
                    continue;
                }
                String isRepeatedString = elements.get(i).getAttribute("isRepeated");//时效性
                // Only an isRepeated value equal to the subscription type number counts as a
                // subscription; "true", "false" and every other value go to the in-app list.
                if (isRepeatedString.equals(String.valueOf(SkuType.Auto_Subscription.val()))) {
                    subsIds.add(marketId);
                    YLog.d(TAG + "doInBackground requestProductInfo, Auto_Subscription marketId  " + i + " = " + marketId);
                } else {
                    skuListInApp.add(marketId);
                    YLog.d(TAG + "doInBackground requestProductInfo, InAppPurchase marketId  " + i + " = " + marketId);
                }
            }

            final List<ChannelPayInfo> allProductList = new ArrayList<>();
            // Cleared before querying, so pay cannot find any product until the new responses have
            // arrived.
            allSkuDetailsList.clear();
            addSkuDetails(allProductList, subsIds, elements, BillingClient.SkuType.SUBS, new Runnable() {
                @Override
                public void run() {

                    addSkuDetails(allProductList, skuListInApp, elements, BillingClient.SkuType.INAPP, new Runnable() {
                        @Override
                        public void run() {
                            // Code 1 when either query produced at least one product; otherwise 0
                            // with null.
                            if (allProductList.size() > 0) {
                                callback.onResult(1, allProductList);
                            } else {
                                callback.onResult(0, null);
                            }
                        }
                    });

                }
            });
            return null;
        }


    }


}
