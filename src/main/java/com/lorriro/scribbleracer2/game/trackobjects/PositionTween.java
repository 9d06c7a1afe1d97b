package com.lorriro.scribbleracer2.game.trackobjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.lorriro.scribbleracer2.game.GameObject;

/**
 * Moves a GameObject from where it is when the action begins to the position set by setPosition.
 * An axis that is not moved keeps the object's current value, so another tween can drive it.
 */
public class PositionTween extends TemporalAction
{
	private GameObject gameObject;
	private boolean xAxis;
	private boolean yAxis;
	private float startX, startY;
	private float endX, endY;

	public PositionTween(GameObject gameObject)
	{
		this(gameObject, true, true);
	}

	public PositionTween(GameObject gameObject, boolean xAxis, boolean yAxis)
	{
		this.gameObject = gameObject;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}

	@Override
	protected void begin()
	{
		startX = gameObject.getPosition().x;
		startY = gameObject.getPosition().y;
	}

	@Override
	protected void update(float percent)
	{
		Vector2 position = gameObject.getPosition();
		float x = xAxis ? startX + (endX - startX) * percent : position.x;
		float y = yAxis ? startY + (endY - startY) * percent : position.y;
		gameObject.setPosition(x, y);
	}

	public void setPosition(float x, float y)
	{
		endX = x;
		endY = y;
	}
}
