/*
 * Runs the race panel for a level and uses a PathCamera as its view. It owns the checkpoint
 * manager, track grid, finish line and line renderer, plus fixed pools of map tile layers and
 * background markers. unloadAssets builds the marker pool and loadAssets the layer pool; init must
 * follow unloadAssets because it creates a texture for every marker. isFocusable either restarts
 * from the last checkpoint, spending an attempt, or reports progress and rebuilds the race lines.
 */
package app.screen.game.race;

import com.badlogic.gdx.math.Vector2;

import d.c.a.r.b_2;

import java.util.ArrayList;

import app.GameConfig;
import app.RacerGame;
import app.level.Drawing;
import app.level.Drawing2;
import app.level.LineRenderer;
import app.game.Level;
import app.game.physics.Element;
import app.game.physics.MapTileLayer;
import app.game.physics.Panel;
import app.game.physics.TrailPhysics;

public class RaceState extends Panel {
    private Drawing host;
    private LineRenderer lineRenderer;
    /**
     * Pool of 9 or 12 elements sized in unloadAssets; createElement hands out the empty ones.
     */
    private TrackBackgroundLayer[] markers;
    private CheckpointManager checkpoints;
    private TrackCellGrid track;
    private FinishLine finishLine;

    public RaceState (RacerGame game, Level stage, Drawing host) {
        super(game, stage);

        this.host = host;
        checkpoints = new CheckpointManager(game, host.getLevel ());
    }

	public CheckpointManager getCheckpointManager() {
        return checkpoints;
    }
    
	public FinishLine getFinishLine() {
		return finishLine;
	}

	public Drawing2 getLevel() {
        return host.getLevel ();
    }

	public TrackCellGrid getTrack() {
        return track;
    }

    private void createLineRenderer () {
        lineRenderer = new LineRenderer(game, host.getLevel());
    }

	/**
	 * Converts every segment of the active cells, then the retired cells, into world coordinates.
	 * x adds gx screen widths, and y is flipped against the grid's exact row count. Example: 4
	 * rows of 480 with gy 1 and start.y 100 give 1920 - 580 = 1340. Each cell's segments go from
	 * last to first, between begin and end.
	 */
	public void rebuildLines() {
        lineRenderer.begin ();

        ArrayList<ArrayList<ArrayList<TrackSegment>>> cells = track.getActiveCells ();
        for (int gx = 0; gx < cells.size (); gx++) {
            for (int gy = 0; gy < cells.get (gx).size (); gy++) {
                for (int t = cells.get (gx).get (gy).size () - 1; t >= 0; t--) {
                    Vector2 start = cells.get (gx).get (gy).get (t).getStart();
                    Vector2 end = cells.get (gx).get (gy).get (t).getEnd();
                    lineRenderer.addLine (gx * GameConfig.width + start.x, track.getGridRowsExact() * GameConfig.height - (gy * GameConfig.height + start.y), gx * GameConfig.width + end.x, track.getGridRowsExact() * GameConfig.height - (gy * GameConfig.height + end.y));
                }
            }
        }

        ArrayList<ArrayList<ArrayList<TrackSegment>>> retiredCells = track.getRetiredCells ();
        for (int gx = 0; gx < retiredCells.size (); gx++) {
            for (int gy = 0; gy < retiredCells.get (gx).size (); gy++) {
                for (int t = retiredCells.get (gx).get (gy).size () - 1; t >= 0; t--) {
                    Vector2 start = retiredCells.get (gx).get (gy).get (t).getStart ();
                    Vector2 end = retiredCells.get (gx).get (gy).get (t).getEnd ();
                    lineRenderer.addLine (gx * GameConfig.width + start.x, track.getGridRowsExact() * GameConfig.height - (gy * GameConfig.height + start.y), gx * GameConfig.width + end.x, track.getGridRowsExact() * GameConfig.height - (gy * GameConfig.height + end.y));
                }
            }
        }

        lineRenderer.end ();
    }
    
