/*
 * Forwards the host SDK's lifecycle, custom-event, level, payment, account, reward and item
 * callbacks to UMeng's game agent, and named tracks and super properties to UMADplus. onCreate
 * stores the Activity, initialises the game agent and only then sets result_init; until that
 * happens, the UMGameAgent-facing methods log at most and return without reporting. Track
 * properties are collected per event name in track_map by saveTrack and sent, then dropped, by
 * submitTrack. Negative amounts, prices and quantities are raised to zero before they reach UMeng.
 */
package com.drateno.plugin.dmp.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.analytics.game.UMGameAgent;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class Yodo1AnalyticsForUMeng extends AdapterAnalyzeBase {

    /**
     * Set only by onCreate, so it holds the most recent Activity passed there; getSDKVesion reads
     * it.
     */
    private Context context;

    /**
     * Guard read by the UMGameAgent-facing methods; onCreate sets it and nothing in this class
     * sets it back to false, not even onDestroy.
     */
    private boolean result_init = false;

    /**
     * Pending track properties, keyed by event name and then by property key; saveTrack fills one
     * inner map and submitTrack sends and removes it.
     */
    private Map<String, Map<String, Object>> track_map = new HashMap<String, Map<String, Object>>();


    @Override
    public void onCreateApplication(android.app.Application context) {
    }

    @Override
    public String getSDKVesion() {
        return AnalyticsConfig.getSDKVersion(context);
    }

    @Override
    public void onCreate(android.app.Activity context) {
        this.context = context;
        UMGameAgent.init(this.context);
        UMGameAgent.setDebugMode(false);
        // Set after init returns, so if init throws, the guard stays false and later calls keep
        // returning early.
        result_init = true;
    }

    @Override
    public void onResume(android.app.Activity context) {
        if (!result_init) {
            return;
        }

        UMGameAgent.onResume(context);
    }

    @Override
    public void onPause(android.app.Activity context) {
        if (!result_init) {
            return;
        }

        UMGameAgent.onPause(context);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }


    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(android.app.Activity context) {
        if (!result_init) {
            return;
        }

        UMGameAgent.onKillProcess(context);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEvent(Context context, String key, HashMap<String, Object> keyValues) {

        // The log line comes before the guard, so events are logged even when they are not sent.
        YLog.i("Umeng  event  " + key);

        if (!result_init) {
            return;
        }

        // Values go to UMeng as strings: each one is converted with toString and null becomes "".
        // For example {"score":12,"mode":null} is sent as {"score":"12","mode":""}.
        HashMap<String, String> params = new HashMap<String, String>();

        if (keyValues != null) {
            for (Entry<String, Object> entry : keyValues.entrySet()) {
                String paramsValue = "";
                if (entry.getValue() != null) {
                    paramsValue = entry.getValue().toString();
                }

                params.put(entry.getKey(), paramsValue);

            }
        }
        // A null or empty keyValues map uses the overload without parameters.
        if (params.size() > 0) {
            UMGameAgent.onEvent(context, key, params);
        } else {
            UMGameAgent.onEvent(context, key);
        }
    }

    @Override
    public void missionBegin(String mission) {

        YLog.i("Umeng  missionBegin   " + mission);

        if (!result_init) {
            return;
        }

        UMGameAgent.startLevel(mission);
    }

    @Override
    public void missionCompleted(String mission) {

        YLog.i("Umeng  missionCompleted   " + mission);

        if (!result_init) {
            return;
        }

        UMGameAgent.finishLevel(mission);
    }

    @Override
    public void missionFailed(String mission, String cause) {


        if (!result_init) {
            return;
        }

        // Only the mission name is forwarded to failLevel.
        UMGameAgent.failLevel(mission);
    }

    @Override
    public void onChargeSuccess(Yodo1DMPPay dmppay) {
        if (!result_init) {
            return;
        }

        double pay_cash = dmppay.getProductPrice();// 现金支付
        double coin = dmppay.getCoin();   // 虚拟货币

        int pay_channel = dmppay.getPayChannel();

        // Map the Drateno pay channel to the UMeng pay source
        switch (pay_channel) {
            // Channel 1 is sent as 4, 2 stays 2, and 4 is sent as 5; any other value, such as 0 or
            // 3, is sent as 1.
            case 1:
                pay_channel = 4;
                break;
            case 2:
                pay_channel = 2;
                break;
            case 4:
                pay_channel = 5;
                break;
            default:
                pay_channel = 1;
                break;
        }

        // Negative amounts become 0, so a price of -5.0 is reported as 0.0.
        pay_cash = pay_cash < 0 ? 0 : pay_cash;
        coin = coin < 0 ? 0 : coin;
        UMGameAgent.pay(pay_cash, coin, pay_channel);
    }

    @Override
    public void setAccount(Yodo1DMPAccount account) {
        if (!result_init) {
            return;
        }

        String acount_id = account.getAccountId();
        String account_type = account.getAccountType();
        int level = account.getLevel();

        // REGISTERED accounts sign in with the ID alone; any other type, including null, is passed
        // as the first argument ahead of the ID.
        if ("REGISTERED".equals(account_type)) {
            UMGameAgent.onProfileSignIn(acount_id);
        } else {
            UMGameAgent.onProfileSignIn(account_type, acount_id);
        }

        // -100 means no level is reported; any other value goes through setPlayerLevel, which
        // checks the guard again.
        if (level != -100) {
            setPlayerLevel(level);
        }
    }

    @Override
    public void logout() {

        if (!result_init) {
            return;
        }

        UMGameAgent.onProfileSignOff();
    }

    @Override
    public void setPlayerLevel(int level) {

        if (!result_init) {
            return;
        }

        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void onReward(double amount, int count, String reason) {


        if (!result_init) {
            return;
        }

        amount = amount < 0 ? 0 : amount;
        // A count outside 1..10 is replaced by 1: 0 and 11 both become 1, while 7 is kept.
        count = (count < 1 || count > 10) ? 1 : count;

        UMGameAgent.bonus(amount, count);
    }

    @Override
    public void onPurchanse(String item, int num, double price) {


        if (!result_init) {
            return;
        }

        // Negative quantities and prices are clamped to 0 before the purchase is recorded.
        num = num < 0 ? 0 : num;
        price = price < 0 ? 0 : price;
        UMGameAgent.buy(item, num, price);
    }

    @Override
    public void onUse(String item, int num, double price) {


        if (!result_init) {
            return;
        }

        num = num < 0 ? 0 : num;
        price = price < 0 ? 0 : price;
        UMGameAgent.use(item, num, price);
    }

    @Override
    public String getAnalyzeCode() {
        return "UMeng";
    }

    @Override
    public void onTrack(Context context, String eventName) {
        // onTrack and the super-property methods below do not check result_init, so they reach
        // UMADplus even before onCreate.
        UMADplus.track(context, eventName);
    }

    @Override
    public void saveTrack(String eventName, String key, Object value) {
        // The first save for an event creates its map; saving the same key again overwrites the
        // earlier value.
        Map<String, Object> map = track_map.get(eventName);
        if (map == null) {
            map = new HashMap<String, Object>();
            track_map.put(eventName, map);
        }
        map.put(key, value);
    }

    @Override
    public void submitTrack(Context context, String eventName) {
        // The properties are copied into a fresh map for sending. The event's entry is then
        // removed, so the next saveTrack for that name starts empty, and a second submit without
        // new saves logs an error.
        Map<String, Object> itemMap = new HashMap<String, Object>();
        Map<String, Object> trackMap = track_map.get(eventName);
        if (trackMap != null) {
            for (Entry<String, Object> entry : trackMap.entrySet()) {
                itemMap.put(entry.getKey(), entry.getValue());
                YLog.i("Umeng, submitTrack, submit key : " + entry.getKey() + ", value : " + entry.getValue());
            }
            UMADplus.track(context, eventName, itemMap);
            track_map.remove(eventName);
        } else {
            YLog.e("Umeng, submitTrack error, event not find, eventName = " + eventName);
        }
    }

    @Override
    public void onRegisterSuperProperty(Context context, String key, Object value) {
        UMADplus.registerSuperProperty(context, key, value);
    }

    @Override
    public void onUnregisterSuperProperty(Context context, String key) {
        UMADplus.unregisterSuperProperty(context, key);
    }

    @Override
    public String onGetSuperProperty(Context context, String key) {
        Object result = UMADplus.getSuperProperty(context, key);
        YLog.i("Umeng, onGetSuperProperty, result = " + result);
        // A missing property stays null; any other value is returned as its toString form.
        return result != null ? result.toString() : null;
    }

    @Override
    public String onGetSuperPropertys(Context context) {
        String result = UMADplus.getSuperProperties(context);
        YLog.i("Umeng, onGetSuperProperty, result = " + result);
        return result;
    }

    @Override
    public void onClearSuperProperties(Context context) {
        UMADplus.clearSuperProperties(context);
    }

    private static JSONObject jsonObject;

}
