package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Default pay adapter: queries return false or null and callbacks are never invoked unless a
 * subclass overrides them.
 */
public class PayAdapterBase{

    /**
     * 获取渠道支付必要权限字符串
     *
     * @return 权限字符串
     */
    public String[] getPayPermissions() {
        // Null, not an empty array; callers must null-check.
        return null;
    }

    /**
     * 是否需要服务器验证订单
     *
     * @return 是否需要服务器验证订单，默认为false，若需要服务器验证则返回true.
     */
    public boolean needVerifyOrder(Activity context) {
        return false;
    }

    /**
     * 是否需要登录
     *
     * @param context
     * @return true 为需要登录，false 为不用登录。
     */
    public boolean needLogin(Activity context) {
        return false;
    }

    /**
     * Android版本号
     *
     * @return
     */
    public String getChannelVersion(Activity context) {
        // Empty string rather than null, so the result can be concatenated or compared without a
        // null check.
        return "";
    }

    public String getSdkMode(Activity context) {
        return "";
    }

    /**
     * 是否需要查询漏单
     *
     * @param context
     * @return true 为需要查询，false 为不查询。
     */
    public boolean needQueryOrder(Activity context) {
        // The only default returning true: missing-order checks stay on unless a channel turns
        // them off.
        return true;
    }

    /**
     * 订单id接口,所有的平台都要接入,ops SDK根据该接口生成订单号
     *
     * @param context
     * @return
     */
    public String createOrderId(Activity context) {
        // The doc calls this mandatory for every platform, but the default is null; callers get no
        // order id unless a subclass overrides it.
        return null;
    }

    /**
     * 渠道扩展字段
     *
     * @return
     */
    public String createOrderExtra(ChannelPayInfo payInfo, User user) {
        return null;
    }

    /**
     * 渠道支付的接口
     *
     * @param context      activity
     * @param payInfo      渠道支付数据
     * @param itemElement  订单信息
     * @param orderElement 订单号
     * @param user         用户信息
     * @param callback     回调
     */
    public void pay(Activity context, ChannelPayInfo payInfo, Element itemElement, String orderElement, User user, ChannelSDKCallback callback) {}

    /**
     * 渠道请求商品开关的接口,不支持限时打折的平台直接返回true
     * 不支持iap计费接口的接入方直接返回true
     *
     * @param context      activity
     * @param itemList     商品渠道信息
     * @param queryProduct 查询回调，查询的开关状态是否开启了打折等活动，和商品的渠道信息
     */
    public boolean requestProductInfo(Activity context, List<Element> itemList, ChannelSDKRequestProductCallback queryProduct) {
        // Returns false and never calls queryProduct, so a caller must not wait for the callback.
        return false;
    }

    /**
     * 恢复购买
     *
     * @param context
     * @param itemList
     * @param restoreProduct
     * @return
     */
    public boolean restorePurchases(Activity context, List<Element> itemList, ChannelSDKRequestProductCallback restoreProduct) {
        return false;
    }

    /**
     * InAppPurchases平台的订单进行向第三方服务器验证
     *
     * @param context
     * @param itemList
     * @param queryProduct
     * @return
     */
    public boolean inAppPurchasesVerify(Activity context, List<Element> itemList, ChannelSDKRequestProductCallback queryProduct) {
        return false;
    }

    /**
     * Hook run after an ops order query returns code and msg; the default ignores every argument
     * and returns false.
     */
    public boolean queryOrderByOpsCallback(int code, String msg, Activity context, ChannelPayInfo channelPayInfo, Element itemElement, String orderElement, User user) {
        return false;
    }

    /**
     * Same hook shape for order creation; the default ignores all arguments.
     */
    public boolean createOrderByOpsCallback(int code, String msg, Activity context, ChannelPayInfo channelPayInfo, Element itemElement, String orderElement, User user) {
        return false;
    }

    /**
     * 查询订阅方式的型商品
     *
     * @param context
     * @param itemList
     * @param queryProduct
     * @return
     */
    public boolean querySubscriptions(Activity context, List<Element> itemList, ChannelSDKRequestProductCallback queryProduct) {
        return false;
    }

    /**
     * 查询漏单
     *
     * @param context
     * @param queryProduct 查询之后返回的结果
     * @return
     */
    public boolean queryMissOrder(Activity context, ChannelSDKRequestProductCallback queryProduct) {
        return false;
    }

}
