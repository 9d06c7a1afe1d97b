/*
 * Places boost power-ups on new track segments through the base generator's random placement. Its
 * pool holds a single boost, and nothing is placed while the head start is running.
 */
package com.lorriro.scribbleracer2.game.trackobjects.powerups;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;

public class BoostGenerator extends PowerUpGenerator {

	public BoostGenerator(Game game, Level level) {
		super(game, level);
	}
	
	@Override
	protected void prepareTrackObjects() {
		trackObjects.add(new BoostPowerUp(game, level));
	}
	
	@Override
	public void placeObjectsOnNewSegment(TrackCanvas trackCanvas, Vector2 offset) {
		// Don't place boosts if head start is active
		if (!level.getPlayController().getHeadStartManager().isActive()) {
			// As the item at index 0, the boost also gets the base class's extra placement
			// attempts.
			super.placeObjectsOnNewSegment(trackCanvas, offset);
		}
	}

}
