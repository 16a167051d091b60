// Stand-in for Google Play Games Services v2 sign-in (com.google.android.gms:play-services-games-v2): the sign-in service is not rebuilt; the device's player signs in at once.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Random;
import java.util.UUID;

/**
 * The device has one player: the first sign-in makes its id and keeps it, so every later sign-in
 * on this device is the same player.
 */
public class GamesSignInClient {

    private final Context context;

    GamesSignInClient(Context context) {
        this.context = context;
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("play_games_standin", Context.MODE_PRIVATE);
    }

    public Task<AuthenticationResult> signIn() {
        SharedPreferences store = store(context);
        if (!store.contains("player_id")) {
            store.edit().putString("player_id", "g" + (100000000L + new Random().nextInt(900000000))).apply();
        }
        return Tasks.forResult(new AuthenticationResult(true));
    }

    /**
     * A one-time code the game's server trades for the player's tokens (for the given OAuth
     * client); only for a signed-in player.
     */
    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (!store(context).contains("player_id")) {
            return Tasks.forException(new IllegalStateException("not signed in"));
        }
        return Tasks.forResult("standin-code-" + UUID.randomUUID());
    }
}
