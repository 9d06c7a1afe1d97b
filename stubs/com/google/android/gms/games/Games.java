// Stand-in for Google Play Games' Games entry point (GoogleApiClient era); no registry serves it as a jar.
// The local player's scores and achievements live in the SharedPreferences named LOCAL_DATA on this machine.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {

    public static final String LOCAL_DATA = "playgames_local";

    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();
    public static final Players Players = new Players();
    public static final Snapshots Snapshots = new Snapshots();

    private Games() {
    }

    public static SharedPreferences getLocalData(GoogleApiClient client) {
        return client.getContext().getSharedPreferences(LOCAL_DATA, Context.MODE_PRIVATE);
    }
}
