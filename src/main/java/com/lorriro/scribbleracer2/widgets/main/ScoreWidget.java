/*
 * Draws the running score on a bar that slides in from the left edge. Each frame act reads the
 * score from the level's play controller and sizes the bar to the text width plus a border on each
 * side. show and hide animate x between 0 and minus the bar width. As a stars listener, it flashes
 * the bar three times when stars are filled and ignores the other star events.
 */
package com.lorriro.scribbleracer2.widgets.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.StarsFilledListener;

public class ScoreWidget extends Table implements StarsFilledListener {

	
	/**
	 * The bar rests at inactiveColor; activeColor is used only during the stars-filled flash.
	 */
	private Color inactiveColor = Color.valueOf("cc0000");
	private Color activeColor = Color.valueOf("ff0000");
	
	private NumberLabel label;
	private Level level;
	
	private float hideX;
	
	public ScoreWidget(Game game, Level level,Skin skin) {
		this.level = level;
		
		label = game.getFontManager().getFont("standardSmallMono").createNumberLabel(null);
		
		setBackground(skin.getDrawable("scoreBar"));
		setColor(inactiveColor);
		add(label);
		
		level.getPlayController().getStarsManager().addStarsFilledListener(this);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		label.setNumber(level.getPlayController().getScore());
		label.invalidateHierarchy();
		label.getGlyphLayout().setText(label.getStyle().font, label.getText());
		// Width is the text width plus the border on both sides: text 120 wide with a border of 10
		// gives 140. Height follows the background.
		setSize(label.getGlyphLayout().width + 2.0f*Configuration.UI_BORDER, getBackground().getMinHeight());
	}
	
	public void forceHide() {
		// Lays the bar out for 99999 so its width covers a five-digit score, then parks it at x =
		// -width, fully off the left edge.
		label.getText().setLength(0);
		label.getText().append(99999);
		label.invalidateHierarchy();
		label.getGlyphLayout().setText(label.getStyle().font, label.getText());
		setSize(label.getGlyphLayout().width + 2.0f*Configuration.UI_BORDER, getBackground().getMinHeight());
		hideX = -getWidth();
		setPosition(hideX, getY());
	}

	public void show(float delay) {
		// clearActions cancels a pending slide, and also a running colour flash.
		clearActions();		
		addAction(Actions.sequence(Actions.delay(delay), Actions.moveTo(0.0f, getY(), 0.4f, Interpolation.circleOut)));
	}

	public void hide(float delay) {
		clearActions();
		// hideX is recomputed because the width follows the score and may have grown since
		// forceHide.
		hideX = -getWidth();
		addAction(Actions.sequence(Actions.delay(delay), Actions.moveTo(hideX, getY(), 0.1f, Interpolation.circleIn)));		
	}

	@Override
	public void onStarsFilled() {		
		// Each cycle takes 1s, 0.5s to the active colour and 0.5s back, so the flash lasts 3s and
		// ends on inactiveColor.
		addAction(Actions.repeat(3, Actions.sequence(Actions.color(activeColor, 0.5f),Actions.color(inactiveColor, 0.5f))));
	}

	@Override
	public void onStarMissed() {	}

	@Override
	public void onStarCollected() {	}

	@Override
	public void onStarsReset() {}

	@Override
	public void onStarProtected() {}
	
}
