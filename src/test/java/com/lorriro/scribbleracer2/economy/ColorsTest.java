/*
 * Drives the running game into the drawing screen's paint mode to check that a colour pack is
 * bought with coins, and that a pack the coins can't cover opens the need-more dialog, which leads
 * on to the shop. seedFinishedDrawing writes the saved state before the game starts.
 * GameRunner.run then plays the steps in order, with seconds(...) waits between them so dialogs
 * can appear and animate. Values that one step hands to a later step go through the one-element
 * array picked, because lambdas can only capture effectively final locals. SpinTheWheelTest reuses
 * the seeding and screen helpers.
 */
package com.lorriro.scribbleracer2.economy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.balancing.Coins;
import com.lorriro.scribbleracer2.colors.PaintColor;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.NeedMoreResourcesDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.colorsDialog.ColorsEntry;
import com.lorriro.scribbleracer2.widgets.dialogs.shopdialog.ShopEntry;
import com.lorriro.scribbleracer2.widgets.main.DrawingsButton;

import org.junit.Test;

import java.util.List;

public class ColorsTest {

	/** Seeds a player who has the tutorial behind them and drawing 0 of level 0 finished. */
	static void seedFinishedDrawing(int coins) throws Exception {
		// freshStart comes first so the seeds below are written onto a new start. Gems are set to
		// 0 so that coins are the only currency the purchases can use.
		GameRunner.freshStart();
		GameRunner.seed("SHOP", "COINS", Integer.toString(coins), "GEMS", "0");
		GameRunner.seed("DRAWINGS", "UNLOCKED_0_0", "true", "OUTLINE_READY_0_0", "true");
		GameRunner.seed("TUTORIAL", "completedFirstInfo", "true", "completedUnlockBtn", "true", "completedPlayBtn", "true",
				"completedPlacedOnTrack", "true", "completedNextLevelInfo", "true");
	}

	static DrawingScreen drawingScreen(Game game) {
		return (DrawingScreen) game.getScreenManager().getCurrentScreen();
	}

	/** Waits until the drawing screen is up with its UI settled. */
	static GameRunner.Step drawingScreenShown() {
		// The one-second wait is created once per helper call and is kept outside the lambda, so
		// its count carries across frames. Because && short-circuits, that count only advances
		// once the drawing screen and its UI exist.
		GameRunner.Step settle = GameRunner.seconds(1f);
		return game -> game.getScreenManager().getCurrentScreen() instanceof DrawingScreen
				&& drawingScreen(game).getUI() != null && settle.frame(game);
	}

	private static boolean unlocked(List<PaintColor> pack) {
		// A pack counts as unlocked only when each colour reports it and its preference key, built
		// from H, S and L, is also true, so both the in-memory unlock and the saved unlock are
		// checked.
		for (PaintColor color : pack)
			if (!color.isUnlocked() || !Gdx.app.getPreferences("COLORS").getBoolean(
					"colorUnlocked_" + color.getH() + "_" + color.getS() + "_" + color.getL()))
				return false;
		// An empty pack returns false, so an empty colorPack can't make an assertTrue pass without
		// anything having been checked.
		return !pack.isEmpty();
	}

	private static PaintColor active(Game game) {
		// Returns the first active colour found row by row, or null when no colour is active.
		for (List<PaintColor> row : game.getItemsManager().getColorManager().getColors())
			for (PaintColor color : row)
				if (color.isActive())
					return color;
		return null;
	}

	/** Paint mode, add colours: a pack is bought for its coins; a second one the coins don't cover leads to the shop. */
	@Test
	public void buysAColourPackWithCoins() throws Exception {
		// The coins are set to the pack price plus 100, so one purchase leaves exactly 100. The
		// second purchase below relies on 100 being short of the next pack's price.
		seedFinishedDrawing(Coins.UNLOCK_COLORS + 100);
		PaintColor[] picked = new PaintColor[1];
		GameRunner.run(3000, Ui.menuShown(), game -> {
			GameRunner.tap(Ui.first(game, DrawingsButton.class));
			return true;
		}, drawingScreenShown(), game -> {
			GameRunner.tap(GameRunner.<Actor>get(drawingScreen(game).getUI().getDrawingUI(), "paintBtn"));
			return true;
		}, GameRunner.seconds(1.2f), game -> {
			// the player's colour is a later one than the first
			RoundShadowButton[][] buttons = GameRunner.get(drawingScreen(game).getUI().getDrawingUI().getPaintUI().getColorSelector(), "buttons");
			RoundShadowButton last = null;
			// Rows may hold null slots; the ternary keeps the previous button for those, so last
			// ends as the final non-null button in the grid.
			for (RoundShadowButton[] row : buttons)
				for (RoundShadowButton button : row)
					last = button != null ? button : last;
			last.setChecked(true);
			// The colour is read after setChecked, so picked holds the colour that the check made
			// active.
			picked[0] = active(game);
			GameRunner.tap(GameRunner.<Actor>get(drawingScreen(game).getUI().getDrawingUI().getPaintUI(), "addColorsBtn"));
			return true;
		}, GameRunner.seconds(0.3f), game -> {
			List<ColorsEntry> entries = Ui.all(game, ColorsEntry.class);
			assertEquals(19, entries.size());
			List<PaintColor> red = GameRunner.get(entries.get(1), "colorPack");
			assertFalse(unlocked(red));
			// The buy tap pays at once, so unlock, balance and button state can be asserted within
			// the same step.
			GameRunner.tap(GameRunner.<Actor>get(entries.get(1), "buyBtn"));
			assertTrue(unlocked(red));
			assertEquals(100, game.getShop().getCoins());
			assertFalse(GameRunner.<Actor>get(entries.get(1), "buyBtn").isVisible());
			assertTrue(GameRunner.<Actor>get(entries.get(1), "unlockedCheck").isVisible());
			return true;
		}, GameRunner.seconds(0.3f), game -> {
			// the colours shown again after the purchase keep the player's colour
			assertSame(picked[0], active(game));
			List<ColorsEntry> entries = Ui.all(game, ColorsEntry.class);

			List<PaintColor> next = GameRunner.get(entries.get(2), "colorPack");
			GameRunner.tap(GameRunner.<Actor>get(entries.get(2), "buyBtn"));
			// With 100 coins left the tap changes nothing: the pack stays locked and the balance
			// stays at 100.
			assertFalse(unlocked(next));
			assertEquals(100, game.getShop().getCoins());
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			NeedMoreResourcesDialog needMore = drawingScreen(game).getUI().getNeedMoreResourcesDialog();
			assertTrue(needMore.isShowing());
			// The first ShadowButton inside the dialog, in drawing order, is the one tapped to
			// reach the shop.
			GameRunner.tap(Ui.all(game, ShadowButton.class).stream().filter(b -> b.isDescendantOf(needMore)).findFirst().get());
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			// Eight shop entries, one for each SKU in ShopTest.PACKS.
			assertEquals(8, Ui.all(game, ShopEntry.class).size());
			return true;
		});
	}
}
