/*
 * Bridges the Drateno analytics adapter calls onto the AppsFlyer SDK singleton. onCreate stores
 * the dev key in AppsflyerConfig, picks a customer user id, initialises AppsFlyerLib, and then
 * starts or stops tracking from the privacy settings. Event and purchase methods pass their
 * arguments straight to AppsFlyerLib, and the Google charge hook reuses the purchase-validation
 * path. The customer id comes from the Swrve adapter by reflection when that class loads,
 * otherwise from Yodo1AnalyticsBuilder.
 */
package com.drateno.plugin.dmp.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter that forwards Drateno analytics calls to AppsFlyerLib. Only onCreate sets up the SDK; the
 * other lifecycle hooks do nothing.
 */
public class Yodo1AnalyticsForAppsflyer extends AdapterAnalyzeBase {

    private static final String TAG = "[Yodo1AnalyticsForAppsflyer] ";

    @Override
    public void onCreate(Activity activity) {

        // The key is kept in a static field of AppsflyerConfig and is then read back as the first
        // argument to init below.
        AppsflyerConfig.AF_dev_key = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("appsflyer_dev_key");

        // The listener callbacks only log; conversion and attribution data are neither read nor
        // forwarded.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                YLog.d(TAG + "AppsFlyerConversionListener onInstallConversionDataLoaded");
            }

            @Override
            public void onConversionDataFail(String s) {
                YLog.d(TAG + "AppsFlyerConversionListener onInstallConversionFailure");
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                YLog.d(TAG + "AppsFlyerConversionListener onAppOpenAttribution");
            }

            @Override
            public void onAttributionFailure(String s) {
                YLog.d(TAG + "AppsFlyerConversionListener onAttributionFailure");
            }
        };

        // Swrve's user id takes priority, so when the Swrve adapter is present AppsFlyer records
        // the same id; a null or empty result falls back to the builder's AppsFlyer id.
        String customUserId = getSwrveUserId();

        YLog.d(TAG + "-0- customUserId:" + customUserId);

        if (TextUtils.isEmpty(customUserId)) {
            customUserId = Yodo1AnalyticsBuilder.getInstance().getAppsflyerCustomUserID();
            YLog.d(TAG + "-1- customUserId:" + customUserId);
        }

        // This runs before init; when both sources are empty, no customer user id is set.
        if (!TextUtils.isEmpty(customUserId))
            AppsFlyerLib.getInstance().setCustomerUserId(customUserId);

        AppsFlyerLib.getInstance().init(AppsflyerConfig.AF_dev_key, conversionDataListener, activity);

        AppsFlyerLib.getInstance().setCollectIMEI(false);   //禁用收集IMEI

        AppsFlyerLib.getInstance().setCollectAndroidID(false); //禁用收集AndroidId

        Yodo1Privacy privacy = getPrivacy();

        // A null privacy object starts tracking. Otherwise an age-restricted user, or one without
        // consent, stops tracking, and only a consenting user who is not restricted starts it.
        if (privacy != null && (privacy.isAgeRestrictedUser() || !privacy.isHasUserConsent())) {
            AppsFlyerLib.getInstance().stopTracking(true, activity);
        } else {
            // The cast expects getApplicationContext to return the Application instance.
            AppsFlyerLib.getInstance().startTracking((Application) activity.getApplicationContext());
        }

    }

    @Override
    public String getSDKVesion() {
        return AppsFlyerLib.getInstance().getSdkVersion();
    }

    /**
     * Unlike onEventAppsflyer, this passes the application context rather than the caller's
     * context.
     */
    public void appflyerEvent(Context context, String eventName, HashMap<String, Object> map) {
        YLog.d(TAG + "appflyerEvent");
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), eventName, map);
    }

    @Override
    public void onEventAppsflyer(Context context, String eventName, HashMap<String, Object> map) {
        YLog.d(TAG + "onEventAppsflyer");
        AppsFlyerLib.getInstance().trackEvent(context, eventName, map);
    }


    /**
     * Delegates entirely to onValidateInAppPurchase, so Google charges and explicit validations
     * take the same path.
     */
    @Override
    public void onGoogleChargeSuccess(Context context, String publicKey, String signature, String purchaseData, String price, String currency, HashMap<String, String> extraParameters) {
        YLog.d(TAG + "onGoogleChargeSuccess");

        onValidateInAppPurchase(context, publicKey, signature, purchaseData, price, currency, extraParameters);

    }


    /**
     * Each call registers a new validator listener that only logs the outcome, then asks AppsFlyer
     * to validate and track the purchase from the raw purchase data and signature.
     */
    @Override
    public void onValidateInAppPurchase(Context context, String publicKey, String signature, String purchaseData, String price, String currency, HashMap<String, String> extraParameters) {
        YLog.d(TAG + "onValidateInAppPurchase");
        AppsFlyerLib.getInstance().registerValidatorListener(context, new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
                YLog.d(TAG + "onValidateInApp success");
            }

            @Override
            public void onValidateInAppFailure(String error) {
                YLog.d(TAG + "onValidateInAppFailure " + error);
            }
        });

        AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(context, publicKey, signature, purchaseData, price, currency, extraParameters);

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * Loads the Swrve adapter by name, builds it with its no-argument constructor and calls
     * getUserId. Any failure returns null: a missing class, a constructor or invocation error, or
     * a null id, because calling toString on null throws inside the try.
     */
    private String getSwrveUserId() {
        try {
            Class<?> swrveClazz = Class.forName("com.drateno.plugin.dmp.swrve.Yodo1AnalyticsForSwrve");
            Method getUserIdMethod = swrveClazz.getMethod("getUserId");
            return (getUserIdMethod.invoke(swrveClazz.newInstance())).toString();
        } catch (Exception ex) {
            YLog.d(TAG + "Drateno 没有引入Swrve统计");
        }
        return null;
    }

    /**
     * 获取打点代号
     *
     * @return 渠道名称
     */
    @Override
    public String getAnalyzeCode() {
        return "Appsflyer";
    }

}
