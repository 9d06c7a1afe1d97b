/*
 * Counts ticks toward a speed bonus, then times the bonus. While the game's speed bonus is enabled
 * and unused and this timer has not started, addTicks adds ticks and scaleTime multiplies them.
 * Reaching the threshold calls start, which activates the bonus and sets a 3.5 countdown. update
 * counts it down: ending is true from 3.5 down to 0.5, the speed scale may ramp in the last half
 * second, and at zero reset clears everything.
 */
package app.game;

import app.RacerGame;

public class LevelTimer {
	public long elapsed = 0;

	public long accumulated = 0;

	public long threshold = 2000;

	public boolean started = false;
	public boolean ending = false;

	public float speedScale = 1f;

	public boolean scaleEnabled = false;

	public float countdown = 0;

	public RacerGame game;

	public LevelTimer(RacerGame game, LevelInput input) {
		this.game = game;
		reset();
	}

	public void addTicks(int ticks, boolean doStart) {

		if (game.getStages().getSpeedBonus().isEnabled() && !started && !game.getStages().getSpeedBonus().isUsed()) {
			accumulated += ticks;
			this.elapsed = accumulated;
			checkThreshold();
		}

	}

	public void update(float delta) {
		if (started) {
			countdown -= delta;

			if (countdown > 3.5f) {
				if (scaleEnabled) {
					this.speedScale = 1f - (0f - (countdown - 0.5f - 3f)) * 1f / 0f;
				}
			} else if (countdown > 0.5f) {
				ending = true;
			} else if (countdown > 0) {

				// ramps the speed scale during the last half second
				if (scaleEnabled) {
					// For example, countdown 0.25 gives 0.5, and the scale nears 1 as the
					// countdown nears 0.
					this.speedScale = (0.5f - countdown) * 1f / 0.5f + 0f;
				}

			} else {
				reset();
			}

		}
	}

	public float getSpeedScale() {
		return speedScale;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isEnding() {
		return ending;
	}

	public final void start() {

		game.getStages().getSpeedBonus().activate();

		started = true;
		ending = false;

		countdown = 3.5f;
	}

	public void reset() {
		this.elapsed = 0;
		this.accumulated = 0;

		speedScale = 1f;
		started = false;
		ending = false;
		countdown = 0f;

		// The threshold is re-read on every reset, so a new speed-bonus threshold takes effect at
		// the next reset.
		threshold = game.getStages().getSpeedBonus().getThreshold();
	}

	public void scaleTime(float factor) {

		if (game.getStages().getSpeedBonus().isEnabled() && !started && !game.getStages().getSpeedBonus().isUsed()) {
			// For example, with threshold 2000 and 1500 accumulated, scaleTime(2) gives 3000 and
			// starts the bonus.
			accumulated = (long) (accumulated * factor);
			this.elapsed = accumulated;
			checkThreshold();
		}

	}

	public final void checkThreshold() {
		if (this.accumulated >= this.threshold)
			start();
	}

	public long getElapsed() {
		return elapsed;
	}
}
