/*
 * AntGenerator keeps a pool of Ant objects and scatters the free ones over each new track segment.
 * load queues the ant sound, init fetches it from the asset manager, and unload and dispose
 * release it. The generator also owns the squish sound that each Ant triggers through
 * playSquishSound.
 */
package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.ants;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.audio.Sound;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.audio.SoundWrapper;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectGenerator;

public class AntGenerator extends TrackObjectGenerator {
	public SoundWrapper squishSound;

	public AntGenerator(Game game, Level level, DataFileSection xmlData) {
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
		// Needs the sound queued by load to have finished loading, because the asset manager's get
		// fails for assets that are not loaded.
		squishSound = new SoundWrapper(game.getAssetManager().get(
				"sound/ant.wav", Sound.class));
	}

	@Override
	public void load() {
		super.load();
		game.getAssetManager().load("sound/ant.wav", Sound.class);
	}

	@Override
	public void placeObjectsOnNewSegment(TrackCanvas trackCanvas, Vector2 p) {
		// Only free ants are re-placed. Outside drawing levels every free ant is placed. In a
		// drawing level each one has a 3 in 9 (one third) chance.
		for (int i = 0; i < trackObjects.size(); i++) {
			if (trackObjects.get(i).isFree())
				if (!level.isDrawing()
						|| game.getRandom().nextInt(9) < 3) {
					// Offsets fall in [0, GAME_WIDTH) by [0, GAME_HEIGHT) and are added to the
					// segment point p.
					float x = game.getRandom().nextFloat() * Configuration.GAME_WIDTH;
					float y = game.getRandom().nextFloat() * Configuration.GAME_HEIGHT;
					trackObjects.get(i).activate(trackCanvas, p.x + x,
							p.y + y, p);
				}
		}
	}

	public void playSquishSound() {
		// Sets the pitch range 0.8 to 1.2 on the shared wrapper before each play.
		squishSound.setRandomPitch(0.8f, 1.2f);
		game.getSoundManager().playSound(squishSound);
	}

	@Override
	public void prepareTrackObjects() {
		// With 27 ants and the one-third chance per free ant, a drawing level places about 9 ants
		// per segment when all are free.
		int antCount = level.isDrawing() ? 27 : 3;
		for (int i = 0; i < antCount; i++)
			trackObjects.add(new Ant(game, level, this));
	}

	@Override
	public void unload() {
		super.unload();
		game.unloadAsset("sound/ant.wav");
	}
}
