/*
 * A collectible that plays the collect sound and starts a boost through the head start manager,
 * unless a head start is already active.
 */
package com.lorriro.scribbleracer2.game.trackobjects.powerups;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public class BoostPowerUp extends PowerUp {

	public BoostPowerUp(Game game, Level level) {
		super(game, level, "boost");
	}

	@Override
	protected String getText() {
		// Empty, so no number floats up when this is collected.
		return "";
	}

	@Override
	protected void wasCollected() {
		game.getCommonSoundEffects().playCollect();
		if (!level.getPlayController().getHeadStartManager().isActive()) {
			level.getPlayController().getHeadStartManager().activateBoost();
		}
	}
}
