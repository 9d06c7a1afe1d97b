/*
 * A popup badge that scales in with an overshoot when shown, fades out when hidden, and can
 * optionally show a number and keep wiggling while visible. All animation runs on the inner
 * content table, whose size follows its background drawable and which the outer table reports as
 * its own size.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;

public class Alert extends Table {
	
	private Table content;
	private NumberLabel label;
	private Action shakeAction;
	private boolean shake;
	

	public Alert(Game game, Skin skin, boolean shake, boolean number) {
		
		this.shake = shake;
		
		content = new Table();
		if (number) {
			content.setBackground(skin.getDrawable("alertNumber"));
			
			label = game.getFontManager().getFont("little").createNumberLabel("");
			content.add(label).padTop(8f).padRight(1f);
			
			setValue(1);
		}else {
			content.setBackground(skin.getDrawable("alert"));
		}
		
		// getWidth and getHeight return this size, so the origin set below is the content's
		// centre, around which the scaling and rotation turn.
		content.setSize(content.getBackground().getMinWidth(), content.getBackground().getMinHeight());
		
		setVisible(false);
		content.setTransform(true);
		content.setOrigin(getWidth()*0.5f, getHeight()*0.5f);
		add(content);
	}
	
	@Override
	public float getWidth() {
		return content.getWidth();
	}
	
	@Override
	public float getHeight() {
		return content.getHeight();
	}

	public void setValue(int value) {
		label.setNumber(value);
	}
	

	@Override
	public void setVisible(boolean visible) {
		// isVisible() still returns the old state here because super.setVisible runs later, so
		// these branches fire only on a real change of visibility.
		if (!isVisible() && visible){
			content.clearActions();
			content.addAction(Actions.sequence(
					Actions.scaleTo(0, 0),
					Actions.fadeIn(0),
					Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)
					));
		}
		if (isVisible() && !visible){
			content.clearActions();
			content.addAction(Actions.fadeOut(0.1f));
		}
		super.setVisible(visible);
		
		if (visible && shake){
			// The identity check keeps a running shake from restarting when setVisible(true) is
			// called again; after a hidden-to-shown change clearActions above has already dropped
			// it, so a new one is built. Each cycle waits 1.5 s, swings to -25 and +25 degrees
			// three times (0.6 s), then settles to 0 in 0.1 s.
			if (!content.getActions().contains(shakeAction, true)){
				content.setRotation(0f);
				RotateToAction rotate1Action = Actions.rotateTo(-25, 0.1f);
				RotateToAction rotate2Action = Actions.rotateTo(25, 0.1f);
				RotateToAction rotate3Action = Actions.rotateTo(0, 0.1f, Interpolation.circleOut);
				DelayAction shakeDelayAction = Actions.delay(1.5f);
				shakeAction = Actions.forever(
						Actions.sequence(
								shakeDelayAction,
								Actions.repeat(3, Actions.sequence(rotate1Action, rotate2Action)),
								rotate3Action
								)
					);
				content.addAction(shakeAction);
			}
		} else {
			content.removeAction(shakeAction);
		}
	}


	
}
