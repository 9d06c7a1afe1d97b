/*
 * Horizontal race progress display: a framed bar whose width follows the path camera's normalized
 * progress, a glow riding the bar's end, checkpoint markers and a pulsing finish marker.
 * setSession only stores the level and marks the display dirty. The markers are rebuilt later in
 * act, once the level's panel has a view, because their positions need the camera's total path
 * length. Each act then resizes the bar, falling back to zero width while no session or view
 * exists. The finish-pulse methods only change the finish marker's actions and are independent of
 * act.
 */
package app.drawing.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import app.GameConfig;
import app.RacerGame;
import app.game.Level;
import app.screen.game.race.PathCamera;
import app.screen.game.race.RaceState;

import java.util.ArrayList;

public class DrawingProgress extends Table {
	public Table content;
	public Table progressBar;
	public Image frame;
	public Image barGlow;
	public Image progressStart;
	public Image finishMarker;
	public Skin atlas;
	public Level session;
	public ArrayList<Checkpoint> checkpoints;
	/**
	 * Set by setSession and cleared in act right after rebuildCheckpoints has run.
	 */
	public boolean dirty;
	
	/**
	 * Erstellt eine neue Rennanzeige
	 * @param game Referenz auf das Hauptspiel
	 * @param assets Referenz auf die Skin-Assets
	 */
	public DrawingProgress (RacerGame game, Skin assets) {
		this.session = null;
		this.dirty = false;
		this.checkpoints = new ArrayList<Checkpoint>();
		
		atlas = assets;
		content = new Table();
		
		frame = new Image(assets.getRegion("rewardBarFrame"));
		frame.setColor(Color.valueOf("005580"));
		// The frame spans the game width minus a margin on each side; bar width and marker
		// positions are all derived from this width.
		frame.setWidth(GameConfig.WIDTH - GameConfig.MARGIN * 2);
		
		progressStart = new Image(assets.getRegion("drawingProgressBarStart"));
		progressStart.setSize(progressStart.getDrawable().getMinWidth(), progressStart.getDrawable().getMinHeight());
		progressStart.setPosition(7f, 6f);
		
		progressBar = new Table();
		progressBar.background(assets.getDrawable("drawingProgressBar"));
		progressBar.setSize(100f, 54f);
		// The bar starts where the start cap ends and keeps a width of 100 until the first
		// setProgress call replaces it.
		progressBar.setPosition(progressStart.getX() + progressStart.getWidth(), progressStart.getY());

		
		barGlow = new Image(assets.getRegion("barGlow"));
		barGlow.setSize(barGlow.getDrawable().getMinWidth(), barGlow.getDrawable().getMinHeight());
		
		finishMarker = new Image(assets.getRegion("drawingProgressFinish"));
		finishMarker.setSize(finishMarker.getDrawable().getMinWidth(), finishMarker.getDrawable().getMinHeight());
		// The origin is in the centre, so the pulse scales the marker around its middle.
		finishMarker.setOrigin(finishMarker.getWidth() * 0.5f, finishMarker.getHeight() * 0.5f);
		// Aligned to the frame's right edge.
		finishMarker.setPosition(frame.getWidth() - finishMarker.getWidth(), 2.0f);
		
		add(content);
		content.add(frame);
		content.add(progressStart);
		content.add(progressBar);
		content.add(barGlow);
		content.add(finishMarker);
	}
	
	/**
	 * Setzt eine neue Session; die Checkpoints werden beim nächsten act neu erstellt
	 * @param session Level
	 */
	public void setSession (Level session) {
		this.session = session;
		this.dirty = true;
	}
	
