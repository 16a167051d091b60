// Stand-in for Google Play Games Services v2 sign-in (com.google.android.gms:play-services-games-v2): the sign-in service is not rebuilt; the device's player signs in at once.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

    private final Context context;

    PlayersClient(Context context) {
        this.context = context;
    }

    public Task<Player> getCurrentPlayer() {
        String playerId = GamesSignInClient.store(context).getString("player_id", null);
        if (playerId == null) {
            return Tasks.forException(new IllegalStateException("not signed in"));
        }
        return Tasks.forResult(new Player(playerId));
    }
}
