/*
 * Hands a list of FBPlayingEntity scores to its single callback.
 */
package com.lorriro.scribbleracer2.handlers.facebook;

import com.lorriro.scribbleracer2.social.FBPlayingEntity;

import java.util.List;

public interface QueryScoresCallback {
    void onReceiveScores(List<FBPlayingEntity> scores);
}
