package com.lorriro.scribbleracer2.screens.transition;

import com.badlogic.gdx.Screen;

/**
 * Update() is executed once per frame before render(). It provides an easy way
 * to update() and render() without mixing operations of the main image and the
 * overlaid UI.
 * 
 */
public interface UpdateableScreen extends Screen {

	/**
	 * Called once per frame, before rendering.
	 */
	public void update();

}