    @Override
    public void update(float delta) {
    	super.update(delta);
    	
    	// Check the color index under the camera.
        if (indexAt(stage.getCamera().getPosition().x, stage.getCamera().getPosition().y) == b_2.c(b_2.l)) {
            // Triggered when the index under the camera equals the value taken from b_2;
            // restartFromCheckpoint ignores the call without a checkpoint or while the camera is
            // paused.
            restartFromCheckpoint ();
        }
    }

    @Override
    public void release() {
        super.release ();

        // Clears the level's cells and drops the track grid so a second release skips it. Marker
        // textures are freed too, so unloadAssets must have run.
        getLevel ().clearCells ();

        if (track != null) {
            track.clear ();
            track = null;
        }

        if (lineRenderer != null) {
            lineRenderer.dispose ();
        }

        for (int i = 0; i < markers.length; i++) {
            markers[i].disposeTexture ();
        }
    }

    @Override
    public void render () {
        // Prepare the trail for rendering.
        track.updateTrail ();

        // Prepare for actual rendering.
        beginFrame ();

        // The trail is refreshed before anything is drawn, and the layers and camera renderer draw
        // between the asset calls that take getBaseTransform and the closing ones.
        game.getAssets ().l ();
        game.getAssets ().a (getBaseTransform ());
        game.getAssets ().o ();

        drawLayers ();
        stage.getCamera ().getRenderer ().render ();
        painter.b ();

        game.getAssets ().l ();
        game.getAssets ().m ().a ();
        game.getAssets ().o ();
    }

    @Override
    public boolean isFocusable () {
        // Modal means a checkpoint is set and attempts remain, and this branch spends one.
        // Starting from 3, three calls restart, and the fourth takes the else branch unless a
        // further checkpoint is reached in between. The view cast relies on createView; the camera
        // returns to the checkpoint's distance and every layer is marked dirty.
        if (isModal ()) {
            game.getAnalytics ().logRestart ();

            // Reset the game along with the previous checkpoint.
            game.getLevels ().restart ();
            checkpoints.loseAttempt ();
            stage.getCamera ().stop ();

            ((PathCamera)getView ()).moveTo (checkpoints.getCurrentDistance ());

            for (int l = 0; l < children.length; l++) {
                children[l].markDirty ();
            }

            getView ().setTargetSpeed (checkpoints.getProgress ());

            return false;
        } else {
            // Set the progress on the analytics service.
            game.getAnalytics ().setProgress (((PathCamera)stage.getTrail ().getCamera ()).getNormalizedProgress ());

            // Rebuild the lines.
            rebuildLines ();

            // Only this branch returns true; it also relies on the trail's camera being a
            // PathCamera.
            return true;
        }
    }

    @Override
    public Element[] createElements () {
        // Returns the marker pool itself, which is null until unloadAssets runs.
        return markers;
    }

    @Override
    public void init () {
        super.init ();

        // Load the race state assets.
        createLineRenderer ();

        track = new TrackCellGrid(game, stage, host.getLevel(), this);
        finishLine = new FinishLine(game, host.getLevel());

        for (int i = 0; i < markers.length; i++) {
            markers[i].createTexture ();
        }
    }

	@Override
	public void loadAssets() {
        // One layer per tile around the screen, with an extra column when the screen is wider than it is high.
        children = new MapTileLayer[GameConfig.screenWidth > GameConfig.height ? 12 : 9];
        // Both pools use the same test, screenWidth against height, so children and markers have
        // the same length. Each layer is told whether it belongs to the 9 or the 12 layout.
        for (int i = 0; i < children.length; i++) {
        	MapTileLayer layer;
        	layer = new MapTileLayer(game, stage, this, children.length == 9, children.length == 12);
            children[i] = layer;
            children[i].initialize();
        }
	}
	
	@Override
	public void unloadAssets() {
        // Create the race state elements.
        if (GameConfig.screenWidth > GameConfig.height) {
            // Wide screens get an extra column.
            markers = new TrackBackgroundLayer[12];
        } else {
            // Otherwise a three by three grid.
            markers = new TrackBackgroundLayer[9];
        }
        for (int i = 0; i < markers.length; i++) {
            markers[i] = new TrackBackgroundLayer(game, stage, this);
        }
	}
	
