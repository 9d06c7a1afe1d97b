/*
 * Checks the bookkeeping at game over and the reward bar. The first test records the score as the
 * normal best and as the score sum, in both the metadata and the GAMESTATE preferences, and pays
 * nothing below the thresholds. Play again then resets to the menu, and a pointless run must show
 * 0. The second test seeds an earlier score sum just below the level's threshold so one short run
 * crosses it. That run pays 25 gems, then resets the sum and moves on to a 150 coin threshold. The
 * third test checks the thrown cash starts from the frame the bar fills while the score still
 * counts up. Steps share data through small arrays filled by wallet.
 */
package com.lorriro.scribbleracer2.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.game.PlayController;
import com.lorriro.scribbleracer2.gamestate.DifficultyManager;
import com.lorriro.scribbleracer2.gamestate.LevelMetaData;
import com.lorriro.scribbleracer2.widgets.main.gameover.GameOverView;

import java.util.List;

import org.junit.Test;

public class GameOverTest {

	@Test
	public void gameOverSavesBestScoreAndSumAndPlayAgainReturnsToTheMenu() throws Exception {
		GameRunner.freshStart();
		int[] before = new int[2];
		// The wallet is read after the crash but before skip, so the asserts measure only what
		// game over pays.
		GameRunner.run(3000, GameRunner.gameScreenShown(), GameRunner.frames(30), GameRunner.race(40), GameRunner.crash(),
				GameRunner.frames(2), wallet(before), Player.tap("saveMeView", "skipBtn"), GameRunner.frames(2), game -> {
			int score = GameRunner.play(game).getScore();
			LevelMetaData meta = GameRunner.level(game).getLevelMetaData();
			assertTrue(GameRunner.<GameOverView>get(GameRunner.ui(game), "gameOverView").isActive());
			assertEquals(score, meta.getBestScore(DifficultyManager.NORMAL));
			assertEquals(score, meta.getScoreSum());
			Preferences prefs = Gdx.app.getPreferences("GAMESTATE");
			assertEquals(score, prefs.getInteger("score0_1"));
			assertEquals(score, prefs.getInteger("scoreSum0"));
			// below both thresholds of the reward bar: nothing is paid
			assertEquals(before[0], game.getShop().getCoins());
			assertEquals(before[1], game.getShop().getGems());
			return true;
		}, Player.tap("gameOverView", "playBtn"), GameRunner.frames(2), game -> {
			PlayController play = GameRunner.play(game);
			// Back at the menu: not started, not over, score 0 and the UI visible again.
			assertFalse(play.isGameOver() || play.isStarted());
			assertEquals(0, play.getScore());
			assertTrue(GameRunner.<Boolean>get(GameRunner.ui(game), "uiVisible"));
			return true;
		}, GameRunner.frames(30), GameRunner.race(0), GameRunner.crash(), GameRunner.seconds(1), Player.tap("saveMeView", "skipBtn"),
				GameRunner.seconds(1), game -> {
			// a run without points shows 0, not the score of the run before
			assertEquals(0, GameRunner.play(game).getScore());
			assertTrue(GameRunner.<GameOverView>get(GameRunner.ui(game), "gameOverView").isActive());
			assertEquals("0", GameRunner.<Label>get(GameRunner.get(GameRunner.ui(game), "gameOverView"), "scoreLabel").getText().toString());
			return true;
		});
	}

	/**
	 * Level 0's level.conf: 25 gems once the score sum reaches 3000, after that 150 coins at 2500.
	 * The earlier games are recorded as game over records them; the run that crosses pays.
	 */
	@Test
	public void theRewardBarPaysGemsThenCoinsOnTheRunThatCrossesTheLevelsThreshold() throws Exception {
		GameRunner.freshStart();
		int[] before = new int[2];
		// The sum seeded at 2999 sits one point below the 3000 gem threshold, so any points from
		// race(20) cross it.
		GameRunner.run(4000, GameRunner.gameScreenShown(), GameRunner.frames(30), earlierGames(2999), GameRunner.race(20),
				GameRunner.crash(), GameRunner.frames(2), wallet(before), Player.tap("saveMeView", "skipBtn"), GameRunner.frames(2), game -> {
			assertEquals(before[1] + 25, game.getShop().getGems());
			assertEquals(before[0], game.getShop().getCoins());
			assertTrue(GameRunner.<Actor>get(GameRunner.get(GameRunner.ui(game), "gameOverView"), "gemsRewardBar").isVisible());
			// a lower run keeps the best score
			assertEquals(2999, GameRunner.level(game).getLevelMetaData().getBestScore(DifficultyManager.NORMAL));
			return true;
		}, Player.tap("gameOverView", "playBtn"), GameRunner.frames(2), game -> {
			LevelMetaData meta = GameRunner.level(game).getLevelMetaData();
			// Once the gems are paid, the next reward is coins and the score sum starts again from
			// 0.
			assertFalse(meta.isCurrentRewardGems());
			assertEquals(0, meta.getScoreSum());
			return true;
		}, GameRunner.frames(30), earlierGames(2499), GameRunner.race(20), GameRunner.crash(), GameRunner.frames(2), wallet(before),
				Player.tap("saveMeView", "skipBtn"), GameRunner.frames(2), game -> {
			assertEquals(before[0] + 150, game.getShop().getCoins());
			assertEquals(before[1], game.getShop().getGems());
			return true;
		});
	}

	@Test
	public void theCashInIsThrownOnceFromTheFrameTheRewardBarFills() throws Exception {
		GameRunner.freshStart();
		float[] startX = new float[1];
		// race(300) gives a large score, so the counting-up animation outlasts the frame the bar
		// fills.
		GameRunner.run(4000, GameRunner.gameScreenShown(), GameRunner.frames(30), earlierGames(2999), GameRunner.race(300),
				GameRunner.crash(), GameRunner.frames(2), Player.tap("saveMeView", "skipBtn"), game -> {
			Object view = GameRunner.get(GameRunner.ui(game), "gameOverView");
			// Returning false keeps the step waiting, frame by frame, until the bar's active icon
			// shows.
			if (!GameRunner.<Actor>get(GameRunner.get(view, "gemsRewardBar"), "iconImageActive").isVisible())
				return false;
			// the bar is full while the score still counts up
			assertTrue(GameRunner.<Float>get(view, "visibleScore") < GameRunner.play(game).getScore());
			// Records where the first cash image starts, to check that it is not restarted a frame
			// later.
			startX[0] = thrownCash(game).getX();
			return true;
		}, GameRunner.frames(2), game -> {
			// one frame on, still counting up: the thrown cash keeps its start
			assertEquals(startX[0], thrownCash(game).getX(), 0f);
			return true;
		});
	}

	private static Actor thrownCash(Game game) throws Exception {
		Object bar = GameRunner.get(GameRunner.get(GameRunner.ui(game), "gameOverView"), "gemsRewardBar");
		return GameRunner.<List<Actor>>get(GameRunner.get(bar, "cashIn"), "images").get(0);
	}

	/**
	 * Records one earlier game through setScore, as game over would. On a fresh start, this makes
	 * the sum and the best score both equal to scoreSum.
	 */
	private static GameRunner.Step earlierGames(int scoreSum) {
		return game -> {
			GameRunner.level(game).getLevelMetaData().setScore(scoreSum);
			return true;
		};
	}

	/**
	 * Stores coins in slot 0 and gems in slot 1.
	 */
	private static GameRunner.Step wallet(int[] into) {
		return game -> {
			into[0] = game.getShop().getCoins();
			into[1] = game.getShop().getGems();
			return true;
		};
	}
}
