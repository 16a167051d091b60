package com.drateno.android.sdk.adapter.function;

import com.drateno.sdk.adapter.function.BasicAdapterBase;

/**
 * The maker's channel needs nothing of the lifecycle.
 */
public class BasicAdapterDrateno extends BasicAdapterBase {
}
