/*
 * A gem that adds one gem in the shop. Collecting it plays the gem sound and tells its generator
 * to wait the long interval before offering another.
 */
package com.lorriro.scribbleracer2.game.trackobjects.powerups;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public class GemPowerUp extends PowerUp {

	private String text = "+1";
	private GemsGenerator generator;

	public GemPowerUp(Game game, Level level, GemsGenerator generator) {
		super(game, level, "gem");
		this.generator = generator;
	}

	public void setAlpha(float alpha) {
		sprite.setAlpha(alpha);
	}

	@Override
	protected String getText() {
		return text;
	}

	@Override
	protected void wasCollected() {
		game.getShop().addGems(1, false, null);
		game.getCommonSoundEffects().playCollectGem();
		// true selects the longer countdown.
		generator.resetTimer(true);
	}

}
