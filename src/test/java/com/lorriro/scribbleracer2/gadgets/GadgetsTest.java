/*
 * Checks the gadgets: their upgrade prices, the fifth-level cap and their effect at each level,
 * both through the drawer UI and through direct calls. The first test grants exactly the sum of
 * all prices and upgrades every row five times by tapping. It then checks the head-start costs and
 * the generators on the track, and drives the car off the track to time the offroad hold. The
 * second test pays each level at exactly its price. The third sets all levels from 0 to 5 and
 * compares each effect with a table.
 */
package com.lorriro.scribbleracer2.gadgets;

import static com.lorriro.scribbleracer2.balancing.Coins.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.game.PlayController;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.game.gadgets.CoinValue;
import com.lorriro.scribbleracer2.game.gadgets.Gadget;
import com.lorriro.scribbleracer2.game.gadgets.GadgetsManager;
import com.lorriro.scribbleracer2.game.gadgets.GoldenPineapple;
import com.lorriro.scribbleracer2.game.gadgets.Magnet;
import com.lorriro.scribbleracer2.game.gadgets.Offroad;
import com.lorriro.scribbleracer2.game.gadgets.ReduceSaveMeCosts;
import com.lorriro.scribbleracer2.game.gadgets.StarShield;
import com.lorriro.scribbleracer2.game.gadgets.goldenpineapple.GoldenPineappleGenerator;
import com.lorriro.scribbleracer2.game.gadgets.magnet.MagnetGenerator;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectGenerator;
import com.lorriro.scribbleracer2.gamestate.Reward4VideoManager;
import com.lorriro.scribbleracer2.widgets.CoinsBtn;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.gadgets.GadgetWidget;

import org.junit.Test;

import java.util.List;

public class GadgetsTest {

	/**
	 * Prices of levels 1..5 in the drawer's order. CoinValue and Gems4Video have no constants of their own; their
	 * prices are the COIN_VALUE tiers and the tiers of the other reductions.
	 */
	private static final int[][] PRICES = {
			{COIN_VALUE_1, COIN_VALUE_2, COIN_VALUE_3, COIN_VALUE_4, COIN_VALUE_5},
			{PINEAPPLE_1, PINEAPPLE_2, PINEAPPLE_3, PINEAPPLE_4, PINEAPPLE_5},
			{MAGNET_1, MAGNET_2, MAGNET_3, MAGNET_4, MAGNET_5},
			{OFFROAD_1, OFFROAD_2, OFFROAD_3, OFFROAD_4, OFFROAD_5},
			{STAR_SHIELD_1, STAR_SHIELD_2, STAR_SHIELD_3, STAR_SHIELD_4, STAR_SHIELD_5},
			{SAVE_ME_1, SAVE_ME_2, SAVE_ME_3, SAVE_ME_4, SAVE_ME_5},
			{HEAD_START_1, HEAD_START_2, HEAD_START_3, HEAD_START_4, HEAD_START_5},
			{SAVE_ME_1, SAVE_ME_2, SAVE_ME_3, SAVE_ME_4, SAVE_ME_5}};

	private static List<Gadget> gadgets(Game game) {
		return game.getItemsManager().getGadgetsManager().getGadgets();
	}

