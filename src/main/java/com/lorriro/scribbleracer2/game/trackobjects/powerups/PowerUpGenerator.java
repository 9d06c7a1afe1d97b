/*
 * Scatters power-ups at random spots on each new track segment, keeping only spots that lie on the
 * track and over no other object. Its pool holds one coin line and, outside drawing mode, two
 * stars and two of each of four score items. Each free item gets one random try per segment, and
 * the coin line at index 0 gets more tries.
 */
package com.lorriro.scribbleracer2.game.trackobjects.powerups;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectGenerator;

public class PowerUpGenerator extends TrackObjectGenerator {

	public PowerUpGenerator(Game game, Level level) {
		super(game, level);
	}

	@Override
	protected void prepareTrackObjects() {
		// Must stay at index 0, because that index gets the extra placement attempts.
		trackObjects.add(new CoinLinePowerUp(game, level));

		if (!level.isDrawing()) {
			for (int i = 0; i < 2; ++i) {
				trackObjects.add(new StarPowerUp(game, level));
				trackObjects.add(new ScorePowerUp(game, level, "apple", 10));
				trackObjects.add(new ScorePowerUp(game, level, "bonbon", 50));
				trackObjects.add(new ScorePowerUp(game, level, "banana", 100));
				trackObjects.add(new ScorePowerUp(game, level, "cherry", 150));
			}
		}
	}

	/**
	 * Flips y with GAME_HEIGHT - y for the segment test. For example, a box with its centre and
	 * three corners on the track, and nothing hit at that centre plus offset, passes.
	 */
	private boolean isPowerUpOnTrack(TrackCanvas trackCanvas, float x, float y, float width, float height, Vector2 offset) {
		int onTrackCounter = 0;
		if (trackCanvas.getTrackSegment().isPositionOnTrack(x, Configuration.GAME_HEIGHT - y)) {
			onTrackCounter++;
		}
		if (trackCanvas.getTrackSegment().isPositionOnTrack(x + width, Configuration.GAME_HEIGHT - y)) {
			onTrackCounter++;
		}
		if (trackCanvas.getTrackSegment().isPositionOnTrack(x, Configuration.GAME_HEIGHT - (y + height))) {
			onTrackCounter++;
		}
		if (trackCanvas.getTrackSegment().isPositionOnTrack(x + width, Configuration.GAME_HEIGHT - (y + height))) {
			onTrackCounter++;
		}

		// Center must be on track, at least three corners too, and no other object there
		return trackCanvas.getTrackSegment().isPositionOnTrack(x + width / 2f, Configuration.GAME_HEIGHT - (y + height / 2f)) && onTrackCounter >= 3 && !level.getTrack().getTrackObjectsManager().isObjectHit((x + width / 2f) + offset.x,
				(y + height / 2f) + offset.y);
	}

	@Override
	public void placeObjectsOnNewSegment(TrackCanvas trackCanvas, Vector2 offset) {
		// Return on first screen
		if (trackCanvas.getGridPosX() == 0 && trackCanvas.getGridPosY() == 0) {
			return;
		}

		// Don't place powerups while we are drawing a new drawing
		if (level.isPlacingNewDrawing()) {
			return;
		}

		for (int i = 0; i < trackObjects.size(); ++i) {
			if (trackObjects.get(i).isFree()) {
				// Stars are held back while the head start is active; every other item is still
				// placed.
				if (!level.getPlayController().getHeadStartManager().isActive() || !(trackObjects.get(i) instanceof StarPowerUp)) {
					float x = game.getRandom().nextFloat() * Configuration.GAME_WIDTH;
					float y = game.getRandom().nextFloat() * Configuration.GAME_HEIGHT;

					if (isPowerUpOnTrack(trackCanvas, x, y, trackObjects.get(i).getWidth(), trackObjects.get(i).getHeight(), offset)) {
						// x and y are relative to the segment, and offset shifts them into the
						// position that activate expects.
						trackObjects.get(i).activate(trackCanvas, offset.x + x, offset.y + y, offset);
					} else {
						if (i == 0) {
							// Give the first object further placement attempts
							if (level.isDrawing()) {
								// By secondChance's counting, this gives up to 100 more attempts
								// while drawing and exactly one more otherwise.
								secondChance(trackCanvas, offset, i, 1, 100);
							} else {
								secondChance(trackCanvas, offset, i, 1, 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each call makes one random attempt and recurses until curRecursion reaches maxRecursion. So
	 * maxRecursion is both the number of attempts and the call depth.
	 */
	private void secondChance(TrackCanvas trackCanvas, Vector2 offset, int i, int curRecursion, int maxRecursion) {
		float x = game.getRandom().nextFloat() * Configuration.GAME_WIDTH;
		float y = game.getRandom().nextFloat() * Configuration.GAME_HEIGHT;

		if (isPowerUpOnTrack(trackCanvas, x, y, trackObjects.get(i).getWidth(), trackObjects.get(i).getHeight(), offset)) {
			trackObjects.get(i).activate(trackCanvas, offset.x + x, offset.y + y, offset);
		} else {
			// Retry until the attempt limit is reached
			if (curRecursion < maxRecursion) {
				secondChance(trackCanvas, offset, i, curRecursion + 1, maxRecursion);
			}
		}
	}

}
