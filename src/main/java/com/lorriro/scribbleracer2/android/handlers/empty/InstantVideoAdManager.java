package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.VideoAdManagerInterface;
import com.lorriro.scribbleracer2.handlers.VideoAdRewardCallback;

/**
 * Stand-in for a video ad network: once initialised a video is always available, and showing one ends it at once,
 * paying the reward callback when one is given.
 */
public class InstantVideoAdManager implements VideoAdManagerInterface {

    private boolean initialised = false;

    @Override
    public void init() {
        initialised = true;
    }

    @Override
    public boolean isAvailable() {
        return initialised;
    }

    @Override
    public boolean showVideo() {
        return isAvailable();
    }

    @Override
    public void showV4VC(VideoAdRewardCallback callback) {
        if (isAvailable() && callback != null) {
            callback.onVideoReward();
        }
    }
}
