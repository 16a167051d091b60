/*
 * Coordinates in-app purchases between the game, the channel payment adapters built by
 * ChannelAdapterFactory and the order server reached through PaymentHelper, and passes Application
 * and Activity lifecycle events to every adapter. init stores the single purchase listener and
 * parses the product list, and most entry points stop early until that parse has succeeded. A
 * purchase runs from the public pay, through an optional guest-conversion dialog or pay-type
 * picker, to startPay, which resolves a channel code and adapter, and then to the private pay,
 * which places the order, lets the adapter take payment and confirms the result by polling. Placed
 * orders are cached in shared preferences until a final result, so queryMissOrder can report them
 * later.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.payment.PaymentHelper;
import com.drateno.android.ops.payment.QueryResult;
import com.drateno.android.ops.payment.RequestCreateOrder;
import com.drateno.android.ops.payment.SyncPayResultListener;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.Yodo1PaymentService;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.utils.RegexUtils;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.android.sdk.utils.YPermissionUtils;
import com.drateno.android.sdk.view.UIUtils;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.callback.Yodo1PayViewCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1OperatorUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * 支持插件化支付模块
 */
public class Yodo1PayHelper implements Yodo1PurchaseListener {

    /** 轮询超时时间 */
    private static final long TIMEOUT = 60 * 1000;

    /** 超过该时间后降低查询频率 */
    private static final long REMAINDER = 20 * 1000;

    /** 轮询延迟 */
    private static final long DELAY = 2000;

    /** 轮询间隔时间 */
    private static final long PERIOD = 2500;

    /** 最大重试次数 */
    private static final int STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT = 50;

    /**
     * Created on the first getInstance call. Some failure paths in the public pay report through
     * getInstance() rather than this, so init should run on this same instance for those reports
     * to reach the listener.
     */
    public static Yodo1PayHelper instance;
    /**
     * Game-side receiver for every result. Only init sets it, and each forwarding method at the
     * end of the class drops its result silently while this is null.
     */
    private Yodo1PurchaseListener listener;

    /**
     * Retry counter shared by the submit and query polling loops. startPay resets it to 0 before
     * each adapter payment, and either loop stops once it passes 50 unknown or network-error
     * answers since that reset.
     */
    private int retryCount;
    // 防止一次支付回调两次
    long pay_time = 0;
    /**
     * Holds what the channel adapter's queryMissOrder returned. True means the channel callback
     * reports missed orders itself, so the delayed local report in queryMissOrder is skipped.
     */
    boolean result = false;
    /**
     * Set to true only when Yodo1ProductFactory.init finishes without throwing. Nothing sets it
     * back to false, so a later failing init leaves an earlier success in place.
     */
    private boolean isInitSuccess = false;
    /**
     * Static product cache filled by requestALLProductInfo, either from the channel's answer or
     * from the factory's local products. requestProductInfo refills it only while it is empty, so
     * later requests reuse what was loaded first.
     */
    private static List<ProductData> productALLDatas = new ArrayList<ProductData>();

    /**
     * Request code checked in onActivityResult. Only results that carry 8018 are turned into a
     * purchase result for the listener; all other results are only passed to the adapters.
     */
    private int RESULT_FOR_ACTIVITY_PAY_VIEW = 8018;

