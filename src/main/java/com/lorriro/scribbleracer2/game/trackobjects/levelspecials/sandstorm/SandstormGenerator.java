/*
 * Owns the two sandstorm objects for a level, starts them on new segments, draws them and manages
 * the crash sound. prepareTrackObjects must fill slots 0 and 1 before placeObjectsOnNewSegment
 * indexes them. The sound is queued in load and fetched from the asset manager in init, which
 * needs loading to have finished; unload releases it. Storms call playCrashSound when the player
 * hits them while playing.
 */
package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.sandstorm;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.audio.Sound;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.audio.SoundWrapper;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectGenerator;

public class SandstormGenerator extends TrackObjectGenerator {

	/**
	 * Compared with >, so a score of exactly 50000 does not yet bring the second storm.
	 */
	public int minScoreForSecond = 50000;
	public SoundWrapper crashSound;
	public SandstormGenerator(Game game, Level l, DataFileSection section) {
		super(game, l, section);
	}

	@Override
	public void dispose() {
		super.dispose();
		// crashSound is still null if init never ran.
		if (crashSound != null) crashSound.stopImmediately();
	}

	@Override
	public void draw(float dt) {
		int i;
		// Two loops instead of one: every active storm's pass 0 draws before any pass 1, so no
		// storm's dust or bottom sprite covers another storm's top sprite.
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
		crashSound = new SoundWrapper(game.getAssetManager().get("sound/sandstormCrash.wav", Sound.class));
	}

	@Override
	public void load(){
		super.load();
		game.getAssetManager().load("sound/sandstormCrash.wav", Sound.class);
	}
	
	@Override
	public void placeObjectsOnNewSegment(TrackCanvas trackTiles, Vector2 startVectorInTileLayer) {
		if (!level.getPlayController().isGameOver()) {
				// Slot 0 gets -1, an unlimited life, and is activated again on any new segment
				// after it has been freed.
				if (trackObjects.get(0).isFree()) {
					((Sandstorm)trackObjects.get(0)).activate(null, 0, 0, startVectorInTileLayer, -1);
				}
				// The second storm appears only above minScoreForSecond and outside drawing
				// levels, and lives 15 seconds.
				if (level.getPlayController().getScore() > minScoreForSecond && !level.isDrawing()) {
					if (trackObjects.get(1).isFree())
						((Sandstorm)trackObjects.get(1)).activate(null, 0, 0, startVectorInTileLayer, 15);
				}
		}
	}

	public void playCrashSound(){
		game.getSoundManager().playSound(crashSound);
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
