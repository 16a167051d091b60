package com.drateno.android.sdk.adapter.function;

/**
 * The maker's channel has no extra functions.
 */
public class ExtraAdapterDrateno {
}
