/*
 * A full-screen white overlay that blocks touches while fading the screen to white and back.
 * fadeIn puts it on top of the stage and can run a callback once it is fully white; fadeOut fades
 * it away and then removes it from the stage.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class FadeWhite extends Table {
	
	private Stage stage;

	public FadeWhite(Stage stage, Skin skin) {
		this.stage = stage;
		
		setBackground(skin.getDrawable("white"));
		setColor(1f, 1f, 1f, 0f);
		setFillParent(true);
		setTouchable(Touchable.enabled);
		
		// swallow all touches while the overlay is shown
		addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});
	}
	
	public void fadeIn(Runnable runnable){
		stage.addActor(this);
		// Clearing drops a pending fadeOut, so that sequence's remove cannot take the overlay off
		// in the middle of a fade-in.
		clearActions();
		if (runnable!=null){
			addAction(Actions.sequence(Actions.alpha(1f, 0.2f), Actions.run(runnable)));
		}else {
			addAction(Actions.alpha(1f, 0.25f));
		}
	}
	
	public void fadeOut(){
		addAction(Actions.sequence(Actions.alpha(0f, 0.2f), Actions.run(new Runnable() {
			
			@Override
			public void run() {
				remove();				
			}
		})));
	}
}
