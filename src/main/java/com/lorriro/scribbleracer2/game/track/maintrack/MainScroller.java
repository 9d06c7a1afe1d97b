/*
 * Scrolls the main track straight ahead: each step moves the whole delta along y and nothing along
 * x.
 */
package com.lorriro.scribbleracer2.game.track.maintrack;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.AbstractScroller;

public class MainScroller extends AbstractScroller {

	public MainScroller(Game game, Level level) {
		super(game, level);
	}

	@Override
	protected void computeDeltaXY(float dt) {
		deltaX = 0;
		deltaY = delta;
	}



}
