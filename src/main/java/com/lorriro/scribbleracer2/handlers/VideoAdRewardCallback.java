/*
 * Declares a single callback invoked when a rewarded video grants its reward.
 */
package com.lorriro.scribbleracer2.handlers;

public interface VideoAdRewardCallback {

    void onVideoReward();

}
