/*
 * Delivers one FBPlayingEntity profile through its single callback.
 */
package com.lorriro.scribbleracer2.handlers.facebook;

import com.lorriro.scribbleracer2.social.FBPlayingEntity;

public interface QueryUserProfileCallback {
    void onReceiveUserProfile(FBPlayingEntity player);
}