	@Override
	public boolean isModal() {
        // Turns false once attempts reach 0 or onExit clears the checkpoint, which ends the
        // restart branch of isFocusable.
        return (checkpoints.hasCheckpoint () && checkpoints.getAttempts () > 0);
	}
	
	@Override
    public void dispose() {
        super.dispose ();

        lineRenderer.flush ();
        track.releaseAll ();
    }

    @Override
    public void onEnter () {
        // Nine layers form three columns at one screen width left of, at, and right of the view's
        // x (l / 3). Rows sit at y - height, y and y + height (l % 3), and each layer is then
        // passed to painter.a.
        if (children.length == 9) {
            for (int l = 0; l < children.length; l++) {
            	if (l < 3) {
            		children[l].moveTo(getView().getPosition().x - GameConfig.width, getView().getPosition().y - GameConfig.height + (l * GameConfig.height));
            	} else if (l < 6) {
            		children[l].moveTo(getView().getPosition().x, getView().getPosition().y - GameConfig.height + ((l - 3) * GameConfig.height));
            	} else {
            		children[l].moveTo(getView().getPosition().x + GameConfig.width, getView().getPosition().y - GameConfig.height + ((l - 6) * GameConfig.height));
            	}
                painter.a(children[l]);
            }
        } else {
            // Twelve layers form four columns at -1.5, -0.5, 0.5 and 1.5 screen widths from the
            // view's x, with the same three rows.
            for (int l = 0; l < children.length; l++) {
            	if (l < 3) {
	        		children[l].moveTo(getView().getPosition().x - GameConfig.width * 1.5f, getView().getPosition().y - GameConfig.height + (l * GameConfig.height));
	        	} else if (l < 6) {
	        		children[l].moveTo(getView().getPosition().x - GameConfig.width * 0.5f, getView().getPosition().y - GameConfig.height + ((l - 3) * GameConfig.height));
	        	} else if (l < 9) {
	        		children[l].moveTo(getView().getPosition().x + GameConfig.width * 0.5f, getView().getPosition().y - GameConfig.height + ((l - 6) * GameConfig.height));
	        	} else {
	        		children[l].moveTo(getView().getPosition().x + GameConfig.width * 1.5f, getView().getPosition().y - GameConfig.height + ((l - 9) * GameConfig.height));
	        	}
                painter.a(children[l]);
            }
        }
	}

	@Override
	public void onExit () {
		// With no checkpoint, isModal turns false and restartFromCheckpoint does nothing.
		checkpoints.clearCheckpoint ();
	}

    public void exitLevel () {
        // If the lines were already moved into the engine, then we should skip this.
        if (!host.getSettings ().isLoaded ()) {
            // Hand the race lines over to the canvas.
            host.getCanvas ().addLines (lineRenderer);
    
            // Close the level.
            host.close ();
            // The lines reach the canvas before the host closes, and commit comes after the
            // layers, physics and host are released; all of it is skipped once the settings report
            // loaded.
            host.getCanvas ().flush ();
            host.getLayers ().clear ();
            host.getPhysics ().reset ();
            host.release ();
    
            game.getAnalytics ().logEvent ("disposeLayersFromCopyOutlineLayer");
            
            host.getCanvas ().commit ();
        }
    }

    public void restartFromCheckpoint () {
        // host.setLines receives the renderer as rebuilt just before, so rebuildLines must come
        // first.
        if (checkpoints.hasCheckpoint () && !stage.getCamera ().isPaused ()) {
            game.getAnalytics ().setProgress (1);

            // Rebuild the lines before handing them over.
            rebuildLines ();

            // Reset the camera.
            stage.getCamera ().pause ();
            stage.getCamera ().resume ();

            host.setLines (lineRenderer);
        }
    }

    @Override
	public Element createElement (long x, long y) {
        // The first empty marker takes the cell; null means all 9 or 12 are in use.
        for (int i = 0; i < markers.length; i++) {
            if (markers[i].isEmpty ()) {
                markers[i].setCell (x, y);
                return markers[i];
            }
        }
        return null;
    }

    @Override
    public TrailPhysics createView() {
        // isFocusable casts the view to PathCamera, relying on this factory.
        return new PathCamera (game, stage, host.getLevel());
    }
}
