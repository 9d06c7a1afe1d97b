/*
 * Checks the main menu's special offer and remove-ads button: when the offer starts, whether it
 * opens by itself, and that both purchases are sent through the store interface. start seeds
 * unlocked drawings, offer timestamps already in the past and a session count. handStore then
 * installs a StorePurchases, which records each SKU. Unpaid, that object passes each request to
 * the game's previous handler; with paid set, it reports the purchase as complete. Private widgets
 * are read by field name through GameRunner.get.
 */
package com.lorriro.scribbleracer2.economy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.balancing.Gems;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.gamestate.SpecialOfferManager;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.Dialog;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class RemoveAdsAndSpecialOfferTest {

	/** Drawings unlocked and an offer due: the earlier offer ended, its cooldown passed, this is the 4th session since. */
	private static StorePurchases[] start(int sessionsBefore, String... unlockedLevel0) throws Exception {
		GameRunner.freshStart();
		for (String id : unlockedLevel0)
			GameRunner.seed("DRAWINGS", "UNLOCKED_0_" + id, "true");
		// Set to now minus 1000 ms, so both the previous offer's end and the next offer time have
		// already passed when the game launches.
		String past = Long.toString(System.currentTimeMillis() - 1000);
		GameRunner.seed("SPECIALOFFER", "offerEndTime", past, "nextOfferTime", past,
				"sessionsSinceLastOfferClosed", Integer.toString(sessionsBefore));
		// The holder is returned empty because StorePurchases needs the running game to take over
		// its handler; handStore fills the holder later.
		return new StorePurchases[1];
	}

	private static GameRunner.Step handStore(StorePurchases[] store) {
		return game -> {
			// The assignment inside the call both keeps the object for assertions and installs it.
			// This step runs before menuShown, so the menu's buttons buy through it.
			game.setInAppPurchases(store[0] = new StorePurchases(game));
			return true;
		};
	}

	private static <T extends Dialog> T dialog(Game game, String name) throws Exception {
		return GameRunner.get(GameRunner.ui(game), name);
	}

	/**
	 * Offer due: it starts for 36 hours and shows by itself once; the remove-ads button is there. Both buy through the
	 * store, and unpaid nothing changes.
	 */
	@Test
	public void offerAndRemoveAdsGoThroughThePurchaseHandler() throws Exception {
		// Three drawings unlocked and three sessions seeded; this launch makes the fourth session,
		// so the offer is due.
		StorePurchases[] store = start(3, "6", "4", "13");
		GameRunner.run(3000, handStore(store), Ui.menuShown(), game -> {
			Dialog offer = dialog(game, "specialOfferDialog");
			assertTrue(offer.isShowing());
			SpecialOfferManager offers = game.getGameState().getSpecialOfferManager();
			long remaining = offers.getRemainingOfferTime();
			// 36 h is 129,600,000 ms. The remaining time must lie within one minute below that,
			// allowing for the time spent starting the game.
			assertTrue(remaining > 36 * 3600 * 1000L - 60000 && remaining <= 36 * 3600 * 1000L);
			// False because the dialog has already shown itself once.
			assertFalse(offers.shouldDisplayDialogAutomatically());
			assertTrue(GameRunner.<Actor>get(GameRunner.ui(game), "specialOfferBtn").isVisible());
			// Tapping the dialog's first button records sku_specialoffer1. Unpaid, it grants
			// nothing.
			GameRunner.tap(Ui.all(game, ShadowButton.class).stream().filter(b -> b.isDescendantOf(offer)).findFirst().get());
			assertEquals(Collections.singletonList("sku_specialoffer1"), store[0].bought);
			// The offer dialog is closed so that the remove-ads button underneath can be tapped in
			// the next step.
			offer.cancel();
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			Actor removeAds = GameRunner.get(GameRunner.ui(game), "removeAdsBtn");
			assertTrue(removeAds.isVisible());
			GameRunner.tap(removeAds);
			// Both SKUs are recorded in tap order; without payment, resources, ads and the offer
			// all stay as they were.
			assertEquals(Arrays.asList("sku_specialoffer1", "sku_removeads"), store[0].bought);
			assertEquals(0, game.getShop().getCoins());
			assertEquals(0, game.getShop().getGems());
			assertTrue(game.isAdActive());
			assertTrue(game.getGameState().getSpecialOfferManager().isSpecialOfferAvailable());
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			// The removed-ads message doesn't appear, because no purchase was completed.
			assertFalse(dialog(game, "removedAdsDialog").isShowing());
			return true;
		});
	}

	/** Under 3 unlocked drawings there is no remove-ads button; under 4 sessions since the last offer no offer starts. */
	@Test
	public void noButtonInTheAdFreeStartAndNoOfferBeforeItsSessions() throws Exception {
		// Two sessions and two drawings keep both thresholds unmet, and no store is installed
		// because nothing is bought.
		start(2, "6", "4");
		GameRunner.run(3000, Ui.menuShown(), game -> {
			assertTrue(game.isAdFreeInitialTime());
			assertFalse(GameRunner.<Actor>get(GameRunner.ui(game), "removeAdsBtn").isVisible());
			SpecialOfferManager offers = game.getGameState().getSpecialOfferManager();
			assertFalse(offers.isSpecialOfferAvailable());
			assertFalse(GameRunner.<Actor>get(GameRunner.ui(game), "specialOfferBtn").isVisible());
			assertFalse(dialog(game, "specialOfferDialog").isShowing());
			return true;
		});
	}

	/** Paid (test stand-in only), remove ads gives its gems, turns the ads off and hides the button. */
	@Test
	public void paidRemoveAds() throws Exception {
		StorePurchases[] store = start(3, "6", "4", "13");
		GameRunner.run(3000, handStore(store), Ui.menuShown(), game -> {
			// The offer shows itself on this start, so it is dismissed before the remove-ads
			// button is used.
			dialog(game, "specialOfferDialog").cancel();
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			// paid is set only now, so the earlier dismissal bought nothing and only remove-ads
			// completes.
			store[0].paid = true;
			GameRunner.tap(GameRunner.get(GameRunner.ui(game), "removeAdsBtn"));
			assertFalse(game.isAdActive());
			// The gem balance is exactly Gems.IAP_REMOVE_ADS because the other test shows a fresh
			// start holds 0 gems.
			assertEquals(Gems.IAP_REMOVE_ADS, game.getShop().getGems());
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			assertTrue(dialog(game, "removedAdsDialog").isShowing());
			Table title = GameRunner.get(dialog(game, "removedAdsDialog"), "titleTable");
			// The second child of the title table is the label compared with the localized
			// removeAdsDialogMsg.
			assertEquals(game.getLanguagesManager().getString("removeAdsDialogMsg"), ((Label) title.getChildren().get(1)).getText().toString());
			assertFalse(GameRunner.<Actor>get(GameRunner.ui(game), "removeAdsBtn").isVisible());
			return true;
		});
	}
}
