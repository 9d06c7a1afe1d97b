/*
 * Owns one StartResumeArea and re-places it on every update according to play state. While paused,
 * it appears as a resume marker at the last touch; before play begins, it appears as a start
 * marker at the configured starting position. While the scroller rewinds to a checkpoint, the code
 * only converts the checkpoint's grid position into a touch position, so a later pause places the
 * marker there. The canvas comes from placeObjectsOnNewSegment, which must have run before update
 * activates the area.
 */
package com.lorriro.scribbleracer2.game.trackobjects.startresumearea;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingTrack;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectGenerator;

public class StartResumeAreaGenerator extends TrackObjectGenerator { //one StartResumeArea used for starting and resuming

    /**
     * Most recent canvas passed to placeObjectsOnNewSegment; activation and the checkpoint
     * conversion both read it.
     */
    private TrackCanvas lastCanvas;
    private StartResumeArea startResumeArea;
    private boolean enabled = true;

    public StartResumeAreaGenerator(Game game, Level level) {
        super(game, level);
    }

    @Override
    protected void prepareTrackObjects() {
        startResumeArea = new StartResumeArea(game, level);
        trackObjects.add(startResumeArea);
    }

    @Override
    public void placeObjectsOnNewSegment(TrackCanvas trackCanvas, Vector2 scrollDelta) {
        lastCanvas = trackCanvas;
    }

    @Override
    public void draw(float deltaX) {
        if (enabled)
            super.draw(deltaX);
    }

    @Override
    public void update(float deltaTime, float dX, float dY) {
        // When disabled or when level is null, the area is freed instead of updated.
        if (enabled && level != null) {
            super.update(deltaTime, dX, dY);

            // Rewinding is excluded here so that the rewinding branch below handles that case.
            if (level.getPlayController().isPaused() && !level.getPlayController().isSaveMePhase() && !level.getTrack().getScroller().isRewindingToCheckpoint()) {
                // The touch y is flipped against FULL_GAME_HEIGHT, and fixed offsets shift from
                // the touch point to the area's position; a touch at (400, 300) gives x = 213 and
                // y = FULL_GAME_HEIGHT - 495.
                startResumeArea.activate(lastCanvas, level.getPlayController().getLastPlayedTouchPosition().x - 187, Configuration.FULL_GAME_HEIGHT - level.getPlayController().getLastPlayedTouchPosition().y - 195, true, null);
            } else if (level.getTrack().getScroller().isRewindingToCheckpoint()) {
                Vector2 pos = ((DrawingTrack) level.getTrack()).getCheckpointManager().getLastCheckpointPosition();

                //convert the checkpoint position from track grid coordinates to touch coordinates
                if (pos != null)
                    level.getPlayController().setLastPlayedTouchPosition(pos.x - lastCanvas.getGridPosX() * Configuration.GAME_WIDTH + lastCanvas.getPosition().x + dX,
                            Configuration.GAME_HEIGHT - (pos.y - lastCanvas.getGridPosY() * Configuration.GAME_HEIGHT + lastCanvas.getPosition().y + dY) + (Configuration.FULL_GAME_HEIGHT - Configuration.GAME_HEIGHT));

            } else if (!level.getPlayController().isStarted() && !level.getPlayController().isGameOver()) {
                // Drawing levels take their start from the drawing's settings and other levels
                // from the level settings; both add FULL_GAME_HEIGHT - GAME_HEIGHT to move into
                // touch coordinates.
                if (level.isDrawing())
                    level.getPlayController().setLastPlayedTouchPosition(level.getDrawing().getSettings().getStartingPos().x, level.getDrawing().getSettings().getStartingPos().y + (Configuration.FULL_GAME_HEIGHT - Configuration.GAME_HEIGHT));
                else
                    level.getPlayController().setLastPlayedTouchPosition(level.getLevelSettings().getStartingPos().x, level.getLevelSettings().getStartingPos().y + (Configuration.FULL_GAME_HEIGHT - Configuration.GAME_HEIGHT));

                // Same placement as the resume case but with forResume false, so the start label
                // is drawn.
                startResumeArea.activate(lastCanvas, level.getPlayController().getLastPlayedTouchPosition().x - 187, Configuration.FULL_GAME_HEIGHT - level.getPlayController().getLastPlayedTouchPosition().y - 195, false, null);
            }
        } else
            startResumeArea.free();
    }

    public StartResumeArea getStartResumeArea() {
        return startResumeArea;
    }

    /**
     * Turns drawing and updating back on; the area is placed again on the next update.
     */
    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }


    public boolean isEnabled() {
        return enabled;
    }
}
