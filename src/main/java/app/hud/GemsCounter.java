/*
 * Gem variant of ResourceCounter: uses the "gems" icon prefix and its own tint, and reports the
 * shop's getGems total.
 */
package app.hud;

import com.badlogic.gdx.graphics.Color;

import app.RacerGame;

public class GemsCounter extends ResourceCounter {

	public GemsCounter(RacerGame app, d.c.a.v.a.i.m skin) {
		super(app, skin, "gems", Color.a("cc0088"));
		offset.c(50, 80);
	}

	@Override
	public int getCount() {
		return app.getShop().getGems();
	}

}
