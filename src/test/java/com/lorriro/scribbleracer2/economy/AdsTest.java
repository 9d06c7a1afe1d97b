/*
 * Checks how game over drives interstitial ads and video rewards. An AdNetwork is installed at the
 * start of a run and counts each interstitial shown. The AdsManager's private time fields are
 * moved into the past by reflection instead of waiting. crashAndSkip plays a race into game over
 * through raw touches. The tests cover one interstitial shown, every gate of AdsManager.showAd,
 * and the coin, gem and gift rewards paid for videos.
 */
package com.lorriro.scribbleracer2.economy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;
import com.lorriro.scribbleracer2.AdsManager;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.balancing.Coins;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.game.PlayController;

import org.junit.Test;

public class AdsTest {

	/** Where START shows in the 540x960 window of level 0, and the row the finger is dragged along. */
	private static final int START_X = 279, START_Y = 712;

	/**
	 * Installs a new counting network, storing it in the array so later steps can read its count.
	 * It is passed first to run so that ads shown during that run are counted.
	 */
	private static GameRunner.Step handNetwork(AdNetwork[] network) {
		return game -> {
			game.setInterstitialManager(network[0] = new AdNetwork(game));
			return true;
		};
	}

	/** Puts the AdsManager's startup (or last ad) the given seconds back. */
	private static void back(Game game, String field, int seconds) throws Exception {
		// Sets the field to the current time minus the given seconds; for example, 81 stores a
		// time 81000 ms ago.
		GameRunner.setField(game.getAdsManager(), field, TimeUtils.millis() - seconds * 1000L);
	}

