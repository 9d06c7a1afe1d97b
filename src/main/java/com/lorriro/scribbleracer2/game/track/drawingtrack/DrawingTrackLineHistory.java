/*
 * Records the player's touch path as short line segments, sorted into a grid of screen-sized cells
 * that covers the scaled mask. Each segment is stored relative to its cell, so draw can replay one
 * cell onto its canvas. Segments recorded since the last checkpoint live in cellsEntries, and
 * passedCheckpoint moves them to cellsEntriesChecked. rewind returns only the uncommitted segments
 * to the pool, so a rewind discards just the path drawn after the last checkpoint. Entries are
 * pooled in freeEntries and reused.
 */
package com.lorriro.scribbleracer2.game.track.drawingtrack;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.DrawingSettings;
import com.lorriro.scribbleracer2.game.Level;

import java.util.ArrayList;

public class DrawingTrackLineHistory implements DrawingCheckpointListener {

	private Game game;
	private Level level;
	private DrawingTrack track;
	private DrawingSettings settings;
	private OrthographicCamera fboCamera;
	private Matrix4 tempProjectionMatrix = new Matrix4();
	
	/**
	 * The pool grows by this many entries whenever it runs dry.
	 */
	private int preAllocFreeCount = 500;
	private ArrayList<DrawingTrackLineHistoryEntry> freeEntries = new ArrayList<DrawingTrackLineHistoryEntry>();
	private ArrayList<ArrayList<ArrayList<DrawingTrackLineHistoryEntry>>> cellsEntries = new ArrayList<ArrayList<ArrayList<DrawingTrackLineHistoryEntry>>>();
	private ArrayList<ArrayList<ArrayList<DrawingTrackLineHistoryEntry>>> cellsEntriesChecked = new ArrayList<ArrayList<ArrayList<DrawingTrackLineHistoryEntry>>>();
	
	private Vector2 tempVector = new Vector2();
	
	private int gridWidth;
	private int gridHeight;
	/**
	 * Grid height in screens, not rounded. DrawingTrack.recordOutline uses it to flip y against
	 * the true mask height rather than the rounded-up grid.
	 */
	private float gridHeightFloat;
	/**
	 * A segment is stored once the touch has moved more than this distance, or at once on crossing
	 * into another cell.
	 */
	private float recordDistThreshold = 50f;
	/**
	 * -1 in both marks that there is no previous point; the next record call seeds them from the
	 * current touch.
	 */
	private float lastX = -1;
	private float lastY = -1;
	

	public DrawingTrackLineHistory(Game game, Level level, DrawingSettings settings, DrawingTrack track) {
		this.game = game;
		this.level = level;
		this.track = track;
		this.settings = settings;
		track.getCheckpointManager().addListener(this);
		
		// Rounding up gives a partial screen at the edge its own cell. Example: a scaled mask 2.5
		// screens tall gives gridHeight 3 and gridHeightFloat 2.5.
		gridWidth = (int) Math.ceil(settings.getMask().getWidth()*settings.getMaskScale()/Configuration.GAME_WIDTH);
		gridHeight = (int) Math.ceil(settings.getMask().getHeight()*settings.getMaskScale()/Configuration.GAME_HEIGHT);
		gridHeightFloat = settings.getMask().getHeight()*settings.getMaskScale()/Configuration.GAME_HEIGHT;
		
		// Both grids have the same shape, so passedCheckpoint can move entries cell by cell using
		// the same indices.
		for (int x=0; x<gridWidth; x++) {
			ArrayList<ArrayList<DrawingTrackLineHistoryEntry>> col = new ArrayList<ArrayList<DrawingTrackLineHistoryEntry>>();
			cellsEntries.add(col);
			for (int y=0; y<gridHeight; y++) {
				ArrayList<DrawingTrackLineHistoryEntry> row = new ArrayList<DrawingTrackLineHistoryEntry>();
				col.add(row);
			}
			ArrayList<ArrayList<DrawingTrackLineHistoryEntry>> col2 = new ArrayList<ArrayList<DrawingTrackLineHistoryEntry>>();
			cellsEntriesChecked.add(col2);
			for (int y=0; y<gridHeight; y++) {
				ArrayList<DrawingTrackLineHistoryEntry> row = new ArrayList<DrawingTrackLineHistoryEntry>();
				col2.add(row);
			}
		}
		
		allocFree();
		initCamera();
		
	}
	
