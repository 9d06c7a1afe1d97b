/*
 * Full-screen white overlay that starts fully transparent; flash() adds it to the stage, raises it
 * to opaque in 0.05 s, fades it back out in 0.25 s and then removes it.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;

public class Flash extends Table
{
	private Stage stage;
	private Game game;
	
	public Flash(Game game, Stage stage, Skin skin)
	{
		this.stage = stage;		
		this.game = game;		
		setBackground(skin.getDrawable("white"));
		setColor(1f, 1f, 1f, 0f);		
		setFillParent(true);
	}
	
	public void flash()
	{
		stage.addActor(this);
		
		// Clearing first makes a repeated call restart the pulse instead of queueing a second one.
		clearActions();
		addAction(Actions.sequence(Actions.alpha(1f, 0.05f), Actions.alpha(0f, 0.25f), Actions.run(new Runnable()
		{
			@Override
            public void run()
            {
				remove();
            }
		})));
	}
}
