/*
 * Shows a gem icon beside a grouped-number count in a small ShadowButton. setCount rewrites the
 * label and resizes the button only when the value actually changes.
 */
package app.hud;

import app.GroupedNumberLabel;
import app.RacerGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class GemCountButton extends ShadowButton {

	/**
	 * Starts at -1 rather than the constructor's count, so the first setCount call with any other
	 * value refreshes the label and the size.
	 */
	int count = -1;
	GroupedNumberLabel label;

	public GemCountButton(RacerGame game, Skin skinFactory, int count) {
		super(game, skinFactory, ShadowButton.Size.S, Color.valueOf("aaff00"), false);

		label = game.getSkins().getLabelStyle("standardSmall").createNumberLabel(null);
		label.setNumber(count);
		Image icon = new Image(skinFactory.getDrawable("gemSmall"));

		setContentWithPadding(label, 10);
		setContent(icon);
	}

	public void setCount(int newCount) {
		if(count!=newCount){
			label.setNumber(newCount);
			resizeToSize();
			count = newCount;
		}
	}
}
