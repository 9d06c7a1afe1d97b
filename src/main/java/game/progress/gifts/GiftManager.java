/*
 * Runs the timed gift cycle: each collect raises a counter, sets the next gift time from a delay
 * table indexed by that counter, persists the state and reschedules four reminder notifications.
 * rollReward picks the next gift's type and amount from the same counter and returns one shared
 * RewardAmount. From the fourth gift on, collect pauses the quest manager and advances it, and
 * QuestManager reads isReady and getGiftCount to set its own pause.
 */
package game.progress.gifts;

import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;

import app.RacerGame;
import app.config.GiftSchedule;
import d.c.a.e_2;
import d.c.a.l;

public class GiftManager {

	protected static final int GIFT_COINS_MAX = 5770;
	protected static final int GIFT_COINS_MIN = 350;

	public RacerGame app;
	public int giftCount;
	public boolean samsungGiftCollected = false;

	public int gemsGiftCount;
	public long nextGiftTime;
	public RewardAmount reward;
	public l prefs;

	public GiftManager(RacerGame app) {
		this.app = app;
		this.reward = new RewardAmount();

		this.giftCount = getPrefs().b("giftCount", 0);
		this.gemsGiftCount = getPrefs().b("gemsGiftCount", 0);
		this.samsungGiftCollected = getPrefs().a("collectedSamsungGift", false);
		// clamp to the last configured delay
		int progressIndex = this.giftCount < GiftSchedule.delays.length - 1 ? this.giftCount : GiftSchedule.delays.length - 1;
		// The default next time is now plus the clamped delay in seconds, converted to
		// milliseconds; e.g. giftCount 7 with a five-entry table uses delays[4].
		this.nextGiftTime = getPrefs().a(
				"nextGiftTime",
				System.currentTimeMillis() + GiftSchedule.delays[progressIndex]
						* 1000L);

		// Only before the first gift are notifications scheduled here, timed from the remaining
		// wait in whole seconds.
		if (this.giftCount == 0) {
			scheduleNotifications((int) (getTimeLeft() / 1000L));
		}
		save();
	}

	/**
	 * Analytics see the first three gifts by the count before it is raised; the next wait then
	 * uses the raised count, clamped to the last table entry.
	 */
	public void collect(Shop.ResourceType type) {
		switch (this.giftCount) {
		case 0:
			this.app.getAnalytics().trackFirstGift();
			break;
		case 1:
			this.app.getAnalytics().trackSecondGift();
			break;
		case 2:
			this.app.getAnalytics().trackThirdGift();
			break;
		default:
		}

		this.giftCount += 1;

		if (type.equals(Shop.ResourceType.Gems)) {
			this.gemsGiftCount += 1;
		}

		int progressIndex = this.giftCount < GiftSchedule.delays.length - 1 ? this.giftCount : GiftSchedule.delays.length - 1;
		this.nextGiftTime = (System.currentTimeMillis() + GiftSchedule.delays[progressIndex]
				* 1000L);

		save();
		scheduleNotifications(GiftSchedule.delays[progressIndex]);

		if (getGiftCount() >= 4) {
			this.app.getStages().getQuestManager().setPaused(true);
			this.app.getStages().getQuestManager().advanceQuest();
		}
	}

	public int getGemsGiftCount() {
		return this.gemsGiftCount;
	}

	/**
	 * Grows by 0.001 per gift and caps at 0.1, reached at 100 gifts; e.g. 30 gifts give a 0.03
	 * chance.
	 */
	public final float getGemChance() {
		return Math.min(0.1f, 0.0f + this.giftCount * 0.001f);
	}

	public int getGiftCount() {
		return this.giftCount;
	}

	public long getNextGiftTime() {
		return this.nextGiftTime;
	}

	public l getPrefs() {
		if (this.prefs == null)
			this.prefs = e_2.a.a("GIFTS");
		return this.prefs;
	}

	/**
	 * The spread above the 350 minimum is 470 plus 3 per gift, capped at 5770; e.g. 10 gifts and a
	 * random 0.5 give 350 + 250 = 600, and 612.4 would round to 610.
	 */
	public final int rollCoinAmount() {
		float amount = GIFT_COINS_MIN
				+ this.app.getRandom().nextFloat()
				* Math.min(GIFT_COINS_MAX, 470
						+ this.giftCount * 3);
		// round to a multiple of five
		return Math.round(amount / 5f) * 5;
	}

	/**
	 * Truncating 1 plus a value below 1 times min(9, gem gifts) gives 1 to 9 gems; with no earlier
	 * gem gifts it is always 1.
	 */
	public final int rollGemAmount() {
		return (int) (1.0f + this.app.getRandom().nextFloat()
				* Math.min(9, 0 + this.gemsGiftCount));
	}

	public long getTimeLeft() {
		return Math.max(0L, this.nextGiftTime - System.currentTimeMillis());
	}

