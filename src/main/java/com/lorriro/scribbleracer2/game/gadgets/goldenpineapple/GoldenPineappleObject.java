/*
 * A collectable pineapple. It adds the GoldenPineapple gadget's current score and plays the
 * collect sound. Its label comes from the gadget.
 */
package com.lorriro.scribbleracer2.game.gadgets.goldenpineapple;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.gadgets.GoldenPineapple;
import com.lorriro.scribbleracer2.game.trackobjects.powerups.ScorePowerUp;

public class GoldenPineappleObject extends ScorePowerUp {
	private GoldenPineapple gadget;

	public GoldenPineappleObject(Game game, Level level) {
		// The base value is 0; the real score is read from the gadget at collection time.
		super(game, level, "pineapple", 0);
		gadget = (GoldenPineapple) game.getItemsManager().getGadgetsManager().getGadget(GoldenPineapple.class);
	}

	
	@Override
	protected void wasCollected() {
		// With no level set, no score is added, but the sound still plays.
		if(level != null) {
			level.getPlayController().incrementScore(gadget.getScore());
		}	
		game.getCommonSoundEffects().playCollect();
	}

	@Override
	protected String getText() {
		return gadget.getScoreText();
	}
}
