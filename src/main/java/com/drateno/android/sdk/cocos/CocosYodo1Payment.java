/*
 * Bridges a game-engine layer to the purchase SDK: static methods forward pay, product-query and
 * missed-order requests to Yodo1Purchase on the UI thread of the activity stored by init. The
 * single listener registered in init sends results back through CocosYodo1SDK static calls. init
 * must run first, because every request method dereferences mainactivity and would throw
 * NullPointerException while it is null.
 */
package com.drateno.android.sdk.cocos;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.sdk.kit.YLog;

import java.util.List;

public class CocosYodo1Payment {

	/**
	 * Set only by init; every request method and the listener registration use it.
	 */
	static Activity mainactivity;

	public static void init(Activity act) {
		mainactivity = act;
		Yodo1Purchase.setListener(mainactivity, payListener);
	}

	/*** 发起支付 支出通道 ***/
	public static void pay(final String productId) {
		// Hops to the activity's UI thread; runOnUiThread runs the call at once if already on it,
		// otherwise it queues it and this method returns first.
		mainactivity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Purchase.pay(mainactivity, productId);
			}
		});

	}
	
	/** 发起支付 支出渠道 */
	public static void pay(final List<PayType> paytype, final String productId) {
		// The list is captured by reference, so the caller should not change it before the queued
		// call runs.
		mainactivity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Purchase.pay(mainactivity, paytype,productId);
			}
		});
	}


	/*** 请求 商品列表 ***/
	public static void requestProducts() {
		mainactivity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Purchase.queryProducts(mainactivity);
			}
		});
	}
	
	/** 请求指定sku商品 信息*/
	public static void requestProductById(final String skuId) {
		mainactivity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Purchase.queryProductsById(mainactivity, skuId);
			}
		});
	}

	/** 请求 缺单 */
	public static void queryMissorder() {
		mainactivity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Purchase.queryMissOrder(mainactivity);
			}
		});
	}

	/**
	 * Registered once in init; the callbacks hand product ids, status and order ids to
	 * CocosYodo1SDK.
	 */
	private static Yodo1PurchaseListener payListener = new Yodo1PurchaseListener() {
		@Override
		/*** 支付结果回调 ***/
		public void purchased(int status, String orderId, ProductData product, PayType paytype) {
			// product is dereferenced without a check, so a null product throws here before
			// payState is reported.
			String productId = product.getProductId();
			CocosYodo1SDK.payState(status,productId);
			YLog.d("purchased  code="+status+" orderId="+orderId+" productId="+productId);
		}

		@Override
		/*** 商品列表 回调的商品 ***/
		public void queryProductInfo(int errorCode, List<ProductData> productList) {
			// A null list forwards nothing; errorCode is not checked, so any non-null list is
			// forwarded whatever its value.
			if (productList != null) {
				for (int i = 0; i < productList.size(); i++) {
					ProductData mProductData = productList.get(i);
					YLog.d("demo, queryProductInfo, product" + i +
							", Id = " + mProductData.getProductId() +
							", name = " + mProductData.getProductName() +
							", price = " + mProductData.getProductPrice());
					// One CocosYodo1SDK call per product, in list order.
					CocosYodo1SDK.requestProductInfo(mProductData.getProductId(), mProductData.getChannelFid(), mProductData.getProductName(), mProductData.getProductDesc(), mProductData.getProductPrice(), mProductData.getCurrency());
				}
			}

		}

		/*** 缺单 商品回调 ***/
		public void queryMissOrder(int status, List<ProductData> productList) {
			if (productList != null) {
				for (int i = 0; i < productList.size(); i++) {
					ProductData mProductData = productList.get(i);
					YLog.d("queryMissOrder, product" + i +
							", Id = " + mProductData.getProductId() +
							", name = " + mProductData.getProductName() +
							", price = " + mProductData.getProductPrice()+
							", orderId = "+mProductData.getOrderId());
					
					// Each missed order is reported as a product id and order id pair; status is
					// not passed on.
					CocosYodo1SDK.queryMissOrder(mProductData.getProductId(),mProductData.getOrderId());
				}
			}
		}

		@Override
		/*** 内购订单验证 结果处理 ***/
		public void inAppVerifyPurchased(int errorCode,
				List<ProductData> productList) {
		}

		@Override
		/*** 商品恢复购买通知 列表***/
		public void restorePurchased(int status, List<ProductData> productList) {
			YLog.d("商品恢复购买通知 ");
		}

		@Override
		/*** query subscription products 查询订阅商品信息***/
		public void querySubscriptions(int errorCode, long expire, List<ProductData> productList) {
		}
	};
}
