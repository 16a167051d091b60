package com.drateno.android.sdk.callback;

/**
 * Whether the terms or the privacy policy changed since the player agreed, with the current links.
 */
public interface Yodo1QueryUserAgreementCallback {

    void onResult(boolean hasUpdate, int childAgeLimit, String urlTerms, String urlPrivacy);
}
