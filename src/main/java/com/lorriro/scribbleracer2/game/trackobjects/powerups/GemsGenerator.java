/*
 * Offers a single gem on new segments only after a countdown of play time has run out. The
 * countdown is loaded from preferences and falls only while playing. It is saved once each time
 * play stops, and it is reset when a gem is placed or collected.
 */
package com.lorriro.scribbleracer2.game.trackobjects.powerups;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;

public class GemsGenerator extends PowerUpGenerator {

	private final String GEM_COUNTDOWN_KEY = "gemCountDown";

	private boolean savedPrefs = false;
	private float gemCountdown = 0f;

	public GemsGenerator(Game game, Level level) {
		super(game, level);

		// Starts at 300 when nothing has been saved yet.
		gemCountdown = game.getGameState().getPreferences().getFloat(GEM_COUNTDOWN_KEY, 300f);
	}

	@Override
	protected void prepareTrackObjects() {
		trackObjects.add(new GemPowerUp(game, level, this));
	}

	@Override
	public void update(float dt, float dX, float dY) {
		super.update(dt, dX, dY);

		if (level.getPlayController().isPlaying()) {
			savedPrefs = false;
			gemCountdown -= dt;
		} else {
			// savedPrefs limits the flush to once per stop, and the flag is cleared as soon as
			// play resumes.
			if (!savedPrefs) {
				savePrefs();
			}
		}
	}

	@Override
	public void placeObjectsOnNewSegment(TrackCanvas trackCanvas, Vector2 offset) {
		if (gemCountdown <= 0) {
			super.placeObjectsOnNewSegment(trackCanvas, offset);

			// If the gem was placed but is not collected, the short countdown decides when the
			// next one may appear.
			if (!trackObjects.get(0).isFree()) {
				resetTimer(false);
			}
		}
	}

	public void resetTimer(boolean gemWasCollected) {
		if (gemWasCollected) {
			gemCountdown = 300f; // 5 minutes
		} else {
			gemCountdown = 60f; // 1 Minute
		}
	}

	private void savePrefs() {
		game.getGameState().getPreferences().putFloat(GEM_COUNTDOWN_KEY, gemCountdown).flush();
		savedPrefs = true;
	}

}
