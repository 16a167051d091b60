package com.drateno.android.sdk.adapter.function;

import com.drateno.sdk.adapter.function.PayAdapterBase;

/**
 * The maker's own payment channel; its purchases go through the SDK's cashier.
 */
public class PayAdapterDrateno extends PayAdapterBase {
}
