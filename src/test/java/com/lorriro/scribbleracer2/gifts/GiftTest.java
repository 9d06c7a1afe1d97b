/*
 * Exercises the gift flow in a running game: the free gift opened from the menu, the reminder
 * asked on the third gift, and the Samsung starter gift. It also calls GiftManager's amounts and
 * waits directly. Steps find dialogs through private fields and poll their active and collected
 * flags. Preferences are seeded before a run or read after it to check what the game stored.
 */
package com.lorriro.scribbleracer2.gifts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.DesktopLauncher;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.gamestate.gifts.Gift;
import com.lorriro.scribbleracer2.gamestate.gifts.GiftManager;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.giftdialogs.SamsungGiftDialog;

import org.junit.Test;

import java.util.Arrays;

public class GiftTest {

	private static final Play.Owner UI = GameRunner::ui;
	private static final Play.Owner GIFT_DIALOG = game -> GameRunner.get(GameRunner.ui(game), "giftDialog");

	private static GameRunner.Step active(Play.Owner dialog, boolean active) {
		return game -> GameRunner.<Boolean>get(dialog.of(game), "active") == active;
	}

	/**
	 * The step stays pending until the dialog's collected flag turns true, so the checks after it
	 * see the resources already paid.
	 */
	private static GameRunner.Step collected(Play.Owner dialog) {
		return game -> GameRunner.<Boolean>get(dialog.of(game), "collected");
	}

	@Test
	public void freeGiftPaysAndStartsTheNextTimerAndItsNotifications() throws Exception {
		GameRunner.freshStart();
		Play.Notifications notifications = new Play.Notifications();
		Game game = DesktopLauncher.createGame();
		// The recorder is set before run starts the game, so the reminders scheduled at start-up
		// are captured too.
		game.setLocalNotification(notifications);
		int[] coins = new int[1];
		GameRunner.run(game, 1500, GameRunner.gameScreenShown(), GameRunner.frames(30), g -> {
			assertTrue(g.getGameState().getGiftManager().isAvailable());
			// before the first gift the reminders are scheduled from the start on
			assertArrayEquals(new int[] {0, 1}, notifications.scheduled.get(0));
			// The first call scheduled id 1 at 0 seconds. Clearing the list makes the indexes
			// below count only the calls made when the gift is opened.
			notifications.scheduled.clear();
			coins[0] = g.getShop().getCoins();
			return true;
		}, Play.tap(UI, "giftWidget"), active(GIFT_DIALOG, true), GameRunner.frames(20),
				Play.tap(GIFT_DIALOG, "openBtn"), collected(GIFT_DIALOG), g -> {
			GiftManager gifts = g.getGameState().getGiftManager();
			assertEquals(coins[0] + 1500, g.getShop().getCoins());
			assertEquals(1, gifts.getGiftCount());
			assertFalse(gifts.isAvailable());
			// The next gift is about three minutes away: 180 seconds, with up to 2 seconds of
			// slack for the frames that passed.
			assertEquals(180, gifts.getTimeToNextGift() / 1000, 2);
			assertEquals(gifts.getNextGiftTime(), Gdx.app.getPreferences("GIFTS").getLong("nextGiftTime"));
			assertTrue(notifications.cancelled.containsAll(Arrays.asList(1, 2, 3, 4)));
			int day = 24 * 60 * 60;
			for (int i = 0; i < 4; i++)
				assertArrayEquals(new int[] {180 + i * day, i + 1}, notifications.scheduled.get(i));
			return true;
		}, GameRunner.frames(20), Play.tap(GIFT_DIALOG, "playBtn"), active(GIFT_DIALOG, false), g -> {
			// After the first gift, the play button closes the dialog without asking for the
			// reminder.
			assertFalse(GameRunner.<Boolean>get(Play.field(GameRunner.ui(g), "giftDialog", "reminderDialog"), "active"));
			return true;
		});
	}

