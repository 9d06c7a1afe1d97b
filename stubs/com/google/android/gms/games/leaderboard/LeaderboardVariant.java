// Stand-in for Google Play Games' LeaderboardVariant constants; no registry serves it as a jar.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
    int TIME_SPAN_WEEKLY = 1;
    int COLLECTION_SOCIAL = 1;
}
