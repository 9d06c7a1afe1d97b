/*
 * Runs a race over a user drawing. Each frame, update reads the mask colour under the touch point,
 * and blue ends the race once a checkpoint has been passed. draw records the touch path into a
 * DrawingTrackLineHistory before rendering. When a run ends, recordOutline replays that history
 * into an outline layer that is handed to the drawing. gameOver either rewinds to the last
 * checkpoint or ends the run. Canvases and segments come as a 3x3 or 4x3 set, depending on whether
 * the full game height exceeds the visible height.
 */
package com.lorriro.scribbleracer2.game.track.drawingtrack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.drawing.DrawingLayer;
import com.lorriro.scribbleracer2.drawing.DrawingSettings;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.AbstractScroller;
import com.lorriro.scribbleracer2.game.track.AbstractTrack;
import com.lorriro.scribbleracer2.game.track.AbstractTrackSegment;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;

import java.util.ArrayList;

public class DrawingTrack extends AbstractTrack {

	private DrawingTrackLineHistory trackLineHistory;
	private DrawingFinishLine finishLine;

	private DrawingTrackSegment[] trackSegments;
	private DrawingLayer outlineLayer;

	private Drawing drawing;
	private DrawingCheckpointManager checkpointManager;

	public DrawingTrack(Game game, Level level, Drawing drawing) {
		super(game, level);
		this.drawing = drawing;
		// The checkpoint manager must exist before init, because the DrawingTrackLineHistory
		// created there registers itself with it as a listener.
		checkpointManager = new DrawingCheckpointManager(game, drawing.getSettings());
	}

	@Override
	public void init() {
		super.init();
		initOutlineLayer();

		trackLineHistory = new DrawingTrackLineHistory(game, level, drawing.getSettings(), this);
		finishLine = new DrawingFinishLine(game, drawing.getSettings());
		
		// trackSegments must already be filled by initTrackSegments; a null array here would
		// throw.
		for (int i=0; i<trackSegments.length; i++) {
			trackSegments[i].createMaskTexture();
		}
	}

	@Override
	 protected void initCanvases() {
		// Four columns of three rows when there is height beyond the visible area, otherwise three
		// by three; resetCanvas places them column by column in that order.
		if (Configuration.FULL_GAME_HEIGHT>Configuration.GAME_HEIGHT)
			trackCanvases = new TrackCanvas[4*3];
		else
			trackCanvases = new TrackCanvas[3*3];
			
		for (int i=0; i<trackCanvases.length; i++) {
			// The two flags tell each canvas which layout it belongs to, 9 or 12 canvases.
			trackCanvases[i] = new TrackCanvas(game, level, this, trackCanvases.length==9, trackCanvases.length==12);
			trackCanvases[i].init();
		}
	}

	private void initOutlineLayer() {
		outlineLayer = new DrawingLayer(game, drawing.getSettings());
	}

	@Override
	public void initTrackSegments() {
		// Sized the same way as initCanvases, so there is one segment for each canvas slot.
		if (Configuration.FULL_GAME_HEIGHT>Configuration.GAME_HEIGHT)
			trackSegments = new DrawingTrackSegment[4*3];
		else
			trackSegments = new DrawingTrackSegment[3*3];
		
		for (int i=0; i<trackSegments.length; i++) {
			trackSegments[i] = new DrawingTrackSegment(game, level, this);
		}
	}

	@Override
	public void reset() {
		super.reset();
		outlineLayer.clear();
		trackLineHistory.reset();
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// Colours are compared as packed RGBA8888 ints, so only an exactly blue mask pixel counts
		// as the finish.
		int colorAtPlayerPosition = getMaskColorAtPosition(level.getPlayController().getTouchPosition().x, level.getPlayController().getTouchPosition().y);
		if (colorAtPlayerPosition==Color.rgba8888(Color.BLUE))
			finished();
	}

	@Override
	public void draw() {
		// Recording comes first so the latest touch segment is already in the history when the
		// canvases render.
		trackLineHistory.record();
		drawLines();
		// The batch is restarted around each transform change; begin applies the current matrix,
		// which matters after idt() changes that matrix in place without telling the batch.
		game.getSpriteBatch().end();
		game.getSpriteBatch().setTransformMatrix(getTransformation());
		game.getSpriteBatch().begin();
		drawFBOs();
		
		level.getPlayController().getHeadStartManager().draw();
		
		trackObjectsManager.draw();
		
		game.getSpriteBatch().end();
		// Resets to identity and reopens the batch, so callers go on drawing in screen space with
		// a begun batch.
		game.getSpriteBatch().getTransformMatrix().idt();
		game.getSpriteBatch().begin();
	}

