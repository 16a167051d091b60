/*
 * Holds one store product or purchase record: identity, price, currency, order and subscription
 * details. Instances come from Yodo1ProductFactory through build, or from JSON text through
 * getProductData. getJson writes most fields back under the same keys, adds ProductType, and
 * leaves out paytime and extras. The description and currency setters ignore empty input and keep
 * the current value. getPriceDisplay fills and caches a symbol-prefixed price when none was set.
 */
package com.drateno.android.sdk.helper;

import android.text.TextUtils;

import com.drateno.android.sdk.exception.ProductNotFindException;
import com.drateno.sdk.adapter.constants.SkuType;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductData implements Serializable {

	/**
	 * 收款类型
	 */
	public static final String CURRENCY_USD = "USD";
	public static final String CURRENCY_AUD = "AUD";
	public static final String CURRENCY_JPY = "JPY";
	public static final String CURRENCY_EUR = "EUR";
	public static final String CURRENCY_HKD = "HKD";
	public static final String CURRENCY_CAD = "CAD";
	public static final String CURRENCY_CNY = "CNY";

	private String orderId;
	private String productId;
	private String productName;
	private String extras;
	private double productPrice;
	/**
	 * Field initializers run in order and productName is still null here, so productDesc starts as
	 * null and stays so until setProductDesc receives a non-empty value.
	 */
	private String productDesc = productName;
	/**
	 * Defaults to the consumable sku code; getJson writes it under ProductType.
	 */
	private int isRepeated = SkuType.Consumables.val();
	/**
	 * Because setCurrency ignores empty values, JSON without a currency leaves this as CNY.
	 */
	private String currency = CURRENCY_CNY;
	private int coin = 0;//需要转存币的数量

	/**
	 * Empty means not yet computed; getPriceDisplay fills it on first read.
	 */
	private String priceDisplay = "";
	private String channelFid; //对应的渠道大厅商品ID
	private long paytime;// 支付时间
	private double discount;//折扣
	private long expiresTime; // 订阅商品过期时间
	private boolean autoRenewing = true;//订阅商品是否有续订权限;true:订阅商品会自动续订,false:订阅商品不会自动续订
	
	/**
	 * Protected, so code outside the package and subclasses gets instances through build or
	 * getProductData.
	 */
	protected ProductData(String productId) {
		this.productId = productId;
	}

	/**
	 * Returns whatever the factory holds for productId, and throws ProductNotFindException instead
	 * of returning null when it has none.
	 */
	public static ProductData build(String productId) throws ProductNotFindException {
		Yodo1ProductFactory factory = Yodo1ProductFactory.getInstance();
		ProductData productData = factory.getProductData(productId);
		if (productData == null) {
			throw new ProductNotFindException(productId);
		}
		return productData;
	}
	
	
	/** 从得到的json 解析 为商品数据 */
	public static ProductData getProductData(String gspProduct) {

		// Absent keys take the opt defaults: "" for strings, 0 for longs and discount, and
		// false for autoRenewing, which overrides the field's true default. Returns null only when
		// the text isn't a JSON object.
		try {
			JSONObject jobject = new JSONObject(gspProduct);
			String productId = jobject.optString("productId");
			String orderId = jobject.optString("orderId");
			String marketId = jobject.optString("marketId");
			String productName = jobject.optString("productName");
			// Price and coin are read as text and parsed further down, so a JSON number such as 6
			// arrives as "6".
			String moneyStr = jobject.optString("price");
			String description = jobject.optString("description");
			String priceDisplay = jobject.optString("priceDisplay");
			String currency = jobject.optString("currency");
			String coin = jobject.optString("coin");
			long paytime = jobject.optLong("paytime");
			long expiresTime = jobject.optLong("expiresTime");
			double discount = jobject.optDouble("discount", 0);
			boolean autoRenewing = jobject.optBoolean("autoRenewing");
			ProductData productData = new ProductData(productId);
			productData.setOrderId(orderId);
			productData.setChannelFid(marketId);
			productData.setProductName(productName);
			try {
				// An absent or non-numeric price, such as "", makes parseDouble throw; the trace
				// is printed and the price stays 0.0.
				productData.setProductPrice(Double.parseDouble(moneyStr));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// An empty description is skipped, leaving productDesc null.
			productData.setProductDesc(description);
			productData.setPriceDisplay(priceDisplay);
			// An empty currency is skipped, leaving CNY.
			productData.setCurrency(currency);
			productData.setPaytime(paytime);
			productData.setexpiresTime(expiresTime);
			productData.setAutoRenewing(autoRenewing);
			productData.setDiscount(discount);
			try {
				// "10" parses to 10, but an absent coin ("") or a decimal like "1.5" throws
				// NumberFormatException, which is caught, leaving coin at 0.
				productData.setCoin(Integer.parseInt(coin));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return productData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	@Override
	public String toString() {
		return "orderId = " + orderId + ", productId = " + productId + ", productName = "
				+ productName + ", price = " + productPrice + ", decs = " + productDesc
				+ ", isRepeated = " + isRepeated + ", currency = " + currency + ", coin = " + coin 
				+ ", DisplayPrice = " +priceDisplay + ", channelFid = " + channelFid
				+ ", paytime = " +paytime + ", discount = " +discount
				+ ", expiresTime = " +expiresTime +", autoRenewing = "+autoRenewing;
	}

	/**
	 * With org.json, putting a null value removes the key, so a null orderId, channelFid or
	 * productDesc is simply absent from the output. A NaN or infinite price or discount makes put
	 * throw, and the method then returns null.
	 */
	public JSONObject getJson() {
		try {
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("orderId", orderId);
			jsonObject.put("productId", productId);
			jsonObject.put("marketId", channelFid);
			jsonObject.put("productName", productName);

			jsonObject.put("price", productPrice);
			jsonObject.put("description", productDesc);

			// Goes through the getter, so the output carries a computed display price and the
			// field caches it as a side effect.
			jsonObject.put("priceDisplay", getPriceDisplay());
			jsonObject.put("currency", currency);
			jsonObject.put("coin", coin);
			jsonObject.put("expiresTime", expiresTime);
			jsonObject.put("autoRenewing", autoRenewing);

			jsonObject.put("discount", discount);
			jsonObject.put("ProductType", isRepeated);
			return jsonObject;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}
	
	/** 记录当前支付成功时间**/
	public long getPaytime() {
		return paytime;
	}

	public void setPaytime(long paytime) {
		this.paytime = paytime;
	}

	/**订阅的商品过期时间*/
	public long getexpiresTime() {
		return expiresTime;
	}

	public void setexpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductId() {
		return productId;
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

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String desc) {
		// Null or empty input is ignored and the previous description kept.
		if (TextUtils.isEmpty(desc)) {
			return;
		}
		this.productDesc = desc;
	}

	public int isRepeated() {
		return isRepeated;
	}

	public void setIsRepeated(int isRepeated) {
		this.isRepeated = isRepeated;
	}

	/** 收款货币类型 */
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		// Null or empty input is ignored and the previous currency kept.
		if (TextUtils.isEmpty(currency)) {
			return;
		}
		this.currency = currency;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	/*** 商品显示价格 ***/
	public String getPriceDisplay() {
		// Example: price 6.0 in CNY gives "¥6.0", in EUR "€6.0", and in any other currency, JPY
		// included, "$6.0". The result is stored, so later price or currency changes don't alter
		// it unless setPriceDisplay clears it.
		if (TextUtils.isEmpty(priceDisplay)) {
			if (CURRENCY_CNY.equals(currency)) {
				priceDisplay = "¥"+productPrice;
			} else if (CURRENCY_EUR.equals(currency)) {
				priceDisplay = "€"+productPrice;
			} else {
				priceDisplay =  "$"+productPrice;
			}
		}
		return priceDisplay;
	}

	protected void setPriceDisplay(String priceDisplay) {
		this.priceDisplay = priceDisplay;
	}

	/**相应渠道大厅商品ID*/
	public String getChannelFid() {
		return channelFid;
	}

	protected void setChannelFid(String channelFid) {
		this.channelFid = channelFid;
	}

	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}
	
	/**商品折扣**/
	public double getDiscount() {
		return discount;
	}
	
	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public boolean isAutoRenewing() {
		return autoRenewing;
	}

	public void setAutoRenewing(boolean autoRenewing) {
		this.autoRenewing = autoRenewing;
	}
}
