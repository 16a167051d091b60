/*
 * Bridges Unity payment calls to the Yodo1Purchase API and sends each asynchronous result back to
 * Unity as a JSON string. Every public request first stores the target game object and callback
 * name in shared static fields, and the single listener registered in init reads those fields when
 * a result arrives, so a newer request redirects the reply of one still pending. The singleton
 * must be built after UnityYodo1SDK.onCreate has stored the activity, because the constructor
 * copies it and every request checks it. Replies carry a resulType: 2001 purchase, 2002 restore,
 * 2003 product query, 2004 in-app verify, 2005 missed orders, 2006 subscriptions.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1Payment  {

	private static String TAG = "UnityYodo1Payment";
	/**
	 * Reply target shared by all requests and read by the listener at callback time; each request
	 * overwrites it.
	 */
	public static String gameObjcetName;
	public static String callbackName;
	private int PaymentCannel = 0;
	private int PaymentSuccess = 1;
	private int PaymentFail = 2;
	/**
	 * Copied from UnityYodo1SDK when the singleton is constructed; while it is null, requests send
	 * nothing and get no reply.
	 */
	private static Activity activity;
	private static UnityYodo1Payment instance;
	private List<ProductData> mProductsData = null;

	/**
	 * The first call constructs the object, which registers the purchase listener; later calls
	 * return the same object.
	 */
	static public UnityYodo1Payment getInstance(){
		if(instance == null){
			instance = new UnityYodo1Payment();
		}
		return instance;
	}

	public UnityYodo1Payment() {
		activity = UnityYodo1SDK.getActivity();
		init();
	}

	//购买
	public static void purchase(String productId, String game, String call) {
		// Starts a purchase; the result comes back through the listener's purchased callback as
		// resulType 2001.
		YLog.i("Yodo1SDK, Unity call Android --- purchase ...");
		gameObjcetName = game;
		callbackName = call;
		if (activity != null) {
			try {
				Yodo1Purchase.pay(activity, productId);
			} catch (Exception e) {
				e.printStackTrace();
				// A failure to start the purchase is reported at once: code 0 becomes 2 in
				// convertPayResultToJsonStr, with an empty orderId, no product and payType 3.
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1Payment.convertPayResultToJsonStr(0, null, "", 3));
			}
		}
	}

	//购买
	public static void purchase(String productId, double discount, String game, String call) {
		YLog.i("Yodo1SDK, Unity call Android --- discountPurchase ...");
		gameObjcetName = game;
		callbackName = call;
		if (activity != null) {
			try {
				// Same flow as the plain purchase, with the discount passed through unchanged.
				Yodo1Purchase.pay(activity, productId, discount);
			} catch (Exception e) {
				e.printStackTrace();
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1Payment.convertPayResultToJsonStr(0, null, "", 3));
			}
		}
	}

	public static void purchase(String payJson, String productId, String game, String call){
		YLog.i("Yodo1SDK, Unity call Android --- purchase for productId ...");
		gameObjcetName = game;
		callbackName = call;
		if (activity != null) {
			try {
				// payJson must be a JSON object; a missing "payType" array gives null, which
				// convertPayList turns into an empty list.
				JSONObject jsonObject = new JSONObject(payJson);
				JSONArray array = jsonObject.optJSONArray("payType");
				List<PayType> payTypes = convertPayList(array);
				Yodo1Purchase.pay(activity, payTypes, productId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	
	//请求商品列表
	public static void requestProductsData(String game, String call){
		YLog.i("Yodo1SDK, Unity call Android --- requestProductsData ...");
		gameObjcetName = game;
		callbackName = call;
		if (activity != null) {
			// The product list arrives through queryProductInfo as resulType 2003.
			Yodo1Purchase.queryProducts(activity);
		}
	}

	//请求商品详情
	public static void requestProductsDataById(String productId, String game, String call){
		YLog.i("Yodo1SDK, Unity call Android --- requestProductsDataById ...");
		gameObjcetName = game;
		callbackName = call;
		if (activity != null) {
			// The product details also arrive through queryProductInfo, so the reply uses the same
			// resulType 2003 as the full list.
			Yodo1Purchase.queryProductsById(activity, productId);
		}
	}
	
	//查询漏单
	public static void queryMissOrder(String game, String call){
		YLog.i("Yodo1SDK, Unity call Android --- queryMissOrder ...");
		gameObjcetName = game;
		callbackName = call;
		if (activity != null) {
			// The missed-order result arrives through the listener's queryMissOrder as resulType
			// 2005.
			Yodo1Purchase.queryMissOrder(activity);
		}
	}

	/**
	 * Answers synchronously with no callback. All four keys start at 0 and become 1 when any
	 * returned PayType has a matching val; for example, a list holding only alipay gives
	 * {"wechat":0,"alipay":1,"channel":0,"carriers":0}. Duplicates have no extra effect. A
	 * JSONException returns null.
	 */
	public static String getPayTypeList(){
		JSONObject json = new JSONObject();
		List<PayType> payList = Yodo1Purchase.getPayTypeList(activity);
		try {
			json.put("wechat", 0);
			json.put("alipay", 0);
			json.put("channel", 0);
			json.put("carriers", 0);
			for (int i = 0; i < payList.size(); i++){
				PayType payType = payList.get(i);
				if(payType.val() == PayType.wechat.val()){
					json.put("wechat", 1);
				}
				if(payType.val() == PayType.alipay.val()){
					json.put("alipay", 1);
				}
				if(payType.val() == PayType.channel.val()){
					json.put("channel", 1);
				}
				if(payType.val() == PayType.carriers.val()){
					json.put("carriers", 1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return json.toString();
	}

	/**
	 * SDK购买结果转成JSON字符串
	 * @param code
	 * @param data
	 * @return
	 */
	public static String convertPayResultToJsonStr(int code,ProductData data, String orderId, int payType){
		// Stays empty if building the JSON fails, for example when the extras are not a valid JSON
		// object.
		String json = "";
		// Swaps codes 0 and 2 and leaves the rest as they are: SDK code 0 is sent as 2, 2 as 0,
		// and 1 stays 1.
		if(code == 0)
			code = 2;
		else if(code == 2)
			code = 0;
		try {
			JSONObject item = new JSONObject();
			item.put("resulType", 2001);
			item.put("code", code);
			item.put("orderId", orderId);
			item.put("payType", payType);
			// With no product data, only resulType, code, orderId and payType are sent.
			if(data!=null) {
				item.put("uniformProductId", data.getProductId());
				// The extras string is parsed as a JSON object and the currency is added to it
				// before it is nested under "extra".
				if (!TextUtils.isEmpty(data.getExtras())) {
					JSONObject extras = new JSONObject(data.getExtras());
					extras.put("currency", data.getCurrency());
					item.put("extra", extras);
				}
			}
			json = item.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * SDK查询结果转成JSON字符串
	 * @param resultType
	 * @param code
	 * @param datas
	 * @return
	 */
	private static String convertRestoreResultToJsonStr(int resultType, int code, List<ProductData> datas) {		
		// A null or empty list yields an empty string, even for a failure code, so Unity receives
		// an empty message.
		if (datas!=null && datas.size() != 0){
			String json = "";		
			try {
				JSONObject item = new JSONObject();
				item.put("resulType", resultType);
				item.put("code", code);
				// Product data is attached only for code 1; for any other code, only resulType and
				// code are sent.
				if (code == 1) {
					JSONArray array = new JSONArray();
					for (ProductData data : datas) {
						array.put(data.getJson());
					}
					item.put("data", array);
				}
				json = item.toString();
			} catch (JSONException e) {
			}	
			return json;		
		}
		return "";
	}

	/**
	 * 包月信息查询结果转化位Json字符串
	 * @param resultType
	 * @param code
	 * @param datas
	 * @return
     */
	private static String convertQuerySubscriptionsToJsonStr(int resultType, int code, List<ProductData> datas){
		// When code is 1, datas is iterated without a null check, so the caller must supply a
		// list.
		String json = "";
		try {
			JSONObject item = new JSONObject();
			item.put("resulType", resultType);
			item.put("code", code);
			if (code == 1){
				JSONArray array = new JSONArray();
				for (ProductData data : datas) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("orderId", data.getOrderId());
					jsonObject.put("uniformProductId",data.getProductId());
					jsonObject.put("channelProductId",data.getChannelFid());
					jsonObject.put("expiresTime", data.getexpiresTime());
					jsonObject.put("purchase_date_ms", data.getPaytime());
					jsonObject.put("autoRenewing", data.isAutoRenewing());
					array.put(jsonObject);
				}
				item.put("data", array);
				// serverTime is the device's current clock, not the timestamp the listener
				// receives.
				item.put("serverTime", System.currentTimeMillis());
			}
			json = item.toString();
		}catch (JSONException e){
		}
		return json;
	}
	
		
	/**
	 * Maps each integer through PayType.getEntry. Any exception stops the loop and returns the
	 * entries converted so far, and a null array yields an empty list.
	 */
	private static List<PayType> convertPayList(JSONArray array){
		List<PayType> payTypes = new ArrayList<PayType>();
		try {
			for (int i = 0; i < array.length(); i++) {
				payTypes.add(PayType.getEntry(array.getInt(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payTypes;
	}
	
	private void reset(){
		gameObjcetName = null;
		callbackName = null;
	}
	
	/**
	 * Registers the one purchase listener for the activity; each callback forwards to whatever
	 * reply target is stored at the moment it fires.
	 */
	private void init(){
		mProductsData = new ArrayList<ProductData>();
		Yodo1Purchase.setListener(activity, new Yodo1PurchaseListener() {
			@Override
			public void purchased(int code, String message, ProductData data, PayType payType) {
				// The SDK's message string is placed in the orderId field; a null payType is sent
				// as 3.
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1Payment.convertPayResultToJsonStr(code,data, message, payType != null ? payType.val() : 3));
			}
			@Override
			public void queryProductInfo(int code, List<ProductData> datas) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1Payment.convertRestoreResultToJsonStr(2003, code, datas));
			}
			
			@Override
			public void restorePurchased(int code, List<ProductData> datas) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1Payment.convertRestoreResultToJsonStr(2002, code, datas));
			}
			
			@Override
			public void queryMissOrder(int code, List<ProductData> datas) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1Payment.convertRestoreResultToJsonStr(2005, code, datas));
			}
			
			@Override
			public void inAppVerifyPurchased(int code, List<ProductData> datas) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1Payment.convertRestoreResultToJsonStr(2004, code, datas));
				
			}

			@Override
			public void querySubscriptions(int code, long timestamp, List<ProductData> datas) {

				// The timestamp argument is not passed on; the reply's serverTime comes from the
				// device clock.
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1Payment.convertQuerySubscriptionsToJsonStr(2006, code, datas));
			}
		});	
	}
}
