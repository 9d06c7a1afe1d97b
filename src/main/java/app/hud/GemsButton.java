/*
 * SlidingPanel for gems with a fixed icon offset, whose getMaxValue reports the shop's current gem
 * count.
 */
package app.hud;

import app.RacerGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class GemsButton extends SlidingPanel {

	public GemsButton(RacerGame game, Skin skinFactory) {
		super(game, skinFactory, "gems", Color.valueOf("cc0088"), false);
		offset.set(50, 80);
	}

	@Override public int getMaxValue() { return game.getShop().getGemCount(); }
}
