/*
 * Shows the lives count and the refill timer, updated every frame in act from the lives manager.
 * With full lives it shows a "full" label and is not clickable. Otherwise it is clickable, shows
 * the add icon and counts down in mm:ss to the next life. The lives count is centred at UI_BORDER
 * + 215 in both states.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;

public class LivesWidget extends ResourceWidget
{
	private Table timeTable;	
	private Label minutesLabel;
	private Label secondsLabel;
	private Label separatorLabel;
	private Label livesLabel;
	private Label fullLabel;
	/**
	 * -1 makes the first act write the current count into the label.
	 */
	private int lives = -1;
	
	public LivesWidget(Game game, Skin skin)
    {
	    super(game, skin, "lives", Color.valueOf("cc0000"), true);	
	    
	    shadowOffset.set(46f, 77f);
	    
	    timeTable = new Table();
	    
	    minutesLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
	    secondsLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
	    separatorLabel = game.getFontManager().getFont("standardSmallMono").createLabel(":");
	    timeTable.add(minutesLabel);
	    timeTable.add(separatorLabel);
	    timeTable.add(secondsLabel);
	    
	    livesLabel = game.getFontManager().getFont("littleMono").createLabel(null);
	    fullLabel = game.getFontManager().getFont("standardSmallMono").createLabel(game.getLanguagesManager().getString("full"));
	    container.addActor(timeTable);
	    container.addActor(livesLabel);
	    container.addActor(fullLabel);
	    
	    label.setVisible(false);
    }
	
	@Override
	public int getValue()
	{
		return 1234;
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		
		if (game.getGameState().getLivesManager().isFull())
		{
			timeTable.setVisible(false);
			fullLabel.setVisible(true);
			setClickable(false, 0f);
			
			fullLabel.setPosition(Configuration.UI_BORDER, -30f);
		}
		else
		{
			setClickable(true, 0f);

			long seconds = game.getGameState().getLivesManager().getTimeToNextLives() / 1000;
			
			timeTable.setVisible(true);
			fullLabel.setVisible(false);
			addIcon.setVisible(true);
			
			// Minutes are not carried into hours: 754 s shows as 12:34, and 3700 s as 61:40.
			long minutes = seconds / 60l;
			seconds -= minutes * 60l;
			
			minutesLabel.getText().setLength(0);
			minutesLabel.getText().append(minutes, 2);
			minutesLabel.invalidateHierarchy();
			
			secondsLabel.getText().setLength(0);
			secondsLabel.getText().append(seconds, 2);
			secondsLabel.invalidateHierarchy();
						
			// The glyph layouts are rebuilt from the new text, so the widths used for positioning
			// below are current.
			minutesLabel.getGlyphLayout().setText(minutesLabel.getStyle().font, minutesLabel.getText());
			secondsLabel.getGlyphLayout().setText(secondsLabel.getStyle().font, secondsLabel.getText());
									
			timeTable.setPosition(Configuration.UI_BORDER + (minutesLabel.getGlyphLayout().width + secondsLabel.getGlyphLayout().width + separatorLabel.getWidth()) * 0.5f, -3f);
		}
		
		// The text is rewritten only when the count changes, but it is measured and centred again
		// on every frame.
		if (lives != game.getGameState().getLivesManager().getLives())
		{
			lives = game.getGameState().getLivesManager().getLives();
			livesLabel.getText().setLength(0);
			livesLabel.getText().append(lives);
			livesLabel.invalidateHierarchy();
		}
		GlyphLayout gl = livesLabel.getGlyphLayout();
		gl.setText(livesLabel.getStyle().font, livesLabel.getText());
		// Centres the count on UI_BORDER + 215, so a count 20 wide starts at UI_BORDER + 205.
		livesLabel.setPosition(Configuration.UI_BORDER + 215f - gl.width * 0.5f, 0f);
	}
}
