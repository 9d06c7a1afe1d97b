/*
 * Keeps a fixed pool of track objects and hands them out per track segment. init fills the pool
 * once through prepareTrackObjects. newSegment frees the objects bound to a reused canvas, then
 * calls placeObjectsOnNewSegment to activate free ones. update, draw and the hit queries skip
 * every free object. Freed objects stay in the list, so the pool never shrinks, and reset frees
 * them all for a restart.
 */
package com.lorriro.scribbleracer2.game.trackobjects;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;

import java.util.ArrayList;

public abstract class TrackObjectGenerator
{
	protected ArrayList<TrackObject> trackObjects = new ArrayList<TrackObject>();
	protected boolean initialized = false;
	protected Game game;
	protected Level level;

	public TrackObjectGenerator(Game game, Level level)
	{
		this.game = game;
		this.level = level;

		// load runs inside the constructor, so a subclass override executes before that subclass's
		// field initializers and constructor body, and fields set there are still unset.
		load();
	}

	public TrackObjectGenerator(Game game, Level level, DataFileSection fileSection)
	{
		this.game = game;
		this.level = level;

		this.load();
	}

	protected void load()
	{

	}

	protected void unload()
	{

	}

	public void init()
	{
		// The flag makes init idempotent; a second call would otherwise append a second full pool.
		if (!initialized)
		{
			prepareTrackObjects();
			initialized = true;
		}
	}

	public void reset()
	{
		for (int i = 0; i < trackObjects.size(); i++)
			trackObjects.get(i).free();
	}

	protected abstract void prepareTrackObjects();

	public abstract void placeObjectsOnNewSegment(TrackCanvas trackCanvas, Vector2 scrollOffset);

	public void draw(float trackRotation)
	{
		for (int i = 0; i < trackObjects.size(); i++)
		{
			if (!trackObjects.get(i).isFree())
				trackObjects.get(i).draw(trackRotation);
		}
	}

	public boolean isObjectHit(float x, float y)
	{
		for (int i = 0; i < trackObjects.size(); i++)
		{
			if (!trackObjects.get(i).isFree())
			{
				if (trackObjects.get(i).isHit(x, y))
					return true;
			}
		}

		return false;
	}

	public void newSegment(TrackCanvas trackCanvas)
	{
		// Objects bound to this canvas are released only when it already held a segment, so
		// placement can reuse them from the pool for the new one.
		if (trackCanvas.getLastTrackSegment() != null)
		{
			for (int i = 0; i < trackObjects.size(); i++)
			{
				if (!trackObjects.get(i).isFree() && trackObjects.get(i).getTrackCanvas() == trackCanvas)
					trackObjects.get(i).free();
			}
		}

		// The canvas position serves as the scroll offset that placement adds to canvas-local
		// coordinates.
		placeObjectsOnNewSegment(trackCanvas, trackCanvas.getPosition());
	}

	public void update(float dt, float dX, float dY)
	{
		for (int i = 0; i < trackObjects.size(); i++)
		{
			if (!trackObjects.get(i).isFree())
			{
				trackObjects.get(i).update(dt, dX, dY, level);

				// isFree is tested again because the object's own update may have freed it; the
				// hit test uses the play controller's y-flipped touch position and runs only while
				// playing.
				if (level != null && !trackObjects.get(i).isFree() && level.getPlayController().isPlaying())
				{
					if (trackObjects.get(i).isHit(level.getPlayController().getYFlippedTouchPosition()))
						trackObjects.get(i).wasHitByPlayer();
				}
			}
		}
	}

	public void dispose()
	{
		unload();

		for (int i = 0; i < trackObjects.size(); i++)
			trackObjects.get(i).dispose();
	}

	public ArrayList<TrackObject> getTrackObjects()
	{
		return trackObjects;
	}

	public boolean isPositionOnTrack(float x, float y)
	{
		// True only if every object accepts the point; after the first false the remaining objects
		// are not asked, and an empty pool gives true.
		boolean returnValue = true;

		for (int i = 0; i < trackObjects.size(); i++)
		{
			if (returnValue)
			{
				if (trackObjects.get(i).isPositionOnTrack(x, y))
					returnValue = true;
				else
					returnValue = false;
			}
		}

		return returnValue;
	}
}
