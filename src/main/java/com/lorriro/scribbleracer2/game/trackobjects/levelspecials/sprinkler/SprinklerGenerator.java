package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.sprinkler;

import com.badlogic.gdx.math.Vector2;

import app.RacerGame;
import app.data.DataSection;
import app.game.Level;
import app.game.track.ObjectGroup;
import app.game.physics.MapTileLayer;

/**
 * Prepares no objects and places none on new segments, so this group stays empty.
 */
public class SprinklerGenerator extends ObjectGroup {

	public SprinklerGenerator(RacerGame game, Level l, DataSection section) {
		super(game, l, section);
	}

	@Override
	public void placeObjectsOnNewSegment(MapTileLayer trackTiles, Vector2 startVectorInTileLayer) {

	}

	@Override
	public void prepareTrackObjects() {

	}

}
