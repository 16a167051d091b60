package com.drateno.android.sdk.callback;

/**
 * Result of the consent dialog: the player's age, whether that is a child's age, and consent.
 */
public interface Yodo1LicenseCallback {

    void onResult(int age, boolean isChild, boolean consent);
}
