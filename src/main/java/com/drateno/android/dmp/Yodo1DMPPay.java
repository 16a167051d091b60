/*
 * Carries one payment's details to the adapters' charge hooks: order ID, product name and price,
 * currency code, coins granted and an integer pay channel, each with a plain getter and setter.
 * The string constants give the currency codes this class names.
 */
package com.drateno.android.dmp;

public class Yodo1DMPPay {

    public final static String DMP_CURRENCY_TYPE_USD = "USD"; //dollar美元
    public final static String DMP_CURRENCY_TYPE_EUR = "EUR"; //Euro欧元
    public final static String DMP_CURRENCY_TYPE_CNY = "CNY"; //CNY人民币
    public final static String DMP_CURRENCY_TYPE_HKD = "HKD"; //HKD 港币
    public final static String DMP_CURRENCY_TYPE_TWD = "TWD"; //TWD 台币


    private String orderId;                //订单Id
    private String productName;            //商品名
    /**
     * Held as a double, so a price such as 0.1 is stored in binary floating point and may not be
     * exact.
     */
    private double productPrice;           //商品价格
    /**
     * CNY unless changed; only the no-argument constructor keeps this default, since the full
     * constructor overwrites it with its argument, even null.
     */
    private String currencyType = DMP_CURRENCY_TYPE_CNY; //货币种类
    private double coin;                   //获得金币数量
    /**
     * An integer code; no mapping from its values to channels is defined here.
     */
    private int payChannel;               //支付渠道

    public Yodo1DMPPay() {

    }

    public Yodo1DMPPay(String orderId, String productName,
                       double productPrice, String currencyType, double coin, int payChannel, String isOnlineOrderPay) {
        super();
        this.orderId = orderId;
        this.productName = productName;
        this.productPrice = productPrice;
        this.currencyType = currencyType;
        this.coin = coin;
        this.payChannel = payChannel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }


}
