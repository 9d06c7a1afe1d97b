/*
 * A small shadow button showing a coin count label padded 10 beside a "coinSmall" icon. setCount
 * changes the label and re-sizes the button only when the number differs from the last one set.
 */
package app.hud;

import app.GroupedNumberLabel;
import app.RacerGame;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import d.c.a.r.b_2;
import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.m;

public class CoinCountButton extends ShadowButton {
	public GroupedNumberLabel countLabel;

	/**
	 * -1 marks that setCount has not run yet. The constructor sets the label directly without
	 * updating this, so the first setCount still resizes even if the count is unchanged.
	 */
	public int lastCount = -1;

	public CoinCountButton(RacerGame app, m assets, int coinCount) {
		super(app, assets, ShadowButton.Size.S, b_2.a("aaff00"), false);
		countLabel = app.getLabelFactory().style("standardSmall").createNumberLabel(null);
		countLabel.setNumber(coinCount);
		e_2 coinIcon = new e_2(assets.a("coinSmall"));

		setContentWithPadding(countLabel, 10f);
		setContent(coinIcon);

	}

	public void setCount(int count) {
		if (lastCount != count) {
			countLabel.setNumber(count);
			resizeToSize();
			lastCount = count;
		}
	}

}
