package com.drateno.sdk.adapter.callback;

/**
 * The pay platforms of the SDK's own cashier, by the values of PayType.
 */
public interface Yodo1PayViewCallback {

    enum Platform {
        WECHAT(1),
        ALIPAY(2);

        private final int value;

        Platform(int value) {
            this.value = value;
        }

        public int val() {
            return value;
        }
    }
}
