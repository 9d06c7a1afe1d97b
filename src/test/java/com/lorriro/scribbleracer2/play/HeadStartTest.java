/*
 * Checks buying head starts from the menu widgets. The first test funds a mega head start with
 * 1370 left over and unlocks five drawings. It taps mega and then normal, and expects one charge.
 * The race must then run at a 3.5 score multiplier, above normal speed, and clear the stored
 * purchase. The second test upgrades the cost-reducing gadget and checks that four drawings hide
 * the offer. After a fifth drawing and a new round, only the normal offer shows and costs 1230.
 * The purchase must survive a restart as active with a 2.8 multiplier and be cleared once a race
 * is played.
 */
package com.lorriro.scribbleracer2.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.game.HeadStartManager;
import com.lorriro.scribbleracer2.game.gadgets.Gadget;
import com.lorriro.scribbleracer2.game.gadgets.ReduceHeadStartCosts;

import org.junit.Test;

public class HeadStartTest {

	@Test
	public void megaHeadStartIsPaidWithCoinsAndRacesAhead() throws Exception {
		GameRunner.freshStart();
		GameRunner.run(3000, Player::initialised, game -> {
			// After the mega head start is bought, exactly 1370 coins must remain, so the mega
			// price is 5500.
			game.getShop().addCoins(1370 + 5500, true, "test");
			Player.unlockDrawings(game, 5);
			return true;
		}, GameRunner.gameScreenShown(), GameRunner.frames(40), game -> {
			assertTrue(widget(game, "headStartWidget").isVisible());
			assertTrue(widget(game, "megaHeadStartWidget").isVisible());
			return true;
		}, Player.tap("megaHeadStartWidget", "buyBtn"), Player.tap("headStartWidget", "buyBtn"), game -> {
			// one head start at a time: the second tap is not charged
			assertEquals(1370, game.getShop().getCoins());
			assertTrue(Gdx.app.getPreferences("HEAD_START").getBoolean("megaHeadStart"));
			return true;
		}, GameRunner.race(3000), game -> {
			HeadStartManager headStart = manager(game);
			assertEquals(3.5f, headStart.getScoreMultiplier(), 0);
			assertTrue(headStart.getSpeedFactor() > 1);
			// Racing uses up the purchase, so its preference flag is cleared.
			assertFalse(Gdx.app.getPreferences("HEAD_START").getBoolean("megaHeadStart"));
			return true;
		});
	}

	/**
	 * The head start is offered from 5 unlocked drawings and 1370 coins; the gadget lowers the
	 * price paid (level 1: 140 less). A bought head start waits over a restart until a run plays.
	 */
	@Test
	public void headStartIsGatedOnDrawingsAndSurvivesARestartUntilPlayed() throws Exception {
		GameRunner.freshStart();
		int[] coins = new int[1];
		GameRunner.run(3000, Player::initialised, game -> {
			Gadget gadget = game.getItemsManager().getGadgetsManager().getGadget(ReduceHeadStartCosts.class);
			// The gadget's cost plus 1370 is added, so after the upgrade 1370 coins are left,
			// which is the amount the head start needs.
			game.getShop().addCoins(gadget.getCosts() + 1370, true, "test");
			gadget.upgrade();
			// Four drawings are one short of the five the widget needs.
			Player.unlockDrawings(game, 4);
			return true;
		}, GameRunner.gameScreenShown(), GameRunner.frames(40), game -> {
			assertFalse(widget(game, "headStartWidget").isVisible());
			// The manager allows the head start right away, but the widget only shows after the
			// next round, checked after play again.
			Player.unlockDrawings(game, 5);
			assertTrue(manager(game).isHeadStartPossible());
			assertFalse(manager(game).isMegaHeadStartPossible());
			return true;
		}, GameRunner.race(20), GameRunner.crash(), GameRunner.frames(2), Player.tap("saveMeView", "skipBtn"), GameRunner.frames(2),
				Player.tap("gameOverView", "playBtn"), GameRunner.frames(40), game -> {
			assertTrue(widget(game, "headStartWidget").isVisible());
			assertFalse(widget(game, "megaHeadStartWidget").isVisible());
			return true;
		}, game -> {
			coins[0] = game.getShop().getCoins();
			return true;
		}, Player.tap("headStartWidget", "buyBtn"), game -> {
			// The price paid is 1230, which is 1370 less the 140 from the gadget's first level.
			assertEquals(coins[0] - 1230, game.getShop().getCoins());
			return true;
		});
		// The restarted game must still hold the bought head start, without charging again or
		// refunding.
		GameRunner.run(3000, GameRunner.gameScreenShown(), game -> {
			assertTrue(manager(game).isActive());
			assertEquals(2.8f, manager(game).getScoreMultiplier(), 0);
			assertEquals(coins[0] - 1230, game.getShop().getCoins());
			return true;
		}, GameRunner.frames(40), GameRunner.race(500), game -> {
			// Once a race is played, the stored head start flag is cleared.
			assertFalse(Gdx.app.getPreferences("HEAD_START").getBoolean("headStart"));
			return true;
		});
	}

	private static Actor widget(Game game, String name) throws Exception {
		return GameRunner.get(GameRunner.ui(game), name);
	}

	private static HeadStartManager manager(Game game) throws Exception {
		return GameRunner.play(game).getHeadStartManager();
	}
}
