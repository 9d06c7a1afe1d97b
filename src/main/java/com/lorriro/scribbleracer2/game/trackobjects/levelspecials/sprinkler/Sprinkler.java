/*
 * Placeholder track object: every override is empty and isHit always returns false, so it never
 * draws, moves or reacts to the player.
 */
package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.sprinkler;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObject;

public class Sprinkler extends TrackObject {

	public Sprinkler(Game game) {
		super(game);
	}

	@Override
	public void draw(float dt) {

	}

	@Override
	public boolean isHit(float x, float y) {
		return false;
	}

	@Override
	public void update(float dt) {
		
	}

	@Override
	public void updatePosition(float x, float y) {

	}

	@Override
	public void wasHitByPlayer() {

	}

}
