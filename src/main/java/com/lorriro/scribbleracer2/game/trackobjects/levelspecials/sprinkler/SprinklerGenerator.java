/*
 * Generator that adds no track objects and places nothing on new segments; all other behavior
 * comes from TrackObjectGenerator unchanged.
 */
package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.sprinkler;

import com.badlogic.gdx.math.Vector2;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectGenerator;

public class SprinklerGenerator extends TrackObjectGenerator {

	public SprinklerGenerator(Game game, Level l, DataFileSection section) {
		super(game, l, section);
	}

	@Override
	public void placeObjectsOnNewSegment(TrackCanvas trackTiles, Vector2 startVectorInTileLayer) {

	}

	@Override
	public void prepareTrackObjects() {

	}

}
