/*
 * Tests payment end to end through the Unity payment bridge, with StandinServer answering SDK
 * requests and the PlayStore shadow taking the place of Google Play billing. Bridge replies land
 * in messages as JSON strings, which next(count) waits for and parses in order. A purchase only
 * completes when buyAndPay waits for the order to appear in the MissOrderProductData preference
 * and then hands a Purchase to the SDK's billing listener, read by reflection from the GooglePlay
 * pay adapter. Store ownership lives in the static PlayStore.owned map, which setUp clears before
 * starting the server, the activity and the SDK.
 */
package com.drateno.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.drateno.android.sdk.cocos.CocosYodo1Payment;
import com.drateno.android.sdk.cocos.CocosYodo1SDK;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.android.sdk.unity.UnityYodo1Payment;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.example.ProcessStart;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.standin.StandinServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment as a Unity game calls it (and one Cocos call). The player's side of Google Play is the
 * test's: PlayStore keeps the purchase dialog open until the test answers for the player, and
 * holds what the player owns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentTest.PlayStore.class)
public class PaymentTest {
    /**
     * The store sku that the tests pair with the uniform product id gold_pack; replies give it
     * back as extra.productId and as marketId.
     */
    public static final String GOLD = "com.drateno.example.gold100";
    private static final String NO_ADS = "com.drateno.example.noads";

    private final List<String> messages = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Implements(value = BillingClient.class, isInAndroidSdk = false)
    public static class PlayStore {
        /**
         * Static because Robolectric creates the shadow instances itself; it is keyed by
         * BillingClient sku type, and setUp clears it so one test's purchases do not leak into the
         * next.
         */
        static final Map<String, List<Purchase>> owned = new HashMap<>();

        @Implementation
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Reports OK and calls no listener, so the purchase stays open until the test answers
            // through the SDK's billing listener.
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        }

