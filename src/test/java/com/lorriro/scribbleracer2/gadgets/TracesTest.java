/*
 * Drives the real game through the gadgets drawer to check trace purchases. Coins are granted
 * straight to the shop, trace buttons are tapped, and the unlock state, active trace, balance and
 * check marks are asserted between frames. The first test then races and reads the frame buffer
 * for the rainbow's green line. The second test buys with one coin too few, cancels, buys again,
 * and restarts to see the choice kept.
 */
package com.lorriro.scribbleracer2.gadgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.game.traces.Trace;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.gadgets.TraceWidget;

import org.junit.Test;

import java.util.List;

public class TracesTest {

	/**
	 * The tests compare the result with assertSame against the active trace, so the manager must
	 * hand back the same instance for a name on each call.
	 */
	private static Trace trace(Game game, String name) {
		return game.getItemsManager().getTracesManager().getTrace(name);
	}

	private static Trace active(Game game) {
		return game.getItemsManager().getTracesManager().getActiveTrace();
	}

	/** The trace buttons in the drawer: basic, rainbow, spiral, DNA. */
	private static TraceWidget widget(Game game, int index) throws Exception {
		return GameRunner.<List<TraceWidget>>get(Hand.gadgetsView(game), "traceWidgets").get(index);
	}

	@Test
	public void aTraceBoughtInTheDrawerIsDrawnBehindThePlayer() throws Exception {
		GameRunner.freshStart();
		float[] finger = new float[2];
		GameRunner.run(1500, GameRunner.gameScreenShown(), GameRunner.frames(30), game -> {
			// This grants exactly the rainbow's price, so the purchase in the next step has to
			// bring the balance back to 0 for its last check to hold.
			game.getShop().addCoins(trace(game, "RainbowTrace").getCosts(), false, null);
			return true;
		}, Hand.toggleDrawer(), GameRunner.frames(30), game -> {
			GameRunner.tap(widget(game, 1));
			assertTrue(trace(game, "RainbowTrace").isUnlocked());
			assertSame(trace(game, "RainbowTrace"), active(game));
			assertEquals(0, game.getShop().getCoins());
			return true;
		}, Hand.toggleDrawer(), GameRunner.frames(30), Hand.raceTo(40, finger), game -> {
			// the rainbow trace's green line runs below the finger, where the track has passed
			int width = Gdx.graphics.getBackBufferWidth(), height = Gdx.graphics.getBackBufferHeight();
			// The pixmap is disposed before the assertion, so a failing count does not leave it
			// unfreed.
			Pixmap screen = Pixmap.createFromFrameBuffer(0, 0, width, height);
			// y0 counts from the opposite edge to the touch y. The scan covers a band 120 pixels
			// wide over the 150 rows on the lower-index side of y0, clipped to the image, which is
			// at most 18,000 pixels.
			int x0 = GameRunner.screen(finger[0]), y0 = height - GameRunner.screen(finger[1]), green = 0;
			for (int x = Math.max(0, x0 - 60); x < Math.min(width, x0 + 60); x++)
				for (int y = Math.max(0, y0 - 150); y < y0; y++) {
					int rgba = screen.getPixel(x, y);
					// getPixel gives RGBA8888, so the shifts pick out red, green and blue. A pixel
					// counts when red and blue are under 60 and green is over 200.
					if ((rgba >>> 24) < 60 && (rgba >>> 16 & 255) > 200 && (rgba >>> 8 & 255) < 60)
						green++;
				}
			screen.dispose();
			assertTrue("green pixels: " + green, green > 50);
			return true;
		});
	}

	@Test
	public void aTraceIsRefusedWhenCoinsAreShortIsPaidOnceAndStaysActiveAfterARestart() throws Exception {
		GameRunner.freshStart();
		GameRunner.run(1500, GameRunner.gameScreenShown(), GameRunner.frames(30), game -> {
			assertTrue(trace(game, "BasicTrace").isUnlocked());
			assertEquals(0, trace(game, "BasicTrace").getCosts());
			assertSame(trace(game, "BasicTrace"), active(game));
			// This leaves one coin short of the spiral's price, so the first tap must be refused
			// with the balance untouched. The single coin added later makes it exactly enough.
			game.getShop().addCoins(trace(game, "SpiralTrace").getCosts() - 1, false, null);
			return true;
		}, Hand.toggleDrawer(), GameRunner.frames(30), game -> {
			GameRunner.tap(widget(game, 2));
			assertFalse(trace(game, "SpiralTrace").isUnlocked());
			assertEquals(trace(game, "SpiralTrace").getCosts() - 1, game.getShop().getCoins());
			assertSame(trace(game, "BasicTrace"), active(game));
			assertTrue(widget(game, 0).getButton().isChecked());
			assertFalse(widget(game, 2).getButton().isChecked());
			assertTrue(GameRunner.<Boolean>get(GameRunner.get(GameRunner.ui(game), "needMoreResourcesDialog"), "active"));
			return true;
		}, GameRunner.frames(30), game -> {
			// its buttons are "get more", then cancel
			Actor cancel = null;
			// The loop keeps overwriting cancel, so it ends on the last ShadowButton child of the
			// dialog table. The tap goes to that widget's inner button.
			for (Actor actor : GameRunner.<Table>get(GameRunner.get(GameRunner.ui(game), "needMoreResourcesDialog"), "dialog").getChildren())
				if (actor instanceof ShadowButton)
					cancel = ((ShadowButton) actor).button;
			GameRunner.tap(cancel);
			game.getShop().addCoins(1, false, null);
			return true;
		}, GameRunner.frames(30), game -> {
			GameRunner.tap(widget(game, 2));
			assertTrue(trace(game, "SpiralTrace").isUnlocked());
			assertSame(trace(game, "SpiralTrace"), active(game));
			assertEquals(0, game.getShop().getCoins());
			// owned traces switch back and forth for free
			GameRunner.tap(widget(game, 0));
			assertSame(trace(game, "BasicTrace"), active(game));
			GameRunner.tap(widget(game, 2));
			assertSame(trace(game, "SpiralTrace"), active(game));
			assertTrue(widget(game, 2).getButton().isChecked());
			assertFalse(widget(game, 0).getButton().isChecked());
			assertEquals(0, game.getShop().getCoins());
			return true;
		});
		// This second run has no freshStart, so the game starts from what the first run stored.
		// The spiral stays bought and active, and the rainbow, never bought here, stays locked.
		GameRunner.run(900, GameRunner.gameScreenShown(), game -> {
			assertTrue(trace(game, "SpiralTrace").isUnlocked());
			assertFalse(trace(game, "RainbowTrace").isUnlocked());
			assertSame(trace(game, "SpiralTrace"), active(game));
			return true;
		});
	}
}
