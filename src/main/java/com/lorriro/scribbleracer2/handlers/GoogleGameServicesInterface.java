/*
 * Declares the Google game services used by the game: connection timing, sign-in state,
 * leaderboards, achievements, sharing, cloud saved games, player and friend data, and asynchronous
 * image download. SavedGameManager relies on isSignedIn, isFinishedSaveGameLoad and saveGame.
 */
package com.lorriro.scribbleracer2.handlers;

import com.lorriro.scribbleracer2.social.GPPlayingEntity;
import com.lorriro.scribbleracer2.social.ImageDownloader;

import java.util.List;

public interface GoogleGameServicesInterface {

    void onStart();
    void connectOnStart();
    void connectOnResume();

    boolean isSignedIn();

    void submitScore(int leaderboardID, int type, long t);
    void share(String message, String url);
    void unlockAchievement(String s);
    void showAchievements(boolean goBackToMainMenu);
    void setAchievementValue(String id, int val);
    void showLeaderboard(int type, int leaderboardID, boolean goBackToMainMenu);
    void shareScreenshot(String screenshotFileName);

    /**
     * SavedGameManager calls saveGame only after isFinishedSaveGameLoad and isSignedIn both return
     * true, passing the serialized snapshot bytes.
     */
    void loadSavedGame();
    void saveGame(byte[] data);
    boolean isFinishedSaveGameLoad();

    GPPlayingEntity getPlayer();
    List<GPPlayingEntity> getPlayingFriends();
    List<GPPlayingEntity> getSortedPlayingFriends(String sortBy, int timespan);

    /**
     * The listener is notified when the download finishes.
     */
    void asyncDownloadTexture(String imageUri, ImageDownloader.ImageDownloadFinishedListener imageDownloadFinishedListener);

    void setConnectOnStart(boolean b);

}
