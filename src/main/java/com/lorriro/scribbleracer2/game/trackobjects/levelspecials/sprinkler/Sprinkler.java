package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.sprinkler;

import app.RacerGame;
import app.game.track.TrackObject;

/**
 * Never reports a hit and draws or updates nothing, so the car cannot collide with it.
 */
public class Sprinkler extends TrackObject {

	public Sprinkler(RacerGame game) {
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
	public boolean isHit(float leftX, float bottomY, float width, float height) {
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
