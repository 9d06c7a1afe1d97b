/*
 * Button that shows a gem price as a number followed by a small gem icon; setCosts updates the
 * number and resizes the button only when the value changes.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;

public class GemsBtn extends ShadowButton
{	
	private NumberLabel label;
	/**
	 * Stays -1 until setCosts runs, because the constructor's cost is not stored here, so the
	 * first setCosts with any other value updates even if it matches.
	 */
	private int costs = -1;
	
	public GemsBtn(Game game, Skin skin, int costs)
	{
		super(game, skin, Size.S, Color.valueOf("aaff00"), false);
		
		label = game.getFontManager().getFont("standardSmall").createNumberLabel(null);
		label.setNumber(costs);
		Image coinImage = new Image(skin.getDrawable("gemSmall"));
		
		addToButton(label, 10f);
		addToButton(coinImage);
	}
	
	public void setCosts(int costs)
	{
		if (this.costs != costs)
		{
			label.setNumber(costs);		
			updateSize();
			this.costs = costs;
		}		
	}
	
	public void removeShadow()
	{
		shadow.remove();
	}
}