	private void initCamera() {
		fboCamera = new OrthographicCamera(settings.getMask().getWidth()*settings.getMaskScale(), settings.getMask().getHeight()*settings.getMaskScale());
		fboCamera.position.set(settings.getMask().getWidth()*settings.getMaskScale()*0.5f, settings.getMask().getHeight()*settings.getMaskScale()*0.5f, 0);
        fboCamera.update();
	}

	/**
	 * Returns every entry from both grids to the pool; removing from the end keeps each ArrayList
	 * removal cheap.
	 */
	public void reset() {
		lastX = -1;
		lastY = -1;
		for (int x=0; x<cellsEntries.size(); x++)
			for (int y=0; y<cellsEntries.get(x).size(); y++)
				for (int i=cellsEntries.get(x).get(y).size()-1; i>=0; i--)
					freeEntries.add(cellsEntries.get(x).get(y).remove(i));
		for (int x=0; x<cellsEntriesChecked.size(); x++)
			for (int y=0; y<cellsEntriesChecked.get(x).size(); y++)
				for (int i=cellsEntriesChecked.get(x).get(y).size()-1; i>=0; i--)
					freeEntries.add(cellsEntriesChecked.get(x).get(y).remove(i));
	}

	public void record() {
		
		if (level.getPlayController().isPlaying()) {
			
			// Converts the touch to track coordinates: it subtracts the scroller position, flips y
			// and shifts it by the extra height above the visible area.
			float x = level.getPlayController().getTouchPosition().x-track.getScroller().getPosition().x;
			float y = Configuration.GAME_HEIGHT-level.getPlayController().getTouchPosition().y+(Configuration.FULL_GAME_HEIGHT-Configuration.GAME_HEIGHT)-track.getScroller().getPosition().y;
			
			if (lastX==-1 && lastY==-1) {
				lastX = x;
				lastY = y;
			}
			
			int gridX = (int) (x/Configuration.GAME_WIDTH);
			int gridY = (int) (y/Configuration.GAME_HEIGHT);
			int lastGridX = (int) (lastX/Configuration.GAME_WIDTH);
			int lastGridY = (int) (lastY/Configuration.GAME_HEIGHT);
			
			tempVector.set(lastX, lastY);
			float dist = tempVector.dst(x,y);
			
			// A segment that crosses a cell border is stored in both the new and the old cell,
			// each relative to its own origin. Example, if GAME_WIDTH were 800: last (790,100) and
			// now (810,100) store (-10,100)-(10,100) in cell 1 and (790,100)-(810,100) in cell 0.
			if (lastGridX!=gridX || lastGridY!=gridY || dist>recordDistThreshold) {
				recordToList(gridX, gridY, lastX, lastY, x, y);
				if (lastGridX!=gridX || lastGridY!=gridY)
					recordToList(lastGridX, lastGridY, lastX, lastY, x, y);
				// The last point moves only when something was stored, so small moves add up until
				// the threshold is passed.
				lastX = x;
				lastY = y;
			}
		}
		
	}
	
	private void recordToList(int gridX, int gridY, float lastX, float lastY, float x, float y) {
		DrawingTrackLineHistoryEntry entry;
		// Takes from the end of the pool; an empty pool is first refilled by preAllocFreeCount
		// entries.
		if (freeEntries.size()>0)
			entry = freeEntries.remove(freeEntries.size()-1);
		else {
			allocFree();
			entry = freeEntries.remove(freeEntries.size()-1);
		}
		entry.set(lastX-gridX*Configuration.GAME_WIDTH, lastY-gridY*Configuration.GAME_HEIGHT, x-gridX*Configuration.GAME_WIDTH, y-gridY*Configuration.GAME_HEIGHT);
		
		// Positions outside the grid are not stored.
		if (gridX<cellsEntries.size() && gridX>= 0 && gridY<cellsEntries.get(gridX).size() && gridY>=0 )
			cellsEntries.get(gridX).get(gridY).add(entry);
	}

	

