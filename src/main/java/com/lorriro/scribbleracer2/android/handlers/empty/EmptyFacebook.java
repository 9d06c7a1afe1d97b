/*
 * Social handler that performs no work: sharing, sign-in, score submission and queries are empty,
 * flags report false, and lookups return null. Callers get no error, only no effect.
 */
package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.FacebookInterface;
import com.lorriro.scribbleracer2.handlers.facebook.FacebookSignInCallback;
import com.lorriro.scribbleracer2.handlers.facebook.QueryPlayingFriendsCallback;
import com.lorriro.scribbleracer2.handlers.facebook.QueryScoresCallback;
import com.lorriro.scribbleracer2.handlers.facebook.QueryUserProfileCallback;
import com.lorriro.scribbleracer2.social.FBPlayingEntity;

import java.util.List;

public class EmptyFacebook implements FacebookInterface {

    @Override
    public void share(String message, String pageUrl) {

    }

    @Override
    public void shareScreenshot() {

    }

    @Override
    public void showFacebookFanpage() {

    }

    @Override
    public void inviteFriends() {

    }

    @Override
    public boolean isFromInvitation() {
        return false;
    }

    /**
     * The callback is dropped without being called, and the same holds for signIn and the three
     * query methods, so code that waits on a reply never receives one.
     */
    @Override
    public void addSignInCallback(FacebookSignInCallback callback) {

    }

    @Override
    public void queryPlayingFriends(QueryPlayingFriendsCallback callback) {

    }

    /**
     * Returns null rather than an empty list, so a caller that iterates the result must check for
     * null first.
     */
    @Override
    public List<FBPlayingEntity> getPlayingFriends() {
        return null;
    }

    @Override
    public FBPlayingEntity getPlayingFriend(String id) {
        return null;
    }

    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public void logOut() {

    }

    @Override
    public void submitScore(int levelId, int score, int difficulty) {

    }

    @Override
    public void queryScores(QueryScoresCallback queryScoresCallback) {

    }

    @Override
    public void queryUserProfile(QueryUserProfileCallback callback) {

    }

    @Override
    public void signIn(List<String> read_permissions, List<String> publish_permissions, FacebookSignInCallback signInCallback) {

    }

    /**
     * Reports false for any permission set, so a check-then-sign-in flow would go on to call
     * signIn, which also does nothing.
     */
    @Override
    public boolean isPermissionGranted(List<String> read_permissions, List<String> publish_permissions) {
        return false;
    }

    @Override
    public String getPlayerId() {
        return null;
    }

    @Override
    public FBPlayingEntity getPlayerProfile() {
        return null;
    }
}