	/**
	 * Changes only the field; nothing is saved until a later persist.
	 */
	public void setMinGiftCount() {
		if (this.giftCount < 4) {
			this.giftCount = 4;
		}
	}

	public boolean isReady() {
		return getTimeLeft() == 0L;
	}

	public boolean isSamsungCollected() {
		return samsungGiftCollected;
	}

	public final void save() {
		persist(true);
	}

	public void collectSamsungGift() {
		this.samsungGiftCollected = true;
		save();
		scheduleNotifications((int) (this.app.getStages().getGiftManager().getTimeLeft() / 1000L));
	}

	/**
	 * Cancels ids 1 to 4, then schedules four reminders at the base delay and one, two and three
	 * days (86400 seconds each) later; with discovery incomplete and at least 1500 coins,
	 * discovery and gift texts alternate.
	 */
	public void scheduleNotifications(int baseSeconds) {
		this.app.getPlayer().cancelNotification(1);
		this.app.getPlayer().cancelNotification(2);
		this.app.getPlayer().cancelNotification(3);
		this.app.getPlayer().cancelNotification(4);

		boolean discover = !this.app.getStages().getDiscovery().isDiscovered()
				&& this.app.getShop().getCoins() >= 1500;
		if (discover) {
			this.app.getPlayer().scheduleNotification(
					baseSeconds,
					this.app.getStrings().get("discoverNotificationTitle"),
					this.app.getStrings().get("discoverNotificationMsg1"), 1);
			this.app.getPlayer().scheduleNotification(
					baseSeconds + 86400,
					this.app.getStrings().get("giftNotificationTitle"),
					this.app.getStrings().get("giftNotificationMsg1"), 2);
			this.app.getPlayer().scheduleNotification(
					baseSeconds + 172800,
					this.app.getStrings().get("discoverNotificationTitle"),
					this.app.getStrings().get("discoverNotificationMsg2"), 3);
			this.app.getPlayer().scheduleNotification(
					baseSeconds + 259200,
					this.app.getStrings().get("giftNotificationTitle"),
					this.app.getStrings().get("giftNotificationMsg2"), 4);
		} else {
			this.app.getPlayer().scheduleNotification(
					baseSeconds,
					this.app.getStrings().get("giftNotificationTitle"),
					this.app.getStrings().get("giftNotificationMsg1"), 1);
			this.app.getPlayer().scheduleNotification(
					baseSeconds + 86400,
					this.app.getStrings().get("giftNotificationTitle"),
					this.app.getStrings().get("giftNotificationMsg2"), 2);
			this.app.getPlayer().scheduleNotification(
					baseSeconds + 172800,
					this.app.getStrings().get("giftNotificationTitle"),
					this.app.getStrings().get("giftNotificationMsg3"), 3);
			this.app.getPlayer().scheduleNotification(
					baseSeconds + 259200,
					this.app.getStrings().get("giftNotificationTitle"),
					this.app.getStrings().get("giftNotificationMsg4"), 4);
		}
	}

	/**
	 * The first three gifts are fixed coin amounts of 1500, 1550 and 1350; later ones are gems
	 * with probability getGemChance, else coins. The multiplied amount is truncated and kept at
	 * least 1, e.g. 1350 at 0.5 gives 675. The returned object is reused, so the next call
	 * overwrites it.
	 */
	public RewardAmount rollReward(float multiplier) {
		Shop.ResourceType type = null;
		int amount = 0;
		if (this.giftCount < 3) {
			type = Shop.ResourceType.Coins;
			amount = (this.giftCount == 0 ? 1500 : this.giftCount == 1 ? 1550
					: 1350);
		} else {
			boolean gems = this.app.getRandom().nextFloat() <= getGemChance();
			if (gems) {
				type = Shop.ResourceType.Gems;
				amount = rollGemAmount();
			} else {
				type = Shop.ResourceType.Coins;
				amount = rollCoinAmount();
			}
		}
		this.reward.setType(type);
		this.reward.setAmount(Math.max(1, (int) (amount * multiplier)));
		return this.reward;
	}

	public final void persist(boolean refresh) {
		getPrefs().b("nextGiftTime", this.nextGiftTime);
		getPrefs().a("giftCount", this.giftCount);
		getPrefs().a("gemsGiftCount", this.gemsGiftCount);
		getPrefs().b("collectedSamsungGift", this.samsungGiftCollected);
		getPrefs().flush();
		if (refresh)
			this.app.refreshRaceHud();
	}

	public void load(SavedGame saved) {
		this.nextGiftTime = saved.giftNextTime;
		this.giftCount = saved.giftCount;
		this.gemsGiftCount = saved.giftGemsCount;
		this.samsungGiftCollected = saved.collectedSamsungGift;
		persist(false);
	}

}
