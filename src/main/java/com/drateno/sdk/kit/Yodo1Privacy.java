package com.drateno.sdk.kit;

/**
 * Privacy flags of the user (GDPR consent, COPPA age restriction, CCPA do-not-sell), handed to the
 * ad and analytics adapters.
 */
public class Yodo1Privacy {
    private boolean hasUserConsent;
    private boolean ageRestrictedUser;
    private boolean doNotSell;

    public boolean isHasUserConsent() {
        return hasUserConsent;
    }

    public void setHasUserConsent(boolean hasUserConsent) {
        this.hasUserConsent = hasUserConsent;
    }

    public boolean isAgeRestrictedUser() {
        return ageRestrictedUser;
    }

    public void setAgeRestrictedUser(boolean ageRestrictedUser) {
        this.ageRestrictedUser = ageRestrictedUser;
    }

    public boolean isDoNotSell() {
        return doNotSell;
    }

    public void setDoNotSell(boolean doNotSell) {
        this.doNotSell = doNotSell;
    }
}
