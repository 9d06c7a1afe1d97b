/*
 * A small shadow button showing a price label next to a coin icon; setCosts updates the label and
 * resizes the button only when the price changes.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;

public class CoinsBtn extends ShadowButton {	
	
	/**
	 * Starts at -1 and the constructor leaves it there, so the first setCosts call always
	 * refreshes the label and size.
	 */
	private int costs = -1;
	private NumberLabel label;

	public CoinsBtn(Game game, Skin skin, int costs) {
		super(game, skin, ShadowButton.Size.S, Color.valueOf("aaff00"), false);
		
		label = game.getFontManager().getFont("standardSmall").createNumberLabel(null);
		label.setNumber(costs);
		Image coinImage = new Image(skin.getDrawable("coinSmall"));
		
		addToButton(label, 10f);
		addToButton(coinImage);
	}
	
	public void setCosts(int costs) {
		if (this.costs!=costs){
			label.setNumber(costs);
			updateSize();
			this.costs = costs;
		}
	}

	public void removeShadow() {
		shadow.remove();
	}
	
}
