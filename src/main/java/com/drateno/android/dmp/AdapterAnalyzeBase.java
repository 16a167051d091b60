/*
 * Defines the hooks that every analytics adapter exposes: login, missions, charges, events, super
 * properties, dimensions and roles. Each hook here has an empty body and each getter returns null,
 * so a subclass overrides only the calls its SDK supports and the rest are ignored. The only state
 * is the privacy object, written by the Context overload of setPrivacy and read back by
 * getPrivacy.
 */
package com.drateno.android.dmp;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.HashMap;

public abstract class AdapterAnalyzeBase implements AnalyticsLifecycle {
	/**
	 * Null until setPrivacy(Yodo1Privacy, Context) runs; getPrivacy returns whatever was last
	 * stored, including null.
	 */
	private Yodo1Privacy privacy;
	public void setPrivacy(Yodo1Privacy privacy, Context context) {
		this.privacy = privacy;
	}
	public Yodo1Privacy getPrivacy() {
		return privacy;
	}
    /**
     * 获取接入的统计SDK的code
     *
     * @return
     */
    abstract public String getAnalyzeCode();


    /**
     * Java picks this overload over the Context one whenever the argument's static type is
     * Activity, and this body stores nothing, so privacy stays as it was unless a subclass
     * overrides it.
     */
    public void setPrivacy(Yodo1Privacy privacy, Activity context) {
    }

    /**
     * 获取接入的统计SDK版本
     *
     * @return
     */
	public String getSDKVesion() {
		// Null by default; the adapter factory concatenates this into its log line, so an adapter
		// that does not override it logs a version of "null".
		return null;
	}

    public void login(Yodo1DMPAccount account) {

    }

    public void logout() {

    }

    /**
     * 开始岛一个任务
     *
     * @param missionID
     */
    public void missionBegin(String missionID) {

    }

    /**
     * 成功任务
     *
     * @param missionID
     */
    public void missionCompleted(String missionID) {

    }

    /**
     * 失败任务
     *
     * @param missionID
     * @param err
     */
    public void missionFailed(String missionID, String err) {

    }

    /**
     * The three charge hooks take a Yodo1DMPPay whose currency is CNY when it was built with the
     * no-argument constructor.
     */
    public void onChargeFail(Yodo1DMPPay payInfo) {

    }

    public void onChargeRequest(Yodo1DMPPay payInfo) {

    }

    public void onChargeSuccess(Yodo1DMPPay payInfo) {

    }

    /**
     * 针对友盟统计  返回事件事件
     *
     * @param cnx
     * @param eventId
     * @param datas
     */
    public void onEvent(Context cnx, int eventId,
                        HashMap<String, Object> datas) {

    }

    /**
     * 返回事件事件
     *
     * @param cnx
     * @param eventName
     * @param data
     */
    public void onEvent(Context cnx, String eventName, HashMap<String, Object> data) {

    }

    /**
     * 返回事件事件
     *
     * @param cnx
     * @param eventName
     * @param data
     */
    public void onEventAppsflyer(Context cnx, String eventName, HashMap<String, Object> data) {

    }

	/**
     * 返回事件事件
     *
     * @param cnx
     * @param eventName
     * @param data
     */
	public void onEventSwrve(Context cnx, String eventName, HashMap<String, Object> data) {

    }

    public void onGoogleChargeSuccess(Context cnx, String purchangeToken, String signature,
                                      String productId, String purchaseTime,
                                      String orderId, HashMap<String, String> GoogleOrderInfo) {

    }

    public void onValidateInAppPurchase(Context cnx, String purchangeToken, String signature,
                                        String productId, String purchaseTime,
                                        String orderId, HashMap<String, String> OrderInfo) {

    }

    public void onPurchanse(String item, int number, double priceInVirtualCurrency) {

    }

    /**
     * 奖励
     *
     * @param virtualCurrencyAmount
     * @param reason
     * @param item
     */
    public void onReward(double virtualCurrencyAmount, int reason, String item) {

    }

    public void onTrack(Context context, String eventId) {

    }

    public void onUse(String item, int amount, double price) {

    }

    /**
     * 注册一次通用参数
     */
    public void onRegisterSuperProperty(Context cnx, String key, Object val) {

    }

    /**
     * 反注册一次通用参数
     */
    public void onUnregisterSuperProperty(Context cnx, String key) {

    }

    /**
     * 获取一次通用参数
     */
    public String onGetSuperProperty(Context cnx, String key) {
        // Returns null when no subclass overrides it, so callers must treat null as absent rather
        // than as an empty value.
        return null;
    }

    /**
     * 获取所以通用参数
     */
    public String onGetSuperPropertys(Context cnx) {
        // Unlike the single-key getter, this returns all super properties as one String; the base
        // returns null.
        return null;
    }

    /**
     * 清空所有通用参数
     */
    public void onClearSuperProperties(Context cnx) {

    }

    public void onUserUpdateSwrve(final HashMap<String, Object> attributes) {
    }


    public void setPlayerLevel(int level) {
    }

    /**
     * saveTrack and submitTrack each take an event name; the base keeps nothing between them, so
     * any buffering of saved values before a submit is up to the subclass.
     */
    public void saveTrack(String eventName, String paramName, Object value) {

    }

    public void submitTrack(Context cnx, String eventName) {
    }

    public void setAccount(Yodo1DMPAccount account) {
    }


    public void setCustomDimension01(String id) {
    }


    public void setCustomDimension02(String id) {
    }


    public void setCustomDimension03(String id) {
    }

    /**
     * 创建角色
     *
     * @param roleId
     */
    public void createRole(String roleId) {

    }
}
