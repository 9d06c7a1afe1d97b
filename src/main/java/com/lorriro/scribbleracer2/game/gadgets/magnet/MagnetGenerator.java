/*
 * Offers one magnet pickup per new segment, but only while no magnet is active and after the
 * Magnet gadget has been upgraded at least once. setLevel passes the level to the pickup and
 * registers this generator with the track.
 */
package com.lorriro.scribbleracer2.game.gadgets.magnet;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.gadgets.Magnet;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.powerups.PowerUpGenerator;

public class MagnetGenerator extends PowerUpGenerator {

	private Magnet gadget;

	public MagnetGenerator(Game game) {
		super(game, null);

		gadget = (Magnet) game.getItemsManager().getGadgetsManager().getGadget(Magnet.class);
	}

	@Override
	protected void prepareTrackObjects() {
		// Adds one magnet object each time this runs.
		trackObjects.add(new MagnetObject(game, level));
	}
	
	public void setLevel(Level level) {
		this.level = level;
		// The cast holds because prepareTrackObjects adds only MagnetObject instances.
		for (int i = 0; i < trackObjects.size(); i++) {
			((MagnetObject) trackObjects.get(i)).setLevel(level);
		}
		// Registration happens on every call.
		level.getTrack().getTrackObjectsManager().addTrackObjectGenerator(this);
	}
	
	@Override
	public void placeObjectsOnNewSegment(TrackCanvas canvas, Vector2 offset) {
		// No new magnets while one is active or before the gadget has been upgraded
		if (!gadget.isActive() && gadget.getUpgradeLevel() > 0) {
			super.placeObjectsOnNewSegment(canvas, offset);
		}
	}
}
