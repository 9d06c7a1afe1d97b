/*
 * Resource display for coins whose value is read from the shop's coin count each time getValue is
 * called, with its own shadow offset.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.Game;

public class CoinsWidget extends ResourceWidget {

	public CoinsWidget(Game game, Skin skin) {
		super(game, skin, "coins", Color.valueOf("cc8800"), false);
		
		shadowOffset.set(47f, 81f);
	}

	@Override
	public int getValue() {
		return game.getShop().getCoins();
	}
}
