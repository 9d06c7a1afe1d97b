/*
 * A star collectible that notifies the stars manager and plays the star sound when collected. A
 * miss is reported to quests first and then to the stars manager, whose result decides whether the
 * missed-star sound plays.
 */
package com.lorriro.scribbleracer2.game.trackobjects.powerups;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public class StarPowerUp extends PowerUp {

	private Level level;

	public StarPowerUp(Game game, Level level) {
		super(game, level, "star");
		this.level = level;
	}

	@Override
	protected String getText() {
		return "";
	}

	@Override
	protected void wasCollected() {
		level.getPlayController().getStarsManager().collectedStar();
		game.getCommonSoundEffects().playCollectStar();
	}

	@Override
	protected void missed() {
		super.missed();
		if (level.getPlayController().getStarsManager().missedStar()) {
			game.getCommonSoundEffects().playMissedStar();
		}
	}

}
