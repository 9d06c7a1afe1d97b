/*
 * Produces a decaying camera shake. start sets a strength, and update picks new random offsets
 * every 0.045 seconds while lowering that strength. applyOffset and undoOffset shift the camera by
 * those offsets and back again around drawing.
 */
package game.screen;

import app.RacerGame;
import d.c.a.r.a_2;

public class CameraShake {
	// region ATTRIBUTES
	public float amplitude = 0;
	public float decay = 0.3f;
	public float duration = 0.045f;
	public float maxShake;

	public float offsetX = 0;
	public float offsetY = 0;

	public RacerGame game;
	public a_2 camera;
	// endregion

	// region CTOR
	public CameraShake(RacerGame game, a_2 camera) {
		this.game = game;
		this.camera = camera;
	}
	// endregion

	// region METHODS
	public void update(float elapsed) {
		if (amplitude > 0) {
			duration -= elapsed;

			if (duration <= 0) {
				newShake();
			}
		} else {
			offsetX = 0;
			offsetY = 0;
		}
	}

	/**
	 * Must follow applyOffset with the same offsets, so update must not run between the two calls.
	 */
	public void undoOffset() {
		if (offsetX != 0 || offsetY != 0) {
			camera.a(-offsetX, -offsetY, 0);
			camera.a();
		}
	}

	public void applyOffset() {
		if (offsetX != 0 || offsetY != 0) {
			camera.a(offsetX, offsetY, 0);
			camera.a();
		}
	}

	public final void newShake() {
		offsetX = game.getRandom().nextFloat() * amplitude;
		offsetY = game.getRandom().nextFloat() * amplitude;
		duration = 0.045f;
		// Each new shake lowers amplitude by decay times the starting strength. For example,
		// start(10, 0.3) gives offsets scaled by 10, 7, 4 and 1; amplitude then clamps to 0 and
		// update zeroes the offsets.
		amplitude -= decay * maxShake;

		if (amplitude < 0) {
			amplitude = 0;
		}
	}

	public void start(float amplitude, float decay) {
		this.maxShake = amplitude;
		this.amplitude = amplitude;
		this.decay = decay;
	}
	// endregion
}
