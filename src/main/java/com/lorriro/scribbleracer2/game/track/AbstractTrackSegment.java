/*
 * Base for a piece of track that draws its background onto a TrackCanvas and answers on-track and
 * mask colour queries at a position. Subclasses supply those and the mask scales. The mask offsets
 * and height default to 0, and isPositionOnSegment defaults to true.
 */
package com.lorriro.scribbleracer2.game.track;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public abstract class AbstractTrackSegment {

    protected Level level;
    protected Game game;
    /**
     * Starts true; only setFree changes it.
     */
    private boolean free = true;
    protected boolean debugMask = false;

    public AbstractTrackSegment(Game game, Level level) {
        this.level = level;
        this.game = game;
    }

    public boolean isPositionOnSegment(float x, float y) {
        return true;
    }

    public abstract void drawBackground(TrackCanvas canvas);

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isFree() {
        return free;
    }

    public int getMaskX() {
        return 0;
    }

    public int getMaskY() {
        return 0;
    }

    public abstract boolean isPositionOnTrack(float x, float y);

    public abstract int getMaskColorAtPosition(float x, float y);

    public int getMaskHeight() {
        return 0;
    }

    public abstract float getMaskScaleY();

    public abstract float getMaskScaleX();
}
