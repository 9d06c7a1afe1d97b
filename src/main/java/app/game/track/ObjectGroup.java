/*
 * Owns a list of TrackObjects for a level and drives their life cycle. Subclasses fill the list in
 * prepareTrackObjects, which init runs at most once, and activate objects on each new track
 * segment in placeObjectsOnNewSegment. Free objects stay in the list and are only skipped by draw,
 * update and the hit tests. newSegment frees the objects still tied to a canvas before new ones
 * are placed on it, and reset frees everything.
 */
package app.game.track;

import com.badlogic.gdx.math.Vector2;

import app.RacerGame;
import app.data.DataSection;
import app.game.Level;
import app.game.physics.MapTileLayer;

import java.util.ArrayList;

public abstract class ObjectGroup {

	public RacerGame game;
	public Level level;

	/**
	 * Guards init so prepareTrackObjects runs at most once per group.
	 */
	public boolean initialized = false;

	public ArrayList<TrackObject> trackObjects;

	public ObjectGroup(RacerGame game, Level level) {
		this.game = game;
		this.level = level;

		trackObjects = new ArrayList<TrackObject>();

		// load runs inside the constructor, before any subclass field initialisers have run.
		load();
	}

	/**
	 * The data section is not read here, so both constructors do the same work.
	 */
	public ObjectGroup(RacerGame game, Level level, DataSection data) {
		this.game = game;
		this.level = level;

		trackObjects = new ArrayList<TrackObject>();

		load();
	}

	/**
	 * unload runs before the objects are disposed.
	 */
	public void dispose() {
		unload();

		for (int i = 0; i < trackObjects.size(); i++) {
			trackObjects.get(i).dispose();
		}
	}

	public void draw(float dt) {
		for (int j = 0; j < trackObjects.size(); j++) {
			if (trackObjects.get(j).isFree() == true) {
				continue;
			}

			trackObjects.get(j).draw(dt);
		}
	}

	public ArrayList<TrackObject> getTrackObjects() {
		return trackObjects;
	}

	public void init() {
		if (initialized == true) {
			return;
		}

		prepareTrackObjects();

		initialized = true;
	}

	public boolean isObjectHit(float x, float y) {
		for (int i = 0; i < trackObjects.size(); i++) {
			if (trackObjects.get(i).isFree() == true) {
				continue;
			}

			if (trackObjects.get(i).isHit(x, y) == true) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True only if every object accepts the position; once one returns false, result stays false
	 * and later objects are not asked because the && short-circuits. An empty list gives true.
	 */
	public boolean isPositionOnTrack(float x, float y) {
		boolean result = true;

		for (int i = 0; i < trackObjects.size(); i++) {
			if (result == true && trackObjects.get(i).isPositionOnTrack(x, y)) {
				result = true;
			}
			else {
				result = false;
			}
		}

		return result;
	}

	public void load() {

	}

	/**
	 * Only when the canvas has a previous chunk are the active objects still tied to this same
	 * canvas freed, so that they are cleared before new objects are placed on it at the canvas
	 * offset.
	 */
	public void newSegment(MapTileLayer canvas) {
		if (canvas.getPreviousChunk() != null) {
			for (int i = 0; i < trackObjects.size(); i++) {
				if (trackObjects.get(i).isFree() == true) {
					continue;
				}

				if (trackObjects.get(i).getTrackCanvas() == canvas) {
					trackObjects.get(i).free();
				}
			}
		}

		placeObjectsOnNewSegment(canvas, canvas.getOffset());
	}

	public abstract void placeObjectsOnNewSegment(MapTileLayer canvas, Vector2 offset);

	public abstract void prepareTrackObjects();

	/**
	 * Frees every object, including ones already free; initialized stays true, so a later init
	 * will not prepare the objects again.
	 */
	public void reset() {
		for (int i = 0; i < trackObjects.size(); i++) {
			trackObjects.get(i).free();
		}
	}

	public void unload() {

	}

	/**
	 * Each active object is moved by the scroll delta and updated first, so the player hit test
	 * and wasHitByPlayer see its new position. An object that frees itself during its update is
	 * not tested, and the player check needs a non-null level.
	 */
	public void update(float dt, float xDelta, float yDelta) {
		for (int i = 0; i < trackObjects.size(); i++) {
			if (trackObjects.get(i).isFree() == true) {
				continue;
			}

			trackObjects.get(i).update(dt, xDelta, yDelta, level);

			if (level != null && trackObjects.get(i).isFree() == false && level.getPlayer().isActive() == true) {
				if (trackObjects.get(i).isHit(level.getPlayer().getX(), level.getPlayer().getY()) == true) {
					trackObjects.get(i).wasHitByPlayer();
				}
			}
		}
	}

}
