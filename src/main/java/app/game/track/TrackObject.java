/*
 * Base for anything placed on the scrolling track. It holds the position, the free flag that marks
 * whether the object is in use, and the canvas the object was placed on. activate puts an object
 * into use, update moves objects tied to a canvas by the scroll delta and then calls the subclass
 * hooks, and free takes the object out of use. beginRotation and endRotation must be called in
 * pairs around drawing.
 */
package app.game.track;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import app.RacerGame;
import app.game.Level;
import app.game.physics.MapTileLayer;

public abstract class TrackObject {

	/**
	 * Objects start free; activate clears the flag and free() sets it again.
	 */
	public boolean free = true;
	public Vector2 position;
	public RacerGame game;
	public Matrix4 rotationMatrix, beforeRotationMatrix;
	/**
	 * Stays true for exactly one update call after activate.
	 */
	public boolean justActivated = false;

	public MapTileLayer trackCanvas;

	/**
	 * True whenever a canvas is set; only such objects follow the scroll in update.
	 */
	public boolean stickToTrack;

	public TrackObject(RacerGame game) {
		position = new Vector2();
		rotationMatrix = new Matrix4();
		beforeRotationMatrix = new Matrix4();

		this.game = game;
	}

	/**
	 * A null canvas gives an object that keeps its position instead of scrolling.
	 */
	public void activate(MapTileLayer canvas, float x, float y, Vector2 direction) {
		justActivated = true;

		free = false;
		trackCanvas = canvas;

		stickToTrack = canvas != null;

		position.c(x, y);

		setPosition(position);
	}

	public void setPosition(float x, float y) {
		position.c(x, y);
		updatePosition(x, y);
	}

	public void setPosition(Vector2 position) {
		this.setPosition(position.x, position.y);
	}

	public void setCanvas(MapTileLayer canvas) {
		this.trackCanvas = canvas;
		stickToTrack = canvas != null;
	}

	public abstract void updatePosition(float x, float y);

	public void free() {
		free = true;
	}

	/**
	 * With the default zero size, the rotation centre in beginRotation is the position itself.
	 */
	public float getWidth() {
		return 0;
	}

	public float getHeight() {
		return 0;
	}

	public void dispose() {

	}

	public Vector2 getPosition() {
		return position;
	}

	public MapTileLayer getTrackCanvas() {
		return trackCanvas;
	}

	public boolean isFree() {
		return free;
	}

	public boolean isHit(Vector3 oldPosition, Vector3 currentPosition) {
		return isHit(oldPosition.x, oldPosition.y, currentPosition.x, currentPosition.y);
	}

	/**
	 * For example, a stuck object at (100, 50) with deltas (0, -8) moves to (100, 42) on each
	 * update after the first. updatePosition runs every time, even when nothing moved, and the
	 * subclass update(dt) runs last.
	 */
	public void update(float dt, float xDelta, float yDelta, Level stage) {
		// objects stuck to the track scroll with it, except on the frame they were activated
		if (justActivated == false && stickToTrack == true) {
			position.x += xDelta;
			position.y += yDelta;
		}

		updatePosition(position.x, position.y);

		justActivated = false;

		update(dt);
	}

	/**
	 * Passes the batch matrix to beforeRotationMatrix and builds rotationMatrix from the object's
	 * centre (position plus half the width and height) and the negated angle; endRotation hands
	 * beforeRotationMatrix back to the batch.
	 */
	public void beginRotation(float rotation) {
		this.game.getBatch().l();

		beforeRotationMatrix.b(this.game.getBatch().m());

		rotationMatrix.a();
		rotationMatrix.c(getPosition().x + getWidth() * 0.5f, getPosition().y + getHeight() * 0.5f, 0);
		rotationMatrix.a(0, 0, 1, -rotation);
		rotationMatrix.c(-getPosition().x - getWidth() * 0.5f, -getPosition().y - getHeight() * 0.5f, 0);

		this.game.getBatch().m().a(rotationMatrix);

		this.game.getBatch().o();
	}

	public void endRotation() {
		this.game.getBatch().l();

		this.game.getBatch().m().b(beforeRotationMatrix);

		this.game.getBatch().o();
	}

	public abstract void update(float dt);

	public abstract void draw(float dt);

	public abstract boolean isHit(float x, float y);

	public abstract boolean isHit(float x1, float y1, float x2, float y2);

	public abstract void wasHitByPlayer();

	/**
	 * Accepts every position by default; because ObjectGroup combines the results with AND, one
	 * override returning false is enough to reject a point.
	 */
	public boolean isPositionOnTrack(float x, float y) {
		return true;
	}
}
