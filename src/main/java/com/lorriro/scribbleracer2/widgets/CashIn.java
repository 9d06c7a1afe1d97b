/*
 * Plays a coin-shower effect: up to 15 coin images fly from the top edge to random spots, and each
 * vanishes after a random pause while a blink sprite shrinks in its place and a ping sounds.
 * cashIn puts the table on the stage, schedules the flash and throw sound after the given delay,
 * animates each coin with its paired blink image, and schedules the table's own removal once the
 * last blink can have ended. pingDelayTimer, counted down in act, limits how often pings play.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;

import java.util.ArrayList;

public class CashIn extends Table {
	
	private ArrayList<Image> images = new ArrayList<Image>();
	private ArrayList<Image> blinkImages = new ArrayList<Image>();
	private Game game;
	private Stage stage;
	
	private float throwTime = 0.6f;
	private float maxInitialScale = 0.3f;
	private float minBlinkDelay = 0.4f;
	private float maxBlinkDelay = 0.8f;
	private float blinkTime = 0.16f;
	
	private float pingDelay = 0.1f;
	private float pingDelayTimer = 0f;
	
	private Flash flash;

	public CashIn(Game game, Stage stage, Skin skin, String imageName) {
		this.game = game;
		this.stage = stage;
		
		setFillParent(true);
		setTouchable(Touchable.disabled);
		
		flash = new Flash(game, stage, skin);
		
		//create all the cash images and "blink" images and add them to this table
		for (int i = 0; i < 15; i++) {
			Image image = new Image(skin.getDrawable(imageName));
			image.setSize(image.getDrawable().getMinWidth(), image.getDrawable().getMinHeight());
			image.setOrigin(image.getWidth()*0.5f, image.getHeight()*0.5f);
			addActor(image);
			images.add(image);
			
			Image blinkImage = new Image(skin.getDrawable("cashInBlink"));
			blinkImage.setSize(blinkImage.getDrawable().getMinWidth(), blinkImage.getDrawable().getMinHeight());
			blinkImage.setOrigin(blinkImage.getWidth()*0.5f, blinkImage.getHeight()*0.5f);
			addActor(blinkImage);
			blinkImages.add(blinkImage);
		}
		
		
	}

	public void cashIn(float delay, int maxElements) {
		stage.addActor(this);
		
		clearActions();
		getColor().a = 1f;
		addAction(Actions.sequence(
				Actions.delay(delay),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						flash.flash();
						game.getCommonSoundEffects().playCashInThrowSound();
					}
				})
				));
		
		pingDelayTimer = 0f;
		
		for (int i = 0; i < images.size(); i++) {
			Image image = images.get(i);
			Image blinkImage = blinkImages.get(i);
			
			if (i<maxElements){
				// Start x lies in the central band of GAME_WIDTH inside the full width; with a
				// full width of 1000 and a game width of 800 it would lie between 100 and 900.
				float startX = (Configuration.FULL_GAME_WIDTH-Configuration.GAME_WIDTH) * 0.5f + game.getRandom().nextFloat() * Configuration.GAME_WIDTH;
				float startY = Configuration.FULL_GAME_HEIGHT;
				
				float marginX = 0.5f * (Configuration.FULL_GAME_WIDTH-Configuration.GAME_WIDTH);
				float targetXRandom = game.getRandom().nextFloat();
				// Subtracting the coin width keeps the landed coin inside that central band.
				float targetX = marginX + (Configuration.GAME_WIDTH - images.get(i).getWidth()) * targetXRandom;
				float targetY = game.getRandom().nextFloat() * (Configuration.FULL_GAME_HEIGHT*0.8f);
				
				float startRotation = -180 + game.getRandom().nextFloat() * 360f;
				float targetRotation = -180 + game.getRandom().nextFloat() * 360f;
				
				float blinkDelay = minBlinkDelay + game.getRandom().nextFloat() * (maxBlinkDelay - minBlinkDelay);
				
				
				image.setPosition(startX, startY);
				image.setRotation(startRotation);
				image.setScale(game.getRandom().nextFloat() * maxInitialScale);
				image.getColor().a = 1f;
				
				blinkImage.getColor().a = 0f;
				blinkImage.setRotation(targetRotation);
				// Centres the blink on the coin's landing spot: a blink 40 wide over a coin 20
				// wide is placed 10 to the left of targetX.
				blinkImage.setPosition(targetX - (blinkImage.getWidth()-image.getWidth())*0.5f, targetY - (blinkImage.getHeight()-image.getHeight())*0.5f);
				blinkImage.setScale(1f);
				
				image.clearActions();
				image.addAction(Actions.sequence(
						Actions.delay(delay),
						Actions.parallel(
								Actions.moveTo(targetX, targetY, throwTime, Interpolation.circleOut),
								Actions.scaleTo(1f, 1f, throwTime, Interpolation.circleOut),
								Actions.rotateTo(targetRotation, throwTime, Interpolation.circleOut)
								),
						Actions.delay(blinkDelay),
						Actions.fadeOut(0f),
						Actions.run(new Runnable() {
							
							@Override
							public void run() {
								// Pings at most once per pingDelay (0.1 s), so coins vanishing
								// together make one sound instead of many.
								if (pingDelayTimer<=0f){
									game.getCommonSoundEffects().playCashInPingSound();
									pingDelayTimer = pingDelay;
								}								
							}
						})
						));
				
				blinkImage.clearActions();
				blinkImage.addAction(Actions.sequence(
						Actions.delay(throwTime + delay + blinkDelay),
						Actions.fadeIn(0f),
						Actions.scaleTo(0f, 0f, blinkTime)
						));
			}else {
				// Coins beyond maxElements stay hidden; a maxElements above 15 simply uses all of
				// them.
				image.getColor().a = 0f;
				blinkImage.getColor().a = 0f;
			}

		}
		
		addAction(Actions.sequence(
				Actions.delay(throwTime + delay + maxBlinkDelay + blinkTime),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						remove();						
					}
				})
				));
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		pingDelayTimer -= delta;
	}
	
	public void hide() {
		// Only fades; the removal scheduled in cashIn still takes the table off the stage.
		if (getColor().a>0 && getParent()!=null){
			addAction(Actions.fadeOut(0.3f));
		}
	}
}
