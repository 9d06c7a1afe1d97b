/*
 * Coin variant of ResourceCounter: uses the "coins" icon prefix and its own tint, and reports the
 * shop's getCoins total.
 */
package app.hud;

import com.badlogic.gdx.graphics.Color;

import app.RacerGame;

public class CoinsCounter extends ResourceCounter {

	public CoinsCounter(RacerGame app, d.c.a.v.a.i.m skin) {
		super(app, skin, "coins", Color.a("cc8800"));
		offset.c(47, 81);
	}

	@Override
	public int getCount() {
		return app.getShop().getCoins();
	}

}
