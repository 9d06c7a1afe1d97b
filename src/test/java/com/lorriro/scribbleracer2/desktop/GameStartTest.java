/*
 * Starts the game twice from fresh storage and checks the first start. The game screen opens on
 * level 0 in race mode, not drawing mode, with a track and the shared atlas loaded. The SETTINGS
 * preferences clear firstrun and store a firstStartupTime no earlier than the test began. The
 * second run checks that this stored time stays the same.
 */
package com.lorriro.scribbleracer2.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.scribbleracer2.game.Level;

import org.junit.Test;

public class GameStartTest {

	@Test
	public void splashHandsOverToTheGameScreenWithTheLevelLoaded() throws Exception {
		GameRunner.freshStart();
		long before = System.currentTimeMillis();
		// A one-element array lets the first run's lambda hand the stored time to the second run's
		// check.
		long[] first = new long[1];
		GameRunner.run(900, GameRunner.gameScreenShown(), game -> {
			Level level = GameRunner.level(game);
			assertEquals(0, level.getLevelId());
			assertFalse(level.isDrawing());
			assertNotNull(level.getTrack());
			assertNotNull(game.getSharedAtlasLinear().findRegion("btnUpL"));
			Preferences settings = Gdx.app.getPreferences("SETTINGS");
			// The default of true makes this fail if the key was never written.
			assertFalse(settings.getBoolean("firstrun", true));
			first[0] = settings.getLong("firstStartupTime", 0);
			assertTrue(first[0] >= before);
			return true;
		});
		// a later start keeps the time of the first one
		GameRunner.run(900, GameRunner.gameScreenShown(), game -> {
			assertFalse(game.isFirstRun());
			assertEquals(first[0], Gdx.app.getPreferences("SETTINGS").getLong("firstStartupTime", 0));
			return true;
		});
	}
}
