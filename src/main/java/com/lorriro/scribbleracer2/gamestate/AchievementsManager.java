/*
 * Turns gameplay events into achievement unlocks and progress updates, passing localized
 * achievement ids from the languages manager to the leaderboard achievements manager. Coins are
 * counted per game and reset by gameOver. The completed quest count is persisted in the GAMESTATE
 * preferences and reloaded in the constructor. The placed-drawings count is recomputed from the
 * drawings manager on each call rather than stored.
 */
package com.lorriro.scribbleracer2.gamestate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.Drawing;

import java.util.ArrayList;

public class AchievementsManager {

    private Game game;
    /**
     * Coins collected since the last gameOver; collectedPowerUp adds to it.
     */
    private int coinsInOneGame = 0; //1 attempt
    private String coinString = "coin";

    private final String PREF_KEY = "GAMESTATE";
    private final String COMPLETED_QUESTS_COUNT_KEY = "completedQuestsCount";

    private int completedQuestsCount = 0;

    private Preferences prefs;

    public AchievementsManager(Game game) {
        this.game = game;

        prefs = Gdx.app.getPreferences(PREF_KEY);
        completedQuestsCount = prefs.getInteger(COMPLETED_QUESTS_COUNT_KEY, 0);
    }

    public void gotLikeForDrawing() {
    }

    public void gameOver(int levelId, int difficultyMode, int newScore) {
        coinsInOneGame = 0;

        // Each difficulty mode has its own threshold (25000 for 0, 50000 for 1, 100000 for 2), so
        // a score of 60000 in mode 1 unlocks only the normal achievement.
        if (difficultyMode == 0 && newScore >= 25000) {
            game.getLeaderboardAchievementsManager().unlockAchievement(game.getLanguagesManager().getString("achievement_score_25000_easy"));
        }

        if (difficultyMode == 1 && newScore >= 50000) {
            game.getLeaderboardAchievementsManager().unlockAchievement(game.getLanguagesManager().getString("achievement_score_50000_normal"));
        }

        if (difficultyMode == 2 && newScore >= 100000) {
            game.getLeaderboardAchievementsManager().unlockAchievement(game.getLanguagesManager().getString("achievement_score_100000_hard"));
        }

    }

    public void completedQuest() {
        completedQuestsCount++;
        // The count is flushed at once so it survives restarts, and progress is reported against a
        // target of 5.
        prefs.putInteger(COMPLETED_QUESTS_COUNT_KEY, completedQuestsCount).flush();
        game.getLeaderboardAchievementsManager().setAchievementValue(game.getLanguagesManager().getString("achievement_5_quests"), completedQuestsCount, 5);

    }

    public void collectedPowerUp(String name, int count) {
        // Only power-ups named "coin" count; collecting 120 and then 180 in one game reaches 300
        // and unlocks the achievement.
        if (name.equals(coinString) == true) {
            coinsInOneGame += count;

            if (coinsInOneGame >= 300) {
                game.getLeaderboardAchievementsManager().unlockAchievement(game.getLanguagesManager().getString("achievement_coins_300"));
            }
        }
    }

    public void unlockedDrawingWithGems() {
        game.getLeaderboardAchievementsManager().unlockAchievement(game.getLanguagesManager().getString("achievement_drawing_for_gems"));
    }

    public void createdDrawing() {
        // Counts drawings whose state is placed on the track and reports that count against a
        // target of 10.
        ArrayList<Drawing> drawings = game.getDrawingsManager().getDrawings();
        int count = 0;
        for (int i = 0; i < drawings.size(); i++) {
            if (drawings.get(i).getState().isPlacedOnTrack() == true)
                count++;
        }

        game.getLeaderboardAchievementsManager().setAchievementValue(game.getLanguagesManager().getString("achievement_drawings_10"), count, 10);

    }

}
