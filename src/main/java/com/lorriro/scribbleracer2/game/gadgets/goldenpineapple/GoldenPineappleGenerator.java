/*
 * Places golden pineapples on new track segments, but only once the GoldenPineapple gadget has
 * been upgraded at least once. The gadget is looked up at construction, so the gadgets manager
 * must already exist. setLevel passes the level to the pineapple objects and registers this
 * generator with the track's object manager.
 */
package com.lorriro.scribbleracer2.game.gadgets.goldenpineapple;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.gadgets.GoldenPineapple;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.powerups.PowerUpGenerator;

public class GoldenPineappleGenerator extends PowerUpGenerator {

	private GoldenPineapple gadget;

	public GoldenPineappleGenerator(Game game) {
		// No level exists at construction; setLevel supplies it later.
		super(game, null);

		gadget = (GoldenPineapple) game.getItemsManager().getGadgetsManager().getGadget(GoldenPineapple.class);
	}

	@Override
	protected void prepareTrackObjects() {
		// Clearing first keeps exactly two pineapple objects, however often this runs.
		trackObjects.clear();
		trackObjects.add(new GoldenPineappleObject(game, level));
		trackObjects.add(new GoldenPineappleObject(game, level));
	}
	
	public void setLevel(Level level) {
		this.level = level;
		// The cast holds because prepareTrackObjects adds only GoldenPineappleObject instances.
		for (int i = 0; i < trackObjects.size(); i++) {
			((GoldenPineappleObject) trackObjects.get(i)).setLevel(level);
		}
		// Registration happens on every call, so call this once per level.
		level.getTrack().getTrackObjectsManager().addTrackObjectGenerator(this);
	}
	
	public Level getLevel() {
		return level;
	}
	
	@Override
	public void placeObjectsOnNewSegment(TrackCanvas canvas, Vector2 offset) {
		// Pineapples only appear once the gadget has been upgraded at least once
		if (gadget.getUpgradeLevel() > 0) {
			super.placeObjectsOnNewSegment(canvas, offset);
		}
	}
}
