/*
 * Wraps a scene2d Button with a drop shadow so it looks raised and then sinks when pressed. While
 * drawing, an enabled button that is pressed, or checked and checkable, is shifted down by
 * displaceY and its shadow is hidden. The button is then moved back, so layout never sees the
 * offset. Listeners added to this table go to the inner button, which is how the constructor's
 * click sound fires. Sizing follows the button's preferred size, with a minimum width of 180.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;

public class FrameWithShadowButton extends Table
{
	protected float displaceY;
	protected Image shadow;
	protected Button button;
	private Image bg;
	private boolean checkable = false;
	
	private Color enabledColor = new Color(1f, 1f, 1f, 1f);
	private Color disabledColor = new Color(0.8f, 0.8f, 0.8f, 1f);

	
	public FrameWithShadowButton(final Game game, Skin skin, Color frameColor, Drawable background, boolean checkable)
	{
		displaceY = 10f;
		
		if (frameColor != null)
		{
			// All style states use the same frame drawable, and the checked drawable is set only
			// when the button can stay checked.
			button = new Button(new Button.ButtonStyle(skin.getDrawable("frame2"), skin.getDrawable("frame2"), checkable ? skin.getDrawable("frame2") : null));
			button.getStyle().disabled = skin.getDrawable("frame2");
			// setDisabled applies this colour to the whole table again when the button is
			// re-enabled.
			enabledColor.set(frameColor);			
			button.setColor(frameColor);
		}		
		else
		{
			button = new Button(new Button.ButtonStyle(skin.getDrawable("frame2alpha"), skin.getDrawable("frame2alpha"), checkable ? skin.getDrawable("frame2alpha") : null));
			button.getStyle().disabled = skin.getDrawable("frame2alpha");
		}
		
		this.checkable = checkable;
		
		button.setTransform(true);
		
		if (background != null)
		{
			bg = new Image(background);		
			bg.setTouchable(Touchable.disabled);		
			button.addActor(bg);	
			bg.setPosition(6f, 3f);
		}		

		shadow = new Image(skin.getDrawable("shadow"));
		shadow.setPosition(-48f, -82f);
		shadow.setTouchable(Touchable.disabled);
		addActor(shadow);
		
		addActor(button);
		    
		// This goes through the overridden addListener, so the listener sits on the button and
		// plays the click sound after the normal click handling.
		addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{				
				super.clicked(event, x, y);

				game.getCommonSoundEffects().playClickSound();
			}
		});
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{	
		// The original y is kept so the button can be put back after drawing.
		float y = button.getY();
		
		if (isDown())
		{		
			button.setPosition(button.getX(), y - displaceY);
			shadow.setVisible(false);
		}
		else
		{			
			// The shadow stays hidden while the button itself is hidden.
			if (button.isVisible())			
				shadow.setVisible(true);
		}

		super.draw(batch, parentAlpha);

		button.setPosition(button.getX(), y);
	}
	
	protected boolean isDown()
	{
		// A checked button counts as down only when it is checkable, and a disabled button never
		// counts as down.
		return (button.isPressed() || (button.isChecked() && checkable)) && !button.isDisabled();
	}
	
	public void setDisabled(boolean isDisabled)
	{
		button.setDisabled(isDisabled);
		// Tints the whole table, so the frame, background, shadow and added icons all turn grey at
		// 0.8.
		if (button.isDisabled())		
			setColor(disabledColor);
		else
			setColor(enabledColor);	
	}
	
	public void setDisplaceY(float displaceY)
	{
		this.displaceY = displaceY;
	}
	
	@Override
	public boolean addListener(EventListener listener)
	{
		return button.addListener(listener);
	}
	
	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);
		
		if (shadow != null)
			shadow.setSize(width + 122f, height + 122f);
		if (button != null)
			button.setSize(width, height);
		if (bg != null)
			bg.setSize(width - 9f, height - 6f);
	}
	
	@Override
	public float getWidth()
	{
		return button.getWidth();
	}
	
	@Override
	public float getHeight()
	{
		return button.getHeight();
	}
	
	public void addToButton(Actor icon)
	{
		addToButton(icon, 0f);
	}
	
	public void addToButton(Actor icon, float space)
	{
		button.add(icon).space(space);
		// The width is at least 180: a preferred width of 140 gives 180, while 220 stays 220.
		setSize(Math.max(180f, button.getPrefWidth()), button.getPrefHeight());		
	}
	
	public void updateSize()
	{
		setSize(Math.max(180f, button.getPrefWidth()), button.getPrefHeight());		
	}
	
	public Button getButton()
	{
		return button;
	}
}
