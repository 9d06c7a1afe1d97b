/*
 * Drives the drawings screen through taps to check its gem and coin economy. One flow browses to
 * drawing 1 of level 0, unlocks it for gems, completes it instantly and backs out to the game
 * screen. The other tries each price once with one unit too little and once with the exact amount.
 * The short attempt must show the need-more dialog and change nothing; the exact attempt must
 * leave the balance at zero.
 */
package com.lorriro.scribbleracer2.drawings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.screens.GameScreen;
import com.lorriro.scribbleracer2.widgets.drawing.LikesWidget;

import org.junit.Test;

public class DrawingScreenTest {

	/**
	 * Follows the named fields one level at a time from the screen UI via GameRunner.get, then
	 * taps the last one. The final object must be an Actor or the cast fails.
	 */
	private static void tapUi(Game game, String... path) throws Exception {
		Object actor = Drive.ui(game);
		for (String name : path)
			actor = GameRunner.get(actor, name);
		GameRunner.tap((Actor) actor);
	}

	/** A tap on the grey backdrop closes the top dialog. */
	private static void tapOutside() {
		// Down and up at the same point with pointer 0 make a single tap.
		Drive.input().touchDown(3, 3, 0, 0);
		Drive.input().touchUp(3, 3, 0, 0);
	}

	@Test
	public void browseUnlockForGemsCompleteInstantlyAndBack() throws Exception {
		GameRunner.freshStart();
		GameRunner.seed("TUTORIAL", Drive.TUTORIAL_DONE);
		GameRunner.run(6000, GameRunner.gameScreenShown(), GameRunner.seconds(1), game -> {
			// 32 gems is the 20 for the unlock plus the 12 for instant completion, so the balance
			// steps to 12 and then to 0.
			game.getShop().addGems(32, true, null);
			return true;
		}, Drive.openDrawings(), GameRunner.seconds(1), game -> {
			// Opening the screen shows drawing 0 of level 0 first.
			assertSame(Drive.drawing(game, 0, 0), Drive.ui(game).getDrawingUI().getDisplay().getDrawing());
			// the likes count is drawn inside the likes widget, next to its icon
			LikesWidget likes = GameRunner.get(Drive.ui(game).getDrawingUI().getDisplay(), "likesWidget");
			// The label's parent must be the likes widget itself, not some other container.
			assertSame(likes, GameRunner.<Label>get(likes, "label").getParent());
			return true;
		}, Drive.browseTo(0, 1), GameRunner.seconds(1), game -> {
			tapUi(game, "unlockWithGemsBtn");
			// 32 - 20 = 12 gems are left after the unlock.
			assertEquals(12, game.getShop().getGems());
			assertTrue(Drive.drawing(game, 0, 1).getState().isUnlocked());
			return true;
		}, game -> !Drive.ui(game).isUnlocking(), GameRunner.seconds(1), game -> {
			tapUi(game, "completeDrawingInstantly", "gemsBtn");
			Drawing drawing = Drive.drawing(game, 0, 1);
			// The remaining 12 gems pay exactly for instant completion.
			assertEquals(0, game.getShop().getGems());
			assertTrue(drawing.getState().isOutlineReady());
			assertTrue(Gdx.files.local(drawing.getOutlinePath()).exists());
			assertTrue(Drive.ui(game).getDrawingUI().getPaintUI().isVisible());
			return true;
		}, GameRunner.seconds(1), game -> {
			// back from the painting places the finished drawing, then back leaves the screen
			tapUi(game, "backBtn");
			return true;
		}, game -> Drive.screen(game).getState() == DrawingScreen.State.MENU && Drive.screen(game).level == null,
				GameRunner.seconds(0.5f), game -> {
			tapUi(game, "backBtn");
			return true;
		}, game -> game.getScreenManager().getCurrentScreen() instanceof GameScreen);
	}

