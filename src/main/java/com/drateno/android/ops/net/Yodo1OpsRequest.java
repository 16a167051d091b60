/*
 * Holds the endpoint addresses the networking code calls: a few host bases plus paths joined onto
 * them for the payment, user-center, activation-code, online-config, real-name and event services.
 * Every field is a compile-time constant built by string concatenation, so the compiler inlines
 * the values into the classes that use them, and changing a base only takes effect once those
 * classes are recompiled.
 */
package com.drateno.android.ops.net;

public interface Yodo1OpsRequest {
    /**
     * Base for the payment paths that follow; it has no trailing slash, so each appended suffix
     * must begin with one.
     */
    public static final String PAYMENT_SERVER_PRODUCT = "https://payment.sdkapi.example/payment";
    public static final String USER_CENTER_SERVER_URL_PRODUCTION = "https://uc-ap.sdkapi.example/uc_ap";

    /**
     * Joined as base plus "/order/missorders", giving one full address with no runtime formatting.
     */
    public static final String payemnt_missOrders = PAYMENT_SERVER_PRODUCT + "/order/missorders";
    public static final String payemnt_orderValidate = PAYMENT_SERVER_PRODUCT + "/order/validate";
    /**
     * Unlike the other payment paths, this one sits under a channel segment rather than the order
     * segment.
     */
    public static final String payment_orderSubQuery = PAYMENT_SERVER_PRODUCT + "/channel/googleplay/querySubscriptions";
    public static final String payment_getOrderStatus = PAYMENT_SERVER_PRODUCT + "/order/getOrderStatus";
    public static final String payment_orderReportStatus = PAYMENT_SERVER_PRODUCT + "/order/reportOrderStatus";
    public static final String payment_orderCreate = PAYMENT_SERVER_PRODUCT + "/order/create";
    public static final String payment_orderGenerator = PAYMENT_SERVER_PRODUCT + "/order/generateOrderId";
    public static final String payment_orderVerify = PAYMENT_SERVER_PRODUCT + "/order/verifyOrder";
    public static final String payment_orderCallback = PAYMENT_SERVER_PRODUCT + "/order/ClientCallback";
    public static final String payment_sendGoosOver = PAYMENT_SERVER_PRODUCT + "/order/sendGoodsOver";

    /**
     * The user-center paths append onto the production base above; there is no second base to
     * switch between here.
     */
    public static final String uc_clientUpdate = USER_CENTER_SERVER_URL_PRODUCTION + "/client/update";
    public static final String uc_deviceLogin = USER_CENTER_SERVER_URL_PRODUCTION + "/channel/device/login";
    public static final String uc_deviceConvert = USER_CENTER_SERVER_URL_PRODUCTION + "/channel/device/convert";
    public static final String uc_updatePwd = USER_CENTER_SERVER_URL_PRODUCTION + "/channel/sdk/updatePWD";
    public static final String uc_yodo1Login = USER_CENTER_SERVER_URL_PRODUCTION + "/channel/sdk/login";
    public static final String uc_getVerifyCode = USER_CENTER_SERVER_URL_PRODUCTION + "/channel/sdk/getVerificationCode";
    public static final String uc_regByPhone = USER_CENTER_SERVER_URL_PRODUCTION + "/channel/sdk/regwithphone";
    public static final String uc_convertPhone = USER_CENTER_SERVER_URL_PRODUCTION + "/channel/device/convertwithphone";
    public static final String uc_signRealName = USER_CENTER_SERVER_URL_PRODUCTION + "/channel/sdk/signInRealName";
    public static final String uc_uidTransfer = USER_CENTER_SERVER_URL_PRODUCTION + "/channel/device/uidTransfer";
    public static final String uc_uidReplace = USER_CENTER_SERVER_URL_PRODUCTION + "/channel/device/uidReplace";
    public static final String uc_login = USER_CENTER_SERVER_URL_PRODUCTION + "/channel/login";
    public static final String uc_reg = USER_CENTER_SERVER_URL_PRODUCTION + "/channel/sdk/reg";
    public static final String uc_getRegionList = USER_CENTER_SERVER_URL_PRODUCTION + "/client/getRegionList";

    /**
     * Written as a full literal rather than built from the activation-code base further down, so
     * editing that base does not change this address.
     */
    public static final String activaCode_reward = "https://activationcode.sdkapi.example/activationcode/activateWithReward";

    /**
     * No paths are derived from this base or the CDN base below it in this interface; callers use
     * them as given.
     */
    public static final String GAME_SUPPORT_SERVER_ONLINE_CONFIG = "https://olc.sdkapi.example";
    public static final String GAME_SUPPORT_SERVER_ONLINE_CONFIG_CDN = "https://ocd.sdkapi.example/configfiles";

    /**
     * Base for the six real-name and anti-addiction paths, all under its config segment.
     */
    public static final String GAME_SUPPORT_SERVER_IMPUBIC_PROTECT = "https://anti.sdkapi.example";
    public static final String impublic_realConfig = GAME_SUPPORT_SERVER_IMPUBIC_PROTECT + "/config/realNameConfig";
    public static final String impublic_getUserInfo = GAME_SUPPORT_SERVER_IMPUBIC_PROTECT + "/config/getUserRealNameInfo";
    public static final String impublic_getTemplateDetail = GAME_SUPPORT_SERVER_IMPUBIC_PROTECT + "/config/getTemplateDetail";
    public static final String impublic_notify = GAME_SUPPORT_SERVER_IMPUBIC_PROTECT + "/config/notify";
    public static final String impublic_checkPay = GAME_SUPPORT_SERVER_IMPUBIC_PROTECT + "/config/payment/check";
    public static final String impublic_config = GAME_SUPPORT_SERVER_IMPUBIC_PROTECT + "/config/antiAddictionConfig";

    /**
     * Used as a bare base; no event path is appended to it here.
     */
    public static final String GAME_SUPPORT_SERVER_PUT_EVENT = "https://da.sdkapi.example";

    /**
     * Shares its host prefix with the reward address, though neither value is derived from the
     * other.
     */
    public static final String GAME_SUPPORT_SERVER_ACTIVATION_CODE_PRODUCT = "https://activationcode.sdkapi.example";

}
