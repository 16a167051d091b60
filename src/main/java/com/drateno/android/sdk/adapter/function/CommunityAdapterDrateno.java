package com.drateno.android.sdk.adapter.function;

/**
 * The maker's channel has no community.
 */
public class CommunityAdapterDrateno {
}
