/*
 * Leaderboard and achievement handler whose methods all do nothing: scores are not submitted,
 * achievements are not unlocked, and the show calls open no screen.
 */
package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.LeaderboardsAchievementsManagerInterface;

public class EmptyLeaderboardsAchievementsManager implements LeaderboardsAchievementsManagerInterface {
    @Override
    public void init() {

    }

    @Override
    public void showLeaderboard(int levelId,  int difficulty) {

    }

    @Override
    public void showAchievements() {

    }

    @Override
    public void submitScore(int levelId, int difficulty, long score) {

    }

    @Override
    public void unlockAchievement(String achievementId) {

    }

    /**
     * value and requiredValue are never compared, so progress is neither stored nor completed.
     */
    @Override
    public void setAchievementValue(String achievementId, int value, int requiredValue) {

    }
}