        @Implementation
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            // An sku type with nothing owned gives an empty list with an OK result, not an error.
            return new Purchase.PurchasesResult(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                    owned.getOrDefault(skuType, Collections.emptyList()));
        }

        @Implementation
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) throws Exception {
            // History is rebuilt from each owned purchase's JSON and signature, and the listener
            // is answered synchronously on the calling thread.
            List<PurchaseHistoryRecord> history = new ArrayList<>();
            for (Purchase purchase : owned.getOrDefault(skuType, Collections.emptyList())) {
                history.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
            }
            listener.onPurchaseHistoryResponse(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), history);
        }
    }

    @Before
    public void setUp() throws Exception {
        PlayStore.owned.clear();
        StandinServer.start();
        ProcessStart.providers();
        start();
        UnityYodo1SDK.initSDK("DrExampleAppKey01");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's activity starts, as Unity starts it. */
    private void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the message is kept and the game object and method names are dropped, so tests
        // parse each entry directly as JSON.
        UnityYodo1SDK.onCreate(activity, (game, method, message) -> messages.add(message));
        // The bridge's singleton keeps the activity it was first made with (an earlier test's).
        new UnityYodo1Payment();
        // By the end of start() the billing client is ready, as
        // billingConnectsWithTheActivityAndEndsWithIt checks.
        UnityYodo1SDK.onResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Destroying the activity ends the billing connection.
        UnityYodo1SDK.onDestroy(activity);
        StandinServer.stop();
    }

    /**
     * count is 1-based: next(2) waits until at least two replies exist and parses the second; on
     * failure the message lists every reply received so far.
     */
    private JSONObject next(int count) throws Exception {
        assertTrue("no answer: " + messages, ProcessStart.waitFor(() -> messages.size() >= count, 20));
        return new JSONObject(messages.get(count - 1));
    }

    /**
     * getDeclaredField only finds fields declared in the adapter's own class, so the name must
     * match a field there, not one in a superclass.
     */
    private static Object payAdapterField(String name) throws Exception {
        Object adapter = ChannelAdapterFactory.getInstance().getChannelAdapter("GooglePlay").getPayAdapter();
        Field field = adapter.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(adapter);
    }

    public static Purchase purchase(String sku, String token) throws Exception {
        // For example, purchase(GOLD, "token-gold_pack") gives orderId GPA.0000-token-gold_pack,
        // productId GOLD, purchaseToken token-gold_pack and signature signature-token-gold_pack,
        // and it is not yet acknowledged.
        return new Purchase(new JSONObject().put("orderId", "GPA.0000-" + token).put("packageName", "com.drateno.example")
                .put("productId", sku).put("purchaseToken", token).put("acknowledged", false).toString(), "signature-" + token);
    }

    private static String missOrders(Activity activity) {
        return Yodo1SharedPreferences.getString(activity, "MissOrderProductData");
    }

    /**
     * The game buys; once the order is created (and kept as a possible missed order) the player
     * pays: purchase(sku, "token-" + productId) reaches the listener the SDK gave billing.
     */
    public static String buyAndPay(Activity activity, String productId, String sku) throws Exception {
        UnityYodo1Payment.purchase(productId, "Shop", "OnPurchase");
        // The order counts as created once the missed-order preference is non-empty; its first
        // entry is taken as this order, which holds while only one order is pending.
        assertTrue(ProcessStart.waitFor(() -> !TextUtils.isEmpty(missOrders(activity)), 10));
        String orderId = new JSONArray(missOrders(activity)).getJSONObject(0).getString("orderId");
        PurchasesUpdatedListener billing = (PurchasesUpdatedListener) payAdapterField("paymentListener");
        // Calling the SDK's own billing listener with OK and the purchase acts as the player
        // paying in the store.
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase(sku, "token-" + productId)));
        return orderId;
    }

    @Test
    public void paidPurchaseVerifiedByTheServerSucceedsAndClearsTheMissedOrder() throws Exception {
        String orderId = buyAndPay(activity, "gold_pack", GOLD);
        ShadowApplication app = shadowOf(activity.getApplication());
        // Verification runs in the payment service, which has started by now; the last assertion
        // checks that it stops again once the reply has come.
        assertEquals(Yodo1PaymentService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        JSONObject result = next(1);
        // A verified purchase replies with type 2001 and code 1, carrying the order id from the
        // missed-order entry and the uniform product id.
        assertEquals(2001, result.getInt("resulType"));
        assertEquals(1, result.getInt("code"));
        assertEquals(orderId, result.getString("orderId"));
        assertEquals("gold_pack", result.getString("uniformProductId"));
        assertEquals(GOLD, result.getJSONObject("extra").getString("productId"));
        // Success removes the order from the missed-order list, which is left as an empty string.
        assertEquals("", missOrders(activity));
        assertEquals(Yodo1PaymentService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void cashierPaysWithThePayTypeChosen() throws Exception {
        // The payType list [1,3] in the first argument sends the purchase through the cashier
        // activity, which the test then builds from the intent the activity recorded.
        UnityYodo1Payment.purchase("{\"payType\":[1,3]}", "gold_pack", "Shop", "OnPurchase");
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Yodo1PayActivity.class, cashier).setup().get();
        // The cashier shows one view per pay type, found here by tag.
        screen.findViewById(android.R.id.content).findViewWithTag("wechat").performClick();
        // no WeChat pay adapter in this build: 207
        JSONObject result = next(1);
        assertEquals(207, result.getInt("code"));
        assertEquals("gold_pack", result.getString("uniformProductId"));
        // After answering, the cashier finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cashierKeepsTheGamesExtra() throws Exception {
        // Calls the helper directly with two pay types, price 0 and the game's extra level-3,
        // which must reach the cashier as the game_extra intent extra.
        Yodo1PayHelper.getInstance().pay(activity, Arrays.asList(PayType.channel, PayType.wechat), "gold_pack", 0, "level-3", false);
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals("level-3", cashier.getStringExtra("game_extra"));
        Activity screen = Robolectric.buildActivity(Yodo1PayActivity.class, cashier).setup().get();
        assertNotNull(screen.findViewById(android.R.id.content).findViewWithTag("channel"));
        assertNotNull(screen.findViewById(android.R.id.content).findViewWithTag("wechat"));
    }

    @Test
    public void serverRefusingTheVerificationGivesTheFailCode() throws Exception {
        // Making StandinServer fail the verify path turns a paid purchase into code 3, still
        // carrying its order id.
        StandinServer.failPaths.add("/payment/order/verifyOrder");
        String orderId = buyAndPay(activity, "gold_pack", GOLD);
        JSONObject result = next(1);
        assertEquals(3, result.getInt("code"));
        assertEquals(orderId, result.getString("orderId"));
    }

    @Test
    public void productsComeWithTheStoreDataOnceBillingHasAnswered() throws Exception {
        UnityYodo1Payment.requestProductsData("Shop", "OnProducts");
        // The first request may come before billing has answered; waitFor with a condition that
        // never holds simply waits out its limit, and the reply to the second request, the last
        // message, is the one checked.
        ProcessStart.waitFor(() -> false, 1);
        UnityYodo1Payment.requestProductsData("Shop", "OnProducts");
        JSONObject result = new JSONObject(messages.get(messages.size() - 1));
        assertEquals(2003, result.getInt("resulType"));
        assertEquals(1, result.getInt("code"));
        JSONArray products = result.getJSONArray("data");
        assertEquals(3, products.length());
        JSONObject gold = null;
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("productId").equals("gold_pack")) {
                gold = products.getJSONObject(i);
            }
        }
        assertNotNull(products.toString(), gold);
        assertEquals("100 Gold (Drateno Example)", gold.getString("productName"));
        assertEquals(GOLD, gold.getString("marketId"));
    }

    @Test
    public void firstProductQueryWaitsForTheStoreData() throws Exception {
        // productALLDatas is a static list on the helper; clearing it means the by-id query has no
        // earlier product data to answer from, yet the reply must still carry the store title.
        Field all = Yodo1PayHelper.class.getDeclaredField("productALLDatas");
        all.setAccessible(true);
        ((List<?>) all.get(null)).clear();
        UnityYodo1Payment.requestProductsDataById("gold_pack", "Shop", "OnProducts");
        JSONObject result = next(1);
        assertEquals(1, result.getInt("code"));
        assertEquals("100 Gold (Drateno Example)", result.getJSONArray("data").getJSONObject(0).getString("productName"));
    }

    @Test
    public void productWithoutDiscountIsWrittenWithNone() throws Exception {
        // A product with no discount field still serialises, with discount 0.
        JSONObject json = ProductData.getProductData("{\"productId\":\"gold_pack\",\"price\":\"0.99\"}").getJson();
        assertNotNull(json);
        assertEquals(0, json.getDouble("discount"), 0);
    }

    @Test
    public void missedOrderOfAGameClosedWhilePayingIsRecoveredAtTheNextStart() throws Exception {
        String orderId = buyAndPay(activity, "no_ads", NO_ADS);
        // The game closes after paying: the purchase reply (code 1) still arrives, but the order
        // stays in the missed-order list.
        UnityYodo1SDK.onDestroy(activity);
        assertEquals(1, next(1).getInt("code"));
        assertTrue(missOrders(activity).contains(orderId));
        // start() builds a new activity, as the next launch would, and queryMissOrder then looks
        // for the leftover order.
        start();
        UnityYodo1Payment.queryMissOrder("Shop", "OnMissOrder");
        ProcessStart.waitFor(() -> false, 2);
        // The fixed wait lets background work run, and idling ten seconds of main-looper time runs
        // anything posted with a delay before the reply is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The missed-order reply is the second message: type 2005, listing the no_ads order with
        // the same order id, after which the list is emptied.
        JSONObject result = next(2);
        assertEquals(2005, result.getInt("resulType"));
        assertEquals(1, result.getInt("code"));
        assertEquals("no_ads", result.getJSONArray("data").getJSONObject(0).getString("productId"));
        assertEquals(orderId, result.getJSONArray("data").getJSONObject(0).getString("orderId"));
        assertEquals("", missOrders(activity));
    }

    @Test
    public void payTypesOfTheBuildAreTheChannels() {
        // Only the channel pay type is available in this build; the others report 0.
        assertEquals("{\"wechat\":0,\"alipay\":0,\"channel\":1,\"carriers\":0}", UnityYodo1Payment.getPayTypeList());
    }

    @Test
    public void restoreAndInAppVerifyReportTheOwnedProduct() throws Exception {
        // A no_ads purchase owned as inapp: restore replies 2002 with the uniform id no_ads, and
        // inAppVerify replies 2004 with the store sku as marketId.
        PlayStore.owned.put(BillingClient.SkuType.INAPP, Collections.singletonList(purchase(NO_ADS, "owned-1")));
        Yodo1PayHelper.getInstance().restorePurchase(activity);
        JSONObject restored = next(1);
        assertEquals(2002, restored.getInt("resulType"));
        assertEquals("no_ads", restored.getJSONArray("data").getJSONObject(0).getString("productId"));
        Yodo1Purchase.inAppVerify(activity);
        JSONObject verified = next(2);
        assertEquals(2004, verified.getInt("resulType"));
        assertEquals(NO_ADS, verified.getJSONArray("data").getJSONObject(0).getString("marketId"));
    }

    @Test
    public void ownedSubscriptionRunsForThePeriodTheServerGives() throws Exception {
        // For an owned subscription, the type 2006 reply maps the sku to vip_month, and the expiry
        // lies 30 days after the purchase date: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms.
        PlayStore.owned.put(BillingClient.SkuType.SUBS,
                Collections.singletonList(purchase("com.drateno.example.vipmonth", "owned-2")));
        Yodo1PayHelper.getInstance().querySubscriptions(activity);
        JSONObject result = next(1);
        assertEquals(2006, result.getInt("resulType"));
        JSONObject subscription = result.getJSONArray("data").getJSONObject(0);
        assertEquals("vip_month", subscription.getString("uniformProductId"));
        assertEquals(30L * 24 * 60 * 60 * 1000, subscription.getLong("expiresTime") - subscription.getLong("purchase_date_ms"));
    }

    @Test
    public void billingConnectsWithTheActivityAndEndsWithIt() throws Exception {
        BillingClient client = (BillingClient) payAdapterField("mBillingClient");
        assertTrue(client.isReady());
        UnityYodo1SDK.onDestroy(activity);
        assertFalse(client.isReady());
    }

    @Test
    public void cocosProductByIdAsksForThatProduct() throws Exception {
        List<String> products = new ArrayList<>();
        // Only requestProductInfo records anything: the product id of each product answered.
        CocosYodo1SDK.setListener(new CocosYodo1SDK.CocosYodo1Listener() {
            @Override
            public void payState(int status, String productId) {
            }

            @Override
            public void requestProductInfo(String productId, String channelFid, String name, String desc, double price, String currency) {
                products.add(productId);
            }

            @Override
            public void queryMissOrder(String productId, String orderId) {
            }
        });
        CocosYodo1Payment.init(activity);
        CocosYodo1Payment.requestProducts();
        // requestProducts answers for the products; after waiting out the limit, the list is
        // cleared so only the by-id answers count.
        ProcessStart.waitFor(() -> false, 1);
        products.clear();
        CocosYodo1Payment.requestProductById("no_ads");
        // Idling the main looper delivers the by-id answer before the check, and exactly one
        // product, no_ads, must come back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("no_ads"), products);
    }
}