    /**
     * The first call creates the helper and every later call returns that same object, so all
     * static callers share one listener, one retry counter and one init flag.
     */
    public static Yodo1PayHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1PayHelper();
        }
        return instance;
    }

    /**
     * Linear, case-sensitive search over the comma-split sdk_code entries. The match must be
     * exact, so "CU" does not match " CU" with a leading space, and an empty array gives false.
     */
    public static boolean useLoop(String[] sdk_codes , String sdk_code) {
        boolean found = false;
        for (String code: sdk_codes) {
            if (code.equals(sdk_code)) {
                found= true;
                break;
            }
        }
        return found;
    }

    /**
     * 初始化支付模块插件列表并调用插件生命周期函数
     * 
     * @param application
     *            要启动的Application
     * @param context
     *            基础Context
     */
    public void attachBaseContextApplication(Application application, Context context) {
        // 创建支付插件
        ChannelAdapterFactory.getInstance().initChannelAdapters(application);
        // 循环调用支付模块attachBaseContext生命周期
        Map<String, ChannelAdapterBase> list = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        // initChannelAdapters runs before this loop so that the factory map is filled. Null map
        // entries are skipped instead of called.
        for (Map.Entry<String, ChannelAdapterBase> entry : list.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().attachBaseContextApplication(application, context);
            }
        }
    }

    /**
     * 调用所有插件Application内存警告生命周期
     * 
     * @param application
     *            Application内存警告回调
     */
    public void onLowMemoryApplication(Application application) {
        // Forwards the event to the basic adapter of each non-null entry, in the map's iteration
        // order. No adapters are created here, so they must already exist from
        // attachBaseContextApplication or onCreateApplication.
        Map<String, ChannelAdapterBase> list = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> entry : list.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onLowMemoryApplication(application);
            }
        }
    }

    /**
     * 调用所有插件Application用户内存需要清理生命周期
     * 
     * @param application
     *            Application内存需要清理回调
     */
    public void onTrimMemoryApplication(Application application, int level) {
        // Same fan-out as onLowMemoryApplication, passing the platform's trim level unchanged to
        // every adapter.
        Map<String, ChannelAdapterBase> list = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> entry : list.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onTrimMemoryApplication(application, level);
            }
        }

    }

    /**
     * 调用所有插件Application配置变化生命周期
     * 
     * @param application
     *            Application配置变化回调
     */
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        // Passes the new Configuration unchanged to every non-null adapter. No adapters are
        // created here.
        Map<String, ChannelAdapterBase> list = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> entry : list.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onConfigurationChanged(application, newConfig);
            }
        }

    }

    /**
     * 调用所有插件Application生命周期
     * 
     * @param application
     *            要启动的Application
     */
    public void onCreateApplication(Application application) {
        // 创建支付插件
        ChannelAdapterFactory.getInstance().initChannelAdapters(application);
        // 循环调用支付模块onCreateApplication生命周期
        Map<String, ChannelAdapterBase> list = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        // As in attachBaseContextApplication, the adapters are built before the fan-out, so either
        // Application entry point can be the first one called.
        for (Map.Entry<String, ChannelAdapterBase> entry : list.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onCreateApplication(application);
            }
        }
    }

    /**
     * 调用所有插件onCreate生命周期并打印渠道SDK版本
     * 
     * @param activity
     *            要启动的Activity
     */
    public void onCreate(Activity activity) {
        // 循环调用支付模块onCreate生命周期
        Map<String, ChannelAdapterBase> list = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        // Each adapter's onCreate runs first, and only then are its channel code and SDK version
        // logged. An empty version changes only the log line.
        for (Map.Entry<String, ChannelAdapterBase> entry : list.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onCreate(activity);
                String channelCode = entry.getValue().getChannelCode();
                String channelSdkVersion = entry.getValue().getSDKVersion();
                if (TextUtils.isEmpty(channelSdkVersion)) {
                    YLog.v("渠道SDK[" + channelCode + "]暂未设置版本号");
                } else {
                    YLog.v("渠道SDK[" + channelCode + "]版本号为: " + channelSdkVersion);
                }
            }
        }
    }

    /**
     * Lifecycle forwarding only: each non-null adapter receives the same Activity, and this helper
     * keeps no state of its own here.
     */
    public void onResume(Activity activity) {
        // 循环调用onResume生命周期
        Map<String, ChannelAdapterBase> list = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> entry : list.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onResume(activity);
            }
        }
    }

    /**
     * Forwarding only, in the same map order as onResume.
     */
    public void onPause(Activity activity) {
        // 循环调用onPause生命周期
        Map<String, ChannelAdapterBase> list = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> entry : list.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onPause(activity);
            }
        }
    }

    /**
     * Forwarding only. Polling timers and cached orders are not touched when the activity is
     * destroyed.
     */
    public void onDestroy(Activity activity) {
        // 循环调用onDestroy生命周期
        Map<String, ChannelAdapterBase> list = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> entry : list.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onDestroy(activity);
            }
        }
    }

    /**
     * Every adapter sees the result first. Only after that is a cashier result for request code
     * 8018 translated, and only while a listener is set.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 循环调用onActivityResult生命周期
        Map<String, ChannelAdapterBase> list = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> entry : list.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onActivityResult(activity, requestCode, resultCode, data);
            }
        }

        if (requestCode == RESULT_FOR_ACTIVITY_PAY_VIEW && listener != null){
            // A result with no Intent data is reported as state 2, with an empty order id, no
            // product and no pay type.
            if (data == null){
                purchased(2,"",null,null);
                return;
            }
            int code = 0;
            PayType payType = null;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String orderid = bundle.getString("orderId");
                // The pay-type int is compared with the ALIPAY and WECHAT platform values. Any
                // other value leaves payType null in the report.
                int paytype = bundle.getInt("payType");
                if (paytype == Yodo1PayViewCallback.Platform.ALIPAY.val()) {
                    payType = PayType.alipay;
                } else if (paytype == Yodo1PayViewCallback.Platform.WECHAT.val()) {
                    payType = PayType.wechat;
                }
                // Success maps to 1 and Cancel maps to 2, and any other resultCode keeps code 0.
                // For example, a resultCode equal to Cancel.value() with the WECHAT platform value
                // gives purchased(2, orderId, null, PayType.wechat).
                if (resultCode == Yodo1ResultCallback.ResultCode.Success.value()) {//支付成功
                    code = 1;
                } else if (resultCode == Yodo1ResultCallback.ResultCode.Cancel.value()) {//支付取消
                    code = 2;
                }

                YLog.i("yodo1Cashier callback for onActivityResult, code = " + code + ", payType = " + payType);
                purchased(code,orderid,null,payType);
            } else {//异常失败
                // An Intent that carries no extras is also reported as state 2, with no order id.
                purchased(2,"",null,null);
            }
        }
    }

    /**
     * Forwarding only. This helper does not inspect the new Intent itself.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        // 循环调用onNewIntent生命周期
        Map<String, ChannelAdapterBase> list = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> entry : list.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onNewIntent(activity, intent);
            }
        }
    }

    /**
     * Forwarding only. Adapters are not asked whether they consumed the back press, and every one
     * of them is called.
     */
    public void onBackPressed(Activity activity) {
        // 循环调用onBackPressed生命周期
        Map<String, ChannelAdapterBase> list = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> entry : list.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onBackPressed(activity);
            }
        }
    }

    /**
     * 支付初始化
     * @param paylistener   支付回调监听
     */
    public void init(Activity activity, Yodo1PurchaseListener paylistener) {
        // The listener is stored before parsing starts. Failure reports from pay, startPay and the
        // other entry points therefore still reach the game even when parsing fails.
        YLog.i("Yodo1PayHelper, init call ...");
        this.listener = paylistener;

        try {
            // Parses the product list. Any exception leaves isInitSuccess unchanged and is only
            // logged, with no listener call.
            Yodo1ProductFactory.getInstance().init(activity);
            //解析成功
            isInitSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
            YLog.e("Yodo1Payment, 错误, 解析商品列表失败. 请确认assets是否存在yodo1_payinfo.xml, 并确保格式正确");
        }

    }

    /**
     * 支付功能
     * @param payTypes 显示的所有支付类型（微信，支付宝，运营商）
     * @param productId 商品id
     * @param discount 折扣，为0时不打折
     * @param extra 游戏透传信息
     * @param checkConvert 是否检查游客转正
     */
    public void pay(Activity activity, List<PayType> payTypes, String productId, double discount, String extra, boolean checkConvert) {
        // Starts a purchase. It builds the product, applies the discount, may send a guest to the
        // conversion dialog, and then either starts the single pay type directly or opens the
        // picker activity when there are several.
        YLog.i("Yodo1PayHelper, startPay call ...");
        YLog.i("Yodo1PayHelper, startPay 折扣比例 ： " + discount);
        // A null list is replaced by every pay type that has a loaded adapter (see
        // getPayTypeList).
        if (payTypes == null) {
            payTypes = getPayTypeList(activity);
        }

        //支付初始化解析商品列表
        if(!isInitSuccess){
            // Before a successful init the purchase ends with state 205 and PayType.channel, and
            // no product is reported.
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            purchased(205, "", null, PayType.channel);
            return;
        }
        try {
            // From here on, any exception, including one from building the product, is caught at
            // the end of the method and reported as state 0 with no product.
            final ProductData productData = ProductData.build(productId);
            // A discount of exactly 0 leaves the price untouched. Any other value multiplies the
            // price and rounds the result half-up to two decimals.
            if (discount != 0.0) {
                double originalPrice = productData.getProductPrice();
                // The product goes through its decimal string instead of new BigDecimal(double).
                // For example, 0.99 * 0.5 prints as 0.495, which rounds up to 0.50, while the
                // binary value itself lies just below 0.495 and would round to 0.49.
                BigDecimal priceBigDecimal = new BigDecimal("" + (originalPrice * discount));
                BigDecimal priceNewBigDecimal = priceBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                productData.setProductPrice(priceNewBigDecimal.doubleValue());
                YLog.i("Yodo1PayHelper, pay 商品原来价格： " + originalPrice);
                YLog.i("Yodo1PayHelper, pay 商品折扣后价格： " + priceNewBigDecimal.doubleValue());
            }

            int payTypeCount = payTypes.size();
            final List<PayType> payTypeList = payTypes;
            // An empty pay-type list skips to the else branch at the end and reports state 0 with
            // the product.
            if (payTypeCount > 0) {
                final double value = productData.getProductPrice();
                YLog.i("Yodo1PayHelper, pay 商品新的价格： " + value);
                //检查用户是否为游客
                final boolean isGuest = Yodo1AccountHelper.getInstance().isGuest();
                final boolean isConvert = Yodo1SharedPreferences.getBoolean(activity, "drateno_account_guest_isconvert");
                // The guest check runs only when checkConvert is true. The cancel button re-enters
                // pay with false, so the dialog is not shown a second time for the same purchase.
                if (checkConvert) {//能否進行轉正
                    double guestPrice = YOnlineConfigUtils.maxPriceForGuestConvert();
                    // The dialog appears only for a guest whose stored convert flag is false and
                    // whose price is above the configured guest maximum. For example, with a
                    // maximum of 30, a price of 48 shows the dialog and a price of exactly 30 does
                    // not.
                    if (isGuest && !isConvert && value > guestPrice) {//游客轉正
                        final boolean isForceConvert = YOnlineConfigUtils.isForceTrunOnGuestConvert();
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        final View viewDialog = inflater.inflate(RR.layout(activity, "drateno_games_layout_dialog_guest"), null, false);
                        final Dialog dialog = new Dialog(activity, RR.style(activity, "Yodo1Dialog"));
                        dialog.setContentView(viewDialog);
                        TextView title = (TextView) viewDialog.findViewById(RR.id(activity, "drateno_dialog_guest_title"));
                        Button confirm = (Button) viewDialog.findViewById(RR.id(activity, "drateno_dialog_guest_confirm"));
                        Button cancel = (Button) viewDialog.findViewById(RR.id(activity, "drateno_dialog_guest_cancel"));
                        // Confirm opens the account activity in conversion mode with the current
                        // orientation. The purchase is not resumed from here and the listener gets
                        // no result.
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intentGuestIsConvert = new Intent(activity, Yodo1AccountActivity.class);
                                Configuration config = activity.getResources().getConfiguration();
                                int orientation = config.orientation;
                                intentGuestIsConvert.putExtra("orientation", orientation);
                                intentGuestIsConvert.putExtra("drateno_account_guest_convert_pay", true);
                                activity.startActivity(intentGuestIsConvert);
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // When conversion is forced, the purchase ends as state 2 with the
                                // product and a toast. Otherwise pay runs again with the same pay
                                // types, product id, discount and extra, but without the guest
                                // check.
                                if (isForceConvert) {//强制转正
                                    purchased(2, "", productData, null);
                                    Toast.makeText(activity, RR.stringTo(activity, "drateno_string_account_msg_guest_needconvert"), Toast.LENGTH_LONG).show();
                                } else {//游客进行充值
                                    pay(activity, payTypeList, productId, discount,  extra, false);
                                }
                            }
                        });

                        dialog.setCancelable(false); // 不可以用“返回键”取消
                        dialog.show();
                        // Returning here leaves the purchase waiting on the dialog. Because the
                        // dialog cannot be cancelled, only its two buttons decide what happens
                        // next.
                        return;
                    }
                }
                // A single pay type skips the picker and goes straight to startPay with the
                // already discounted product.
                if (payTypeCount == 1) {
                    final PayType pay = payTypeList.get(0);
                    startPay(activity, pay, productData, extra);

                }else {

                    // Several pay types are passed to Yodo1PayActivity as their int val() codes,
                    // together with the product, the orientation and the game extra.
                    int[] paytype_arr = new int[payTypeCount];
                    for (int i = 0; i < payTypeCount; i++) {
                        PayType payType = payTypeList.get(i);
                        paytype_arr[i] = payType.val();
                        YLog.i("payType_arr[i]==" + paytype_arr[i]);
                    }
                    Intent intent = new Intent(activity, Yodo1PayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ProductData", productData);
                    Configuration config = activity.getResources().getConfiguration();
                    int orirntation = config.orientation;
                    bundle.putInt("orientation", orirntation);
                    bundle.putString("game_extra", extra);
                    bundle.putIntArray("pay_types", paytype_arr);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            } else {
                // The product was built but no pay type is available, so the purchase is reported
                // as a failure through the shared instance.
                getInstance().purchased(0, "", productData, PayType.channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            getInstance().purchased(0, "", null, PayType.channel);
        }
    }

    /**
     * Checks real-name verification and init, resolves the channel code and adapter, starts the
     * payment service and checks permissions, then hands off to the private pay. Each early exit
     * either opens an activity with no result or reports one state: 205, 207 or 209.
     */
    public void startPay(Activity activity, PayType payType, ProductData productData, String extra) {
        YLog.i("Yodo1PayHelper, startPay call ..." + payType);
        final double value = productData.getProductPrice();
        //根据配置判断是否需要实名认证
        if (!Yodo1AccountHelper.getInstance().isGuest()) {
            boolean isNameVerified = Yodo1SharedPreferences.getBoolean(activity, "drateno_account_nameverified");
            double maxPrice = YOnlineConfigUtils.maxPriceforNameVerified();

            YLog.d("Yodo1PayHelper, 非游客登录 " + payType);
            YLog.d("Yodo1PayHelper, 非游客登录 nameverified " + isNameVerified);
            YLog.d("Yodo1PayHelper, 非游客登录 maxPrice " + maxPrice);
            YLog.d("Yodo1PayHelper, 非游客登录 isTrunOnRealNameVerified " + YOnlineConfigUtils.isTrunOnRealNameVerified());
            // A maximum of -1 requires verification at any price. For example, with maxPrice 100
            // and no verified flag, a price of 128 enters this block, while a price of 50 enters
            // only when maxPrice is -1.
            if ((value > maxPrice || maxPrice == -1d) && !isNameVerified) {
                // When the online switch is off, an unverified user still continues to pay.
                if (YOnlineConfigUtils.isTrunOnRealNameVerified()) {

                    long time = System.currentTimeMillis();
                    long nameVerifiedTime = Yodo1SharedPreferences.getLong(activity, "drateno_account_nameverified_time");
                    // More than 24 hours (86,400,000 ms) since the stored verification time opens
                    // the verification screen with a toast and sends no listener result. Within 24
                    // hours the purchase ends as 205 with a failure toast posted to the UI thread.
                    if (time - nameVerifiedTime > (24 * 60 * 60 * 1000)) {//距上次记录超过一天，需要认证
                        Intent intent = new Intent(activity, Yodo1AccountActivity.class);
                        Configuration config = activity.getResources().getConfiguration();
                        int orientation = config.orientation;
                        intent.putExtra("orientation", orientation);
                        intent.putExtra("drateno_account_nameverified", true);
                        intent.putExtra("drateno_account_nameverified_pay", true);
                        activity.startActivity(intent);
                        YLog.e("价格超额 需实名制");
                        Toast.makeText(activity, RR.stringTo(activity, "drateno_string_account_verified_price"), Toast.LENGTH_LONG).show();
                    } else {
                        purchased(205, "", productData, payType);
                        final Activity finalActivity = activity;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(finalActivity, RR.stringTo(finalActivity, "drateno_string_account_verified_price_failed"), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    return;
                }
            }
        } else {
            YLog.e("Yodo1PayHelper, 游客登录 " + payType);
        }

        //支付初始化解析商品列表
        if(!isInitSuccess){
            // Checked again because startPay is public and can be reached without going through
            // the public pay.
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            purchased(205, "", productData, payType);
            return;
        }
        YLog.i("Yodo1PayHelper, payType = " + payType + ", extra = " + extra + ", product = " + productData.toString());

        // 调用方传入的原始支付类型
        final PayType finalPayType = payType;
        //电信 | 联通选择的时候注意本地SIM卡的匹配问题（运营商类型2为电信，4为联通）
        if (payType == PayType.carriers) {
            // For the carriers type, a CT or CU app build switches to the channel path when the
            // SIM operator does not match it: CT needs operator type 2 and CU needs 4. Any other
            // build keeps carriers.
            String channelCode = Yodo1Builder.getInstance().getChannelCode();
            int operatorType = Yodo1OperatorUtils.getOperatorType(activity);
            if("CT".equals(channelCode) && 2 != operatorType){
                payType = PayType.channel;
            }else if("CU".equals(channelCode) && 4 != operatorType){
                payType = PayType.channel;
            }
        }

        // 获取支付插件code
        String channelCode = getPayChannelCode(activity, payType);
        //注意本地SIM卡的匹配问题
        String sdkCodeList = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("sdk_code");
        // sdk_code is a comma-separated list of the carrier codes configured for this build. If
        // the caller asked for carriers and the resolved code is CU or CT but is not listed, CMCC
        // is used instead. For example, the list "CMCC,CT" with a CU SIM resolves to "CU", which
        // is not listed, so the code becomes "CMCC".
        String[] sdk_codes =sdkCodeList.split(",");
        if (finalPayType == PayType.carriers) {
            if (channelCode.equals("CU") && !useLoop(sdk_codes, "CU")) {
                channelCode = "CMCC";
            } else if (channelCode.equals("CT") && !useLoop(sdk_codes, "CT")) {
                channelCode = "CMCC";
            }
        }
        //判断是否为Yodo1支付
        if (finalPayType == PayType.channel && "Drateno".equals(channelCode)) {
            // Only the channel pay type with code Drateno uses the built-in pay screen. It gets no
            // pay_types array and goes through no adapter, permission check or payment service.
            YLog.i("Yodo1PayHelper, 调用Yodo1支付界面 ...");
            Intent intent = new Intent(activity, Yodo1PayActivity.class);
            int orientation = activity.getResources().getConfiguration().orientation;
            Bundle bundle = new Bundle();
            bundle.putInt("orientation", orientation);
            bundle.putSerializable("ProductData", productData);
            bundle.putString("game_extra", extra);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        }
        // 获取支付插件
        ChannelAdapterBase channelAdapter = null;
        // An empty channel code, such as the one getPayChannelCode returns for a pay type it has
        // no case for, leaves the adapter null.
        if (!TextUtils.isEmpty(channelCode)) {
            channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
        }

        // When no adapter exists for the code, the purchase ends as 207 after a toast posted to
        // the UI thread.
        if (channelAdapter == null) {
            YLog.e("Yodo1PayHelper, 获取支付插件失败, 可能该渠道工程没有引入, 当前的支付渠道为 : " + channelCode);
            final Activity finalActivity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(finalActivity, "不支持当前运营商支付", Toast.LENGTH_LONG).show();
                }
            });
            purchased(207, "", productData, payType);
            return;
        }
        //支付期间开启支付服务，8.0以上使用前台服务
        if (android.os.Build.VERSION.SDK_INT >= 26) {//8.0之上
            Intent paymentIntent = new Intent(activity, Yodo1PaymentService.class);
            activity.startForegroundService(paymentIntent);
        } else {//8.0之前
            Intent paymentService = new Intent(activity, Yodo1PaymentService.class);
            activity.startService(paymentService);
        }
        // Resetting the counter here gives each adapter payment its own retry budget for the
        // polling loops that follow.
        retryCount = 0;
        final PayAdapterBase payAdapter = channelAdapter.getPayAdapter();
        //检查支付所需权限
        if(!YPermissionUtils.requestedPermissions(activity, payAdapter.getPayPermissions())){
            purchased(209, "", productData, payType);
            return;
        }
        pay(activity, channelCode, payAdapter, productData, extra, payType);
    }

    /**
     * Places the order with the server, lets the adapter take payment, and then confirms the
     * result by polling, by submitting, or by trusting the adapter, as the adapter chooses through
     * needQueryOrder and needVerifyOrder. For the channel pay type, a login is forced first when
     * the adapter asks for it.
     */
    private void pay(final Activity activity, final String channelCode, final PayAdapterBase payAdapter, final ProductData productData, final String extra, final PayType payType){
        YLog.i("Yodo1PayHelper, pay call ...");
        if (payType == PayType.channel) {
            // After a successful quiet login the user is marked as logged in and this method runs
            // again with the same arguments. A failed login ends the purchase as 205.
            if (payAdapter.needLogin(activity) && !Yodo1UserCenter.isLogin()) {
                YLog.i("Yodo1PayHelper, 支付之前必须先登录, 正在自动唤起登录方法");
                callLoginFunction(activity, channelCode, new Yodo1ResultCallback() {
                    @Override
                    public void onResult(Yodo1ResultCallback.ResultCode resultCode, String msg) {
                        YLog.i("Yodo1PayHelper, pay callback, resultCode = " + resultCode + ", msg = " + msg);
                        if (resultCode == Yodo1ResultCallback.ResultCode.Success) {
                            Yodo1UserCenter.getUser().setIsLogin(true);
                            pay(activity, channelCode, payAdapter, productData, extra, payType);
                        } else {
                            purchased(205, "", productData, payType);
                        }
                    }
                });
                return;
            }
        }

        // 调用支付方法
        ChannelPayInfo info = toChannelPayInfo(createOrderId(activity, payAdapter), productData, extra);
        User user = Yodo1UserCenter.getUser();

        // The channel's product id is read from the product XML attribute named fid followed by
        // the channel code. For example, channel CMCC reads fidCMCC.
        Element payElement = Yodo1ProductFactory.getInstance().getProductElement(productData.getProductId());
        String channelFid = payElement.getAttribute("fid" + channelCode);
        info.setChannelFid(channelFid);
        // Adapter-specific extra, which placeOrderByOps sets on the server request only when it is
        // not empty.
        String orderExtra = payAdapter.createOrderExtra(info, user);
        YLog.d("Yodo1PayHelper, pay, createOrderExtra = " + orderExtra);
        showLoading(activity);
        // Cleared before each order so that the first callback always passes the 60-second
        // duplicate check below: with pay_time at 0, the difference is the whole current time. A
        // second callback arriving 5 s after the first is then ignored.
        pay_time = 0;
        placeOrderByOps(activity, payAdapter, channelCode, info, orderExtra, payType, new Yodo1OpsCallback() {
            @Override
            public void onResult(ResultCode code, final String msg) {
                YLog.d("Yodo1PayHelper, pay createOrder callback, resultCode = " + code + ", msg = " + msg);
                if (System.currentTimeMillis() - pay_time < 60 * 1000)//60s内的重复回调直接忽略
                {
                    YLog.e("Yodo1PayHelper,  " + channelCode + "支付回调两次 ");
                    return;
                }
                // The time of the accepted callback is recorded before anything else runs, so any
                // repeat within the next 60 s returns at the check above.
                pay_time = System.currentTimeMillis();
                hideLoading(activity);
                // The adapter sees every order result. On success its return value is not used. On
                // failure, true means the adapter pays anyway with the error response and its own
                // errorCode becomes the state, while false ends the purchase as 206.
                boolean flag = payAdapter.createOrderByOpsCallback(code.value(), msg, activity, info, payElement, extra, user);
                if (code == ResultCode.Success) {
                    //下单成功，调用渠道支付
                    info.setResponse(msg);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The order id and pay time are written to the product and the order
                            // before the adapter pays, and the order is cached. queryMissOrder can
                            // then still find it if no final result arrives.
                            final String orderId = info.getOrderId();
                            productData.setOrderId(orderId);
                            final long curTime = System.currentTimeMillis();
                            productData.setPaytime(curTime);
                            info.setPaytime(curTime);
                            Yodo1PayHelper.this.saveProductDatatoLocal(activity, info);
                            payAdapter.pay(activity, info, payElement, extra, user, new ChannelSDKCallback() {
                                @Override
                                public void onResult(int status, int errorCode, String param) {
                                    YLog.i("Yodo1PayHelper, pay channelpay callback, status = " + status +
                                            ", errorCode = " + errorCode + ", params = " + param);
                                    Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
                                    if (RegexUtils.isJson(param)) {
                                        productData.setExtras(param);
                                    }
                                    // Status 1 leads to confirmation of the payment, status 2 to a
                                    // cancel, and any other status to the errorCode handling in
                                    // the default branch.
                                    switch (status) {
                                        case 1:
                                            YLog.i("Yodo1PayHelper, 正在查询订单状态");
                                            showLoading(activity);
                                            //需要查单时轮询查询订单状态
                                            if (payAdapter.needQueryOrder(activity)) {
                                                queryOrderByOps(activity, orderId, new Yodo1OpsCallback() {
                                                    @Override
                                                    public void onResult(ResultCode code, String msg) {
                                                        YLog.d("Yodo1PayHelper, pay queryOrder, resultCode = " + code + ", msg = " + msg);
                                                        hideLoading(activity);
                                                        boolean flag = payAdapter.queryOrderByOpsCallback(code.value(), msg, activity, info, payElement, extra, user);
                                                        if (flag) {
                                                            return;
                                                        }
                                                        // Only success clears the cached order. 203
                                                        // (Payment_Omissive) and 0 keep it for
                                                        // queryMissOrder.
                                                        if (code == ResultCode.Success) {
                                                            purchased(1, orderId, productData, payType);
                                                            removeProductDatatoLocal(activity, productData);
                                                        } else if (code == ResultCode.Payment_Omissive) {
                                                            purchased(203, orderId, productData, payType);
                                                        } else {
                                                            purchased(0, orderId, productData, payType);
                                                        }
                                                    }
                                                });
                                            } else {
                                                // With adapter-side verification the payment counts
                                                // as successful at once, with no server round trip.
                                                if (payAdapter.needVerifyOrder(activity)) {
                                                    YLog.i("Yodo1PayHelper, 订单状态校验成功");
                                                    hideLoading(activity);
                                                    purchased(1, orderId, productData, payType);
                                                    removeProductDatatoLocal(activity, productData);
                                                } else {
                                                    YLog.i("Yodo1PayHelper, 正在提交订单状态");
                                                    submitOrderByOps(activity, orderId, payType, new Yodo1OpsCallback() {
                                                        @Override
                                                        public void onResult(ResultCode code, String msg) {
                                                            YLog.d("Yodo1PayHelper, pay submitOrder, resultCode = " + code + ", msg = " + msg);
                                                            hideLoading(activity);
                                                            boolean flag = payAdapter.queryOrderByOpsCallback(code.value(), msg, activity, info, payElement, extra, user);
                                                            if (flag) {
                                                                return;
                                                            }
                                                            if (code == ResultCode.Success) {
                                                                purchased(1, orderId, productData, payType);
                                                                removeProductDatatoLocal(activity, productData);
                                                            } else if (code == ResultCode.Payment_Omissive) {
                                                                //提交超时或重试过多，订单已加入本地漏单队列
                                                                purchased(203, orderId, productData, payType);
                                                            } else {
                                                                purchased(0, orderId, productData, payType);
                                                            }
                                                        }
                                                    });
                                                }

                                            }
                                            break;
                                        case 2:
                                            // A cancel clears the cached order first. errorCode
                                            // 208 is still treated as a success, as the log line
                                            // says.
                                            removeProductDatatoLocal(activity, productData);
                                            if (errorCode == 208) {
                                                YLog.i("Yodo1PayHelper,  这是已购买的商品，购买成功");
                                                purchased(1, info.getOrderId(), productData, payType);
                                                break;
                                            }
                                            purchased(2, info.getOrderId(), productData, payType);
                                            break;
                                        default:
                                            // The failure branch also clears the cache. errorCode
                                            // 301 restarts through startPay with the carriers
                                            // type. 1 is reported as 0, 209 is reported as 3, and
                                            // 208 counts as success. For example, a status of 0
                                            // with errorCode 209 ends as purchased(3, ...).
                                            removeProductDatatoLocal(activity, productData);
                                            if (errorCode == 301) {
                                                //改用运营商支付
                                                startPay(activity, PayType.carriers, productData, extra);
                                                break;
                                            }
                                            if (errorCode == 1) {
                                                errorCode = 0;
                                            } else if (errorCode == 209) {
                                                errorCode = 3;
                                            }
                                            if (errorCode == 208) {
                                                YLog.i("Yodo1PayHelper,  这是已购买的商品，购买成功");
                                                purchased(1, info.getOrderId(), productData, payType);
                                                break;
                                            }
                                            purchased(errorCode, info.getOrderId(), productData, payType);
                                            break;
                                    }
                                }
                            });
                        }
                    });
                } else if (flag) {
                    YLog.w("Yodo1PayHelper, createOder, error msg = " + msg);
                    info.setResponse(msg);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On this path the adapter's errorCode is passed straight through as
                            // the state, without the mapping used in the success path, and no
                            // order is cached.
                            payAdapter.pay(activity, info, payElement, extra, user, new ChannelSDKCallback() {
                                @Override
                                public void onResult(int status, int errorCode, String param) {
                                    YLog.i("Yodo1PayHelper, pay channelpay callback, status = " + status +
                                            ", errorCode = " + errorCode + ", params = " + param);
                                    purchased(errorCode, info.getOrderId(), productData, payType);
                                }
                            });
                        }
                    });
                } else {
                    // Ends as 206 with the generated order id. Neither an adapter payment nor a
                    // local cache entry happens.
                    purchased(206, info.getOrderId(), productData, payType);
                }
            }
        });
    }

    //提交订单模式时进行调用
    private void submitOrderByOps(final Activity activity, final String orderId, final PayType payType, final Yodo1OpsCallback callback) {
        // Reports the paid order to the server until the server accepts it. Carrier payments are
        // reported as success at once with an empty message, because placeOrderByOps never sent
        // them to the server either.
        YLog.i("Yodo1PayHelper, submitOrderByOps call ...");

        //运营商支付直接回调成功
        if (payType == PayType.carriers) {
            callback.onResult(Yodo1OpsCallback.ResultCode.Success, "");
            return;
        }

        // Same schedule as queryOrderByOps, but without throttling. The first tick runs after 2 s
        // and then every 2.5 s, and the tick at 62 s is past TIMEOUT and stops the loop. Since
        // every earlier tick sends a submit, about 24 are sent.
        final long timeStart = System.currentTimeMillis();
        final Timer timer = new Timer();

        YLog.d("Yodo1PayHelper, 该支付方法无回调函数， 正在向汇报成功状态... orderId = " + orderId);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // On timeout, the order id is queued in the builder's local miss-order list before
                // Payment_Omissive is reported. The caller turns that into state 203 and keeps the
                // cached order.
                if (System.currentTimeMillis() - timeStart > TIMEOUT) {
                    YLog.w("Yodo1PayHelper, submitOrder loop time out, stop loop ...");
                    timer.cancel();
                    Yodo1Builder.getInstance().getLocalMissOrders().offer(orderId);
                    callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, "");
                } else {
                    PaymentHelper.getInstance().netSubmitLocalOrder(orderId, new SyncPayResultListener() {
                        @Override
                        public void callBack(QueryResult queryResult, String str) {
                            // Only STOP_LOOP_SUCCESSFUL ends with success. NET_ERROR keeps the
                            // loop running until the shared retryCount passes 50, which queues the
                            // order and reports omissive. Any other result stops the loop as
                            // Failed.
                            if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                                YLog.i("Yodo1PayHelper, submit order success, stop loop");
                                timer.cancel();
                                callback.onResult(Yodo1OpsCallback.ResultCode.Success, str);
                            } else if (queryResult == QueryResult.NET_ERROR) {
                                retryCount++;
                                if (retryCount > STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT) {
                                    timer.cancel();
                                    Yodo1Builder.getInstance().getLocalMissOrders().offer(orderId);
                                    callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, str);
                                    YLog.d("Yodo1PayHelper, query order unknown, stop retry ");
                                } else {
                                    YLog.d("Yodo1PayHelper, query order unknown, retry : " + retryCount);
                                }
                            } else {
                                YLog.w("Yodo1PayHelper, submit order error, stop loop");
                                timer.cancel();
                                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, str);
                            }
                        }
                    });
                }
            }
        }, DELAY, PERIOD);
    }

    //轮询查询订单状态
    private void queryOrderByOps(final Activity activity, final String orderId, final Yodo1OpsCallback callback) {
        // Polls the server for the order's payment result. Each tick runs on a java.util.Timer
        // thread, which is why the caller's loading calls post to the UI thread.
        YLog.i("Yodo1PayHelper, queryOrderByOps call ...");
        YLog.d("Yodo1PayHelper, queryOrderByOps, orderId = " + orderId);

        // Timing: the first tick runs 2 s after scheduling and then every 2.5 s, at 2, 4.5, 7 …
        // 19.5 s, giving 8 queries before REMAINDER. From 22 s every other tick returns early, so
        // queries run at 24.5, 29.5 … 59.5 s, giving 8 more. The tick at 62 s is past TIMEOUT and
        // ends with Payment_Omissive, so at most 16 queries are sent.
        final long timeStart = System.currentTimeMillis();
        final Timer timer = new Timer();
        final TimerTask task = new TimerTask() {
            // Alternation flag for the throttling below. It lives in the task, so each polling
            // loop starts with it set to false.
            private boolean flag = false;

            @Override
            public void run() {
                long timeDelay = System.currentTimeMillis() - timeStart;
                if (timeDelay > TIMEOUT) {
                    YLog.w("Yodo1PayHelper, opsQueryOrder loop time out, stop loop ...");
                    timer.cancel();
                    callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, "");
                } else {
                    //超过REMAINDER后每两次轮询只查询一次
                    if (timeDelay >= REMAINDER) {
                        // The first tick past REMAINDER skips its query and the next one runs it.
                        // This halves the query rate to one every 5 s.
                        if (!flag) {
                            flag = true;
                            return;
                        } else {
                            flag = false;
                        }
                    }
                    PaymentHelper.getInstance().netQueryPayResult(orderId, new SyncPayResultListener() {
                        @Override
                        public void callBack(QueryResult queryResult, String str) {
                            YLog.i("Yodo1PayHelper, query order , queryResult = " + queryResult);
                            // Both successful results end the loop with success, and
                            // STOP_LOOP_FAILED ends it as Failed. Unknown and network-error
                            // answers count against the shared retryCount, and any other answer
                            // waits for the next tick. Unlike submitOrderByOps, no stop path here
                            // queues the order in the builder's miss-order list.
                            if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO ||
                                    queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                                YLog.i("Yodo1PayHelper, query order success, stop loop");
                                timer.cancel();
                                callback.onResult(Yodo1OpsCallback.ResultCode.Success, str);
                            } else if (queryResult == QueryResult.STOP_LOOP_FAILED) {
                                YLog.w("Yodo1PayHelper, query order failed, stop loop");
                                timer.cancel();
                                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, str);
                            } else if (queryResult == QueryResult.STOP_LOOP_UNKNOWN || queryResult == QueryResult.NET_ERROR) {
                                retryCount++;
                                if (retryCount > STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT) {
                                    timer.cancel();
                                    //重试次数过多，按漏单回调
                                    callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, str);
                                    YLog.d("Yodo1PayHelper, query order unknown, stop retry ");
                                } else {
                                    YLog.d("Yodo1PayHelper, query order unknown, retry : " + retryCount);
                                }
                            } else {
                                YLog.d("Yodo1PayHelper, query order unknown, continue loop");
                            }
                        }
                    });
                }
            }
        };
        YLog.i("Yodo1PayHelper, queryOrderByOps, start query order loop, orderId = " + orderId);
        timer.schedule(task, DELAY, PERIOD);
    }

    /**
     * Uses the first non-empty value among the player id, the server user id and the device id.
     * The result becomes the platform id on the order request.
     */
    protected String getUserId(Activity activity) {
        YLog.i("Yodo1PayHelper, init call ...");
        String userId = Yodo1UserCenter.getUser().getPlayerId();
        if (TextUtils.isEmpty(userId)) {
            userId = Yodo1UserCenter.getUser().getOpsUid();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = Yodo1GameUtils.getDeviceId(activity);
        }
        return userId;
    }

    /**
     * 上报下单
     */
    private void placeOrderByOps(Activity activity, PayAdapterBase payAdapter, String channelCode, ChannelPayInfo info,
                                 String orderExtra, PayType payType, Yodo1OpsCallback opsCallback) {
        // Carrier payments are not placed with the server. The callback gets Success with an empty
        // message at once, so the caller goes straight on to the adapter's pay.
        YLog.i("Yodo1PayHelper, placeOrderByOps call ...");

        //运营商支付不上报下单，直接回调成功
        if (payType == PayType.carriers) {
            opsCallback.onResult(Yodo1OpsCallback.ResultCode.Success, "");
            return;
        }

        // The request combines the order, the user and the app identity from Yodo1OPSBuilder. The
        // price is sent as the string form of the double, so 6.0 becomes "6.0".
        String platformId = getUserId(activity);
        String userName = Yodo1UserCenter.getUser().getNickName();
        RequestCreateOrder request = new RequestCreateOrder(info.getOrderId(), info.getProductId(), String.valueOf(info.getProductPrice()),
                platformId, Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                channelCode, Yodo1OPSBuilder.getInstance().getGamePublishChannelCode(), Yodo1GameUtils.getDeviceId(activity), userName,
                info.getExtra(), Yodo1ImpubicProtectHelper.getInstance().getPlayerId(), Yodo1GameUtils.getVersionName());
        // The server user id is set separately from the constructor, so it is sent alongside the
        // platform id chosen by getUserId.
        request.setUcId(Yodo1UserCenter.getUser().getOpsUid());
        // Game type, adapter extra and channel version are set only when they are not empty. An
        // adapter that returns empty strings leaves those request fields as the constructor set
        // them.
        if (payAdapter != null) {
            String gameType = payAdapter.getSdkMode(activity);
            if (!TextUtils.isEmpty(gameType)) {
                request.setGame_type(gameType);
            }
        }
        if (!TextUtils.isEmpty(orderExtra)) {
            request.setExtra(orderExtra);
        }
        if (payAdapter != null) {
            String channelVersion = payAdapter.getChannelVersion(activity);
            if (!TextUtils.isEmpty(channelVersion)) {
                request.setChannel_version(channelVersion);
            }
        }
        PaymentHelper.getInstance().netCreateOrder(request, opsCallback);
    }


    /**
     * The adapter may supply its own order id. Otherwise one is made by hashing a random UUID with
     * its dashes removed, joined with the current milliseconds, so two calls in the same
     * millisecond still differ through the UUID.
     */
    private String createOrderId(Activity activity, PayAdapterBase payAdapter) {
        YLog.i("Yodo1PayHelper, createOrderId call ...");
        String orderId = payAdapter.createOrderId(activity);
        if (TextUtils.isEmpty(orderId)) {
            Long timeStampl = System.currentTimeMillis();
            String uuidStr = UUID.randomUUID().toString().replace("-", "");
            orderId = MD5EncodeUtil.MD5Encode(uuidStr + timeStampl.toString());
        }
        return orderId;
    }

    /**
     * Logs in quietly through the pay channel and maps the outcome to Success or Failed for the
     * caller.
     */
    private void callLoginFunction(Activity activity, String channelCode, final Yodo1ResultCallback resultCallback){
        YLog.i("Yodo1PayHelper, callLoginFunction call ...");
        YLog.i("Yodo1PayHelper, <<<提示>>>  检测到该渠道支付之前必须要登陆， 正在自动唤起登陆...");
        final Activity finalActivity = activity;
        Yodo1AccountHelper.getInstance().loginByPayChannel(activity, false, channelCode, "quiet", new Yodo1OpsCallback() {
            @Override
            public void onResult(ResultCode code, String msg) {
                // The returned user info is saved whatever the result code, before the caller is
                // told. A null callback is allowed.
                Yodo1AccountHelper.getInstance().saveUserInfoForOps(finalActivity, LoginType.Channel, msg);
                Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
                if (code == ResultCode.Success) {
                    resultCode = Yodo1ResultCallback.ResultCode.Success;
                }
                if (resultCallback != null) {
                    resultCallback.onResult(resultCode, msg);
                }
            }
        });
    }

    /**
     * Maps a pay type to the adapter code that the factory looks up. Operator type 1 maps to CMCC,
     * 4 to CU and 2 to CT, and any other value, such as no usable SIM, falls back to CMCC. Pay
     * types without a case return an empty string.
     */
    public String getPayChannelCode(Context context, PayType payType) {
        YLog.i("Yodo1PayHelper, getPayChannelCode call ...");
        String channelCode = "";
        switch (payType) {
            case channel:
                channelCode = Yodo1Builder.getInstance().getChannelCode();
                break;
            case carriers:
                // 运营商类型: 1为移动, 2为电信, 4为联通
                switch (Yodo1OperatorUtils.getOperatorType(context)) {
                    case 1:
                        channelCode = "CMCC";
                        break;
                    case 4:
                        channelCode = "CU";
                        break;
                    case 2:
                        channelCode = "CT";
                        break;

                    default:
                        //默认移动代付
                        YLog.w("Yodo1PayHelper, 获取运营商类型失败, 无效的sim卡, 尝试启用移动代付");
                        channelCode = "CMCC";
                        break;
                }
                break;
            case wechat:
                channelCode = "WECHAT";
                break;
            case alipay:
                channelCode = "ALIPAY";
                break;
        }

        return channelCode;
    }

    /**
     * Builds the offered pay types in val() order by probing the values 1 to 4, keeping a type
     * only when its adapter is loaded. A value of i that matches no pay type leaves payType null,
     * which addPayTypeToList ignores.
     */
    public List<PayType> getPayTypeList(Context context) {
        YLog.i("Yodo1PayHelper, getPayTypeList call ...");
        ArrayList<PayType> payTypeList = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            PayType payType = null;
            if (i == PayType.wechat.val()) {
                payType = PayType.wechat;
            }
            if (i == PayType.alipay.val()) {
                payType = PayType.alipay;
            }
            if (i == PayType.channel.val()) {
                payType = PayType.channel;
            }
            if (i == PayType.carriers.val()) {
                payType = PayType.carriers;
            }

            // Carriers is offered only when the app's own channel is not a carrier build, and then
            // only if CMCC, CU or CT has an adapter; contains() keeps it to a single entry. For
            // example, a Drateno build with only a CMCC adapter lists carriers once.
            if (payType == PayType.carriers) {
                String channelCode = Yodo1Builder.getInstance().getChannelCode();
                if (!channelCode.equals("CMCC") && !channelCode.equals("CU") && !channelCode.equals("CT")) {
                    addPayTypeToList(context, payTypeList, payType, "CMCC");
                    addPayTypeToList(context, payTypeList, payType, "CU");
                    addPayTypeToList(context, payTypeList, payType, "CT");
                }

            } else {
                String chnnelCode = getPayChannelCode(context, payType);
                addPayTypeToList(context, payTypeList, payType, chnnelCode);
            }
        }
        return payTypeList;
    }

    /**
     * Skips null arguments and the Drateno code, so a Drateno build never lists the channel pay
     * type here. An empty code finds no adapter and adds nothing.
     */
    private void addPayTypeToList(Context context, List<PayType> payList, PayType payType, String channelCode) {
        YLog.i("Yodo1PayHelper, init call ...");
        if (context == null || payList == null || payType == null || channelCode == null) {
            return;
        }
        if (channelCode.equals("Drateno")) {//自有支付暂时不考虑
            return;
        }
        ChannelAdapterBase channelAdapter = null;
        if (!TextUtils.isEmpty(channelCode)) {
            channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
        }
        if (channelAdapter != null) {
            if (!payList.contains(payType)) {
                payList.add(payType);
            }
        }
    }


    /**
     * 获取产品信息, 不传id则获取当前渠道下所有产品
     *
     * @param productId   产品id
     */
    public void requestProductInfo(Activity activity, String productId) {
        // Answers through queryProductInfo, with state 1 and the matching products or state 0 and
        // an empty list. An empty productId returns every cached product; otherwise only products
        // with an equal id are returned.
        YLog.i("Yodo1PayHelper, requestProductInfo call : " + productId);

        //支付初始化解析商品列表
        if(!isInitSuccess){
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }

        //获取可用产品列表， 根据产品id判断有效性
        if (null == productALLDatas || (productALLDatas != null && productALLDatas.size() == 0)) {
            if (requestALLProductInfo(activity, productId)) {
                return;
            }
        }
        List<ProductData> potion_list = new ArrayList<>();

        if (productALLDatas != null) {
            YLog.d("Yodo1PayHelper, requestALLProductInfo call : " + productALLDatas.size());
        }
        if (TextUtils.isEmpty(productId)) {
            potion_list.addAll(productALLDatas);
        } else {
            for (int i = 0; i < productALLDatas.size(); i++) {
                ProductData product = productALLDatas.get(i);
                if (productId.equals(product.getProductId())) {
                    YLog.d("Yodo1PayHelper,ProductData : " + product.toString());
                    potion_list.add(product);
                }
            }
        }

        // For example, asking for an id that is not in a three-product cache reports state 0 with
        // an empty list rather than an error.
        if (potion_list.size() > 0) {
            queryProductInfo(1, potion_list);
        } else {
            queryProductInfo(0, potion_list);
        }
    }

    /**
     * Returns true when the channel answers later: its callback then answers the request for productId.
     */
    public boolean requestALLProductInfo(final Activity activity, final String productId) {
        // If the adapter calls back inside requestProductInfo, answer[0] is already 2 when it
        // returns, so this method returns false and the caller reads the filled cache at once. If
        // the adapter calls back later, answer[0] is set to 1 and true is returned. The callback
        // then sees 1 and either re-enters requestProductInfo or reports state 0 when the channel
        // gave nothing.
        YLog.i("Yodo1PayHelper, requestALLProductInfo call ...");

        final List<Element> products = Yodo1ProductFactory.getInstance().getAllProduct();
        // 0: asking the channel, 1: the request waits for the channel's answer, 2: the channel has answered
        final int[] answer = {0};
        //调用查询商品信息接口
        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        boolean isAuto = false;
        if (channelAdapter != null) {
            isAuto = channelAdapter.getPayAdapter().requestProductInfo(activity, products, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(int status, List<ChannelPayInfo> channelPayInfos) {
                    // Every channel answer clears the cache first, so a status other than 1 leaves
                    // it empty. Products the channel returns are also written back into the
                    // product factory.
                    productALLDatas.clear();
                    YLog.i("Yodo1PayHelper, requestProductInfo, status = " + status);
                    if (status == 1) {
                        if (channelPayInfos != null) {
                            for (int i = 0, length = channelPayInfos.size(); i < length; i++) {
                                ChannelPayInfo info = channelPayInfos.get(i);
                                ProductData product = new ProductData(info.getProductId());
                                product.setProductName(info.getProductName());
                                product.setProductDesc(info.getProductDesc());
                                product.setProductPrice(info.getProductPrice());
                                product.setCoin(info.getCoin());
                                product.setCurrency(info.getCurrency());
                                product.setChannelFid(info.getChannelFid());
                                product.setPriceDisplay(info.getPriceDisplay());
                                product.setIsRepeated(info.isRepeated());
                                //添加渠道返回的商品
                                productALLDatas.add(product);
                                //更新本地产品渠道配置
                                Yodo1ProductFactory.getInstance().updataProductData(product);
                            }
                        }
                    }
                    if (answer[0] == 1) {
                        if (productALLDatas.size() > 0) {
                            requestProductInfo(activity, productId);
                        } else {
                            queryProductInfo(0, new ArrayList<ProductData>());
                        }
                    }
                    // Marking the answer as arrived tells the code after the adapter call not to
                    // wait for it.
                    answer[0] = 2;
                }
            });
        }
        // With no adapter, or an adapter that returns false, the cache becomes the factory's local
        // product list.
        if (!isAuto) {
            //获取本地产品信息
            productALLDatas.clear();
            productALLDatas = Yodo1ProductFactory.getInstance().getProducts();
        } else if (answer[0] == 0) {
            answer[0] = 1;
            return true;
        }
        return false;
    }

    /**
     * Returns what the adapter's restorePurchases returns, or false before init or when there is
     * no adapter. Status 1 reports state 1 with the restored products, possibly none; any other
     * status is passed on with an empty list.
     */
    public boolean restorePurchase(Activity activity) {
        YLog.i("Yodo1PayHelper, restorePurchase call ...");

        //支付初始化解析商品列表
        if(!isInitSuccess){
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return false;
        }
        final List<ProductData> potion_list = new ArrayList<>();
        final List<Element> products = Yodo1ProductFactory.getInstance().getAllProduct();
        //调用查询商品信息接口

        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (channelAdapter != null) {
            return channelAdapter.getPayAdapter().restorePurchases(activity, products, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(int status, List<ChannelPayInfo> channelPayInfos) {
                    if (status == 1) {
                        if (channelPayInfos != null) {
                            for (int i = 0, length = channelPayInfos.size(); i < length; i++) {
                                ChannelPayInfo info = channelPayInfos.get(i);
                                ProductData product = new ProductData(info.getProductId());
                                product.setProductName(info.getProductName());
                                product.setProductDesc(info.getProductDesc());
                                product.setProductPrice(info.getProductPrice());
                                product.setCoin(info.getCoin());
                                product.setCurrency(info.getCurrency());
                                product.setChannelFid(info.getChannelFid());
                                product.setPriceDisplay(info.getPriceDisplay());
                                potion_list.add(product);
                            }
                        }
                        restorePurchased(1, potion_list);
                    } else {
                        restorePurchased(status, potion_list);
                    }
                }
            });
        }
        return false;
    }

    /**
     * 查询漏单，合并本地缓存订单与渠道查单的结果
     * @param activity activity上下文
     */
    public void queryMissOrder(final Activity activity) {
        // Runs two lookups. Each cached local order is queried once on the server and kept if it
        // was paid, and the channel adapter's own query may take over the report by returning
        // true. If it does not, the local results are reported after 10 s and their cache entries
        // removed. new Handler() binds to the calling thread's Looper, so this must be called on a
        // thread that has one, such as the main thread.
        YLog.i("Yodo1PayHelper, queryMissOrder call ...");
        //声明一个漏单对象，用来进程返回数据
        final List<ProductData> potion_list = new ArrayList<>();
        //1、本地漏单数据缓存查单
        JSONArray jsonArray = getProductDatafromLocal(activity);
        YLog.d("Yodo1PayHelper, queryMissOrder JSONArray ： " + jsonArray);
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final String orderId = jsonObject.optString("orderId");
                    // paytime is read back from its stored string form, and productId selects the
                    // product data that is reported for the order.
                    final Long paytime = Yodo1CommonUtils.getLongValues(jsonObject.optString("paytime"));
                    final String productId = jsonObject.optString("productId");
                    PaymentHelper.getInstance().netQueryPayResult(orderId, new SyncPayResultListener() {
                        @Override
                        public void callBack(QueryResult queryResult, String str) {
                            YLog.i("Yodo1PayHelper, query queryMissOrder , queryResult = " + queryResult + " orderId==" + orderId);
                            if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO ||
                                    queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                                // Orders found to be paid are collected in potion_list. Answers
                                // that arrive after the 10-second report are not included in it.
                                ProductData mProductData = Yodo1ProductFactory.getInstance().getProductData(productId);
                                mProductData.setOrderId(orderId);
                                mProductData.setPaytime(paytime);
                                YLog.i("Yodo1PayHelper, query queryMissOrder success ：" + mProductData.toString());
                                potion_list.add(mProductData);
                            } else {
                                YLog.i("Yodo1PayHelper, query queryMissOrder failed ");
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //渠道API查单
        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (channelAdapter != null) {
            // The adapter's return value is stored in result, which the delayed task reads to
            // decide whether to report the local data.
            result =
            channelAdapter.getPayAdapter().queryMissOrder(activity, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(int status, List<ChannelPayInfo> channelPayInfos) {
                    List<ProductData> productsList = new ArrayList<>();
                    if (status == 1) {
                        // Each order the channel returns is removed from the local cache and
                        // reported with state 1. An empty or null list reports the status with
                        // null, and any other status reports it with an empty list.
                        if (channelPayInfos != null && channelPayInfos.size() > 0) {
                            for (int i = 0, len = channelPayInfos.size(); i < len; i++) {
                                ChannelPayInfo info = channelPayInfos.get(i);
                                ProductData productData = Yodo1ProductFactory.getInstance().getProductData(info.getProductId());
                                productData.setOrderId(info.getOrderId());
                                productsList.add(productData);
                                //查询成功，漏单才进行移除
                                removeProductDatatoLocal(activity, productData);
                            }
                            YLog.e("channel productsList.size==" + productsList.size());
                            queryMissOrder(1, productsList);
                        } else {
                            YLog.e("查询漏单，没有数据");
                            queryMissOrder(status, null);
                        }
                    } else {
                        YLog.e("查询漏单返回失败");
                        queryMissOrder(status, productsList);
                    }
                }
            });
        }
        //渠道未处理时，延迟10秒返回本地查单结果
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Local orders are removed from the cache only after they have been reported, so
                // an order stays cached until a report includes it.
                if (!result) {
                    if (potion_list.size() > 0) {//本地有数据返回
                        YLog.i("Yodo1PayHelper, queryMissOrder 本地有漏单数据将返回给游戏");
                        queryMissOrder(1, potion_list);
                        for (int i = 0; i < potion_list.size(); i++) {
                            removeProductDatatoLocal(activity, potion_list.get(i));
                        }
                    } else {//返回本地失败
                        YLog.i("Yodo1PayHelper, queryMissOrder 本地没有漏单数据");
                        queryMissOrder(0, potion_list);
                    }
                }
            }
        }, 10000);
    }

    /**
     * Asks the adapter for subscriptions. The callback stamps the current time once and passes it
     * with the results. Status 1 reports state 1 with the subscription data, and any other status
     * is passed on with a null list. Without an adapter there is no callback at all.
     */
    public void querySubscriptions(final Activity activity) {
        YLog.i("Yodo1PayHelper, querySubscriptions call ...");

        //支付初始化解析商品列表
        if(!isInitSuccess){
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        final List<Element> products = Yodo1ProductFactory.getInstance().getAllProduct();
        final List<ProductData> potion_list = new ArrayList<>();
        //调用查询商品信息接口

        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (channelAdapter != null) {
            channelAdapter.getPayAdapter().querySubscriptions(activity, products, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(int status, List<ChannelPayInfo> channelPayInfos) {
                    final long timeStamp = System.currentTimeMillis();
                    if (status == 1) {
                        List<ProductData> productsList = new ArrayList<>();
                        if (channelPayInfos != null) {
                            for (int i = 0, len = channelPayInfos.size(); i < len; i++) {
                                ChannelPayInfo info = channelPayInfos.get(i);
                                ProductData productData = new ProductData(info.getProductId());
                                productData.setChannelFid(info.getChannelFid());
                                productData.setPaytime(info.getPaytime());
                                productData.setexpiresTime(info.getexpiresTime());
                                productData.setAutoRenewing(info.isAutoRenewing());
                                productsList.add(productData);
                            }
                        }
                        querySubscriptions(1, timeStamp, productsList);
                    } else {
                        querySubscriptions(status, timeStamp, null);
                    }
                }
            });
        }
    }

    /**
     * 验证已完成的应用内购买
     */
    public void inAppVerify(final Activity activity) {
        // Only a status of 1 reaches the listener, as state 1 with the verified products. Other
        // statuses and a missing adapter produce no callback.
        YLog.i("Yodo1PayHelper, inAppVerify call ...");

        //支付初始化解析商品列表
        if(!isInitSuccess){
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        final List<ProductData> potion_list = new ArrayList<>();
        final List<Element> products = Yodo1ProductFactory.getInstance().getAllProduct();
        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (channelAdapter != null) {
            channelAdapter.getPayAdapter().inAppPurchasesVerify(activity, products, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(int status, List<ChannelPayInfo> channelPayInfos) {
                    if (status == 1) {
                        if (channelPayInfos != null) {
                            for (int i = 0, length = channelPayInfos.size(); i < length; i++) {
                                ChannelPayInfo info = channelPayInfos.get(i);
                                ProductData product = new ProductData(info.getProductId());
                                product.setProductName(info.getProductName());
                                product.setProductDesc(info.getProductDesc());
                                product.setProductPrice(info.getProductPrice());
                                product.setCoin(info.getCoin());
                                product.setCurrency(info.getCurrency());
                                product.setChannelFid(info.getChannelFid());
                                product.setPriceDisplay(info.getPriceDisplay());
                                potion_list.add(product);
                                YLog.i("Yodo1PayHelper inAppVerify  success " + product.getChannelFid());
                            }
                        }
                        inAppVerifyPurchased(1, potion_list);
                    }
                }
            });
        }
    }

    /**
     * These forwarders carry every result back to the game, and each does nothing while no
     * listener is set.
     */
    @Override
    public final void purchased(int state, String orderId, ProductData product, PayType payType) {
        if (listener != null) {
            listener.purchased(state, orderId, product, payType);
        }
    }

    @Override
    public final void queryProductInfo(int state, List<ProductData> productList) {
        if (listener != null) {
            listener.queryProductInfo(state, productList);
        }
    }

    @Override
    public final void queryMissOrder(int state, List<ProductData> productList) {
        if (listener != null) {
            listener.queryMissOrder(state, productList);
        }
    }

    @Override
    public final void restorePurchased(int state, List<ProductData> productList) {
        if (listener != null) {
            listener.restorePurchased(state, productList);
        }
    }

    @Override
    public void inAppVerifyPurchased(int state, List<ProductData> productList) {
        if (listener != null) {
            listener.inAppVerifyPurchased(state, productList);
        }
    }

    @Override
    public void querySubscriptions(int state, long timeStamp, List<ProductData> productList) {
        if (listener != null) {
            listener.querySubscriptions(state, timeStamp, productList);
        }
    }

    /**
     * 将订单信息缓存到本地，用于漏单查询
     */
    private void saveProductDatatoLocal(final Activity activity, ChannelPayInfo info) {

        // The cache is a JSON array string stored under MissOrderProductData. Existing order ids
        // are collected so that the same order is added at most once. The server response must
        // parse as a JSON object; otherwise, as with the empty message on the carriers path, the
        // exception is caught and nothing is stored.
        String productJson = Yodo1SharedPreferences.getString(activity, "MissOrderProductData");
        YLog.d("Yodo1PayHelper 获取本地缓存的订单信息 " + productJson);
        JSONArray resultJsonArray = null;
        List<String> orderList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(productJson)) {
                resultJsonArray = new JSONArray();
            } else {
                resultJsonArray = new JSONArray(productJson);
                JSONObject jsonObject = null;
                for (int i = 0, len = resultJsonArray.length(); i < len; i++) {
                    jsonObject = resultJsonArray.getJSONObject(i);
                    String orderId = jsonObject.optString("orderId");
                    if (TextUtils.isEmpty(orderId)) {
                        continue;
                    }
                    orderList.add(orderId);
                }
            }

            if (!orderList.contains(info.getOrderId())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", info.getOrderId());
                jsonObject.put("paytime", info.getPaytime());
                jsonObject.put("productId", info.getProductId());

                // orderNumber is stored as channelOrderId, and privateKey and publicKey are copied
                // when present, so every later reader of the cache entry can see them.
                JSONObject  json = new JSONObject(info.getResponse());
                if (json.has("orderNumber")) {
                    String channelOrderId = json.optString("orderNumber");
                    YLog.i("channelOrderid==" + channelOrderId);
                    jsonObject.put("channelOrderId", channelOrderId);
                }
                if (json.has("privateKey")) {
                    String privateKey = json.optString("privateKey");
                    YLog.i("privatekey received");
                    jsonObject.put("privateKey", privateKey);
                }
                if (json.has("publicKey")) {
                    String publicKey = json.optString("publicKey");
                    YLog.i("publicKey==" + publicKey);
                    jsonObject.put("publicKey", publicKey);
                }

                jsonObject.put("productName", info.getProductName());
                jsonObject.put("productDesc", info.getProductDesc());
                jsonObject.put("productPrice", info.getProductPrice());
                resultJsonArray.put(jsonObject);

                // The cache is saved only when a new entry was added. An order id that is already
                // present leaves the stored string untouched.
                Yodo1SharedPreferences.put(activity, "MissOrderProductData", resultJsonArray.toString());
            }
            YLog.d("Yodo1PayHelper 已经将订单信息存储至本地 " + resultJsonArray.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the cache without the given product's order id. It does nothing when the builder
     * holds no activity or the cache is empty. Entries without an orderId are dropped, and an
     * empty result is stored as an empty string rather than "[]".
     */
    private void removeProductDatatoLocal(final Activity activity, ProductData productData) {

        if (Yodo1Builder.getInstance().getActivity() == null) {
            YLog.e("应用已退出");
            return;
        }
        String productJson = Yodo1SharedPreferences.getString(activity, "MissOrderProductData");
        YLog.d("Yodo1PayHelper 获取本地缓存的订单信息 " + productJson);
        if (TextUtils.isEmpty(productJson)) {
            YLog.d("本地没有缓存的漏单信息");
            return;
        }
        JSONArray resultJsonArray = new JSONArray();
        try {
            JSONArray jsonArray = new JSONArray(productJson);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String orderId = jsonObject.optString("orderId");
                if (TextUtils.isEmpty(orderId)) {
                    continue;
                }
                // Comparison is by order id only, so every entry carrying that id is removed.
                if (!orderId.equals(productData.getOrderId()))//保留其他订单
                {
                    resultJsonArray.put(jsonObject);
                }
            }
            if (resultJsonArray.length() > 0) {
                Yodo1SharedPreferences.put(activity, "MissOrderProductData", resultJsonArray.toString());
                YLog.d("Yodo1PayHelper 移除订单后新的本地缓存信息为 " + resultJsonArray.toString());
            } else {
                YLog.d("Yodo1PayHelper 移除订单后本地没有需要缓存至本地的订单信息");
                Yodo1SharedPreferences.put(activity, "MissOrderProductData", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取本地订单缓存列表
    private JSONArray getProductDatafromLocal(final Activity activity) {

        // Returns null when the cache is empty or cannot be parsed as a JSON array. queryMissOrder
        // treats both cases as having no local orders.
        String productJson = Yodo1SharedPreferences.getString(activity, "MissOrderProductData");
        YLog.d("Yodo1PayHelper 获取本地缓存的订单信息 " + productJson);
        if (TextUtils.isEmpty(productJson)) {
            YLog.d("本地没有缓存的漏单信息");
            return null;
        }
        JSONArray resultJsonArray = null;
        try {
            resultJsonArray = new JSONArray(productJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJsonArray;
    }

    /**
     * Copies only product and order fields. The channel fid, pay time and server response are set
     * later by the private pay.
     */
    private ChannelPayInfo toChannelPayInfo(String orderId, ProductData productData, String extra) {
        ChannelPayInfo info = new ChannelPayInfo();
        info.setOrderId(orderId);
        info.setExtra(extra);
        info.setIsRepeated(productData.isRepeated());

        //基础商品信息
        info.setProductId(productData.getProductId());
        info.setProductName(productData.getProductName());
        info.setProductDesc(productData.getProductDesc());
        info.setProductPrice(productData.getProductPrice());
        info.setCurrency(productData.getCurrency());
        info.setCoin(productData.getCoin());
        info.setDiscount(productData.getDiscount());
        return info;
    }

    /**
     * Posts to the UI thread because these are called from timer and network callbacks as well as
     * from the UI thread itself.
     */
    private void showLoading(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.showLoadingDialog(activity);
            }
        });
    }

    /**
     * Posted to the UI thread in the same way, so a hide queued after a show runs after it.
     */
    private void hideLoading(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.hideLoadingDialog(activity);
            }
        });
    }
}