	public void draw(int gridX, int gridY, float x, float y, boolean flipY) {
		// endDrawFrameBuffer runs even for a cell outside the grid, so begin and end stay paired.
		// Inside the grid, the sprite batch is ended while lines go to the frame buffer and
		// restarted afterwards.
		game.getItemsManager().getTracesManager().getActiveTrace().beginDrawFrameBuffer();
		if (gridX<cellsEntries.size() && gridX>= 0 && gridY<cellsEntries.get(gridX).size() && gridY>=0 ) {
			game.getSpriteBatch().end();
			ArrayList<DrawingTrackLineHistoryEntry> cellEntries = cellsEntries.get(gridX).get(gridY);
			for (int i=0; i<cellEntries.size(); i++) {
				DrawingTrackLineHistoryEntry entry = cellEntries.get(i);
				// Local y is flipped against GAME_HEIGHT before drawing.
				game.getItemsManager().getTracesManager().getActiveTrace().drawFrameBuffer(entry.getFrom().x,Configuration.GAME_HEIGHT-entry.getFrom().y,entry.getTo().x, Configuration.GAME_HEIGHT-entry.getTo().y);
			}
			ArrayList<DrawingTrackLineHistoryEntry> cellEntriesChecked = cellsEntriesChecked.get(gridX).get(gridY);
			for (int i=0; i<cellEntriesChecked.size(); i++) {
				DrawingTrackLineHistoryEntry entry = cellEntriesChecked.get(i);
				game.getItemsManager().getTracesManager().getActiveTrace().drawFrameBuffer(entry.getFrom().x,Configuration.GAME_HEIGHT-entry.getFrom().y,entry.getTo().x, Configuration.GAME_HEIGHT-entry.getTo().y);
			}
			
			game.getSpriteBatch().begin();
			
		}
		game.getItemsManager().getTracesManager().getActiveTrace().endDrawFrameBuffer();
	}

	public void dispose() {
		// Afterwards the grids have no cells, so later loops over them do nothing.
		cellsEntries.clear();
		cellsEntriesChecked.clear();
		freeEntries.clear();
	}

	private void allocFree() {
		for (int i=0; i<preAllocFreeCount;i++) {
			freeEntries.add(new DrawingTrackLineHistoryEntry());
		}
	}
	
	@Override
	public void passedCheckpoint() {
		// Commits every uncommitted segment, so a later rewind keeps it.
		for (int x=0; x<cellsEntries.size(); x++)
			for (int y=0; y<cellsEntries.get(x).size(); y++)
				for (int i=cellsEntries.get(x).get(y).size()-1; i>=0; i--) {
					cellsEntriesChecked.get(x).get(y).add(cellsEntries.get(x).get(y).remove(i));
				}
		
	}

	@Override
	public void rewind() {
		// Clearing the last point keeps the first segment after a rewind from starting at the
		// touch position from before the rewind.
		lastX = -1;
		lastY = -1;
		for (int x=0; x<cellsEntries.size(); x++)
			for (int y=0; y<cellsEntries.get(x).size(); y++)
				for (int i=cellsEntries.get(x).get(y).size()-1; i>=0; i--) {
					freeEntries.add(cellsEntries.get(x).get(y).remove(i));
				}		
	}

	public ArrayList<ArrayList<ArrayList<DrawingTrackLineHistoryEntry>>> getCellsEntriesChecked() {
		return cellsEntriesChecked;
	}

	public ArrayList<ArrayList<ArrayList<DrawingTrackLineHistoryEntry>>> getCellsEntries() {
		return cellsEntries;
	}

	public int getGridHeight() {
		return gridHeight;
	}

	public float getGridHeightFloat() {
		return gridHeightFloat;
	}

}
