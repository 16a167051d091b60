/*
 * Bridges the Drateno analytics adapter calls onto TalkingData's game analytics classes.
 * TalkingDataGA handles init, sessions and events; TDGAMission handles missions; TDGAAccount
 * handles player profiles; TDGAVirtualCurrency handles charges and rewards; and TDGAItem handles
 * item purchases and use. onCreate reads the app id and channel from config and sets result_init
 * only after init runs. setAccount stores the account id that setPlayerLevel later needs, so it
 * must be called first. Negative amounts and counts are clamped to zero before forwarding.
 */
package com.drateno.plugin.dmp.talkingdata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.HashMap;

/**
 * Adapter that forwards Drateno analytics calls to TalkingDataGA and its helper classes. Every
 * tracking method does nothing until init has succeeded.
 */
public class Yodo1AnalyticsForTalkingData extends AdapterAnalyzeBase {

    private static final String TAG = "[Yodo1AnalyticsForTalkingData] ";

    private final String CONFIG_KEY_DMP_TDGA_APPID = "dmp_key_talkingdata_appid";
    private final String CONFIG_KEY_CHANNEL_CODE_DMP = "CHANNEL_CODE_DMP";
    /**
     * Set by setAccount and read by setPlayerLevel to reopen the same TalkingData account.
     */
    private String accountId;

    /**
     * Becomes true only after TalkingDataGA.init runs with a non-empty app id and channel; nothing
     * resets it.
     */
    private boolean result_init = false;

    public Yodo1AnalyticsForTalkingData() {
    }

    @Override
    public void onCreate(Activity activity) {
        String appid = Yodo1PropertiesUtils.getInstance()
                .getBasicConfigValue(CONFIG_KEY_DMP_TDGA_APPID);
        String appDataChannel = Yodo1PropertiesUtils.getInstance()
                .getBasicConfigValue(CONFIG_KEY_CHANNEL_CODE_DMP);

        // Both entries are required; if either is null or empty, init is skipped and result_init
        // stays false.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appDataChannel))
            return;

        TalkingDataGA.init(activity, appid, appDataChannel);
        result_init = true;
        YLog.d(TAG + "初始化成功");
    }

    @Override
    public String getSDKVesion() {
        return "4.0.27";
    }

    /**
     * Only onResume and onPause forward session state to TalkingDataGA; the other activity hooks
     * are empty.
     */
    @Override
    public void onResume(Activity activity) {
        if (!result_init)
            return;

        // onResume
        TalkingDataGA.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!result_init)
            return;

