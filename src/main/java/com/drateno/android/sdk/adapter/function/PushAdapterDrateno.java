package com.drateno.android.sdk.adapter.function;

/**
 * The maker's channel has no push service.
 */
public class PushAdapterDrateno {
}
