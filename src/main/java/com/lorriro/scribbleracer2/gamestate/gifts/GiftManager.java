/*
 * Tracks timed gifts: how many have been collected, how many were gems and when the next one
 * becomes available, all persisted in the "GIFTS" preferences. The constructor loads this state,
 * generateGift picks a reward from the collected count, and collectedGift advances the count, sets
 * the next wait from Times.GIFT_INTERVAL and reschedules four local notifications. Every change is
 * flushed to preferences and, except when refreshing from a saved game, also triggers
 * game.saveGame(). From the fourth collected gift on, each collection activates the quest system
 * and moves it to its next quest.
 */
package com.lorriro.scribbleracer2.gamestate.gifts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.balancing.Times;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;

public class GiftManager {
	private final String PREF_KEY = "GIFTS";
	private final String GIFT_COUNT_KEY = "giftCount";
	private final String GEMS_GIFT_COUNT_KEY = "gemsGiftCount";
	private final String NEXT_GIFT_TIME_KEY = "nextGiftTime";
	private final String COLLECTED_SAMSUNG_GIFT_KEY = "collectedSamsungGift";

	private Game game;
	private Gift gift;
	private int giftCount;
	private int gemsGiftCount;
	private long nextGiftTime;
	private Preferences prefs;
	private boolean collectedSamsungGift = false;

	public GiftManager(Game game) {
		this.game = game;

		gift = new Gift();

		giftCount = getPreferences().getInteger(GIFT_COUNT_KEY, 0);
		gemsGiftCount = getPreferences().getInteger(GEMS_GIFT_COUNT_KEY, 0);
		collectedSamsungGift = getPreferences().getBoolean(COLLECTED_SAMSUNG_GIFT_KEY, false);

		// Clamps the collected count to the last index of GIFT_INTERVAL, so later gifts reuse the
		// final interval; e.g. with five entries and giftCount 7 the index is 4.
		int interval = Times.GIFT_INTERVAL.length - 1;
		if (giftCount < interval)
			interval = giftCount;

		// The computed time is only a default for a first run; a stored time wins. Intervals are
		// seconds, and the long multiplier keeps the millisecond value from overflowing int.
		nextGiftTime = getPreferences().getLong(NEXT_GIFT_TIME_KEY, System.currentTimeMillis() + Times.GIFT_INTERVAL[interval] * 1000L);

		// Notifications are scheduled here only before the first gift is collected; after that,
		// collectedGift keeps them scheduled.
		if (giftCount == 0) {
			scheduleNotifications((int) (getTimeToNextGift() / 1000));
		}

		// Saving right away keeps the default next-gift time, so restarting does not push the
		// first gift further out.
		savePrefs();
	}

	public Preferences getPreferences() {
		if (prefs == null)
			prefs = Gdx.app.getPreferences(PREF_KEY);

		return prefs;
	}

	public void collectedGift(Shop.ResourceType type) {
		switch (giftCount) {
		case 0:
			game.getGoogleAnalytics().trackOpenFirstGift();
			break;

		case 1:
			game.getGoogleAnalytics().trackOpenSecondGift();
			break;

		case 2:
			game.getGoogleAnalytics().trackOpenThirdGift();
			break;
		default:
			break;
		}

		// The count is raised before the interval lookup, so the wait after the first collection
		// uses GIFT_INTERVAL[1].
		giftCount++;

		if (type.equals(Shop.ResourceType.Gems)) {
			gemsGiftCount++;
		}

		int interval = Times.GIFT_INTERVAL.length - 1;
		if (giftCount < interval)
			interval = giftCount;

		nextGiftTime = System.currentTimeMillis() + Times.GIFT_INTERVAL[interval] * 1000L;
		savePrefs();

		scheduleNotifications(Times.GIFT_INTERVAL[interval]);

		// unlock quests
		if (getGiftCount() >= 4) {
			// This runs on every collection once the count is 4 or more, so each later gift also
			// moves to the next quest.
			game.getGameState().getQuestManager().setActive(true);
			game.getGameState().getQuestManager().nextQuest();
		}
	}

	public void collectSamsungGfit() {
		collectedSamsungGift  = true;
		savePrefs();
		
		// Reschedules using the remaining wait in whole seconds, truncated from milliseconds.
		scheduleNotifications((int) (game.getGameState().getGiftManager().getTimeToNextGift() / 1000));
	}

	public int getGiftCount() {
		return giftCount;
	}

	public int getGemsGiftCount() {
		return gemsGiftCount;
	}

