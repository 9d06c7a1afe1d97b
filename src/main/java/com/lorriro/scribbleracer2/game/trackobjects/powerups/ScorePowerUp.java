/*
 * A collectible worth a fixed score. The score is added to the play score on collection and shown
 * as the floating text, so a 150 item shows "150".
 */
package com.lorriro.scribbleracer2.game.trackobjects.powerups;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public class ScorePowerUp extends PowerUp {

	private int score;
	private String text;

	public ScorePowerUp(Game game, Level level, String name, int score) {
		super(game, level, name);
		this.score = score;
		text = Integer.toString(score);
	}

	@Override
	protected String getText() {
		return text;
	}

	@Override
	protected void wasCollected() {
		level.getPlayController().incrementScore(score);
		game.getCommonSoundEffects().playCollect();
	}

}
