package com.lorriro.scribbleracer2.screens.transition;

import com.badlogic.gdx.graphics.Color;
import com.lorriro.scribbleracer2.Game;

/**
 * Abstract definition of screen transition effect
 * 
 */
abstract public class TransitionEffect {

	public static final String TAG = TransitionEffect.class.getName();

	protected float duration; // in second
	protected Color color;
	Game game;
	protected float linearT;

	private boolean animationStarted = false;

	private float accDelta;

	TransitionEffect(Game game) {
		this.game = game;
		color = new Color();
	}

	/**
	 * Gets a linear, increasing value in the interval [0, 1]
	 * 
	 */
	public float getT() {
		return linearT;
	}

	/**
	 * Updated the internal T-time
	 * 
	 */
	void update(float delta) {
		// Enter effects stay at T = 0 until their animation is started; leave effects advance
		// right away. T is not clamped: with duration 0.5 and delta 0.1, T is 1.0 after five
		// frames and keeps growing after that.
		if (!isEnterEffect() || animationStarted) {
			accDelta += delta;
			linearT = accDelta / duration;
		}
	}

	/**
	 * Renders the effect
	 * 
	 */
	void render(TransitionableScreen current, TransitionableScreen next,
			float dt) {
	}

	/**
	 * Defines if the effect is finished and we can continue to next
	 * TransitionEffect or not.
	 * 
	 */
	public boolean isFinished() {
		// Finished once T reaches 1, which requires a positive duration.
		return linearT >= 1f;
	}

	public boolean isEnterEffect() {
		return false;
	}

	public void setDuration(float duration) {
		this.duration = duration;

	}

	/**
	 * Also clears the start flag, so an enter effect waits again after a reset.
	 */
	public void reset() {
		accDelta = 0;
		linearT = 0;
		animationStarted = false;
	}

	public boolean isAnimationStarted() {
		return animationStarted;
	}

	public void setAnimationStarted(boolean animationStarted) {
		this.animationStarted = animationStarted;
	}

	public void setColor(float r, float g, float b) {
		color.set(r, g, b, 1);
	}

}