	@Test
	public void theThirdGiftAsksForTheReminderAndKeepsTheAnswer() throws Exception {
		GameRunner.freshStart();
		// Two gifts already collected and a next-gift time of 0 make the gift available at once,
		// so the one opened here is the third.
		GameRunner.seed("GIFTS", "giftCount", "2", "nextGiftTime", "0");
		Play.Owner reminder = game -> Play.field(GameRunner.ui(game), "giftDialog", "reminderDialog");
		GameRunner.run(1500, GameRunner.gameScreenShown(), GameRunner.frames(30), Play.tap(UI, "giftWidget"),
				active(GIFT_DIALOG, true), GameRunner.frames(20), Play.tap(GIFT_DIALOG, "openBtn"),
				collected(GIFT_DIALOG), GameRunner.frames(20), Play.tap(GIFT_DIALOG, "playBtn"), active(reminder, true),
				GameRunner.frames(20), g -> {
			// the buttons are yes, then no
			Table dialog = GameRunner.get(reminder.of(g), "dialog");
			// The last ShadowButton child wins the loop, and that is no by the order noted above.
			Actor no = null;
			for (Actor actor : dialog.getChildren())
				if (actor instanceof ShadowButton)
					no = actor;
			GameRunner.tap(no);
			return true;
		}, active(reminder, false), g -> {
			assertFalse(g.getGameState().getNotificationManager().isNotificationEnabled());
			// The default of true means false can only come from a value the game stored.
			assertFalse(Gdx.app.getPreferences("GAMESTATE").getBoolean("notificationEnabled", true));
			return true;
		});
	}

	@Test
	public void samsungVersionGivesItsStarterGiftOnce() throws Exception {
		GameRunner.freshStart();
		Play.Owner samsung = game -> GameRunner.get(GameRunner.ui(game), "samsungGiftDialog");
		Game game = DesktopLauncher.createGame();
		// The flag is set before run, so the starter dialog is expected to open as soon as the
		// menu shows.
		game.setSamsungVersion(true);
		int[] before = new int[2];
		GameRunner.run(game, 1500, GameRunner.gameScreenShown(), active(samsung, true), GameRunner.frames(20), g -> {
			before[0] = g.getShop().getCoins();
			before[1] = g.getShop().getGems();
			return true;
		}, Play.tap(samsung, "openBtn"), collected(samsung), g -> {
			assertEquals(before[0] + 15000, g.getShop().getCoins());
			assertEquals(before[1] + 50, g.getShop().getGems());
			assertTrue(Gdx.app.getPreferences("GIFTS").getBoolean("collectedSamsungGift"));
			return true;
		}, GameRunner.frames(20), Play.tap(samsung, "playBtn"), active(samsung, false), g -> {
			// shown again on the next menu only while not collected
			GameRunner.<SamsungGiftDialog>get(GameRunner.ui(g), "samsungGiftDialog").maybeShow();
			assertFalse(GameRunner.<Boolean>get(samsung.of(g), "active"));
			return true;
		});
	}

	@Test
	public void giftAmountsAndIntervalsFollowTheBalancing() throws Exception {
		GameRunner.freshStart();
		GameRunner.run(600, GameRunner.gameScreenShown(), g -> {
			GiftManager gifts = g.getGameState().getGiftManager();
			int[] fixed = {1500, 1550, 1350};
			// waits after the 1st..8th gift: the last interval stays
			int[] minutes = {3, 6, 30, 60, 180, 360, 360, 360};
			for (int i = 0; i < 8; i++) {
				if (i < 3) {
					// The first three gifts have fixed coin amounts that scale with the factor.
					// With 0.1f the second gift gives 1550 / 10 = 155.
					Gift gift = gifts.generateGift(1f);
					assertEquals(Shop.ResourceType.Coins, gift.getResourceType());
					assertEquals(fixed[i], gift.getResourceValue());
					assertEquals(fixed[i] / 10, gifts.generateGift(0.1f).getResourceValue());
				}
				gifts.collectedGift(Shop.ResourceType.Coins);
				// Each collectedGift moves the count on and sets the wait. After the first
				// collection that is 3 minutes, or 180 seconds, within 2 seconds. From the 6th
				// collection on it stays at 360 minutes.
				assertEquals(minutes[i] * 60, gifts.getTimeToNextGift() / 1000, 2);
			}
			// later gifts: coins 350..(820 + 3 per gift), rounded to 5, or 1 gem before any gem gift
			for (int i = 0; i < 300; i++) {
				// The 300 draws sample the random choice between coins and a gem. Each draw must
				// meet the bound for its type.
				Gift gift = gifts.generateGift(1f);
				int value = gift.getResourceValue();
				if (gift.getResourceType() == Shop.ResourceType.Coins)
					assertTrue(value + "", value % 5 == 0 && value >= 350 && value <= 845);
				else
					assertEquals(1, value);
			}
			return true;
		});
	}
}
