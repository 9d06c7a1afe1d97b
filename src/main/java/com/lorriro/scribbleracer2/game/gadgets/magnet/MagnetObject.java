/*
 * A magnet pickup; collecting it activates the Magnet gadget. It shows no text.
 */
package com.lorriro.scribbleracer2.game.gadgets.magnet;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.gadgets.Magnet;
import com.lorriro.scribbleracer2.game.trackobjects.powerups.PowerUp;

public class MagnetObject extends PowerUp {
	/**
	 * Stays empty, so getText() always returns "".
	 */
	private String text = "";
	private Magnet gadget;

	public MagnetObject(Game game, Level level) {
		super(game, level, "magnet");
		gadget = (Magnet) game.getItemsManager().getGadgetsManager().getGadget(Magnet.class);
	}

	
	@Override
	protected void wasCollected() {
		// Activation is what blocks MagnetGenerator from placing more magnets.
		gadget.activate();
	}

	@Override
	protected String getText() {
		return text;
	}
}
