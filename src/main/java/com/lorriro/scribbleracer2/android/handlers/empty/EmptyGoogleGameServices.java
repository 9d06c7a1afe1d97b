/*
 * Game code can call Play services without checking the platform: isSignedIn always answers false,
 * and isFinishedSaveGameLoad always answers true, so a wait for the saved game ends at once.
 */
package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.GoogleGameServicesInterface;
import com.lorriro.scribbleracer2.social.GPPlayingEntity;
import com.lorriro.scribbleracer2.social.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Never signed in: scores, achievements and saved games go nowhere, and the saved-game load counts as finished.
 */
public class EmptyGoogleGameServices implements GoogleGameServicesInterface {
    @Override
    public void onStart() {

    }

    @Override
    public void connectOnStart() {

    }

    @Override
    public void connectOnResume() {

    }

    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public void submitScore(int leaderboardID, int type, long t) {

    }

    @Override
    public void share(String message, String url) {

    }

    @Override
    public void unlockAchievement(String s) {

    }

    @Override
    public void showAchievements(boolean goBackToMainMenu) {

    }

    @Override
    public void setAchievementValue(String id, int val) {

    }

    @Override
    public void showLeaderboard(int type, int leaderboardID, boolean goBackToMainMenu) {

    }

    @Override
    public void shareScreenshot(String screenshotFileName) {

    }

    @Override
    public void loadSavedGame() {

    }

    /**
     * The data is dropped, and loadSavedGame does nothing, so progress saved this way is never
     * returned.
     */
    @Override
    public void saveGame(byte[] data) {

    }

    @Override
    public boolean isFinishedSaveGameLoad() {
        // True without any load, because loadSavedGame does nothing that could finish later.
        return true;
    }

    @Override
    public GPPlayingEntity getPlayer() {
        // Null rather than an empty entity, so code that reads the player's name or image needs a
        // null check.
        return null;
    }

    @Override
    public List<GPPlayingEntity> getPlayingFriends() {
        // A new list on each call, so a caller may add to it or sort it without affecting later
        // calls.
        return new ArrayList<GPPlayingEntity>();
    }

    @Override
    public List<GPPlayingEntity> getSortedPlayingFriends(String sortBy, int timespan) {
        return new ArrayList<GPPlayingEntity>();
    }

    /**
     * The listener is never called, so anything waiting for the downloaded texture keeps its
     * current image.
     */
    @Override
    public void asyncDownloadTexture(String imageUri, ImageDownloader.ImageDownloadFinishedListener imageDownloadFinishedListener) {

    }

    @Override
    public void setConnectOnStart(boolean b) {

    }
}
