/*
 * Implements the Google Play channel adapter on the Play Games client, and init must run first so
 * that PlayGamesSdk is initialized before login asks for clients. login chains three tasks:
 * sign-in, then the current player, then a server auth code, which is requested only when an extra
 * is given. Each step runs in the previous task's completion listener. Each path ends in one
 * onLogin or one onFailed.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.kit.YLog;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * The Google Play channel's account: Play Games sign-in. A login answers with the server auth
 * code for the game's OAuth client (the extra, e.g. Unity's clientId; none without it), the
 * player id and the extra.
 */
public class AccountAdapterGooglePlay extends AccountAdapterBase {

    private static final String TAG = "[AccountAdapterGooglePlay] ";

    public void init(Activity activity) {
        PlayGamesSdk.initialize(activity.getApplicationContext());
    }

    /**
     * Play Games sign-in answers through its tasks, not through activity results.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean hasSupport() {
        return true;
    }

    @Override
    public boolean login(final Activity activity, boolean logined, final String extra, final ChannelSDKLoginCallback callback) {
        final GamesSignInClient signInClient = PlayGames.getGamesSignInClient(activity);
        signInClient.signIn().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
            @Override
            public void onComplete(Task<AuthenticationResult> task) {
                // A task that succeeded but left the player unauthenticated also counts as failure
                // with code 2. The short-circuit keeps getResult from being called on a failed
                // task.
                if (!task.isSuccessful() || !task.getResult().isAuthenticated()) {
                    YLog.w(TAG + "sign-in failed: " + task.getException());
                    callback.onFailed(2, "Google sign-in failed");
                    return;
                }
                PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(Task<Player> playerTask) {
                        if (!playerTask.isSuccessful()) {
                            callback.onFailed(2, "no Google player: " + playerTask.getException());
                            return;
                        }
                        final String playerId = playerTask.getResult().getPlayerId();
                        YLog.d(TAG + "signed in, playerId: " + playerId);
                        // With no extra, no server code is requested and onLogin gets null as the
                        // code.
                        if (TextUtils.isEmpty(extra)) {
                            callback.onLogin(null, playerId, extra);
                            return;
                        }
                        // The false argument asks for no refresh token. A failed code request
                        // still logs the player in, only with a null code.
                        signInClient.requestServerSideAccess(extra, false).addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> codeTask) {
                                callback.onLogin(codeTask.isSuccessful() ? codeTask.getResult() : null, playerId, extra);
                            }
                        });
                    }
                });
            }
        });
        // true only means the sign-in was started; the outcome arrives later through the callback.
        return true;
    }
}