	public void recordOutline() {
		
		outlineLayer.beginPaintTrace();
		
		// Entries hold cell-local coordinates. Global x adds the cell column times GAME_WIDTH, and
		// y is flipped against the unrounded scaled mask height. Example: with a scaled mask
		// height of 3000, cell row 1 and local y 40, the traced y is 3000 - (GAME_HEIGHT + 40).
		ArrayList<ArrayList<ArrayList<DrawingTrackLineHistoryEntry>>> cellsEntries = trackLineHistory.getCellsEntries();
		for (int x=0; x<cellsEntries.size(); x++)
			for (int y=0; y<cellsEntries.get(x).size(); y++)
				for (int i=cellsEntries.get(x).get(y).size()-1; i>=0; i--) {
					Vector2 from = cellsEntries.get(x).get(y).get(i).getFrom();
					Vector2 to = cellsEntries.get(x).get(y).get(i).getTo();
					
					outlineLayer.paintTrace(x*Configuration.GAME_WIDTH+from.x, 
							trackLineHistory.getGridHeightFloat()*Configuration.GAME_HEIGHT-(y*Configuration.GAME_HEIGHT+from.y),
							x*Configuration.GAME_WIDTH+to.x, 
							trackLineHistory.getGridHeightFloat()*Configuration.GAME_HEIGHT-(y*Configuration.GAME_HEIGHT+to.y));
					
				}

		// Lines committed at checkpoints are traced too, so the outline covers the whole run and
		// not only the stretch since the last checkpoint.
		ArrayList<ArrayList<ArrayList<DrawingTrackLineHistoryEntry>>> cellsEntriesChecked = trackLineHistory.getCellsEntriesChecked();
		for (int x=0; x<cellsEntriesChecked.size(); x++)
			for (int y=0; y<cellsEntriesChecked.get(x).size(); y++)
				for (int i=cellsEntriesChecked.get(x).get(y).size()-1; i>=0; i--) {
					Vector2 from = cellsEntriesChecked.get(x).get(y).get(i).getFrom();
					Vector2 to = cellsEntriesChecked.get(x).get(y).get(i).getTo();
					
					outlineLayer.paintTrace(x*Configuration.GAME_WIDTH+from.x, 
							trackLineHistory.getGridHeightFloat()*Configuration.GAME_HEIGHT-(y*Configuration.GAME_HEIGHT+from.y),
							x*Configuration.GAME_WIDTH+to.x, 
							trackLineHistory.getGridHeightFloat()*Configuration.GAME_HEIGHT-(y*Configuration.GAME_HEIGHT+to.y));
					
				}
		
		outlineLayer.endPaintTrace();
	}

	public void finished() {
		// Touching blue before any checkpoint does nothing. The isFinished guard stops the finish
		// sequence from repeating on later frames while the touch stays on blue.
		if (checkpointManager.hasPassedCheckpoint()) {
			if (level.getPlayController().isFinished() ==  false) {
				game.getGoogleAnalytics().trackPhaseBReachedDistance(1);
				// The outline is traced before drawing.complete so that call receives the filled
				// layer.
				recordOutline();
				level.getPlayController().finished();
				level.getPlayController().gameOver();
				drawing.complete(outlineLayer);
			}
		}
	}

	@Override
	public boolean gameOver() {
		boolean result;
		// Returning false means the run continues from the checkpoint; true means it is over.
		if (isCheckpointAvailable()) {
			game.getGoogleAnalytics().trackPhaseBClickedBackToCheckpoint();
			game.getCommonSoundEffects().playRewindSound();
			checkpointManager.rewind();
			level.getPlayController().deactivateSaveMePhase();
			((DrawingScroller)getScroller()).rewindTo(checkpointManager.getLastCheckpointPathDistance());
			// Canvases are invalidated after the scroller jumps back so they redraw at the new
			// position instead of keeping old content.
			for (int i=0; i<trackCanvases.length; i++) {
				trackCanvases[i].invalidate();
			}
			getScroller().setStartResumeTargetSpeedFactor(checkpointManager.getLastCheckpointSpeedFactor());
			result = false;
		} else {
			// With no checkpoint to return to, the progress is reported and the outline is traced
			// from everything recorded so far.
			game.getGoogleAnalytics().trackPhaseBReachedDistance(((DrawingScroller)level.getTrack().getScroller()).getProgress());
			recordOutline();
			result = true;
		}
		return result;
	}

