package com.lorriro.scribbleracer2.game.trackobjects;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;

/**
 * Pooled object. free means the slot can be reused; activate claims it. Positions are local
 * coordinates, and every change is pushed to subclasses through updatePosition.
 */
public abstract class TrackObject
{
	protected boolean free = true;
	protected TrackCanvas trackCanvas;
	private Vector2 position = new Vector2();
	protected Matrix4 rotationMatrix = new Matrix4();
	private Matrix4 beforeRotationMatrix = new Matrix4();
	protected boolean stickToTrack;
	private boolean justActivated = false;
	protected Game game;

	public TrackObject(Game game)
	{
		this.game = game;
	}

	public void activate(TrackCanvas trackCanvas, float x, float y, Vector2 scrollOffset)
	{
		// Makes the next update skip the scroll delta, so the first frame draws the object exactly
		// at the coordinates given here.
		this.justActivated = true;
		this.free = false;
		this.trackCanvas = trackCanvas;
		// Objects with no canvas do not follow track scrolling.
		this.stickToTrack = trackCanvas != null ? true : false;
		position.set(x, y);
		setPosition(position);
	}

	public TrackCanvas getTrackCanvas()
	{
		return trackCanvas;
	}

	public void setCanvas(TrackCanvas trackCanvas)
	{
		this.trackCanvas = trackCanvas;
		this.stickToTrack = trackCanvas != null ? true : false;
	}

	public void free()
	{
		free = true;
	}

	public boolean isFree()
	{
		return free;
	}

	/**
	 * Called every frame.
	 * 
	 * @param dt
	 *            Delta time, can be used for physics or animations
	 * @param dX
	 *            Delta offset on x axis based on player movement
	 * @param dY
	 *            Delta offset on y axis based on player movement
	 */
	public void update(float dt, float dX, float dY, Level level)
	{
		// The scroll delta is added only for objects on a canvas, and never in the frame they were
		// activated.
		if (!justActivated && stickToTrack)
		{
			this.position.x += dX;
			this.position.y += dY;
		}

		// Runs every frame, even when nothing moved, so subclass sprites always match the stored
		// position.
		updatePosition(position.x, position.y);

		justActivated = false;

		update(dt);
	}

	public abstract void update(float dt);

	protected abstract void updatePosition(float x, float y);

	public void beginRotation(float angle)
	{
		// The batch is ended before its transform matrix is changed in place. Sprites already
		// queued are then flushed with the old matrix, and begin() picks up the new one.
		game.getSpriteBatch().end();
		beforeRotationMatrix.set(game.getSpriteBatch().getTransformMatrix());

		rotationMatrix.idt();
		// Rotates about the object's centre: move the centre to the origin, rotate, then move
		// back. For position (100, 50) and size 20x10, the pivot is (110, 55). The angle is
		// negated.
		rotationMatrix.translate(getPosition().x + getWidth() * 0.5f, getPosition().y + getHeight() * 0.5f, 0.0f);
		rotationMatrix.rotate(0.0f, 0.0f, 1.0f, -angle);
		rotationMatrix.translate(-getPosition().x - getWidth() * 0.5f, -getPosition().y - getHeight() * 0.5f, 0.0f);
		game.getSpriteBatch().getTransformMatrix().mul(rotationMatrix);

		game.getSpriteBatch().begin();
	}

	/**
	 * Must follow a matching beginRotation, since it restores the matrix saved there.
	 */
	public void endRotation()
	{
		game.getSpriteBatch().end();
		game.getSpriteBatch().getTransformMatrix().set(beforeRotationMatrix);
		game.getSpriteBatch().begin();
	}

	/**
	 * @param position
	 *            The new position of this object in local coordinates
	 */
	public void setPosition(Vector2 position)
	{
		setPosition(position.x, position.y);
	}

	/**
	 * @param x
	 *            X position in local coordinates
	 * @param y
	 *            Y Position in local coordinates
	 */
	public void setPosition(float x, float y)
	{
		position.set(x, y);
		updatePosition(x, y);
	}

	/**
	 * @param touchPosition
	 *            A 3D vector representing originally touched position on the
	 *            screen
	 * @return True if the object was hit
	 */
	public boolean isHit(Vector3 touchPosition)
	{
		return isHit(touchPosition.x, touchPosition.y);
	}

	/**
	 * @param x
	 *            X position (already unprojected/matrix) on the screen
	 * @param y
	 *            Y position (already unprojected/matrix) on the screen
	 * @return True if the object was hit
	 */
	public abstract boolean isHit(float x, float y);

	/**
	 * Called if the player hits a trackobject. Use to play the sound and other
	 * interaction.
	 */
	protected abstract void wasHitByPlayer();

	/**
	 * Called every time an object is drawn
	 * 
	 * @param trackRotation
	 *            The rotation of the track the object is used on
	 */
	public abstract void draw(float trackRotation);

	/**
	 * With the default size of 0, beginRotation pivots on the position itself.
	 */
	public float getWidth()
	{
		return 0.0f;
	}

	public float getHeight()
	{
		return 0.0f;
	}

	/**
	 * simple getter
	 * 
	 * @return position of the object
	 */
	public Vector2 getPosition()
	{
		return position;
	}

	/**
	 * Does nothing by default.
	 */
	public void dispose()
	{

	}

	/**
	 * Returns true for all positions by default.
	 * 
	 * @param x
	 *            x position that has to be tested
	 * @param y
	 *            y position that has to be tested
	 * @return whether the position is on the track
	 */
	public boolean isPositionOnTrack(float x, float y)
	{
		return true;
	}
}