        TalkingDataGA.onPause(activity);
    }

    @Override
    public void onEvent(Context context, String postEvent,
                        HashMap<String, Object> eventPara) {
        if (!result_init)
            return;

        // A null parameter map is replaced by an empty one, so TalkingData always receives a map.
        if (null == eventPara)
            eventPara = new HashMap<String, Object>();
        TalkingDataGA.onEvent(postEvent, eventPara);

    }

    @Override
    public void missionBegin(String missionId) {
        if (!result_init)
            return;

        // Mission ids and the failure cause pass through unchanged in all three mission methods.
        TDGAMission.onBegin(missionId);
    }

    @Override
    public void missionCompleted(String missionId) {
        if (!result_init)
            return;

        TDGAMission.onCompleted(missionId);

    }

    @Override
    public void missionFailed(String missionId, String cause) {
        if (!result_init)
            return;

        TDGAMission.onFailed(missionId, cause);
    }

    @Override
    public void setAccount(Yodo1DMPAccount account) {
        if (!result_init)
            return;

        // Kept in the field so that a later setPlayerLevel can look up this account again.
        accountId = account.getAccountId();
        String accountName = account.getAccountName();
        int level = account.getLevel();
        int gender_value = account.getGender().getValue();
        int age = account.getAge();
        String game_server = account.getGameServer();

        TDGAAccount account_td = TDGAAccount.setAccount(accountId);
        // 玩家账号类型
        TDGAAccount.AccountType accountType = TDGAAccount.AccountType.ANONYMOUS;
        // The account's type is the name of a TalkingData type (as the UMeng plugin reads
        // "REGISTERED"); any other type stays anonymous.
        int type = 0;
        // The loop keeps the ordinal of the TalkingData enum constant whose name matches. With no
        // match, type stays 0, which no case handles, so the account stays ANONYMOUS. Ordinals 1
        // to 15 are mapped by the switch; for example, ordinal 6 gives TYPE1. Any higher ordinal
        // also leaves ANONYMOUS.
        for (TDGAAccount.AccountType value : TDGAAccount.AccountType.values()) {
            if (value.name().equals(account.getAccountType())) {
                type = value.ordinal();
            }
        }
        switch (type) {
            case 15:
                accountType = TDGAAccount.AccountType.TYPE10;
                break;
            case 14:
                accountType = TDGAAccount.AccountType.TYPE9;
                break;
            case 13:
                accountType = TDGAAccount.AccountType.TYPE8;
                break;
            case 12:
                accountType = TDGAAccount.AccountType.TYPE7;
                break;
            case 11:
                accountType = TDGAAccount.AccountType.TYPE6;
                break;
            case 10:
                accountType = TDGAAccount.AccountType.TYPE5;
                break;
            case 9:
                accountType = TDGAAccount.AccountType.TYPE4;
                break;
            case 8:
                accountType = TDGAAccount.AccountType.TYPE3;
                break;
            case 7:
                accountType = TDGAAccount.AccountType.TYPE2;
                break;
            case 6:
                accountType = TDGAAccount.AccountType.TYPE1;
                break;
            case 5:
                accountType = TDGAAccount.AccountType.ND91;
                break;
            case 4:
                accountType = TDGAAccount.AccountType.QQ_WEIBO;
                break;
            case 3:
                accountType = TDGAAccount.AccountType.QQ;
                break;
            case 2:
                accountType = TDGAAccount.AccountType.SINA_WEIBO;
                break;
            case 1:
                accountType = TDGAAccount.AccountType.REGISTERED;
                break;

        }
        account_td.setAccountType(accountType);
        if (!TextUtils.isEmpty(accountName)) {
            account_td.setAccountName(accountName);
        }
        // -100 表示未设置
        if (level != -100) {
            account_td.setLevel(level);
        }
        // 玩家性别

        TDGAAccount.Gender gender = TDGAAccount.Gender.UNKNOW;
        // Gender code 1 maps to MALE and 2 to FEMALE; any other value, including 0 or a negative,
        // stays UNKNOW.
        switch (gender_value) {
            case 1:
                gender = TDGAAccount.Gender.MALE;
                break;
            case 2:
                gender = TDGAAccount.Gender.FEMALE;
                break;
        }
        account_td.setGender(gender);
        // Age uses the same -100 "unset" marker as level. An empty game server, like an empty
        // account name, is left unset.
        if (age != -100)
            account_td.setAge(age);

        if (!TextUtils.isEmpty(game_server))
            account_td.setGameServer(game_server);

    }

    @Override
    public void setPlayerLevel(int newPlayerLevel) {
        if (!result_init)
            return;

        TDGAAccount account_td = null;

        // Depends on accountId from an earlier setAccount call; without it, the new level is
        // dropped after an error is logged.
        if (!TextUtils.isEmpty(accountId)) {
            account_td = TDGAAccount.setAccount(accountId);

        } else {
            YLog.e(TAG
                    + "Call setPlayerLevel failed, accountId为空, 请先设置accountId");
            return;
        }

        account_td.setLevel(newPlayerLevel);

    }

    @Override
    public void onChargeRequest(Yodo1DMPPay pay) {
        if (!result_init)
            return;

        String orderId = pay.getOrderId();// 订单号
        String iapId = pay.getProductName();// 商品名称
        double currencyAmount = pay.getProductPrice();// 现金
        String currencyType = pay.getCurrencyType();// 货币类型
        double virtualCurrencyAmount = pay.getCoin();// 元宝
        int chargeType = pay.getPayChannel();// 充值渠道
        String paymentType = "渠道";

        // Pay channel codes 1, 2 and 4 get their own payment labels; every other code keeps the
        // default label.
        switch (chargeType) {
            case 4:
                paymentType = "运营商";
                break;
            case 2:
                paymentType = "支付宝";
                break;
            case 1:
                paymentType = "微信";
                break;
        }

        // Negative cash or virtual-currency amounts are sent as 0, so a price of -1.5 is reported
        // as 0.0.
        if (currencyAmount < 0)
            currencyAmount = 0;

        if (virtualCurrencyAmount < 0)
            virtualCurrencyAmount = 0;
        // 充值请求
        TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount,
                currencyType, virtualCurrencyAmount, paymentType);
    }

    @Override
    public void onChargeSuccess(Yodo1DMPPay pay) {
        if (!result_init)
            return;

        // Only the order id is forwarded to mark the charge as successful.
        String orderId = pay.getOrderId();

        YLog.d(TAG + "onChargeSuccess, orderId: " + orderId);
        // 充值成功
        TDGAVirtualCurrency.onChargeSuccess(orderId);

    }

    @Override
    public void onReward(double virtualCurrencyAmount, int reason, String source) {
        if (!result_init)
            return;

        // A negative reward amount is clamped to 0 before it is sent together with the source.
        if (virtualCurrencyAmount < 0)
            virtualCurrencyAmount = 0;
        // 赠予虚拟币
        TDGAVirtualCurrency.onReward(virtualCurrencyAmount, source);

    }

    @Override
    public void onPurchanse(String item, int number, double price) {
        if (!result_init)
            return;

        // Negative counts and prices are reported as 0; for example, number -2 becomes 0.
        if (number < 0)
            number = 0;

        if (price < 0)
            price = 0;

        TDGAItem.onPurchase(item, number, price);
    }

    @Override
    public void onUse(String item, int number, double price) {
        if (!result_init)
            return;

        // Negative counts are sent as 0; only the item and the count reach TalkingData.
        if (number < 0)
            number = 0;
        TDGAItem.onUse(item, number);
    }

    /**
     * 获取打点代号
     *
     * @return 渠道名称
     */
    @Override
    public String getAnalyzeCode() {
        return "TalkingData";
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
}
