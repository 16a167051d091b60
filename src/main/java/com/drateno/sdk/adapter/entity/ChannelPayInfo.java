/*
 * Carries one product's catalog data together with the fields that a purchase fills in, such as
 * order id, channel fields, response text, pay and expiry times, and the renewal flag. It is a
 * plain bean with no validation, so any field never set reads as Java's default: 0, 0.0, false or
 * null. Because it is Serializable, the whole object can go through Java serialization, which
 * works as long as every field stays a primitive or a String, as all of them are now.
 */
package com.drateno.sdk.adapter.entity;

import java.io.Serializable;

/**
 * A product or purchase as a channel's pay adapter sees it.
 */
public class ChannelPayInfo implements Serializable {

    private String orderId;
    private String extra;
    /**
     * Uses SkuType's numbers: 1 for a consumable, 2 for an auto-renewing subscription, and 0 for a
     * product bought once. Since 0 is also the default, an object whose kind was never set reads
     * as a one-time product.
     */
    private int isRepeated;
    private String productId;
    private String productName;
    private String productDesc;
    private String currency;
    /**
     * Kept as a double, so a price such as 0.99 is only a binary approximation; compare prices
     * with a tolerance rather than with ==.
     */
    private double productPrice;
    private int coin;
    private double discount;
    private String channelFid;
    private String response;
    /**
     * Both times are plain longs that the channel adapter sets; nothing here fixes their unit or
     * converts them, and either one reads 0 until it is set.
     */
    private long paytime;
    private long expiresTime;
    private boolean autoRenewing;
    private String priceDisplay;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns the stored int, not a boolean, so callers compare the result against SkuType.val()
     * instead of testing it as true or false.
     */
    public int isRepeated() {
        return isRepeated;
    }

    public void setIsRepeated(int isRepeated) {
        this.isRepeated = isRepeated;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getChannelFid() {
        return channelFid;
    }

    public void setChannelFid(String channelFid) {
        this.channelFid = channelFid;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public long getexpiresTime() {
        return expiresTime;
    }

    public void setexpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public String getPriceDisplay() {
        return priceDisplay;
    }

    public void setPriceDisplay(String priceDisplay) {
        this.priceDisplay = priceDisplay;
    }
}
