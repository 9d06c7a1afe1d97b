/*
 * A Robolectric test that buys every product the purchases manager lists. Once the main looper has
 * drained, no purchase has been paid for, so no coins or gems are granted, no purchase is marked
 * as just made, and ads stay active.
 */
package com.lorriro.scribbleracer2.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.LanguagesManager;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.purchase.PurchasesManager;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchasesTest {

	/** Game.create needs a GL surface, which Robolectric never makes: the test builds the parts it needs as create does. */
	private static void set(Game game, String field, Object value) throws Exception {
		// getDeclaredField looks only at Game itself, so the field named must be declared in Game
		// and not in a superclass.
		Field f = Game.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(game, value);
	}

	@Test
	public void purchaseEndsUnpaidAndGrantsNothing() throws Exception {
		Game game = Robolectric.buildActivity(AndroidLauncher.class).setup().get().game;
		set(game, "languagesManager", new LanguagesManager(Locale.getDefault().toString()));
		set(game, "purchasesManager", new PurchasesManager(game));
		set(game, "shop", new Shop(game));

		// Each SKU is bought with the source "shop". The results arrive only through the main
		// looper, which is drained next.
		for (String sku : game.getPurchasesManager().getPurchaseItems().keySet())
			game.getPurchasesManager().buy(sku, "shop");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, game.getShop().getCoins());
		assertEquals(0, game.getShop().getGems());
		assertFalse(game.getPurchasesManager().isJustPurchased());
		assertTrue(game.isAdActive());
	}
}
