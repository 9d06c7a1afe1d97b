/*
 * A "coins" SlidingPanel with its own colour and an offset of (47, 81), whose maximum value is the
 * shop's current coin count.
 */
package app.hud;

import app.RacerGame;
import d.c.a.r.b_2;
import d.c.a.v.a.i.m;

public class CoinsButton extends SlidingPanel {
	public CoinsButton(RacerGame app, m assets) {
		super(app, assets, "coins", b_2.a("cc8800"), false);
		offset.c(47f, 81f);
	}

	@Override
	public int getMaxValue() {
		return game.getShop().getCoinCount();
	}
}