	/**
	 * interval is in seconds. Notification ids 1 to 4 fire at interval, then one, two and three
	 * days (86400-second steps) later; cancelling all four first means repeated calls replace the
	 * schedule instead of adding to it.
	 */
	public void scheduleNotifications(int interval) {
		game.getLocalNotificationManager().cancelNotification(1);
		game.getLocalNotificationManager().cancelNotification(2);
		game.getLocalNotificationManager().cancelNotification(3);
		game.getLocalNotificationManager().cancelNotification(4);

		// When the first tutorial info is not completed and the player holds at least 1500 coins,
		// some slots use the "discover" texts instead of gift texts.
		boolean showMoreToDiscover = !game.getGameState().getTutorialManager().isCompletedFirstInfo() && game.getShop().getCoins() >= 1500;

		if (!showMoreToDiscover) {
			game.getLocalNotificationManager()
					.scheduleNotification(interval, game.getLanguagesManager().getString("giftNotificationTitle"), game.getLanguagesManager().getString("giftNotificationMsg1"), 1);
		} else {
			game.getLocalNotificationManager().scheduleNotification(interval, game.getLanguagesManager().getString("discoverNotificationTitle"),
					game.getLanguagesManager().getString("discoverNotificationMsg1"), 1);
		}

		if (!showMoreToDiscover) {
			game.getLocalNotificationManager().scheduleNotification(interval + 24 * 60 * 60, game.getLanguagesManager().getString("giftNotificationTitle"),
					game.getLanguagesManager().getString("giftNotificationMsg2"), 2);
		} else {
			game.getLocalNotificationManager().scheduleNotification(interval + 24 * 60 * 60, game.getLanguagesManager().getString("giftNotificationTitle"),
					game.getLanguagesManager().getString("giftNotificationMsg1"), 2);
		}

		if (!showMoreToDiscover) {
			game.getLocalNotificationManager().scheduleNotification(interval + 48 * 60 * 60, game.getLanguagesManager().getString("giftNotificationTitle"),
					game.getLanguagesManager().getString("giftNotificationMsg3"), 3);
		} else {
			game.getLocalNotificationManager().scheduleNotification(interval + 48 * 60 * 60, game.getLanguagesManager().getString("discoverNotificationTitle"),
					game.getLanguagesManager().getString("discoverNotificationMsg2"), 3);
		}

		if (!showMoreToDiscover) {
			game.getLocalNotificationManager().scheduleNotification(interval + 72 * 60 * 60, game.getLanguagesManager().getString("giftNotificationTitle"),
					game.getLanguagesManager().getString("giftNotificationMsg4"), 4);
		} else {
			game.getLocalNotificationManager().scheduleNotification(interval + 72 * 60 * 60, game.getLanguagesManager().getString("giftNotificationTitle"),
					game.getLanguagesManager().getString("giftNotificationMsg2"), 4);
		}
	}

	public long getTimeToNextGift() {
		// Clamped at 0 so an overdue gift reads as exactly 0, which isAvailable checks for.
		return Math.max(0, nextGiftTime - System.currentTimeMillis());
	}

	public long getNextGiftTime() {
		return nextGiftTime;
	}

	public boolean isAvailable() {
		return getTimeToNextGift() == 0;
	}

	public Gift generateGift(float multiplier) {
		Shop.ResourceType resourceType;
		int resourceValue;

		// The first three gifts are fixed coin amounts; random rewards start at the fourth.
		if (giftCount < 3) {
			resourceType = Shop.ResourceType.Coins;

			if (giftCount == 0)
				resourceValue = 1500;
			else if (giftCount == 1)
				resourceValue = 1550;
			else
				resourceValue = 1350;
		} else {
			if (game.getRandom().nextFloat() > getGemsProbability()) {
				resourceType = Shop.ResourceType.Coins;
				resourceValue = getRandomCoinsValue();
			} else {
				resourceType = Shop.ResourceType.Gems;
				resourceValue = getRandomGemsValue();
			}
		}

		gift.setResourceType(resourceType);
		// The multiplier scales the value, truncated but at least 1; e.g. 1500 × 0.5 gives 750 and
		// 3 × 0.1 gives 1.
		gift.setValue(Math.max(1, (int) (resourceValue * multiplier)));

		return gift;
	}

	private float getGemsProbability() {
		// Gem chance rises by 0.1% per collected gift up to 10%; e.g. 50 gifts give 0.05, and 100
		// or more give 0.1.
		return Math.min(0.1f, 0 + giftCount * 0.001f);
	}

	private int getRandomCoinsValue() {
		// The spread grows by 3 per gift up to 5770; the result is rounded to a multiple of 5.
		// Example: giftCount 10 gives a spread of 500, so values run from 350 to 850.
		return Math.round((350 + game.getRandom().nextFloat() * Math.min(5770, 470 + giftCount * 3)) / 5) * 5;
	}

	private int getRandomGemsValue() {
		// Gem amounts grow with earlier gem gifts: with none collected always 1, with 3 collected
		// 1 to 3 (truncation), and at most 1 to 9.
		return (int) (1 + game.getRandom().nextFloat() * Math.min(9, 0 + gemsGiftCount));
	}

	private void savePrefs() {
		savePrefs(true);
	}

	/**
	 * All four fields are written together and flushed; save false is used when refreshing from a
	 * saved game, so loading it does not trigger another game save.
	 */
	private void savePrefs(boolean save) {
		getPreferences().putLong(NEXT_GIFT_TIME_KEY, nextGiftTime);
		getPreferences().putInteger(GIFT_COUNT_KEY, giftCount);
		getPreferences().putInteger(GEMS_GIFT_COUNT_KEY, gemsGiftCount);
		getPreferences().putBoolean(COLLECTED_SAMSUNG_GIFT_KEY, collectedSamsungGift);
		getPreferences().flush();

		if (save) {
			game.saveGame();
		}
	}

	public void refreshFromSavedGameManager(SavedGame savedGame) {
		nextGiftTime = savedGame.giftNextTime;
		giftCount = savedGame.giftCount;
		gemsGiftCount = savedGame.giftGemsCount;
		collectedSamsungGift = savedGame.collectedSamsungGift;

		savePrefs(false);
	}

	/**
	 * Raises the count to at least 4 in memory only; it is persisted with the next savePrefs call.
	 */
	public void increaseGiftCountForReview() {
		if (giftCount < 4) {
			giftCount = 4;
		}
	}

	public boolean isCollectedSamsungGift() {
		return collectedSamsungGift;
	}
}