	/** Taps START, drags off the track to the left, skips the save-me and waits for the game-over view. */
	static GameRunner.Step crashAndSkip() {
		// phase 0 presses START until play has started. Phase 1 drags left 20 px per frame,
		// clamped at 0, until the save-me phase begins, then lifts. Phase 2 waits, then taps skip.
		// Phase 3 is done once the game is over and its view is visible.
		int[] phase = {0};
		int[] x = {START_X};
		float[] wait = {0};
		return game -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			PlayController play = GameRunner.level(game).getPlayController();
			if (phase[0] == 0) {
				input.touchDown(START_X, START_Y, 0, 0);
				phase[0] = play.isStarted() ? 1 : 0;
			} else if (phase[0] == 1) {
				// From 279 the finger reaches x 0 after 14 frames and stays there.
				x[0] = Math.max(0, x[0] - 20);
				input.touchDragged(x[0], START_Y, 0);
				if (play.isSaveMePhase()) {
					input.touchUp(x[0], START_Y, 0, 0);
					phase[0] = 2;
				}
			} else if (phase[0] == 2 && (wait[0] += Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f)) > 0.5f) {
				GameRunner.tap(GameRunner.get(GameRunner.get(GameRunner.ui(game), "saveMeView"), "skipBtn"));
				phase[0] = 3;
			}
			return phase[0] == 3 && play.isGameOver() && GameRunner.<Actor>get(GameRunner.ui(game), "gameOverView").isVisible();
		};
	}

	/** Game over below the best score, past the ad-free start: an interstitial shows, and the video button pays coins. */
	@Test
	public void gameOverShowsAnInterstitialAndTheVideoPaysCoins() throws Exception {
		GameRunner.freshStart();
		// Three unlocked drawings end the ad-free start. The best score of 100000 makes this game
		// over fall below it.
		GameRunner.seed("DRAWINGS", "UNLOCKED_0_6", "true", "UNLOCKED_0_4", "true", "UNLOCKED_0_13", "true");
		GameRunner.seed("GAMESTATE", "score0_1", "100000");
		AdNetwork[] network = new AdNetwork[1];
		GameRunner.run(3000, handNetwork(network), Ui.menuShown(), game -> {
			// 81 s is past the 80 s before the first ad.
			back(game, "startupTime", 81);
			return true;
		}, crashAndSkip(), game -> {
			assertEquals(1, network[0].shown);
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			Actor coins4Video = GameRunner.get(GameRunner.get(GameRunner.ui(game), "gameOverView"), "coins4Video");
			assertTrue(coins4Video.isVisible());
			GameRunner.tap(coins4Video);
			// Coins start at zero, so the balance equals exactly one video reward.
			assertEquals(Coins.COINS4VIDEO, game.getShop().getCoins());
			assertEquals(1, game.getGameState().getReward4VideoManager().getCountSinceLastGems());
			return true;
		});
	}

	/**
	 * The gates of AdsManager.showAd as game over calls it: ad-free start (under 3 drawings), first ad after 80 s,
	 * 100 s between ads, 4 a session, 10 a day (the day count starting over after 24 h), none once ads are removed.
	 */
	@Test
	public void interstitialGates() throws Exception {
		GameRunner.freshStart();
		AdNetwork[] network = new AdNetwork[1];
		GameRunner.run(3000, handNetwork(network), GameRunner.gameScreenShown(), game -> {
			AdsManager ads = game.getAdsManager();
			// With no drawings unlocked, even 81 s after startup shows no ad.
			back(game, "startupTime", 81);
			ads.showAd(false, true);
			assertEquals("ad-free start", 0, network[0].shown);
			for (int i = 0; i < 3; i++)
				game.getDrawingsManager().unlockRandomDrawing(null);
			// 79 s is under the 80 s threshold.
			back(game, "startupTime", 79);
			ads.showAd(false, true);
			assertEquals("first ad after 80 s", 0, network[0].shown);
			back(game, "startupTime", 81);
			ads.showAd(false, true);
			assertEquals(1, network[0].shown);
			// 99 s is under the 100 s gap between ads.
			back(game, "lastTime", 99);
			ads.showAd(false, true);
			assertEquals("100 s between ads", 1, network[0].shown);
			// Four attempts, each 101 s after the last ad, bring the count from 1 only up to the
			// session cap of 4.
			for (int i = 0; i < 4; i++) {
				back(game, "lastTime", 101);
				ads.showAd(false, true);
			}
			assertEquals("4 a session", 4, network[0].shown);
			// Each session moves lastTime 301 s back before resumeGame and then tries four ads.
			// The count goes 4 to 8 to 10, and the third session adds none because of the daily
			// cap.
			for (int session = 0; session < 3; session++) {
				back(game, "lastTime", 301);
				ads.resumeGame();
				for (int i = 0; i < 4; i++) {
					back(game, "lastTime", 101);
					ads.showAd(false, true);
				}
			}
			assertEquals("10 a day", 10, network[0].shown);
			// Moving the day reset back more than 24 h lets one more ad through after a new
			// session.
			back(game, "lastDayImpressionReset", 24 * 3600 + 1);
			back(game, "lastTime", 301);
			ads.resumeGame();
			back(game, "lastTime", 101);
			ads.showAd(false, true);
			assertEquals("next day", 11, network[0].shown);
			// After removeAds, even an attempt 101 s after the last ad shows nothing.
			game.removeAds(false);
			back(game, "lastTime", 101);
			ads.showAd(false, true);
			assertEquals("ads removed", 11, network[0].shown);
			return true;
		});
	}

	/** Every few videos pay gems instead of coins; the gift dialog's video pays a second gift. */
	@Test
	public void videoPaysGemsOnItsIntervalAndASecondGift() throws Exception {
		GameRunner.freshStart();
		// A seeded count of 4 makes the next video pay gems instead of coins.
		GameRunner.seed("REWARD4VIDEO", "countSinceLastGems", "4");
		Object[] giftDialog = new Object[1];
		GameRunner.run(3000, Ui.menuShown(), crashAndSkip(), GameRunner.seconds(0.5f), game -> {
			Actor gems4Video = GameRunner.get(GameRunner.get(GameRunner.ui(game), "gameOverView"), "gems4Video");
			assertFalse(GameRunner.<Actor>get(GameRunner.get(GameRunner.ui(game), "gameOverView"), "coins4Video").isVisible());
			assertTrue(gems4Video.isVisible());
			// The reward amount is read before the tap so the balance can be compared with it,
			// starting from zero gems.
			int gems = game.getGameState().getReward4VideoManager().getGemsReward();
			GameRunner.tap(gems4Video);
			assertEquals(gems, game.getShop().getGems());
			// Paying gems resets the video count to 0.
			assertEquals(0, game.getGameState().getReward4VideoManager().getCountSinceLastGems());
			GameRunner.tap(GameRunner.get(GameRunner.get(GameRunner.ui(game), "gameOverView"), "playBtn"));
			return true;
		}, GameRunner.seconds(1), game -> {
			GameRunner.tap(GameRunner.ui(game).getGiftWidget());
			giftDialog[0] = GameRunner.get(GameRunner.ui(game), "giftDialog");
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			GameRunner.tap(GameRunner.get(giftDialog[0], "openBtn"));
			return true;
		}, GameRunner.seconds(2.5f), game -> {
			// Opening the first gift pays FIRST_GIFT coins, the only coins earned so far.
			assertEquals(Coins.FIRST_GIFT, game.getShop().getCoins());
			GameRunner.tap(GameRunner.get(giftDialog[0], "gift4Video"));
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			GameRunner.tap(GameRunner.get(giftDialog[0], "openBtn"));
			return true;
		}, GameRunner.seconds(2.5f), game -> {
			assertEquals(Coins.FIRST_GIFT + Coins.SECOND_GIFT, game.getShop().getCoins());
			// The video gift adds SECOND_GIFT, yet the gift count stays at 1.
			assertEquals(1, game.getGameState().getGiftManager().getGiftCount());
			return true;
		});
	}
}
