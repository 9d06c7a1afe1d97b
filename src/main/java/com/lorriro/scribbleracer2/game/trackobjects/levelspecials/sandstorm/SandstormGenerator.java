package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.sandstorm;

import com.badlogic.gdx.math.Vector2;

import app.RacerGame;
import app.audio.SoundEffect;
import app.data.DataSection;
import app.game.Level;
import app.game.track.ObjectGroup;
import app.game.physics.MapTileLayer;

/**
 * Always holds exactly two storms. placeObjectsOnNewSegment reads indexes 0 and 1 directly.
 */
public class SandstormGenerator extends ObjectGroup {

	public int minScoreForSecond = 50000;
	public SoundEffect crashSound;
	public SandstormGenerator(RacerGame game, Level l, DataSection section) {
		super(game, l, section);
	}

	@Override
	public void dispose() {
		super.dispose();
		// crashSound stays null until init() runs.
		if (crashSound != null) crashSound.pause();
	}

	@Override
	public void draw(float dt) {
		int i;
		// Two passes: first every storm's dust and bottom layer, then every top layer, so no
		// bottom layer covers another storm's top.
		for (i = 0; i < trackObjects.size(); i++){
			if (!trackObjects.get(i).isFree())
				((Sandstorm)trackObjects.get(i)).draw(dt, 0);
		}
		for (i = 0; i < trackObjects.size(); i++){
			if (!trackObjects.get(i).isFree())
				((Sandstorm)trackObjects.get(i)).draw(dt, 1);
		}
	}

	@Override
	public void init() {
		super.init();
		crashSound = new SoundEffect(game.getAssetManager().a("sound/sandstormCrash.wav", d.c.a.o.b_2.class));
	}

	@Override
	public void load(){
		super.load();
		// This path must match the ones in init() and unload().
		game.getAssetManager().b("sound/sandstormCrash.wav", d.c.a.o.b_2.class);
	}
	
	@Override
	public void placeObjectsOnNewSegment(MapTileLayer trackTiles, Vector2 startVectorInTileLayer) {
		if (!level.isDone()) {
				// The first storm has an unlimited lifetime (-1).
				if (trackObjects.get(0).isFree()) {
					((Sandstorm)trackObjects.get(0)).activate(null, 0, 0, startVectorInTileLayer, -1);
				}
				// The second storm appears only above minScoreForSecond and outside bonus levels,
				// and lives 15 seconds.
				if (level.getRace().getScore() > minScoreForSecond && !level.isBonus()) {
					if (trackObjects.get(1).isFree())
						((Sandstorm)trackObjects.get(1)).activate(null, 0, 0, startVectorInTileLayer, 15);
				}
		}
	}

	public void playCrashSound(){
		game.getWorld().playSound(crashSound);
	}
	
	@Override
	public void prepareTrackObjects() {
		trackObjects.add(new Sandstorm(game, this.level, this));
		trackObjects.add(new Sandstorm(game, this.level, this));
	}

	@Override
	public void unload(){
		super.unload();
		game.unloadAsset("sound/sandstormCrash.wav");
	}
}
