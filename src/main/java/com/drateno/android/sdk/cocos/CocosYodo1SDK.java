package com.drateno.android.sdk.cocos;

import com.drateno.sdk.kit.YLog;

/**
 * The Cocos side of the payment bridge: each result goes to the listener the engine set; results
 * that come before it are dropped.
 */
public class CocosYodo1SDK {

    /**
     * Implemented by the game engine.
     */
    public interface CocosYodo1Listener {

        void payState(int status, String productId);

        void requestProductInfo(String productId, String channelFid, String name, String desc, double price, String currency);

        void queryMissOrder(String productId, String orderId);
    }

    private static CocosYodo1Listener listener;

    public static void setListener(CocosYodo1Listener cocosListener) {
        listener = cocosListener;
    }

    public static void payState(int status, String productId) {
        YLog.i("Yodo1SDK, Android call Cocos --- payState " + status + " " + productId);
        if (listener != null) {
            listener.payState(status, productId);
        }
    }

    public static void requestProductInfo(String productId, String channelFid, String name, String desc, double price, String currency) {
        if (listener != null) {
            listener.requestProductInfo(productId, channelFid, name, desc, price, currency);
        }
    }

    public static void queryMissOrder(String productId, String orderId) {
        if (listener != null) {
            listener.queryMissOrder(productId, orderId);
        }
    }
}
