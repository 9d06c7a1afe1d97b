/*
 * Bundles several track objects into one pool entry. activate marks the group taken and lets
 * activateObjects place the children, while drawing, hit tests, per-frame updates and disposal are
 * forwarded to each child. Whether the group counts as free is derived from its children alone, so
 * freeing the group frees each child. It becomes reusable once all of them are free.
 */
package com.lorriro.scribbleracer2.game.trackobjects;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;

import java.util.ArrayList;

/**
 * Can be used to group Trackobjects, so some special functionality can be
 * applied later. All objects in the group are activated at once. The group
 * itself has no dimension and is free when all of its objects are free.
 */
public abstract class TrackObjectGroup extends TrackObject
{
	protected ArrayList<TrackObject> trackObjects = new ArrayList<TrackObject>();

	public TrackObjectGroup(Game game)
	{
		super(game);
	}

	public ArrayList<TrackObject> getTrackObjects()
	{
		return trackObjects;
	}

	/**
	 * The group's own position is never used for drawing, since only the children carry visuals.
	 */
	@Override
	protected void updatePosition(float x, float y)
	{
		// Nothing to update
	}

	@Override
	public void draw(float trackRotation)
	{
		for (int i = 0; i < trackObjects.size(); i++)
		{
			if (!trackObjects.get(i).isFree())
				trackObjects.get(i).draw(trackRotation);
		}
	}

	public boolean isHit(float x, float y)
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

	@Override
	public void free()
	{
		for (int i = 0; i < trackObjects.size(); i++)
			trackObjects.get(i).free();
	}

	@Override
	public boolean isFree()
	{
		for (int i = 0; i < trackObjects.size(); i++)
		{
			// An empty group counts as free.
			if (trackObjects.get(i).isFree() == false)
				return false;
		}

		return true;
	}

	@Override
	public void update(float dt, float dX, float dY, Level level)
	{
		for (int i = 0; i < trackObjects.size(); i++)
		{
			if (!trackObjects.get(i).isFree())
			{
				trackObjects.get(i).update(dt, dX, dY, level);

				// Each live child is hit-tested right after its update, and wasHitByPlayer is
				// called on that child rather than on the group.
				if (level != null && !trackObjects.get(i).isFree() && level.getPlayController().isPlaying())
				{
					if (trackObjects.get(i).isHit(level.getPlayController().getYFlippedTouchPosition()))
						trackObjects.get(i).wasHitByPlayer();
				}
			}
		}

		// The group's own per-frame logic runs after all children have been updated.
		update(dt);
	}

	@Override
	protected void wasHitByPlayer()
	{
		// Nothing to do here
	}

	@Override
	public void dispose()
	{
		for (int i = 0; i < trackObjects.size(); i++)
			trackObjects.get(i).dispose();
	}

	@Override
	public void activate(TrackCanvas trackCanvas, float x, float y, Vector2 scrollOffset)
	{
		// The base activate is not called, so the group's position and stick-to-track flag are
		// left as they were; placing the children is left to activateObjects.
		this.free = false;
		this.trackCanvas = trackCanvas;

		activateObjects(trackCanvas, x, y, scrollOffset);
	}

	abstract protected void activateObjects(TrackCanvas trackCanvas, float x, float y, Vector2 scrollOffset);

}
