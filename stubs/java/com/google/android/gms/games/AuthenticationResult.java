// Stand-in for Google Play Games Services v2 sign-in (com.google.android.gms:play-services-games-v2): the sign-in service is not rebuilt; the device's player signs in at once.
package com.google.android.gms.games;

public class AuthenticationResult {

    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
