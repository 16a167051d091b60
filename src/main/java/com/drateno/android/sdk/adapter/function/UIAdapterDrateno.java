package com.drateno.android.sdk.adapter.function;

import com.drateno.sdk.adapter.function.UIAdapterBase;

/**
 * The maker's channel UI: the SDK's own exit confirmation.
 */
public class UIAdapterDrateno extends UIAdapterBase {
}
