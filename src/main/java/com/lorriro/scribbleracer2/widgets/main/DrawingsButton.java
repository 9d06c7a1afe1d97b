/*
 * Round icon button whose act method runs each frame. It shows an alert when the player's coins
 * cover a drawing's price and drawings remain to unlock, and a hint giving the remaining cost.
 */
package com.lorriro.scribbleracer2.widgets.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.Alert;
import com.lorriro.scribbleracer2.widgets.PrizeHint;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class DrawingsButton extends RoundShadowButton {

	private Game game;
	private PrizeHint prizeHint;
	private Alert alert;

	public DrawingsButton(final Game game, Skin skin) {
		super(game, skin, ShadowButton.Size.L, skin.getDrawable("drawingsIcon"), Color.valueOf("aaff00"), false);
		this.game = game;

		prizeHint = new PrizeHint(game, skin);
		addActor(prizeHint);
		prizeHint.setPosition(-40, 240);

		alert = new Alert(game, skin, true, false);
		alert.setPosition(130, 65);
		addActor(alert);

		image.setPosition(image.getX(), image.getY() - 5);

	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Both conditions must hold: with 0 unlockable drawings the alert stays hidden however
		// many coins there are.
		if (game.getShop().getCoins() >= game.getDrawingsManager().getDrawingPrice() && game.getDrawingsManager().getUnlockableCount() > 0) {
			alert.setVisible(true);
		} else {
			alert.setVisible(false);
		}

		// The remaining cost is price minus coins; for example, price 100 and 30 coins gives 70.
		// It drops to zero or below once the drawing is affordable.
		prizeHint.setValue(game.getDrawingsManager().getDrawingPrice() - game.getShop().getCoins());
		if (game.getDrawingsManager().getUnlockableCount() > 0) {
			prizeHint.setVisible(true);
		} else {
			prizeHint.setVisible(false);
		}
	}
}
