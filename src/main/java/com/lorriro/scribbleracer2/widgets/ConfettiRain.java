/*
 * Drops 54 tinted confetti pieces (three shapes, two copies of each, nine colours) from above the
 * screen while each flips vertically, then takes itself off the stage after 10 s. The constructor
 * builds and parks all pieces once; rain re-adds the table to the stage and restarts every piece
 * with fresh random values, and hide fades the whole table out.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;

import java.util.ArrayList;

public class ConfettiRain extends Table {
	
	private ArrayList<Image> confettis = new ArrayList<Image>();
	private Game game;
	private Stage stage;
	
	private float minTime = 3;
	private float maxTime = 7;
	private float minRotationTime = 0.2f;
	private float maxRotationTime = 0.3f;
	
	private Color[] colors = new Color[9];
	

	public ConfettiRain(Game game, Stage stage, Skin skin) {
		this.game = game;
		this.stage = stage;
		
		setFillParent(true);
		setTouchable(Touchable.disabled);
		
		colors[0] = new Color(Color.valueOf("00aaff"));
		colors[1] = new Color(Color.valueOf("0084cc"));
		colors[2] = new Color(Color.valueOf("aaff00"));
		colors[3] = new Color(Color.valueOf("84cc00"));
		colors[4] = new Color(Color.valueOf("ff0000"));
		colors[5] = new Color(Color.valueOf("cc0000"));
		colors[6] = new Color(Color.valueOf("feff00"));
		colors[7] = new Color(Color.valueOf("ffaa00"));
		colors[8] = new Color(Color.valueOf("aa00ff"));
		
		for (int i=0; i<3; i++){
			for (int j=0; j<2; j++){
				for (int k=0; k<colors.length; k++){
					Image confetti = new Image(skin.getDrawable("confetti"+i));
					// A centre origin makes the scaleY flips turn each piece around its middle,
					// imitating tumbling.
					confetti.setOrigin(confetti.getWidth()*0.5f, confetti.getHeight()*0.5f);
					addActor(confetti);
					// Parked at twice the screen height, out of view until rain moves it.
					confetti.setPosition(0, Configuration.FULL_GAME_HEIGHT*2);
					confetti.setColor(colors[k]);
					confettis.add(confetti);
				}
			}
		}
	}
	
	public void rain() {
		stage.addActor(this);
		clearActions();
		getColor().a = 1f;
		
		for (int i = 0; i < confettis.size(); i++) {
			final int finalI = i;
			float x = game.getRandom().nextFloat()*Configuration.FULL_GAME_WIDTH;
			float y = game.getRandom().nextFloat()*Configuration.FULL_GAME_HEIGHT*1.2f;
			
			float time = minTime + game.getRandom().nextFloat() * (maxTime-minTime);
			float rotationTime = minRotationTime + game.getRandom().nextFloat() * (maxRotationTime-minRotationTime);
			
			confettis.get(i).clearActions();
			confettis.get(i).addAction(Actions.sequence(
					Actions.moveTo(x, Configuration.FULL_GAME_HEIGHT+y),
					Actions.parallel(
							Actions.sequence(
									Actions.moveTo(x, y-Configuration.FULL_GAME_HEIGHT*1.2f-confettis.get(finalI).getHeight(), time)
									),
							Actions.forever(Actions.sequence(
									Actions.scaleTo(1f, -1f, rotationTime),
									Actions.scaleTo(1f, 1f, rotationTime)
									))
							)
					));
		}
		
		addAction(Actions.sequence(
				Actions.delay(10),
				Actions.removeActor()
				));
	}

	public void hide() {
		if (getColor().a>0 && getParent()!=null){
			addAction(Actions.fadeOut(0.3f));
		}
	}
}
