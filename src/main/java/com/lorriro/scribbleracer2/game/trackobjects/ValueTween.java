package com.lorriro.scribbleracer2.game.trackobjects;

import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;
import com.lorriro.scribbleracer2.game.GameObject;

/**
 * Turns a GameObject by value degrees over the duration, relative to where it stands, so it can
 * be repeated for a continuous spin.
 */
public class ValueTween extends RelativeTemporalAction
{
	private GameObject gameObject;
	private float value;

	public ValueTween(GameObject gameObject)
	{
		this.gameObject = gameObject;
	}

	@Override
	protected void updateRelative(float percentDelta)
	{
		gameObject.rotate(value * percentDelta);
	}

	public void setValue(float value)
	{
		this.value = value;
	}
}
