package com.lorriro.scribbleracer2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class StageFixed extends Stage {
	// Moves touches lying exactly on the viewport's right or top edge one pixel inside
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		// screenY counts from the top and the viewport from the bottom, so a top-edge touch
		// becomes screenY + 1.
		return super.touchDown(screenX == getViewport().getScreenX() + getViewport().getScreenWidth() ? screenX - 1 : screenX, Gdx.graphics.getHeight() - screenY == getViewport().getScreenY() + getViewport().getScreenHeight() ? screenY + 1 : screenY, pointer, button); 
	}
}
