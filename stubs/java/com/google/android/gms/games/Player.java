// Stand-in for Google Play Games Services v2 sign-in (com.google.android.gms:play-services-games-v2): the sign-in service is not rebuilt; the device's player signs in at once.
package com.google.android.gms.games;

public class Player {

    private final String playerId;

    Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
