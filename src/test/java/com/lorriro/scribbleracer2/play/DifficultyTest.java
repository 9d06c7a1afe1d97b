/*
 * Checks that the difficulty selector sets the race speed and that each difficulty keeps its own
 * best score. A hard run must reach a speed factor of at least 15 and store its score as the hard
 * best while the normal best stays 0. An easy run must race at a factor from 4.5 up to 9 and store
 * the easy best without touching the hard best. A second run must load easy as the chosen mode,
 * with its button checked and both best scores intact. Scores pass between the steps and the two
 * runs through the best array.
 */
package com.lorriro.scribbleracer2.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.gamestate.DifficultyManager;
import com.lorriro.scribbleracer2.gamestate.LevelMetaData;

import org.junit.Test;

public class DifficultyTest {

	@Test
	public void easyAndHardSetTheRaceSpeedAndKeepTheirOwnBestScores() throws Exception {
		GameRunner.freshStart();
		// Slot 0 holds the easy score and slot 2 holds the hard score.
		int[] best = new int[3];
		GameRunner.run(4000, GameRunner.gameScreenShown(), GameRunner.frames(30), Player.tap("difficultySelector", "hardBtn"),
				GameRunner.race(30), game -> {
			// Checked after racing, so the hard choice is applied to the race itself.
			assertEquals(DifficultyManager.HARD, game.getGameState().getDifficultyManager().getDifficultyMode());
			assertTrue(GameRunner.level(game).getTrack().getScroller().getSpeedFactor() >= 15);
			return true;
		}, GameRunner.crash(), GameRunner.frames(2), Player.tap("saveMeView", "skipBtn"), GameRunner.frames(2), game -> {
			best[2] = GameRunner.play(game).getScore();
			assertEquals(best[2], meta(game).getBestScore(DifficultyManager.HARD));
			assertEquals(0, meta(game).getBestScore(DifficultyManager.NORMAL));
			return true;
		}, Player.tap("gameOverView", "playBtn"), GameRunner.frames(30), Player.tap("difficultySelector", "easyBtn"),
				GameRunner.race(10), game -> {
			float speed = GameRunner.level(game).getTrack().getScroller().getSpeedFactor();
			assertTrue(speed >= 4.5f && speed < 9);
			return true;
		}, GameRunner.crash(), GameRunner.frames(2), Player.tap("saveMeView", "skipBtn"), GameRunner.frames(2), game -> {
			best[0] = GameRunner.play(game).getScore();
			assertEquals(best[0], meta(game).getBestScore(DifficultyManager.EASY));
			assertEquals(best[2], meta(game).getBestScore(DifficultyManager.HARD));
			return true;
		});
		// the next start loads the chosen difficulty and both best scores
		GameRunner.run(900, GameRunner.gameScreenShown(), game -> {
			assertEquals(DifficultyManager.EASY, game.getGameState().getDifficultyManager().getDifficultyMode());
			assertTrue(GameRunner.<Button>get(GameRunner.get(GameRunner.ui(game), "difficultySelector"), "easyBtn").isChecked());
			assertEquals(best[0], meta(game).getBestScore(DifficultyManager.EASY));
			assertEquals(best[2], meta(game).getBestScore(DifficultyManager.HARD));
			return true;
		});
	}

	/**
	 * Reads the level metadata of the current level, which holds the best score for each
	 * difficulty.
	 */
	private static LevelMetaData meta(Game game) throws Exception {
		return GameRunner.level(game).getLevelMetaData();
	}
}
