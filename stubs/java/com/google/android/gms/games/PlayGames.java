// Stand-in for Google Play Games Services v2 sign-in (com.google.android.gms:play-services-games-v2): the sign-in service is not rebuilt; the device's player signs in at once.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity.getApplicationContext());
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient(activity.getApplicationContext());
    }
}