	@Test
	public void upgradingEveryGadgetInTheDrawerToItsFifthLevelShowsInTheRace() throws Exception {
		GameRunner.freshStart();
		int all = 0;
		for (int[] prices : PRICES)
			for (int price : prices)
				all += price;
		// Copied into an effectively final variable so the lambda below can use it.
		int allPrices = all;
		float[] finger = new float[2];
		float[] offroad = new float[1];
		GameRunner.run(4000, GameRunner.gameScreenShown(), GameRunner.frames(30), game -> {
			// Coins are added by the difference, so the balance is exactly the sum of all prices;
			// ending at 0 shows each upgrade cost its price.
			game.getShop().addCoins(allPrices - game.getShop().getCoins(), false, null);
			return true;
		}, Hand.toggleDrawer(), GameRunner.frames(30), game -> {
			// open each row and tap its upgrade button five times
			for (GadgetWidget widget : GameRunner.<List<GadgetWidget>>get(Hand.gadgetsView(game), "gadgetWidgets")) {
				// Clicking the row opens it so its upgrade button can be reached.
				Hand.click(widget.getButton());
				CoinsBtn upgrade = GameRunner.get(widget, "upgradeBtn");
				for (int i = 0; i < 5; i++)
					Hand.click(upgrade.button);
				assertFalse(upgrade.isVisible());
			}
			assertEquals(0, game.getShop().getCoins());
			for (Gadget gadget : gadgets(game)) {
				assertEquals(5, gadget.getUpgradeLevel());
				assertEquals(5, Gdx.app.getPreferences("GADGETS").getInteger("UPGRADE_LEVEL_" + gadget.getClass().getSimpleName()));
			}
			// 1370 - 275 = 1095 and 5500 - 1370 = 4130, the level 5 values in headStart and
			// megaHeadStart of the third test.
			assertEquals(1370 - 275, GameRunner.play(game).getHeadStartManager().getHeadStartCosts());
			assertEquals(5500 - 1370, GameRunner.play(game).getHeadStartManager().getMegaHeadStartCosts());
			return true;
		}, Hand.toggleDrawer(), GameRunner.frames(30), Hand.raceTo(100, finger), game -> {
			List<TrackObjectGenerator> generators = GameRunner.level(game).getTrack().getTrackObjectsManager().getTrackObjectGenerators();
			// At level 5 the magnet and golden pineapple generators appear among the track's
			// generators.
			assertTrue(generators.stream().anyMatch(g -> g instanceof MagnetGenerator));
			assertTrue(generators.stream().anyMatch(g -> g instanceof GoldenPineappleGenerator));
			return true;
		}, game -> {
			// off the track: the offroad gadget holds the crash back for up to 1.5 s
			if (GameRunner.play(game).isSaveMePhase()) {
				// The hold must last over 0.5 s; offroadSeconds gives 1.5 s at level 5.
				assertTrue("crashed after " + offroad[0] + " s", offroad[0] > 0.5f);
				return true;
			}
			offroad[0] += Gdx.graphics.getDeltaTime();
			Gdx.input.getInputProcessor().touchDragged(2, GameRunner.screen(finger[1]), 0);
			return false;
		});
	}

	@Test
	public void eachUpgradeCostsItsBalancingPriceIsRefusedWhenCoinsAreShortAndStopsAtTheFifthLevel() throws Exception {
		GameRunner.freshStart();
		GameRunner.run(900, GameRunner.gameScreenShown(), GameRunner.frames(30), Hand.toggleDrawer(), GameRunner.frames(30), game -> {
			Shop shop = game.getShop();
			// A fresh start holds 0 coins, so the first tap below must open the need-more dialog,
			// read here through its active field.
			assertEquals(0, shop.getCoins());
			GadgetWidget first = GameRunner.<List<GadgetWidget>>get(Hand.gadgetsView(game), "gadgetWidgets").get(0);
			Hand.click(first.getButton());
			Hand.click(GameRunner.<CoinsBtn>get(first, "upgradeBtn").button);
			assertTrue(GameRunner.<Boolean>get(GameRunner.get(GameRunner.ui(game), "needMoreResourcesDialog"), "active"));

			List<Gadget> gadgets = gadgets(game);
			for (int g = 0; g < gadgets.size(); g++) {
				Gadget gadget = gadgets.get(g);
				for (int level = 0; level < 5; level++) {
					int price = PRICES[g][level];
					// One coin short is refused, leaving the level and balance unchanged; the
					// extra coin then pays exactly, leaving 0. For example, a price of 500 is
					// refused at 499 and accepted at 500.
					shop.addCoins(price - 1, false, null);
					assertFalse(gadget.upgrade());
					assertEquals(level, gadget.getUpgradeLevel());
					assertEquals(price - 1, shop.getCoins());
					shop.addCoins(1, false, null);
					assertTrue(gadget.upgrade());
					assertEquals(level + 1, gadget.getUpgradeLevel());
					assertEquals(0, shop.getCoins());
				}
			}
			// With every gadget at level 5, even 100000 coins buys nothing, and the balance stays
			// whole.
			shop.addCoins(100000, false, null);
			for (Gadget gadget : gadgets) {
				assertFalse(gadget.isUpgradeAble());
				assertFalse(gadget.upgrade());
				assertEquals(5, Gdx.app.getPreferences("GADGETS").getInteger("UPGRADE_LEVEL_" + gadget.getClass().getSimpleName()));
			}
			assertEquals(100000, shop.getCoins());
			return true;
		});
	}

