/*
 * Receives a list of FBPlayingEntity values through its single callback method.
 */
package com.lorriro.scribbleracer2.handlers.facebook;

import com.lorriro.scribbleracer2.social.FBPlayingEntity;

import java.util.List;

public interface QueryPlayingFriendsCallback {
    void onReceivePlayingFriends(List<FBPlayingEntity> playingFriends);
}
