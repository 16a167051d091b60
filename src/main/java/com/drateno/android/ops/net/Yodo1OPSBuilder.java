/*
 * Gives the network code one place for request data: the application context, app key and publish
 * channel code, read from the Yodo1Builder singleton on every call, plus the device's country code
 * and the server URLs. The URL getters return constants inherited through Yodo1OpsRequest, since
 * none are declared in this class. getSensorBind alone builds its URL, by appending a path to the
 * production user-center base.
 */
package com.drateno.android.ops.net;

import android.content.Context;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.open.Yodo1GameUtils;

/**
 * What the server calls need: the game's data, as Yodo1Builder holds it (the app key once
 * Yodo1Game.initSDK has run), and the servers' URLs.
 */
public class Yodo1OPSBuilder implements Yodo1OpsRequest {
    /**
     * Created on the first getInstance call. The class keeps no state of its own, so this one
     * instance serves every caller.
     */
    private static Yodo1OPSBuilder instance;

    public static Yodo1OPSBuilder getInstance() {
        if (instance == null) {
            instance = new Yodo1OPSBuilder();
        }
        return instance;
    }

    private Yodo1OPSBuilder() {
    }

    /**
     * Not cached: each call asks Yodo1Builder again, so values set there later are seen by the
     * next call.
     */
    public Context getApplicationContext() {
        return Yodo1Builder.getInstance().getApplication();
    }

    public String getGameAppKey() {
        return Yodo1Builder.getInstance().getGameAppkey();
    }

    public String getGamePublishChannelCode() {
        return Yodo1Builder.getInstance().getPublishChannelCode();
    }

    /**
     * The region of the device (its country code).
     */
    public String getGameRegionCode() {
        // Computed by Yodo1GameUtils on every call rather than stored.
        return Yodo1GameUtils.getCountryCode();
    }

    public String getActivationcode() {
        return activaCode_reward;
    }

    public String getImpubicProtect() {
        return impublic_realConfig;
    }

    public String getPlayerRemaining() {
        return impublic_config;
    }

    public String notifyServerPlayerReaming() {
        return impublic_notify;
    }

    public String getPlayerPaymentRemaining() {
        return impublic_checkPay;
    }

    public String getPlayerRealnameState() {
        return impublic_getUserInfo;
    }

    public String getProtectTemplate() {
        return impublic_getTemplateDetail;
    }

    public String getQueryOrderStatus() {
        return payment_getOrderStatus;
    }

    public String getCreateOrder() {
        return payment_orderCreate;
    }

    public String getValidateOrder() {
        return payemnt_orderValidate;
    }

    public String getMissOrder() {
        return payemnt_missOrders;
    }

    public String getSubmitLocalOrder() {
        return payment_orderCallback;
    }

    public String getSendGoods() {
        return payment_sendGoosOver;
    }

    public String getReportOrderStatus() {
        return payment_orderReportStatus;
    }

    public String getGeneratorOrderId() {
        return payment_orderGenerator;
    }

    public String syncOrderInfo() {
        return payment_orderVerify;
    }

    public String querySubscriptionsInfo() {
        return payment_orderSubQuery;
    }

    public String getGameLoginUrl() {
        return uc_yodo1Login;
    }

    public String getChannelLoginUrl() {
        return uc_login;
    }

    public String getDeviceLoginUrl() {
        return uc_deviceLogin;
    }

    public String getDeviceConvertUrl() {
        return uc_deviceConvert;
    }

    public String getUpdateUrl() {
        return uc_clientUpdate;
    }

    public String getGameRegUrl() {
        return uc_reg;
    }

    public String getDeviceUidReplace() {
        return uc_uidReplace;
    }

    public String getDeviceUidTransfer() {
        return uc_uidTransfer;
    }

    public String getRegionListUrl() {
        return uc_getRegionList;
    }

    public String getVerificationCodeUrl() {
        return uc_getVerifyCode;
    }

    public String getUpdatePwd() {
        return uc_updatePwd;
    }

    public String getGameRegPhoneUrl() {
        return uc_regByPhone;
    }

    public String getSignInRealNameUrl() {
        return uc_signRealName;
    }

    public String getGameConvertPhoneUrl() {
        return uc_convertPhone;
    }

    public String getSensorBind() {
        // Always built on the production base. For example, the result is that base URL followed
        // by "/channel/sensor/bind".
        return USER_CENTER_SERVER_URL_PRODUCTION + "/channel/sensor/bind";
    }
}
