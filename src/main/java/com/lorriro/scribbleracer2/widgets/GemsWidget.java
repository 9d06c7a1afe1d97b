/*
 * Resource display for gems that reads its value from the shop's gem count on each getValue call
 * and uses its own shadow offset.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.Game;

public class GemsWidget extends ResourceWidget
{	
	public GemsWidget(Game game, Skin skin)
	{
		super(game, skin, "gems", Color.valueOf("cc0088"), false);
		
		shadowOffset.set(50f, 80f);
	}
	
	@Override
	public int getValue()
	{
		return game.getShop().getGems();
	}
}
