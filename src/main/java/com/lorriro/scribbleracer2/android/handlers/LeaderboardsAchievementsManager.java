/*
 * Passes leaderboard and achievement requests from the game straight to the game's Google Game
 * Services object, always setting the extra show flag to true.
 */
package com.lorriro.scribbleracer2.android.handlers;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.handlers.LeaderboardsAchievementsManagerInterface;

public class LeaderboardsAchievementsManager implements LeaderboardsAchievementsManagerInterface {

    private Game game;

    public  LeaderboardsAchievementsManager(Game game) {
       this.game = game;
    }

    /**
     * Nothing is set up here; every call looks up the services object from the game at the time it
     * is made.
     */
    @Override
    public void init() {

    }

    @Override
    public void showLeaderboard(int levelId, int difficulty) {

        game.getGoogleGameServices().showLeaderboard(levelId, difficulty, true);
    }

    @Override
    public void showAchievements() {

        game.getGoogleGameServices().showAchievements(true);
    }

    @Override
    public void submitScore(int levelId, int difficulty, long score) {

        // Score submission is skipped while getGoogleGameServices returns null.
        if(game.getGoogleGameServices() != null) {
            game.getGoogleGameServices().submitScore(levelId, difficulty, score);
        }
    }

    @Override
    public void unlockAchievement(String id) {
        game.getGoogleGameServices().unlockAchievement(id);
    }

    @Override
    public void setAchievementValue(String id, int value, int requiredValue) {
        // Only the id and the current value are passed on; requiredValue is not forwarded.
        game.getGoogleGameServices().setAchievementValue(id, value);
    }

}
