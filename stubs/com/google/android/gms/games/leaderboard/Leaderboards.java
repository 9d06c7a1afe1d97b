// Stand-in for Google Play Games' Leaderboards API; no registry serves it as a jar.
// Each board keeps the local player's best submitted score on this machine (Games.LOCAL_DATA); a local
// board has only that one entry, whatever time span or collection is asked for.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LocalGamesActivity;

import java.util.ArrayList;
import java.util.List;

public class Leaderboards {

    public static class LoadScoresResult {
        private final LeaderboardScoreBuffer scores;

        LoadScoresResult(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }

    public static class LoadPlayerScoreResult {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return LocalGamesActivity.intent(client.getContext(), "leaderboard_");
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return LocalGamesActivity.intent(client.getContext(), "leaderboard_" + leaderboardId);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        SharedPreferences data = Games.getLocalData(client);
        String key = "leaderboard_" + leaderboardId;
        // Keeps the larger of the stored and new score, unlike Play Games, where a board ordered
        // smaller-is-better keeps the lower score.
        if (!data.contains(key) || data.getLong(key, 0) < score) {
            data.edit().putLong(key, score).apply();
        }
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults) {
        List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
        LeaderboardScore own = playerScore(client, leaderboardId);
        if (own != null && maxResults > 0) scores.add(own);
        return new PendingResult<LoadScoresResult>(new LoadScoresResult(new LeaderboardScoreBuffer(scores)));
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(playerScore(client, leaderboardId)));
    }

    private LeaderboardScore playerScore(GoogleApiClient client, String leaderboardId) {
        SharedPreferences data = Games.getLocalData(client);
        String key = "leaderboard_" + leaderboardId;
        if (!data.contains(key) || !client.isConnected()) return null;
        return new LeaderboardScore(data.getLong(key, 0), Games.Players.getCurrentPlayer(client));
    }
}
