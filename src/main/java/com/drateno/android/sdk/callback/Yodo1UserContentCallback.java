package com.drateno.android.sdk.callback;

/**
 * The user licence's state: the age switch, the age, the child age limit and the two documents'
 * links and versions.
 */
public interface Yodo1UserContentCallback {

    void onResult(boolean openSwitch, int age, int limitAge, String termsLink, String termsVersion,
                  String privacyLink, String privacyVersion);
}
