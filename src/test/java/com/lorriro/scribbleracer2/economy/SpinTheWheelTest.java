/*
 * Buys a drawing through the drawing screen's spin-the-wheel dialog. The first test checks that
 * the first spin costs the drawing price and unlocks drawing 6. unlockRandomDrawing then gives 4
 * and 13, and after those another level 0 drawing. The second test replaces the game's Random so
 * the wheel lands on a drawing already owned, and checks that the coins are still charged and that
 * a spin without coins asks for more. Seeding and screen lookups come from ColorsTest.
 */
package com.lorriro.scribbleracer2.economy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.balancing.Coins;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.drawing.DrawingsManager;
import com.lorriro.scribbleracer2.widgets.dialogs.SpinTheWheelDialog;
import com.lorriro.scribbleracer2.widgets.drawing.GetDrawingButton;
import com.lorriro.scribbleracer2.widgets.main.DrawingsButton;
import com.lorriro.scribbleracer2.widgets.spinthewheel.SpinTheWheelDrawing;

import org.junit.Test;

import java.util.List;
import java.util.Random;

public class SpinTheWheelTest {

	private static void seed(int coins, String... unlockedLevel0) throws Exception {
		// The extra drawings are seeded on top of the finished drawing 0.
		ColorsTest.seedFinishedDrawing(coins);
		for (String id : unlockedLevel0)
			GameRunner.seed("DRAWINGS", "UNLOCKED_0_" + id, "true");
	}

	private static SpinTheWheelDialog dialog(Game game) {
		return ColorsTest.drawingScreen(game).getUI().getSpinTheWheelDialog();
	}

	/** Drawings screen, get a drawing, spin: it costs the drawing price and unlocks the drawings at 6, 4, 13 first. */
	@Test
	public void spinPaysCoinsForTheFixedDrawingsFirst() throws Exception {
		GameRunner.freshStart();
		// The drawing price plus 100 coins, so one spin leaves exactly 100.
		GameRunner.seed("SHOP", "COINS", Integer.toString(Coins.UNLOCK_DRAWING + 100));
		GameRunner.seed("TUTORIAL", "completedFirstInfo", "true", "completedUnlockBtn", "true", "completedPlayBtn", "true");
		GameRunner.run(3000, Ui.menuShown(), game -> {
			GameRunner.tap(Ui.first(game, DrawingsButton.class));
			return true;
		}, ColorsTest.drawingScreenShown(), game -> {
			GameRunner.tap(Ui.first(game, GetDrawingButton.class));
			return true;
		}, GameRunner.seconds(0.3f), game -> {
			assertTrue(dialog(game).isShowing());
			GameRunner.tap(Ui.first(game, SpinTheWheelDrawing.class));
			// The coins are taken at the tap. The unlocked count is still 1 here; the new unlock
			// is checked after the 3.5 s wait, once the wheel has finished.
			assertEquals(100, game.getShop().getCoins());
			assertEquals(1, game.getDrawingsManager().getUnlockedCount());
			return true;
		}, GameRunner.seconds(3.5f), game -> {
			assertFalse(dialog(game).isShowing());
			List<Drawing> all = game.getDrawingsManager().getDrawings();
			// The drawing won by the spin, index 6, becomes the chooser's active drawing.
			assertSame(all.get(6), ColorsTest.drawingScreen(game).getUI().getDrawingChooser().getActiveDrawing());
			assertTrue(all.get(6).getState().isUnlocked());
			// the next two unlocks, then random ones in the open level
			DrawingsManager drawings = game.getDrawingsManager();
			// Each call takes the previously unlocked drawing and returns the next one, giving the
			// fixed order 6, then 4, then 13.
			assertSame(all.get(4), drawings.unlockRandomDrawing(all.get(6)));
			assertSame(all.get(13), drawings.unlockRandomDrawing(all.get(4)));
			// After the fixed three, the result is some other drawing of level 0.
			Drawing fourth = drawings.unlockRandomDrawing(all.get(13));
			assertEquals(0, fourth.getLevelId());
			assertTrue(fourth != all.get(13));
			return true;
		});
	}

	/** A spin that lands on an owned drawing still costs its coins and says "try again"; without coins it asks for more. */
	@Test
	public void anOwnedDrawingMeansTryAgain() throws Exception {
		// Drawings 1, 4, 6 and 13 plus drawing 0 from the base seed make the 5 unlocked drawings
		// asserted below.
		seed(Coins.UNLOCK_DRAWING + 100, "1", "4", "6", "13");
		GameRunner.run(3000, Ui.menuShown(), game -> {
			GameRunner.tap(Ui.first(game, DrawingsButton.class));
			return true;
		}, ColorsTest.drawingScreenShown(), game -> {
			// the wheel lands on the first candidate: drawing 1, owned (drawing 0 is on show, so it is left out)
			GameRunner.setField(game, "random", new Random() {
				@Override
				public int nextInt(int bound) {
					return 0;
				}
			});
			GameRunner.tap(Ui.first(game, GetDrawingButton.class));
			return true;
		}, GameRunner.seconds(0.3f), game -> {
			GameRunner.tap(Ui.first(game, SpinTheWheelDrawing.class));
			// The unlock state is already ALREADY_UNLOCKED at the tap, before the wheel has
			// finished.
			assertEquals(DrawingsManager.UnlockState.ALREADY_UNLOCKED, game.getDrawingsManager().getUnlockState());
			return true;
		}, GameRunner.seconds(3.2f), game -> {
			assertTrue(dialog(game).isShowing());
			assertTrue(GameRunner.<Actor>get(dialog(game), "tryAgainLabel").isVisible());
			// The spin was still charged: the price plus 100 leaves 100, and no drawing was added.
			assertEquals(100, game.getShop().getCoins());
			assertEquals(5, game.getDrawingsManager().getUnlockedCount());
			// A second spin with 100 coins opens the need-more dialog; the balance and the
			// unlocked count stay unchanged.
			GameRunner.tap(Ui.first(game, SpinTheWheelDrawing.class));
			return true;
		}, GameRunner.seconds(0.3f), game -> {
			assertTrue(ColorsTest.drawingScreen(game).getUI().getNeedMoreResourcesDialog().isShowing());
			assertEquals(100, game.getShop().getCoins());
			assertEquals(5, game.getDrawingsManager().getUnlockedCount());
			return true;
		});
	}
}
