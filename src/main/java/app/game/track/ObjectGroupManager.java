/*
 * Fans level-wide calls out to every registered ObjectGroup in the order the groups were added.
 * draw and update pull the frame time and scroll deltas from the level's track scroller, so the
 * level must have a track by the time they run. Hit tests stop at the first group that reports a
 * hit, while the on-track test needs every group to agree.
 */
package app.game.track;

import app.game.Level;
import app.game.physics.MapTileLayer;

import java.util.ArrayList;

public class ObjectGroupManager {

	public ArrayList<ObjectGroup> groups;
	public Level stage;

	public ObjectGroupManager(Level stage) {
		this.stage = stage;

		groups = new ArrayList<ObjectGroup>();
	}


	/**
	 * Every group gets the scroller's draw time, not the dt passed to update.
	 */
	public void draw() {
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).draw(stage.getTrack().getScroller().getDrawTime());
		}
	}

	public ArrayList<ObjectGroup> getGroups() {
		return groups;
	}

	public void init() {
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).init();
		}
	}

	public void reset() {
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).reset();
		}
	}

	public void newSegment(MapTileLayer canvas) {
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).newSegment(canvas);
		}
	}

	/**
	 * Logical AND over all groups; with no groups it returns true, and after the first false the
	 * remaining groups are not asked.
	 */
	public boolean isPositionOnTrack(float x, float y) {
		boolean result = true;

		for (int i = 0; i < groups.size(); i++) {
			if (result == true && groups.get(i).isPositionOnTrack(x, y) == true) {
				result = true;
			}
			else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * A group added after init has run is not initialised until init is called again; groups
	 * already initialised skip the repeat.
	 */
	public void addGroup(ObjectGroup objectGroup) {
		groups.add(objectGroup);
	}

	public boolean isObjectHit(float x, float y) {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).isObjectHit(x, y) == true) {
				return true;
			}
		}

		return false;
	}

	public void update(float dt) {
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).update(dt, stage.getTrack().getScroller().getDeltaX(), stage.getTrack().getScroller().getDeltaY());
		}
	}

	public void dispose() {
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).dispose();
		}
	}

}
