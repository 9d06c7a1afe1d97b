/*
 * Opens the shop from the coins widget and from the need-more dialog, and checks what pack
 * purchases send and grant. In the unpaid test, each entry's buy button sends its SKU to
 * StorePurchases and nothing is granted. The paid test calls PurchasesManager.buy directly with
 * paid set, and compares each balance change with its constant in Coins or Gems.
 */
package com.lorriro.scribbleracer2.economy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorriro.scribbleracer2.balancing.Coins;
import com.lorriro.scribbleracer2.balancing.Gems;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.widgets.CoinsWidget;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.NeedMoreResourcesDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.shopdialog.ShopEntry;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.DrawerButton;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.levels.LevelButton;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ShopTest {

	/**
	 * The order matters: the unpaid test compares it with the recorded tap order. The paid test
	 * pairs index i with gems[i] and index 4+i with coins[i].
	 */
	private static final List<String> PACKS = Arrays.asList("sku_gems1", "sku_gems2", "sku_gems3", "sku_gems4",
			"sku_coins1", "sku_coins2", "sku_coins3", "sku_coins4");

	/**
	 * Shop from the coins widget, whose six digits end inside the window: every pack goes to the store; unpaid,
	 * nothing is granted and ads stay on.
	 */
	@Test
	public void eachPackGoesThroughThePurchaseHandlerAndNeedMoreLeadsToTheShop() throws Exception {
		GameRunner.freshStart();
		GameRunner.seed("SHOP", "COINS", "123456");
		StorePurchases[] store = new StorePurchases[1];
		GameRunner.run(3000, game -> {
			game.setInAppPurchases(store[0] = new StorePurchases(game));
			return true;
		}, Ui.menuShown(), game -> {
			Label coins = GameRunner.get(Ui.first(game, CoinsWidget.class), "label");
			// Six digits are shown with a grouping comma: 123456 becomes "123,456".
			assertEquals("123,456", coins.getText().toString());
			// The right end of the label's preferred width, converted to screen x, must not pass
			// the window width.
			assertTrue(coins.localToScreenCoordinates(new Vector2(coins.getPrefWidth(), 0)).x <= Gdx.graphics.getWidth());
			GameRunner.tap(Ui.first(game, CoinsWidget.class));
			return true;
		}, GameRunner.seconds(1), game -> {
			assertTrue(GameRunner.ui(game).getShopDialog().isShowing());
			for (ShopEntry entry : Ui.all(game, ShopEntry.class))
				GameRunner.tap(GameRunner.<ShadowButton>get(entry, "buyBtn"));
			assertEquals(PACKS, store[0].bought);
			assertEquals(123456, game.getShop().getCoins());
			assertEquals(0, game.getShop().getGems());
			assertTrue(game.isAdActive());
			// The shop is closed so the levels drawer can be reached.
			GameRunner.ui(game).getShopDialog().cancel();
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			// the levels drawer: level 1 costs gems the player lacks
			GameRunner.tap(Ui.first(game, DrawerButton.class).getButton());
			return true;
		}, GameRunner.seconds(1), game -> {
			// Index 1 is the second level button. With no gems, tapping it opens the need-more
			// dialog.
			GameRunner.tap(Ui.all(game, LevelButton.class).get(1));
			return true;
		}, GameRunner.seconds(1), game -> {
			NeedMoreResourcesDialog needMore = GameRunner.ui(game).getNeedMoreResourcesDialog();
			assertTrue(needMore.isShowing());
			GameRunner.tap(Ui.all(game, ShadowButton.class).stream()
					.filter(button -> button.isDescendantOf(needMore)).findFirst().get());
			return true;
		}, GameRunner.seconds(1), game -> {
			// Its button closes the need-more dialog and opens the shop in its place.
			assertFalse(GameRunner.ui(game).getNeedMoreResourcesDialog().isShowing());
			assertTrue(GameRunner.ui(game).getShopDialog().isShowing());
			return true;
		});
	}

	/** A paid purchase (test stand-in only) grants the pack's amount from balancing and removes the ads. */
	@Test
	public void aPaidPackGrantsItsBalancingAmountAndRemovesAds() throws Exception {
		GameRunner.freshStart();
		StorePurchases[] store = new StorePurchases[1];
		GameRunner.run(3000, game -> {
			game.setInAppPurchases(store[0] = new StorePurchases(game));
			return true;
		}, Ui.menuShown(), game -> {
			// paid is set before the loop, so every buy completes immediately through
			// PurchasesManager.purchased.
			store[0].paid = true;
			int[] coins = {Coins.IAP_COINS1, Coins.IAP_COINS2, Coins.IAP_COINS3, Coins.IAP_COINS4};
			int[] gems = {Gems.IAP_GEMS1, Gems.IAP_GEMS2, Gems.IAP_GEMS3, Gems.IAP_GEMS4};
			for (int i = 0; i < 4; i++) {
				// Each balance is measured as a difference, so amounts granted by earlier packs
				// don't affect the check.
				int before = game.getShop().getGems();
				game.getPurchasesManager().buy(PACKS.get(i), null);
				assertEquals(gems[i], game.getShop().getGems() - before);
				before = game.getShop().getCoins();
				game.getPurchasesManager().buy(PACKS.get(4 + i), null);
				assertEquals(coins[i], game.getShop().getCoins() - before);
			}
			// After the paid packs, ads are off.
			assertFalse(game.isAdActive());
			return true;
		});
	}
}
