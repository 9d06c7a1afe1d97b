// Stand-in for Google Play Games' Players API; no registry serves it as a jar.
// The signed-in player is the local one (its id is made once and kept); nobody else plays on this machine.
package com.google.android.gms.games;

import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.UUID;

public class Players {

    public static class LoadPlayersResult {
        private final PlayerBuffer players;

        LoadPlayersResult(PlayerBuffer players) {
            this.players = players;
        }

        public PlayerBuffer getPlayers() {
            return players;
        }
    }

    public Player getCurrentPlayer(GoogleApiClient client) {
        if (!client.isConnected()) return null;
        SharedPreferences data = Games.getLocalData(client);
        String id = data.getString("player_id", null);
        if (id == null) {
            id = "local-" + UUID.randomUUID();
            data.edit().putString("player_id", id).apply();
        }
        return new Player(id, "Local player");
    }

    public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload) {
        return new PendingResult<LoadPlayersResult>(new LoadPlayersResult(new PlayerBuffer(new ArrayList<Player>())));
    }
}
