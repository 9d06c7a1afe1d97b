/*
 * Cross-fades a screen-filling background using two full-size child tables stacked on each other,
 * both starting with the same drawable. Each setBackground call alternates which layer gets the
 * new drawable and fades only the upper layer in or out, so the picture changes smoothly without a
 * hard cut.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class FadingBackground extends Table
{
	private Table background[] = new Table[2];
	/**
	 * Starts true, so the first setBackground flips it to false, writes into the lower layer and
	 * fades the upper layer out.
	 */
	private boolean pingPong = true;
	private float fadingDuration;
	
	public FadingBackground(Drawable initialBackgound, float fadingDuration)
	{
		setFillParent(true);
		
		this.fadingDuration = fadingDuration;
		
		for (int i = 0; i < 2; i++)
		{
			background[i] = new Table();
			background[i].setFillParent(true);
			background[i].setBackground(initialBackgound);
			addActor(background[i]);
		}
		
		background[0].setVisible(true);
		background[1].setVisible(true);
	}
	
	@Override
	public void setBackground(Drawable background)
	{
		pingPong = !pingPong;
		
		// Stops any fade still running on the upper layer so the new fade starts from its current
		// alpha.
		this.background[1].clearActions();
		if (pingPong)
		{
			this.background[1].setBackground(background);
			this.background[1].addAction(Actions.fadeIn(fadingDuration));
		}
		else
		{
			this.background[0].setBackground(background);
			this.background[1].addAction(Actions.fadeOut(fadingDuration));
		}
	}
}
