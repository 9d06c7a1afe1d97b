/*
 * LaserGenerator keeps a pool of three lasers and, on each new segment, decides whether to spawn a
 * wave of them. Score thresholds unlock tilted and moving waves, and drawing levels never get
 * either. load, init, unload and dispose handle the three laser sounds in that order of use.
 * activatedCounter counts waves so later lasers live longer, and reset clears it.
 */
package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.laser;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.audio.Sound;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.audio.SoundWrapper;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectGenerator;

public class LaserGenerator extends TrackObjectGenerator {
	public SoundWrapper crashSound;
	public SoundWrapper activateSound;
	public SoundWrapper deactivateSound;
	/**
	 * Score thresholds: any laser, tilted beams, moving straight beams and moving tilted beams.
	 */
	public int minScore = 500;
	public int minRotatedScore = 50000;
	public int minMovingScore = 150000;
	public int minRotatedMovingScore = 250000;
	/**
	 * Chance per new segment that a wave activates.
	 */
	public float probability = 0.25f;
	/**
	 * Number of segments that activated at least one laser. It feeds Laser's lifetime until the 10
	 * s cap.
	 */
	public int activatedCounter = 0;

	public LaserGenerator(Game game, Level level, DataFileSection xmlData) {
		super(game, level, xmlData);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (crashSound != null)
			crashSound.dispose();
		if (activateSound != null)
			activateSound.dispose();
		if (deactivateSound != null)
			deactivateSound.dispose();
	}

	@Override
	public void init() {
		super.init();
		// Needs the three sounds queued by load to be loaded before the asset manager's get is
		// called.
		crashSound = new SoundWrapper(game.getAssetManager().get(
				"sound/laserCrash.wav", Sound.class));
		activateSound = new SoundWrapper(game.getAssetManager().get(
				"sound/laserActivate.wav", Sound.class));
		deactivateSound = new SoundWrapper(game.getAssetManager().get(
				"sound/laserDeactivate.wav", Sound.class));
	}

	@Override
	public void load() {
		super.load();
		game.getAssetManager().load("sound/laserCrash.wav", Sound.class);
		game.getAssetManager().load("sound/laserActivate.wav",
				Sound.class);
		game.getAssetManager().load("sound/laserDeactivate.wav",
				Sound.class);
	}

	@Override
	public void placeObjectsOnNewSegment(TrackCanvas trackCanvas, Vector2 p) {
		// No lasers until the score exceeds minScore, and none while a head start is active.
		if (level.getPlayController().getScore() > minScore) {
			if (!level.getPlayController().getHeadStartManager().isActive()) {
				// start falls in [0, 0.33 * (GAME_HEIGHT - 450)).
				float start = game.getRandom().nextFloat() * 0.33f
						* (Configuration.GAME_HEIGHT - 450f);
				// One roll covers the whole segment, so either every free laser activates or none
				// does.
				boolean activateLasers = game.getRandom().nextFloat() <= probability;
				boolean isRotated = false;
				// Rotation needs score above minRotatedScore and no drawing level, then has a 50%
				// chance. Movement needs minMovingScore if straight or minRotatedMovingScore if
				// rotated.
				if (level.getPlayController().getScore() > minRotatedScore && !level.isDrawing())
					isRotated = game.getRandom().nextBoolean();
				boolean isMoving = false;
				// The movement roll depends on whether the wave is tilted, and all lasers in a
				// wave share both flags.
				if (isRotated) {
					if (level.getPlayController().getScore() > minRotatedMovingScore
							&& !level.isDrawing())
						isMoving = game.getRandom().nextBoolean();
				} else {
					if (level.getPlayController().getScore() > minMovingScore && !level.isDrawing())
						isMoving = game.getRandom().nextBoolean();
				}
				boolean activatedAtLeastOne = false;
				for (int i = 0; i < trackObjects.size(); i++) {
					if (trackObjects.get(i).isFree()) {
						if (activateLasers) {
							// Each laser's y band comes from its pool index, so slot i keeps the
							// offset i * 0.33 * (GAME_HEIGHT - 350) + start even when other slots
							// are busy. x is passed as 0 because Laser places its devices from its
							// own constants and this y.
							float y = i * 0.33f
									* (Configuration.GAME_HEIGHT - 350f)
									+ start;
							((Laser) trackObjects.get(i)).activate(null, 0f,
									y, p, isRotated, isMoving, activatedCounter);
							activatedAtLeastOne = true;
						}
					}
				}

				// The counter grows once per wave, not once per laser.
				if (activatedAtLeastOne)
					activatedCounter++;
			}
		}
	}

	public void playActivateSound() {
		game.getSoundManager().playSound(activateSound);
	}

	public void playCrashSound() {
		game.getSoundManager().playSound(crashSound);
	}

	public void playDeactivateSound() {
		game.getSoundManager().playSound(deactivateSound);
	}

	@Override
	public void prepareTrackObjects() {
		// Three lasers match the three y bands, i = 0 to 2, used in placement.
		for (int i = 0; i < 3; i++)
			trackObjects.add(new Laser(game, level, this));
	}

	@Override
	public void reset() {
		super.reset();
		// Clearing the counter makes lifetimes start again at MIN_LIFE_TIME.
		activatedCounter = 0;
	}

	@Override
	public void unload() {
		super.unload();
		game.unloadAsset("sound/laserCrash.wav");
		game.unloadAsset("sound/laserActivate.wav");
		game.unloadAsset("sound/laserDeactivate.wav");
	}
}
