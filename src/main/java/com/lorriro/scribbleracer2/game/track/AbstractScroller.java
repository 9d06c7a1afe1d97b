/*
 * Turns elapsed time into a per-frame scroll delta using a fixed-time-step speed integrator.
 * setupDifficulty() picks the start speed, acceleration and caps. start() ramps speed from 4.5
 * toward a target, after which update(dt) accelerates linearly. Subclasses convert the delta into
 * a position change in computeDeltaXY and may override the rewind and acceleration hooks. pause()
 * remembers the speed reached so the next start() ramps back to it.
 */
package com.lorriro.scribbleracer2.game.track;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public abstract class AbstractScroller {

	/**
	 * At 60 fps this gives about ten integration steps per frame.
	 */
	private final float FIXED_TIME_STEP = 0.0016f;

	protected Game game;
	protected Level level;

	protected boolean scrolling = false;
	protected boolean rewindToCheckpoint = false;
	
	private boolean inStartResumePhase = false;
	private float speedFactor = 9.f;
	private float maxSpeedFactor = 0.f;
	private float startSpeedFactor = 9.f;
	private float startAccelerationSpeedFactor;
	private float startResumeAcceleration;
	private float startResumeTargetSpeedFactor;
	private float acceleration = 0.00225f;

	private float maxSaveMeSpeedFactor = 9.f;

	protected float deltaX = 0;
	protected float deltaY = 0;

	protected float delta = 0;
	private float deltaCur = 0;
	private float deltaPref = 0;
	private float accumulatedDt;

	protected Vector2 position = new Vector2(0, 0);
	protected Vector2 lastPosition = new Vector2(0, 0);
	
	public AbstractScroller(Game game, Level level) {
		this.game = game;
		this.level = level;
	}

	public void start() {
		scrolling = true;
		inStartResumePhase = true;
		startAccelerationSpeedFactor = 4.5f;
		calcStartResumeAcceleration();
	}

	public void pause() {
		startAccelerationSpeedFactor = 4.5f;
		// Keeping the higher of the old target and the current speed makes a resume ramp back to
		// the speed reached, not to the start speed.
		startResumeTargetSpeedFactor = Math.max(startResumeTargetSpeedFactor, speedFactor);
		stop();
	}

	public void stop() {
		scrolling = false;
		deltaX = 0;
		deltaY = 0;
	}

	public void setupDifficulty() {
		if (!level.isDrawing())
			maxSpeedFactor = 0f;
		switch (game.getGameState().getDifficultyManager().getDifficultyMode()) {
		case 0:
			this.speedFactor = 4.5f;
			startSpeedFactor = 4.5f;
			this.acceleration = 0.00075f;
			break;
		case 1:
			this.speedFactor = 9.f;
			startSpeedFactor = 9.f;
			this.acceleration = 0.00225f;
			break;
		case 2:
			this.speedFactor = 15.f;
			startSpeedFactor = 15.f;
			this.acceleration = 0.00375f;
			break;
		}
		// The cap of twice the start speed applies only while drawing. Zero means uncapped, as
		// update() checks.
		if (level.isDrawing())
			maxSpeedFactor = startSpeedFactor * 2.f;
		else
			maxSpeedFactor = 0f;
		// The switch has already set speedFactor to the start speed for modes 0 to 2, so mode 1
		// gives 9 × 1.8 = 16.2. saveMe() clamps the resume target to this value.
		maxSaveMeSpeedFactor = speedFactor * 1.8f;
		startResumeTargetSpeedFactor = startSpeedFactor;
		speedFactor = startSpeedFactor;
	}

	public void reset() {
		position.set(0f, 0f);
		rewindToCheckpoint = false;
	}

	public Vector2 getPosition() {
		return position;
	}

	public float getRotation() {
		return 0.f;
	}

	public Vector2 getLastPosition() {
		return lastPosition;
	}

	private void calcStartResumeAcceleration() {
		// The gap is spread over 60 units, applied at a tenth per step. For example, 9 from 4.5
		// gives 0.075, which is 0.0075 per step, or 600 steps (0.96 s) to reach the target.
		startResumeAcceleration = (startResumeTargetSpeedFactor - startAccelerationSpeedFactor) / 60.f;
	}

	public void setStartResumeTargetSpeedFactor(float startResumeTargetSpeedFactor) {
		this.startResumeTargetSpeedFactor = startResumeTargetSpeedFactor;
	}

	public void update(float dt) {
		if (isRewindingToCheckpoint())
			updateRewindToCheckpoint(dt);
		if (scrolling || rewindToCheckpoint) {

			// Leftover time carries over to the next frame, so speed growth does not depend on
			// frame rate.
			accumulatedDt += dt;

			/* fixed time step */
			while (accumulatedDt >= FIXED_TIME_STEP) {
				// After the ramp, speed grows linearly; in mode 1 that is 0.000225 per step, times
				// getAccelerationFactor().
				if (!inStartResumePhase)
					speedFactor += acceleration * 0.1f * getAccelerationFactor();
				else {
					startAccelerationSpeedFactor += startResumeAcceleration * 0.1f;
					// Clamping to the target ends the ramp, and the linear acceleration takes over
					// from the next step.
					if (startAccelerationSpeedFactor >= startResumeTargetSpeedFactor) {
						startAccelerationSpeedFactor = startResumeTargetSpeedFactor;
						inStartResumePhase = false;
					}
					speedFactor = startAccelerationSpeedFactor;
				}
				if (maxSpeedFactor > 0)
					speedFactor = Math.min(speedFactor, maxSpeedFactor);
				deltaPref = deltaCur;
				// deltaCur accumulates negative scroll distance, a tenth of the speed per step.
				// deltaPref keeps the value before this step for interpolation.
				deltaCur -= speedFactor * 0.1f;
				accumulatedDt -= FIXED_TIME_STEP;
			}
			/* interpolate between the last two fixed steps */
			final float alpha = accumulatedDt / FIXED_TIME_STEP;
			delta = deltaCur * alpha + deltaPref * (1f - alpha);
			deltaCur -= delta;
			deltaPref -= delta;
			// Scaling after the subtraction lets the head-start multiplier change this frame's
			// movement without touching the carried accumulators.
			delta *= level.getPlayController().getHeadStartManager().getSpeedFactor();
			computeDeltaXY(dt);
			lastPosition.set(position);
			position.add(deltaX, deltaY);
		}
	}
	
	protected abstract void computeDeltaXY(float dt);

	public float getSpeedFactor() {
		// During a ramp or pause this reports the target rather than the momentary lower speed.
		return Math.max(startResumeTargetSpeedFactor, speedFactor);
	}

	public void updateRewindToCheckpoint(float dt) {

	}

	public void maybeStopRewindingToCheckpoint() {

	}

	public boolean isRewindingToCheckpoint() {
		return rewindToCheckpoint;
	}

	public float getDeltaX() {
		return deltaX;
	}

	public float getDeltaY() {
		return deltaY;
	}

	public float getAccelerationFactor() {
		return 1f;
	}

	public void saveMe() {
		// Only ever lowers the resume target, so the ramp after a save-me does not exceed
		// maxSaveMeSpeedFactor.
		startResumeTargetSpeedFactor = Math.min(maxSaveMeSpeedFactor, startResumeTargetSpeedFactor);
	}

}
