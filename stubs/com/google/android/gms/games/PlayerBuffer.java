// Stand-in for Google Play Games' PlayerBuffer; no registry serves it as a jar.
package com.google.android.gms.games;

import java.util.List;

public class PlayerBuffer {

    private final List<Player> players;

    public PlayerBuffer(List<Player> players) {
        this.players = players;
    }

    public int getCount() {
        return players.size();
    }

    public Player get(int index) {
        return players.get(index);
    }

    public void close() {
    }
}
