package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.ants;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.audio.Sound;
import app.GameConfig;
import app.RacerGame;
import app.audio.SoundEffect;
import app.data.DataSection;
import app.game.Level;
import app.game.track.ObjectGroup;
import app.game.physics.MapTileLayer;

public class AntGenerator extends ObjectGroup {
	public SoundEffect squishSound;

	public AntGenerator(RacerGame game, Level level, DataSection xmlData) {
		super(game, level, xmlData);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (squishSound != null)
			squishSound.dispose();
	}

	@Override
	public void init() {
		super.init();
		// The asset queued in load() must have finished loading before init() runs.
		squishSound = new SoundEffect(game.getAssetManager().get(
				"sound/ant.wav", Sound.class));
	}

	@Override
	public void load() {
		super.load();
		game.getAssetManager().load("sound/ant.wav", Sound.class);
	}

	@Override
	public void placeObjectsOnNewSegment(MapTileLayer mapTileLayer, Vector2 p) {
		// Only free ants are re-placed. Outside challenge mode every free ant is placed. In
		// challenge mode each one has a 3 in 9 (one third) chance.
		for (int i = 0; i < trackObjects.size(); i++) {
			if (trackObjects.get(i).isFree())
				if (!level.isChallengeMode()
						|| game.getRandom().nextInt(9) < 3) {
					// Random spot within one WIDTH x HEIGHT area, offset from the segment origin
					// p.
					float x = game.getRandom().nextFloat() * GameConfig.WIDTH;
					float y = game.getRandom().nextFloat() * GameConfig.HEIGHT;
					trackObjects.get(i).activate(mapTileLayer, p.x + x,
							p.y + y, p);
				}
		}
	}

	public void playSquishSound() {
		squishSound.setRateRange(0.8f, 1.2f);
		game.getWorld().playSound(squishSound);
	}

	@Override
	public void prepareTrackObjects() {
		// The pool size caps how many ants can be active at once.
		int antCount = level.isChallengeMode() ? 27 : 3;
		for (int i = 0; i < antCount; i++)
			trackObjects.add(new Ant(game, level, this));
	}

	@Override
	public void unload() {
		super.unload();
		game.unloadAsset("sound/ant.wav");
	}
}
