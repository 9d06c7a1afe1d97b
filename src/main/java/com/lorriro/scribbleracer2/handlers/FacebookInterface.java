/*
 * Declares the Facebook features the game relies on: sign-in with read and publish permission
 * lists, sharing, fan page and invites, querying friends, scores and the player profile, and score
 * submission. Query methods report through callbacks, while the matching getters return data the
 * implementation holds.
 */
package com.lorriro.scribbleracer2.handlers;

import com.lorriro.scribbleracer2.handlers.facebook.FacebookSignInCallback;
import com.lorriro.scribbleracer2.handlers.facebook.QueryPlayingFriendsCallback;
import com.lorriro.scribbleracer2.handlers.facebook.QueryScoresCallback;
import com.lorriro.scribbleracer2.handlers.facebook.QueryUserProfileCallback;
import com.lorriro.scribbleracer2.social.FBPlayingEntity;

import java.util.List;

public interface FacebookInterface {

    /**
     * Read and publish permissions are passed as separate lists, and the outcome arrives through
     * the given callback.
     */
    void signIn(List<String> permissionsRead, List<String> permissionsPublish, FacebookSignInCallback signInCallback);

    void logOut();

    boolean isPermissionGranted(List<String> permissionsRead, List<String> permissionsPublish);

    void showFacebookFanpage();

    void share(String description, String title);

    void shareScreenshot();

    void queryPlayingFriends(final QueryPlayingFriendsCallback callback);
    /**
     * Returns friends held by the implementation, typically after queryPlayingFriends has run.
     */
    List<FBPlayingEntity> getPlayingFriends();

    void inviteFriends();

    boolean isSignedIn();
    boolean isFromInvitation();

    void queryScores(final QueryScoresCallback scoresCallback);
    void submitScore(int leaderboardId, int score, int duration);

    String getPlayerId();

    void queryUserProfile(final QueryUserProfileCallback callback);
    /**
     * Profile counterpart of queryUserProfile.
     */
    FBPlayingEntity getPlayerProfile();

    void addSignInCallback(FacebookSignInCallback facebookSignInCallback);

    FBPlayingEntity getPlayingFriend(String id);
}
