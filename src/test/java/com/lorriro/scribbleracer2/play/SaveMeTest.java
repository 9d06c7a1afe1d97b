/*
 * Plays one run with the save-me cost gadget bought and crashes it three times. At each save-me
 * screen it checks the asked cost, what a tap on save does to the gem balance, and which dialog or
 * view follows. The run ends by skipping the third save.
 */
package com.lorriro.scribbleracer2.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.game.PlayController;
import com.lorriro.scribbleracer2.game.gadgets.Gadget;
import com.lorriro.scribbleracer2.game.gadgets.ReduceSaveMeCosts;
import com.lorriro.scribbleracer2.widgets.dialogs.Dialog;
import com.lorriro.scribbleracer2.widgets.main.gameover.GameOverView;

import org.junit.Test;

public class SaveMeTest {

	/**
	 * With the save-me gadget on level 1 the n-th save of a run costs 2^n - 1 gems, at least 1: 1,
	 * 1, 3. Too few gems open "need more"; a save puts the player back on the track; skip ends.
	 */
	@Test
	public void savesCostDoublingGemsLessTheGadgetAndSkipEndsTheRun() throws Exception {
		GameRunner.freshStart();
		// A one-element array, so the lambdas can store the balance read in one step and check it
		// in a later one.
		int[] gems = new int[1];
		GameRunner.run(4000, Player::initialised, game -> {
			Gadget gadget = game.getItemsManager().getGadgetsManager().getGadget(ReduceSaveMeCosts.class);
			// Coins equal to the gadget's costs are added first so its upgrade to level 1 can be
			// paid for.
			game.getShop().addCoins(gadget.getCosts(), true, "test");
			return gadget.upgrade();
		}, GameRunner.gameScreenShown(), GameRunner.frames(30), GameRunner.race(30), GameRunner.crash(), GameRunner.frames(2), game -> {
			assertEquals(1, costs(game));
			gems[0] = game.getShop().getGems();
			return true;
		}, Player.tap("saveMeView", "saveBtn"), game -> {
			// The dialog shows the balance was below the cost of 1, and the run stays in the
			// save-me phase.
			assertTrue(GameRunner.ui(game).getNeedMoreResourcesDialog().isShowing());
			assertTrue(GameRunner.play(game).isSaveMePhase());
			// Adding 2 - gems[0] sets the balance to exactly 2, so the next save at cost 1 must
			// leave 1, as checked below.
			game.getShop().addGems(2 - gems[0], true, "test");
			return true;
		}, GameRunner::back, GameRunner.frames(20), Player.tap("saveMeView", "saveBtn"), game -> {
			PlayController play = GameRunner.play(game);
			assertEquals(1, game.getShop().getGems());
			assertFalse(play.isSaveMePhase() || play.isGameOver());
			// The player is put back at the last played touch position, which must lie on the
			// track, and a gift dialog opens after the save.
			Vector3 at = play.getLastPlayedTouchPosition();
			assertTrue(GameRunner.level(game).getTrack().isPositionOnTrack(at.x, at.y));
			assertTrue(GameRunner.<Dialog>get(GameRunner.ui(game), "giftDialog").isShowing());
			return true;
		}, GameRunner::back, GameRunner.frames(20), GameRunner.race(20), GameRunner.crash(), GameRunner.frames(2), game -> {
			assertEquals(1, costs(game));
			gems[0] = game.getShop().getGems();
			return true;
		}, Player.tap("saveMeView", "saveBtn"), game -> {
			// The second save also cost 1, so exactly one gem is taken.
			assertEquals(gems[0] - 1, game.getShop().getGems());
			return true;
		}, GameRunner::back, GameRunner.frames(20), GameRunner.race(20), GameRunner.crash(), GameRunner.frames(2), game -> {
			assertEquals(3, costs(game));
			gems[0] = game.getShop().getGems();
			// A balance below 3 makes the next tap on save open the need-more dialog instead of
			// paying.
			assertTrue(gems[0] < 3);
			return true;
		}, Player.tap("saveMeView", "saveBtn"), game -> {
			assertTrue(GameRunner.ui(game).getNeedMoreResourcesDialog().isShowing());
			// A refused save takes no gems.
			assertEquals(gems[0], game.getShop().getGems());
			return true;
		}, GameRunner::back, GameRunner.frames(20), Player.tap("saveMeView", "skipBtn"), GameRunner.frames(2), game -> {
			assertTrue(GameRunner.play(game).isGameOver());
			assertTrue(GameRunner.<GameOverView>get(GameRunner.ui(game), "gameOverView").isActive());
			return true;
		});
	}

	/**
	 * Reads the price of the next save from the run's save-me manager.
	 */
	private static int costs(Game game) throws Exception {
		return GameRunner.play(game).getSaveMeManager().getSaveMeCosts();
	}
}