	@Test
	public void unlockPricesAndTheFixedFirstUnlocks() throws Exception {
		GameRunner.freshStart();
		GameRunner.seed("TUTORIAL", Drive.TUTORIAL_DONE);
		GameRunner.run(6000, GameRunner.gameScreenShown(), GameRunner.seconds(1), game -> {
			// The drawing price is 1500 coins at a fresh start.
			assertEquals(1500, game.getDrawingsManager().getDrawingPrice());
			// 1499 coins and 19 gems are each one short of the spin price and the gem unlock
			// price.
			game.getShop().addCoins(1499, true, null);
			game.getShop().addGems(19, true, null);
			return true;
		}, Drive.openDrawings(), GameRunner.seconds(1), game -> {
			tapUi(game, "getDrawingButton");
			// This step only finishes once the wheel dialog is showing.
			return Drive.ui(game).getSpinTheWheelDialog().isShowing();
		}, GameRunner.seconds(0.5f), game -> {
			// one coin short: "need more", nothing unlocked
			tapUi(game, "spinTheWheelDialog", "spinTheWheel");
			assertTrue(Drive.ui(game).getNeedMoreResourcesDialog().isShowing());
			assertEquals(1499, game.getShop().getCoins());
			assertEquals(0, game.getDrawingsManager().getUnlockedCount());
			// Closes the need-more dialog, then tops the coins up to exactly 1500.
			tapOutside();
			game.getShop().addCoins(1, true, null);
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			tapUi(game, "spinTheWheelDialog", "spinTheWheel");
			// The spin costs all 1500 coins.
			assertEquals(0, game.getShop().getCoins());
			return true;
		}, GameRunner.seconds(3.5f), game -> !Drive.ui(game).isUnlocking(), game -> {
			// the first three unlocks are the drawings 6, 4 and 13 of all drawings
			assertTrue(game.getDrawingsManager().getDrawings().get(6).getState().isUnlocked());
			assertFalse(Drive.ui(game).getSpinTheWheelDialog().isShowing());
			// unlockRandomDrawing returns the drawing it unlocked. The second and third unlocks
			// must be indices 4 and 13 of the full list.
			assertSame(game.getDrawingsManager().getDrawings().get(4), game.getDrawingsManager().unlockRandomDrawing(null));
			assertSame(game.getDrawingsManager().getDrawings().get(13), game.getDrawingsManager().unlockRandomDrawing(null));
			// One unlock from the spin plus two direct calls gives 3.
			assertEquals(3, game.getDrawingsManager().getUnlockedCount());
			return true;
		}, Drive.browseTo(0, 7), GameRunner.seconds(1), game -> {
			// a drawing costs 20 gems, completing one instantly 12
			tapUi(game, "unlockWithGemsBtn");
			// 19 gems is under the 20-gem price, so the drawing stays locked.
			assertTrue(Drive.ui(game).getNeedMoreResourcesDialog().isShowing());
			assertFalse(Drive.drawing(game, 0, 7).getState().isUnlocked());
			tapOutside();
			game.getShop().addGems(1, true, null);
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			tapUi(game, "unlockWithGemsBtn");
			assertTrue(Drive.drawing(game, 0, 7).getState().isUnlocked());
			// 20 - 20 leaves 0. The 11 gems added next are one short of the 12 needed for instant
			// completion.
			assertEquals(0, game.getShop().getGems());
			game.getShop().addGems(11, true, null);
			return true;
		}, game -> !Drive.ui(game).isUnlocking(), GameRunner.seconds(1), game -> {
			tapUi(game, "completeDrawingInstantly", "gemsBtn");
			assertTrue(Drive.ui(game).getNeedMoreResourcesDialog().isShowing());
			// With too few gems the outline stays unfinished.
			assertFalse(Drive.drawing(game, 0, 7).getState().isOutlineReady());
			tapOutside();
			game.getShop().addGems(1, true, null);
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			tapUi(game, "completeDrawingInstantly", "gemsBtn");
			assertTrue(Drive.drawing(game, 0, 7).getState().isOutlineReady());
			// The added gem makes exactly 12, which instant completion uses up.
			assertEquals(0, game.getShop().getGems());
			return true;
		});
	}
}
