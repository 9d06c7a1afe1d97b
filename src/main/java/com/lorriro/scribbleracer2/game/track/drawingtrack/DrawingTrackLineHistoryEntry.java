/*
 * Mutable pair of points forming one recorded line segment, held relative to its grid cell and
 * reused from the line history's pool.
 */
package com.lorriro.scribbleracer2.game.track.drawingtrack;

import com.badlogic.gdx.math.Vector2;

public class DrawingTrackLineHistoryEntry {

	private Vector2 from;
	private Vector2 to;
	
	public DrawingTrackLineHistoryEntry() {
		from = new Vector2();
		to = new Vector2();
	}
	
	public void set(float x, float y, float x2, float y2) {
		from.set(x, y);
		to.set(x2, y2);
	}

	/**
	 * Returns the internal vector, so a later set call changes what callers hold.
	 */
	public Vector2 getFrom() {
		return from;
	}

	public Vector2 getTo() {
		return to;
	}


}
