/*
 * Receives StarsManager's events: collected, missed, protected, filled and reset.
 */
package com.lorriro.scribbleracer2.game;

public interface StarsFilledListener {
    public void onStarsFilled();
    public void onStarCollected();
    public void onStarsReset();
    public void onStarMissed();
    public void onStarProtected();
}
