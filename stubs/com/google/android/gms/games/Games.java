// Stand-in for Play Games' Games entry point: hands out the players and games clients; the signed-in
// player is none unless a run or test sets one with setCurrentPlayer.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    static Player currentPlayer;

    private Games() {
    }

    /** Sets (or clears with null) the Play Games player that is signed in on the device. */
    public static void setCurrentPlayer(Player player) {
        currentPlayer = player;
    }

    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient(account);
    }

    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        return new GamesClient();
    }
}