	public void copyOutlineLayer() {
		// The outline-ready state lets this run at most once per drawing. The combined image and
		// the thumbnail are built and saved before the canvas layers are disposed at the end.
		if (drawing.getState().isOutlineReady()==false) {
			drawing.getCanvas().copyOutlineLayer(outlineLayer);
			drawing.saveOutlineLayer();
					
			drawing.getCanvas().createCombined();
			drawing.getDrawingThumb().saveThumb();
			drawing.getDrawingCombined().saveCombined();
			
			drawing.drawingUpdated();
			game.getGoogleAnalytics().trackDebug("disposeLayersFromCopyOutlineLayer");
			drawing.getCanvas().disposeLayers();
			
		}
		
	}

	@Override
	public AbstractTrackSegment getSegmentForGridPos(long x, long y) {
		// Hands out the first free segment from the fixed pool. When all are in use the result is
		// null, so callers must handle that.
		AbstractTrackSegment result = null;
		for (int i=0; i<trackSegments.length; i++) {
			if (trackSegments[i].isFree()) {
				trackSegments[i].create(x, y);
				result = trackSegments[i];
				break;
			}
		}
		return result;
	}

	@Override
	public AbstractTrackSegment[] getSegments() {
		return trackSegments;
	}

	@Override
	public AbstractScroller createScroller() {
		return new DrawingScroller(game, level, drawing.getSettings());
	}

	@Override
	protected void resetTrack() {
		checkpointManager.reset();
	}

	@Override
	protected void resetCanvas() {
		// Index i maps to column i/3 and row i%3, and rows start one GAME_HEIGHT below the
		// scroller position. With 9 canvases, i=4 sits at the scroller position and i=7 one
		// GAME_WIDTH to its right.
		if (trackCanvases.length==9) {
			for (int i=0; i<trackCanvases.length; i++) {
				if (i<3)
					trackCanvases[i].reset(getScroller().getPosition().x-Configuration.GAME_WIDTH, getScroller().getPosition().y-Configuration.GAME_HEIGHT+i*Configuration.GAME_HEIGHT);
				else if (i<6)
					trackCanvases[i].reset(getScroller().getPosition().x, getScroller().getPosition().y-Configuration.GAME_HEIGHT+(i-3)*Configuration.GAME_HEIGHT);
				else
					trackCanvases[i].reset(getScroller().getPosition().x+Configuration.GAME_WIDTH, getScroller().getPosition().y-Configuration.GAME_HEIGHT+(i-6)*Configuration.GAME_HEIGHT);
				trackObjectsManager.newSegment(trackCanvases[i]);
			}
		} else {
			// With four columns the set is centred by half-width steps: -1.5, -0.5, +0.5 and +1.5
			// GAME_WIDTH from the scroller x.
			for (int i=0; i<trackCanvases.length; i++) {
				if (i<3)
					trackCanvases[i].reset(getScroller().getPosition().x-1.5f*Configuration.GAME_WIDTH, getScroller().getPosition().y-Configuration.GAME_HEIGHT+i*Configuration.GAME_HEIGHT);
				else if (i<6)
					trackCanvases[i].reset(getScroller().getPosition().x-0.5f*Configuration.GAME_WIDTH, getScroller().getPosition().y-Configuration.GAME_HEIGHT+(i-3)*Configuration.GAME_HEIGHT);
				else if (i<9)
					trackCanvases[i].reset(getScroller().getPosition().x+0.5f*Configuration.GAME_WIDTH, getScroller().getPosition().y-Configuration.GAME_HEIGHT+(i-6)*Configuration.GAME_HEIGHT);
				else
					trackCanvases[i].reset(getScroller().getPosition().x+1.5f*Configuration.GAME_WIDTH, getScroller().getPosition().y-Configuration.GAME_HEIGHT+(i-9)*Configuration.GAME_HEIGHT);
				trackObjectsManager.newSegment(trackCanvases[i]);
			}
		
		}
	}

	public DrawingSettings getSettings() {
		return drawing.getSettings();
	}

	public DrawingFinishLine getFinishLine() {
		return finishLine;
	}
	
	public DrawingTrackLineHistory getTrackLineHistory() {
		return trackLineHistory;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// trackLineHistory and outlineLayer may be null if init did not run, but trackSegments
		// must already exist here.
		getSettings().disposeBorders();
		if (trackLineHistory!=null) {
			trackLineHistory.dispose();
			trackLineHistory = null;
		}
		if (outlineLayer!=null)
			outlineLayer.dispose();
		for (int i=0; i<trackSegments.length; i++)
			trackSegments[i].dispose();
	}

	@Override
	public boolean isCheckpointAvailable() {
		// Needs both a passed checkpoint and at least one life left.
		return checkpointManager.hasPassedCheckpoint() && checkpointManager.getLives()>0;
	}

	public DrawingCheckpointManager getCheckpointManager() {
		return checkpointManager;
	}

	

}
