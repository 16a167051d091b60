package com.drateno.sdk.adapter.constants;

/**
 * Product kinds as the pay info file numbers them ("isRepeated"): 1 consumable (can be bought
 * again; "true"), 2 auto-renewing subscription. 0 ("false") is a product bought once.
 */
public enum SkuType {
    Consumables(1),
    Auto_Subscription(2);

    private final int value;

    SkuType(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
