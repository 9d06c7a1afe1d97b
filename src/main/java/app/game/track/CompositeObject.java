/*
 * Groups several TrackObject children behind one TrackObject so they can be activated, drawn,
 * updated, hit-tested and freed as a unit. Activation only marks the composite as in use and
 * records its canvas, then hands off to the subclass's onActivate, which is where the children are
 * set up. Every other operation fans out over the children list and skips children that are
 * already free. The composite itself counts as free only once none of its children is active.
 */
package app.game.track;

import com.badlogic.gdx.math.Vector2;

import app.RacerGame;
import app.game.Level;
import app.game.physics.MapTileLayer;

import java.util.ArrayList;

public abstract class CompositeObject extends TrackObject {

	/**
	 * Subclasses fill this list; it is empty after construction, so until it is filled the
	 * composite reports itself free and never reports a hit.
	 */
	public ArrayList<TrackObject> children;

	public CompositeObject(RacerGame game) {
		super(game);

		children = new ArrayList<TrackObject>();
	}

	/**
	 * Unlike the base activate, this sets neither justActivated, stickToTrack nor position; the
	 * children carry their own.
	 */
	@Override
	public void activate(MapTileLayer canvas, float x, float y, Vector2 direction) {
		free = false;
		trackCanvas = canvas;

		onActivate(canvas, x, y, direction);
	}

	public abstract void onActivate(MapTileLayer canvas, float x, float y, Vector2 direction);

	@Override
	public void dispose() {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).dispose();
		}
	}

	@Override
	public void draw(float dt) {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).isFree() == true) {
				continue;
			}

			children.get(i).draw(dt);
		}
	}

	@Override
	public void free() {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).free();
		}
	}

	public ArrayList<TrackObject> getChildren() {
		return children;
	}

	/**
	 * An empty list gives true because the loop finds no active child; the free flag set in
	 * activate plays no part, only the children decide.
	 */
	@Override
	public boolean isFree() {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).isFree() == false) {
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean isHit(float x, float y) {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).isFree() == true) {
				continue;
			}

			if (children.get(i).isHit(x, y) == true) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isHit(float x1, float y1, float x2, float y2) {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).isFree() == true) {
				continue;
			}

			if (children.get(i).isHit(x1, y1, x2, y2) == true) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Each active child is moved first, then, if it is still active and the player is active,
	 * tested against the player's position and notified. The player check needs a non-null stage,
	 * and the composite's own update(dt) runs after all children.
	 */
	@Override
	public void update(float dt, float xDelta, float yDelta, Level stage) {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).isFree() == true) {
				continue;
			}

			children.get(i).update(dt, xDelta, yDelta, stage);

			if (stage != null && children.get(i).isFree() == false && stage.getPlayer().isActive() == true) {
				if (children.get(i).isHit(stage.getPlayer().getX(), stage.getPlayer().getY()) == true) {
					children.get(i).wasHitByPlayer();
				}
			}
		}

		update(dt);

	}

	/**
	 * The inherited setPosition still stores the position, but this override moves no child.
	 */
	@Override
	public void updatePosition(float x, float y) {

	}

	@Override
	public void wasHitByPlayer() {

	}

}