	@Test
	public void eachGadgetsEffectFollowsItsLevel() throws Exception {
		GameRunner.freshStart();
		GameRunner.run(900, GameRunner.gameScreenShown(), game -> {
			GadgetsManager gadgets = game.getItemsManager().getGadgetsManager();
			PlayController play = GameRunner.play(game);
			Reward4VideoManager videos = game.getGameState().getReward4VideoManager();
			// Each table is indexed by level 0 to 5. Magnet: 3 s at level 1, then times 1.25, 1.5,
			// 1.75 and 2, giving 3.75, 5.625, 9.84375 and 19.6875. Offroad follows the same
			// factors, with rounding.
			float[] magnetSeconds = {0, 3, 3.75f, 5.625f, 9.84375f, 19.6875f};
			float[] offroadSeconds = {0, 0.228f, 0.286f, 0.428f, 0.75f, 1.5f};
			int[] pineappleScore = {0, 500, 600, 840, 1260, 2205};
			// Head start falls from 1370 to 1230 at level 1 and to 1095 from level 2 on. The mega
			// head start stays at 5500 until level 3.
			int[] headStart = {1370, 1230, 1095, 1095, 1095, 1095};
			int[] megaHeadStart = {5500, 5500, 5500, 5225, 4950, 4130};
			int[] everyNthVideoPaysGems = {5, 4, 3, 3, 3, 3};
			int[] gemsPerVideo = {1, 1, 1, 2, 3, 5};
			for (int level = 0; level <= 5; level++) {
				// as a saved game restores the levels, then a new run resets the gadgets
				for (Gadget gadget : gadgets.getGadgets())
					gadget.setUpgradeLevel(level);
				// reset follows setUpgradeLevel so the values derived from each level are set up
				// again.
				gadgets.reset();
				Magnet magnet = (Magnet) gadgets.getGadget(Magnet.class);
				magnet.activate();
				// The tolerance is there because the times are floats.
				assertEquals(magnetSeconds[level], magnet.activeTime, 1e-4);
				assertEquals(offroadSeconds[level], ((Offroad) gadgets.getGadget(Offroad.class)).activeTime, 1e-4);
				assertEquals(pineappleScore[level], ((GoldenPineapple) gadgets.getGadget(GoldenPineapple.class)).getScore());
				// The save-me reduction equals the level itself.
				assertEquals(level, ((ReduceSaveMeCosts) gadgets.getGadget(ReduceSaveMeCosts.class)).getReduction());
				assertEquals(headStart[level], play.getHeadStartManager().getHeadStartCosts());
				assertEquals(megaHeadStart[level], play.getHeadStartManager().getMegaHeadStartCosts());
				StarShield shield = (StarShield) gadgets.getGadget(StarShield.class);
				// The shield protects exactly level times, then refuses.
				for (int i = 0; i < level; i++)
					assertTrue(shield.protect());
				assertFalse(shield.protect());
				// The gems reward starts the count. Each coin video counts until a gems video is
				// due: at level 0 that is the fifth, at level 1 the fourth, and from level 2 on
				// the third.
				videos.gotVideoReward(Shop.ResourceType.Gems);
				int video = 1;
				for (; !videos.isGems4Video(); video++)
					videos.gotVideoReward(Shop.ResourceType.Coins);
				assertEquals(everyNthVideoPaysGems[level], video);
				assertEquals(gemsPerVideo[level], videos.getGemsReward());
			}
			// the highest coin worth per level as the score rises
			CoinValue coinValue = (CoinValue) gadgets.getGadget(CoinValue.class);
			// The score is set to each value by incrementing it by the difference, so the scores
			// apply in increasing order.
			int[] scores = {0, 5000, 10000, 15000, 17500, 20000};
			// worth[level][s] is the highest coin worth at level and scores[s]; at level 5 and
			// score 15000 it is 3.
			int[][] worth = {{1, 1, 1, 1, 1, 1}, {1, 1, 2, 2, 2, 2}, {1, 2, 2, 2, 2, 2}, {1, 2, 2, 2, 2, 3},
					{1, 2, 2, 2, 3, 3}, {1, 2, 2, 3, 3, 3}};
			for (int s = 0; s < scores.length; s++) {
				play.incrementScore(scores[s] - play.getScore());
				for (int level = 0; level <= 5; level++) {
					coinValue.setUpgradeLevel(level);
					assertEquals(worth[level][s], coinValue.getMaxValue());
				}
			}
			return true;
		});
	}
}