	/**
	 * Erstellt die Checkpoint-Werte neu
	 */
	public final void rebuildCheckpoints () {
		// Old markers are removed from their parent before the list is cleared; otherwise they
		// would stay inside content and keep being drawn.
		for(int i = 0; i < checkpoints.size(); i++) {
			checkpoints.get(i).remove();
		}
		checkpoints.clear();
		
		// Requires the session's panel to be a RaceState and its view to be a PathCamera; the
		// casts throw ClassCastException otherwise.
		ArrayList<app.screen.game.race.Checkpoint> data = ((RaceState)session.getPanel()).getCheckpointManager().getCheckpoints();
		
		for(int i = 0; i < data.size(); i++) {
			Checkpoint checkpoint = new Checkpoint(atlas, data.get(i).getDistance(), ((RaceState)session.getPanel()).getCheckpointManager());
			this.checkpoints.add(checkpoint);
			// The distance is mapped onto the usable bar width: progressBar x plus (frame width −
			// 40) × distance / total path length, minus 12. For example, with a frame 1000 wide
			// and a checkpoint halfway along the path, x = progressBar x + 960 × 0.5 − 12 =
			// progressBar x + 468.
			checkpoint.setPosition(progressBar.getX() + ((frame.getWidth() - 40.0f) * (data.get(i).getDistance() / ((PathCamera)session.getPanel().getView()).getTotalLength()) - 12.0f), 2f);
			content.add(checkpoint);
		}
	}
	
	/**
	 * Setzt die Breite der Progressbar
	 * @param progress Progress als Wert zwischen 0.0 und 1.0
	 */
	public void setProgress (float progress) {
	    // Uses the same usable width as the checkpoint positions. Example: frame width 1000 and
	    // progress 0.25 give a bar width of 240. Values outside 0..1 are not clamped.
	    progressBar.setSize((frame.getWidth() - 40.0f) * progress, progressBar.getHeight());
	}
	
	/**
	 * Lässt den Marker beim Ziel größer und kleiner werden
	 */
	public void playFinishPulse () {
		finishMarker.clearActions();
		// Loops forever: scale back to 1 in 0.2 s, then grow to 1.8 in 0.5 s. clearActions runs
		// first so that repeated calls do not stack several loops.
		finishMarker.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.j), Actions.scaleTo(1.8f, 1.8f, 0.5f, Interpolation.m))));
	}
	
	/**
	 * Der Finisher-Pulse wird abgebrochen
	 */
	public void resetFinishPulse () {
		finishMarker.clearActions();
		// Stops the loop and returns to scale 1 over 0.2 s from wherever the pulse currently is,
		// instead of snapping.
		finishMarker.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.i));
	}
	
	/**
	 * Gibt die Gesamthöhe des Progressbars zurück
	 * @return Höhe
	 */
	@Override
	public float getHeight () {
		// Reports the frame's height rather than the table's, so a layout sizing this widget uses
		// the bar's visual height.
		return frame.getHeight();
	}
	
	@Override
	public void act (float delta) {
		super.act(delta);
		
	    // The glow is placed before setProgress runs below, so it uses the previous act's bar
	    // width and trails the bar end by one frame. It sits 16 left of the bar end and 15 below
	    // the bar.
	    barGlow.setPosition(progressBar.getX() + progressBar.getWidth() - 16.0f, progressBar.getY() - 15.0f);
	    if (session != null) {
	        if (session.getPanel().getView() != null) {
	        	// The rebuild is deferred to this point because rebuildCheckpoints divides by the
	        	// camera's total length, which needs a view.
	        	if (this.dirty) {
	        		rebuildCheckpoints();
	        	    dirty = false;
	        	}
	        	// If the last checkpoint counts as reached while the camera's progress is below
	        	// the first checkpoint's distance, the bar is held full instead of following the
	        	// normalized progress. This reads the list's first and last entries, so
	        	// checkpoints must not be empty here.
	        	if(checkpoints.get(checkpoints.size() - 1).isReached() && ((PathCamera)session.getPanel().getView()).getProgress() < checkpoints.get(0).getValue()) {
	        		setProgress(1);
	        	} else {
		            setProgress(((PathCamera)session.getPanel().getView()).getNormalizedProgress());
	        	}
	        } else {
	        	setProgress(0);
	        }
	    } else {
	    	setProgress(0);
	    }
	    
	}
	
}
