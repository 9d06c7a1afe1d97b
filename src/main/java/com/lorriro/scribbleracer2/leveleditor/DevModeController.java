/*
 * Handles developer keys and touches for a level being drawn: it moves, rotates and saves track
 * checkpoints, jumps the run back to a chosen checkpoint, and sets the starting position with a
 * tap. The constructor registers it with the game's input chain and release unregisters it, so
 * release has to be called when the level is done. Every handler acts only while the level is
 * drawing with dev mode enabled. Every handler returns false, so each event still reaches later
 * processors.
 */
package com.lorriro.scribbleracer2.leveleditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingCheckpoint;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingScroller;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingTrack;

public class DevModeController implements InputProcessor {

    private Level level;
    private Game game;

    /**
     * Step size for nudges: 1 normally and 10 while left Ctrl is held, so RIGHT moves a checkpoint
     * 10 units instead of 1.
     */
    private float ctrlFactor = 1.f;

    /**
     * Reused for each screen-to-world conversion so that no vector is allocated per touch.
     */
    private Vector3 tempVec = new Vector3();

    public DevModeController(Game game, Level level) {
        this.level = level;
        this.game = game;
        game.addInputProcessor(this);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (level.isDrawing()) {
            if (level.getDrawing().getSettings().isDevMode()) {
                if (keycode == Input.Keys.CONTROL_LEFT) {
                    ctrlFactor = 10.f;
                }
                // -1 means no number key was pressed. Keys 0 to 9 map to checkpoint indices 0 to
                // 9, so checkpoints past index 9 cannot be selected this way.
                int checkPointIndex = -1;
                if (keycode == Input.Keys.NUM_0) {
                    checkPointIndex = 0;
                }
                if (keycode == Input.Keys.NUM_1) {
                    checkPointIndex = 1;
                }
                if (keycode == Input.Keys.NUM_2) {
                    checkPointIndex = 2;
                }
                if (keycode == Input.Keys.NUM_3) {
                    checkPointIndex = 3;
                }
                if (keycode == Input.Keys.NUM_4) {
                    checkPointIndex = 4;
                }
                if (keycode == Input.Keys.NUM_5) {
                    checkPointIndex = 5;
                }
                if (keycode == Input.Keys.NUM_6) {
                    checkPointIndex = 6;
                }
                if (keycode == Input.Keys.NUM_7) {
                    checkPointIndex = 7;
                }
                if (keycode == Input.Keys.NUM_8) {
                    checkPointIndex = 8;
                }
                if (keycode == Input.Keys.NUM_9) {
                    checkPointIndex = 9;
                }
                // The index must exist in the checkpoint list. The track is assumed to be a
                // DrawingTrack and its scroller a DrawingScroller; otherwise these casts throw
                // ClassCastException. A valid key marks that checkpoint as passed and rewinds the
                // scroller to the checkpoint's stored distance.
                if (checkPointIndex != -1 && checkPointIndex < ((DrawingTrack) level.getTrack()).getCheckpointManager().getDrawingCheckpoints().size()) {
                    ((DrawingTrack) level.getTrack()).getCheckpointManager().passedCheckpoint(checkPointIndex, 0.f);
                    ((DrawingScroller) level.getTrack().getScroller()).rewindTo(((DrawingCheckpoint) ((DrawingTrack) level.getTrack()).getCheckpointManager().getDrawingCheckpoints().get(checkPointIndex)).getDistance());
                }

                // Arrow keys and Q/A edit whichever checkpoint the manager reports as last: they
                // move its position vector in place or turn it by ctrlFactor. With no last
                // checkpoint, these keys do nothing.
                DrawingCheckpoint checkpoint = ((DrawingTrack) level.getTrack()).getCheckpointManager().getLastCheckpoint();
                if (checkpoint != null) {
                    if (keycode == Input.Keys.LEFT) {
                        checkpoint.getPosition().set(checkpoint.getPosition().x - ctrlFactor * 1.f, checkpoint.getPosition().y);
                    }
                    if (keycode == Input.Keys.RIGHT) {
                        checkpoint.getPosition().set(checkpoint.getPosition().x + ctrlFactor * 1.f, checkpoint.getPosition().y);
                    }
                    if (keycode == Input.Keys.UP) {
                        checkpoint.getPosition().set(checkpoint.getPosition().x, checkpoint.getPosition().y + ctrlFactor * 1.f);
                    }
                    if (keycode == Input.Keys.DOWN) {
                        checkpoint.getPosition().set(checkpoint.getPosition().x, checkpoint.getPosition().y - ctrlFactor * 1.f);
                    }
                    if (keycode == Input.Keys.Q) {
                        checkpoint.setRotation(checkpoint.getRotation() + ctrlFactor * 1.f);
                    }
                    if (keycode == Input.Keys.A) {
                        checkpoint.setRotation(checkpoint.getRotation() - ctrlFactor * 1.f);
                    }
                }
                // S writes both the checkpoints and the drawing settings, which hold the starting
                // position set by touchDown.
                if (keycode == Input.Keys.S) {
                    ((DrawingTrack) level.getTrack()).getCheckpointManager().saveCheckpoints();
                    level.getDrawing().getSettings().saveConfig();
                    Gdx.app.log("Debug", "saved checkpoints");
                }
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (level.isDrawing()) {
            if (level.getDrawing().getSettings().isDevMode()) {
                // Releasing left Ctrl returns nudges to single-unit steps.
                if (keycode == Input.Keys.CONTROL_LEFT) {
                    ctrlFactor = 1.f;
                }
            }
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (level.isDrawing()) {
            if (level.getDrawing().getSettings().isDevMode()) {
                // Runs for any pointer and button. The y value is mirrored against SCREEN_HEIGHT,
                // then unprojected through the level camera with the configured viewport to give
                // the world point stored as the starting position.
                tempVec.set(screenX, Configuration.SCREEN_HEIGHT - screenY, 0.f);
                level.getCamera().unproject(tempVec, Configuration.viewportX, Configuration.viewportY, Configuration.viewportWidth, Configuration.viewportHeight);
                Gdx.app.log("Debug", "place startpos at " + tempVec.x + ", " + tempVec.y);
                level.getDrawing().getSettings().setStartingPos(tempVec.x, tempVec.y);
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Detaches this processor from the game's input chain; until this is called it keeps receiving
     * every event.
     */
    public void release() {
        game.removeInputProcessor(this);
    }
}
