/*
 * Fans each game-loop call out to the registered generators in the order they were added. draw
 * passes the track scroller's rotation and update passes its per-frame x and y deltas, so every
 * object pans with the scroll. Generators must be added before init, since init is what fills
 * their pools.
 */
package com.lorriro.scribbleracer2.game.trackobjects;

import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;

import java.util.ArrayList;

public class TrackObjectsManager
{
	private Level level;
	private ArrayList<TrackObjectGenerator> trackObjectGenerators;

	public TrackObjectsManager(Level level)
	{
		this.level = level;

		trackObjectGenerators = new ArrayList<TrackObjectGenerator>();
	}

	public void init()
	{
		for (int i = 0; i < trackObjectGenerators.size(); i++)
			trackObjectGenerators.get(i).init();
	}

	public void reset()
	{
		for (int i = 0; i < trackObjectGenerators.size(); i++)
			trackObjectGenerators.get(i).reset();
	}

	public void draw()
	{
		for (int i = 0; i < trackObjectGenerators.size(); i++)
			trackObjectGenerators.get(i).draw(level.getTrack().getScroller().getRotation());
	}

	public void update(float dt)
	{
		for (int i = 0; i < trackObjectGenerators.size(); i++)
			trackObjectGenerators.get(i).update(dt, level.getTrack().getScroller().getDeltaX(), level.getTrack().getScroller().getDeltaY());
	}

	public void newSegment(TrackCanvas trackCanvas)
	{
		// Every generator gets the chance to free its old objects and place new ones on the
		// segment.
		for (int i = 0; i < trackObjectGenerators.size(); i++)
			trackObjectGenerators.get(i).newSegment(trackCanvas);
	}

	public void addTrackObjectGenerator(TrackObjectGenerator trackObjectGenerator)
	{
		trackObjectGenerators.add(trackObjectGenerator);
	}

	/**
	 * @param x
	 *            screenspace x
	 * @param y
	 *            screenspace y
	 * @return true if an obstacle has been touched
	 */
	public boolean isObjectHit(float x, float y)
	{
		// Stops at the first generator that reports a hit; later generators are not queried.
		for (int i = 0; i < trackObjectGenerators.size(); i++)
		{
			if (trackObjectGenerators.get(i).isObjectHit(x, y))
				return true;
		}

		return false;
	}

	public ArrayList<TrackObjectGenerator> getTrackObjectGenerators()
	{
		return trackObjectGenerators;
	}

	public Level getLevel()
	{
		return level;
	}

	public void dispose()
	{
		for (int i = 0; i < trackObjectGenerators.size(); i++)
			trackObjectGenerators.get(i).dispose();
	}

	public boolean isPositionOnTrack(float x, float y)
	{
		// True unless some generator rejects the point; once one does, the rest are skipped, and
		// with no generators the result is true.
		boolean returnValue = true;

		for (int i = 0; i < trackObjectGenerators.size(); i++)
		{
			if (returnValue)
			{
				if (trackObjectGenerators.get(i).isPositionOnTrack(x, y))
					returnValue = true;
				else
					returnValue = false;
			}
		}

		return returnValue;
	}
}
