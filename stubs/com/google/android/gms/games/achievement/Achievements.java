// Stand-in for Google Play Games' Achievements API; no registry serves it as a jar.
// Keeps unlocks and incremented steps of the local player on this machine (Games.LOCAL_DATA).
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LocalGamesActivity;

public class Achievements {

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return LocalGamesActivity.intent(client.getContext(), "achievement_");
    }

    public void unlock(GoogleApiClient client, String id) {
        Games.getLocalData(client).edit().putBoolean("achievement_" + id + "_unlocked", true).apply();
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        SharedPreferences data = Games.getLocalData(client);
        String key = "achievement_" + id + "_steps";
        data.edit().putInt(key, data.getInt(key, 0) + numSteps).apply();
    }
}
