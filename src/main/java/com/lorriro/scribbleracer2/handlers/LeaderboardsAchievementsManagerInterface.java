/*
 * Declares leaderboard and achievement operations behind one manager.
 */
package com.lorriro.scribbleracer2.handlers;

public interface LeaderboardsAchievementsManagerInterface {

    void init();

    void submitScore(int leaderboardId, int mode, long score);

    void unlockAchievement(final String achievementId);

    void showAchievements();

    /**
     * Takes both the steps to add and the total steps of the achievement.
     */
    void setAchievementValue(final String achievementId, final int addSteps, final int totalSteps);

    void showLeaderboard(int leaderboardId, int displayMode);
}
