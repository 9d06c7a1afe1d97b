package com.lorriro.scribbleracer2.handlers;

/**
 * Video ad bridge. showVideo returns whether a video was shown; showV4VC shows a rewarded video and
 * calls the callback when the reward is earned.
 */
public interface VideoAdManagerInterface {

    void init();
    boolean isAvailable();
    boolean showVideo();
    void showV4VC(VideoAdRewardCallback callback);

}
