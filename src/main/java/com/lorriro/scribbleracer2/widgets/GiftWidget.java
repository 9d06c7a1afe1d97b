/*
 * Shows the free-gift state, checked every frame in act against the gift manager. When a gift is
 * available it shows a free-gift label, fits the bar to that text and starts a repeating shake,
 * with a sound, on the gift icon. Otherwise it shows an hh:mm:ss countdown next to the inactive
 * icon and stops the shake. In both states the icon sits just past the bar's end and the shadow
 * follows it. show resets the shake so that the next available frame starts it again.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;

public class GiftWidget extends ResourceWidget
{
	private Table timeTable;	
	private Label hoursLabel;
	private Label minutesLabel;
	private Label secondsLabel;
	private Label separatorLabel1;
	private Label separatorLabel2;
	private Label availableLabel;
	private Skin skin;
    private Action shakeAction;	
    /**
     * Makes the inactive drawable get set once each time the gift becomes unavailable, not on
     * every frame.
     */
    private boolean inactiveIconActivated = false;
    private boolean silent = false;
    private boolean forTutorial = false;
    
    /**
     * Plays only while the widget is shown and not silenced, and not while the tutorial is visible
     * unless this widget was made for the tutorial.
     */
    private Runnable playAvailableSoundRunnable = new Runnable()
    {
    	@Override
    	public void run()
    	{
    		if (isShown() && !silent && (!game.getGameState().getTutorialManager().isVisible() || forTutorial))
    			game.getCommonSoundEffects().playGiftAvailableSound();
    	}
    };
	
	public GiftWidget(Game game, Skin skin, boolean forTutorial)
    {
	    super(game, skin, "gift", Color.valueOf("cc0000"), true);	
	    
	    this.skin = skin;
	    this.forTutorial = forTutorial;
	    
	    shadowOffset.set(46f, 77f);
	    
	    timeTable = new Table();
	    
	    hoursLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
	    minutesLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
	    secondsLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
	    separatorLabel1 = game.getFontManager().getFont("standardSmallMono").createLabel(":");
	    separatorLabel2 = game.getFontManager().getFont("standardSmallMono").createLabel(":");
	    timeTable.add(hoursLabel);
	    timeTable.add(separatorLabel1);
	    timeTable.add(minutesLabel);
	    timeTable.add(separatorLabel2);
	    timeTable.add(secondsLabel);
	    
	    availableLabel = game.getFontManager().getFont("standardSmallMono").createLabel(game.getLanguagesManager().getString("freeGift"));
	    availableLabel.layout();
	    container.addActor(timeTable);
	    container.addActor(availableLabel);
	    
	    label.setVisible(false);
	    addIcon.setVisible(false);
    }
	
	@Override
	public int getValue()
	{
		return 1234;
	}

	public void setSilent(boolean silent)
	{
		this.silent = silent;
	}
	
	@Override
	public void show(float delay)
	{
		super.show(delay);

		// Leaves the icon upright with no shake attached; act builds the shake again on the next
		// frame where a gift is available.
		iconImage.setRotation(0f);
		iconImage.removeAction(shakeAction);
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		
		if (game.getGameState().getGiftManager().isAvailable())
		{
			timeTable.setVisible(false);
			availableLabel.setVisible(true);
			setClickable(false, 0f);
			inactiveIconActivated = false;
			
			// The bar is the text width plus UI_BORDER plus 70; the icon's centre goes at
			// UI_BORDER plus the text width plus 79, which is 9 past the bar's end.
			bar.setSize(availableLabel.getGlyphLayout().width + Configuration.UI_BORDER + 70f, bar.getHeight());
			availableLabel.setPosition(Configuration.UI_BORDER, -30f);
			
			iconImage.setPosition(availableLabel.getGlyphLayout().width + Configuration.UI_BORDER + 79f - iconImage.getDrawable().getMinWidth() * 0.5f,  -42f); 
			
			setClickable(true, 0f);
			
			// An identity lookup, so the loop is built once and rebuilt only after show or the
			// unavailable branch has removed it.
			if (!iconImage.getActions().contains(shakeAction, true))
			{
				iconImage.setRotation(0f);	
				DelayAction shakeDelay1Action = Actions.delay(0.25f);
				RotateToAction rotateRight1Action = Actions.rotateTo(-15f, 0.1f);
				RotateToAction rotateLeftAction = Actions.rotateTo(15f, 0.1f);
				RotateToAction rotateRight2Action = Actions.rotateTo(0f, 0.1f, Interpolation.circleOut);
				DelayAction shakeDelay2Action = Actions.delay(1.25f);
				
				// Each cycle waits 0.25 s, plays the sound, swings to -15 and then 15 degrees
				// three times at 0.1 s per swing, settles to 0 in 0.1 s and waits 1.25 s, which is
				// 2.2 s per cycle.
				shakeAction = Actions.forever(Actions.sequence(shakeDelay1Action, Actions.run(playAvailableSoundRunnable), Actions.repeat(3, Actions.sequence(rotateRight1Action, rotateLeftAction)), rotateRight2Action, shakeDelay2Action));

				iconImage.addAction(shakeAction);
				iconImage.setDrawable(skin.getDrawable("giftIcon"));
			}
		}
		else
		{
			if (!inactiveIconActivated)
			{
				iconImage.setDrawable(skin.getDrawable("giftIconInactive"));
				inactiveIconActivated = true;
			}

			setClickable(false, 0f);
			

			// The manager gives milliseconds: 3,725,000 ms becomes 3725 s, which the lines below
			// split into 1 h, 2 min and 5 s, shown as 01:02:05.
			long seconds = game.getGameState().getGiftManager().getTimeToNextGift() / 1000;
			
			timeTable.setVisible(true);
			availableLabel.setVisible(false);
			
		    long hours = seconds / 3600l;
		    seconds -= hours * 3600l;
			long minutes = seconds / 60l;
			seconds -= minutes * 60l;
						
			hoursLabel.getText().setLength(0);
		    hoursLabel.getText().append(hours, 2);
		    hoursLabel.invalidateHierarchy();
			
			minutesLabel.getText().setLength(0);
			minutesLabel.getText().append(minutes, 2);
			minutesLabel.invalidateHierarchy();
			
			secondsLabel.getText().setLength(0);
			secondsLabel.getText().append(seconds, 2);
			secondsLabel.invalidateHierarchy();
						
			// Laying out the labels refreshes their glyph layouts, so the widths used below match
			// the new digits.
			hoursLabel.layout();
			minutesLabel.layout();
			secondsLabel.layout();
												
			// Shifted right by half the combined width of the five time labels.
			timeTable.setPosition(Configuration.UI_BORDER + (hoursLabel.getGlyphLayout().width + minutesLabel.getGlyphLayout().width + secondsLabel.getGlyphLayout().width + separatorLabel1.getWidth() + separatorLabel2.getWidth()) * 0.5f, -3f);
			// Uses the same bar and icon formula as the available branch, with the width of the
			// time string in place of the label text.
			bar.setSize(hoursLabel.getGlyphLayout().width + minutesLabel.getGlyphLayout().width + secondsLabel.getGlyphLayout().width + separatorLabel1.getWidth() + separatorLabel2.getWidth()  + Configuration.UI_BORDER + 70f, bar.getHeight());		
			iconImage.setPosition(hoursLabel.getGlyphLayout().width + minutesLabel.getGlyphLayout().width + secondsLabel.getGlyphLayout().width + separatorLabel1.getWidth() + separatorLabel2.getWidth() + Configuration.UI_BORDER + 79f - iconImage.getDrawable().getMinWidth() * 0.5f,  -42f); 
			iconImage.setRotation(0f);	
			iconImage.removeAction(shakeAction);
		}
		
		shadowImage.setPosition(iconImage.getX() - shadowOffset.x, iconImage.getY() - shadowOffset.y);		
	}
}
