package com.lorriro.scribbleracer2.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.lorriro.scribbleracer2.game.GameObject;

/**
 * Moves a GameObject's alpha from its value at the start of the action to the target value. It
 * runs from the object's own action list, so it needs no actor.
 */
public class AlphaGameObjectAction extends TemporalAction {

	private GameObject gameObject;
	private float startValue;
	private float targetValue;

	public AlphaGameObjectAction(GameObject gameObject) {
		this.gameObject = gameObject;
	}

	@Override
	protected void begin() {
		startValue = gameObject.getAlpha();
	}

	@Override
	protected void update(float percent) {
		gameObject.setAlpha(startValue + (targetValue - startValue) * percent);
	}

	public void setTargetValue(float targetValue) {
		this.targetValue = targetValue;
	}
}
