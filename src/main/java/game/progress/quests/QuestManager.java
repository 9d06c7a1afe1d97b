/*
 * Walks through the quests loaded from quests.conf one at a time, with cursor picking the current
 * quest and currentValue holding its progress. addProgress, recordEvent and addValue feed game
 * events to the current quest and mark it completed once score and value thresholds are met,
 * notifying the ads object. Progress, cursor and flags are written to the stages' prefs;
 * GiftManager pauses and advances quests after the fourth gift.
 */
package game.progress.quests;

import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;

import app.RacerGame;
import app.data.DataFile;
import app.data.DataSection;

import java.util.ArrayList;
import java.util.List;

public class QuestManager {
	public RacerGame game;
	public ArrayList<Quest> quests = new ArrayList<Quest>();
	public int cursor = -1;
	public long currentValue;
	public boolean paused = false;
	public boolean collectedGift = false;

	public QuestManager(RacerGame game) {
		this.game = game;
		loadQuests();
		this.cursor = this.game.getStages().getPrefs().b("questIndexCursor",
				this.cursor);
		// Progress is the sum of the long and int keys; persist writes 0 to the int key, so after
		// a save only the long key carries it.
		this.currentValue = (this.game.getStages().getPrefs().a(
				"questCurrentValueLng", 0L) + this.game.getStages().getPrefs().b(
				"questCurrentValue", 0));
		this.collectedGift = this.game.getStages().getPrefs()
				.a("questCollectedGift", false);
		Quest questToGet = getCurrentQuest();
		if (questToGet != null) {
			questToGet.setCompleted(this.game.getStages().getPrefs().a(
					"questCompleted", false), false);
		}
		// paused while the next gift is pending once the first gifts are given
		if (!(this.game.getStages().getGiftManager().isReady()) && this.game.getStages().getGiftManager().getGiftCount() >= 4) {
			setPaused(true);
		} else {
			setPaused(false);
		}
	}

	public final void persist(boolean refresh) {
		this.game.getStages().getPrefs().a("questCurrentValue", 0);
		this.game.getStages().getPrefs().b("questCurrentValueLng", this.currentValue);
		this.game.getStages().getPrefs().a("questIndexCursor", this.cursor);
		this.game.getStages().getPrefs().b("questCollectedGift", this.collectedGift);
		this.game.getStages().getPrefs()
				.b("questCompleted", isCurrentCompleted());
		this.game.getStages().getPrefs().flush();
		if (refresh)
			this.game.refreshRaceHud();
	}

	/**
	 * A cursor of -1, the default, yields null; any other value indexes the list directly.
	 */
	public Quest getCurrentQuest() {
		if (this.cursor != -1)
			return this.quests.get(this.cursor);
		return null;
	}

	public long getCurrentValue() {
		return this.currentValue;
	}

	public int getCursor() {
		return this.cursor;
	}

	public boolean isPaused() {
		return this.paused;
	}

	public boolean isGiftCollected() {
		return this.collectedGift;
	}

	public boolean isCurrentCompleted() {
		Quest questToCheck = getCurrentQuest();
		if (questToCheck != null)
			return questToCheck.isCompleted();
		return false;
	}

	/**
	 * An exception stops parsing and is swallowed, leaving whatever quests were added before it.
	 */
	public final void loadQuests() {
		try {
			DataFile dataFile = new DataFile("quests.conf");
			DataSection rootSection = (DataSection) dataFile.findSections("Quests").get(0);
			List<DataSection> sections = rootSection.findSections("Quest");
			for (int s = 0; s < sections.size(); s++) {
				Quest quest = new Quest(this.game, sections.get(s));
				this.quests.add(quest);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Wraps to 0 past the last quest and starts at 0 from -1; progress, the gift flag and the new
	 * quest's state are reset before saving.
	 */
	public void advanceQuest() {
		this.currentValue = 0L;
		this.collectedGift = false;
		this.cursor += 1;
		if (this.cursor >= this.quests.size()) {
			this.cursor = 0;
		}
		final Quest questToGet = getCurrentQuest();
		if (questToGet != null) {
			questToGet.reset();
		}
		this.game.getAnalytics().trackEvent(
				"quest" + questToGet.getId() + "unlocked");
		save();
	}

	/**
	 * Only single-game quests lose accumulated progress on a restart.
	 */
	public void restartCurrent() {
		Quest questToGet = getCurrentQuest();
		if (questToGet != null) {
			questToGet.makeAvailable();
			if (questToGet.isSingleGame())
				this.currentValue = 0L;
		}
	}

	public final void save() {
		persist(true);
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Adds unit per matching event; completion needs value strictly above requiredScore and the
	 * total at requiredValue, e.g. requiredScore 0 and requiredValue 3 complete on the third
	 * matching positive event. Unlike addValue it does not save.
	 */
	public void addProgress(String type, long value, int unit) {
		Quest questToGet = getCurrentQuest();
		if (questToGet == null || !questToGet.isAvailable()
				|| questToGet.isCompleted()
				|| !questToGet.matchesEvent(type, value))
			return;
		this.currentValue += unit;
		if (questToGet.isAvailable() && value > questToGet.getRequiredScore()
				&& this.currentValue >= questToGet.getRequiredValue()) {
			questToGet.setCompleted(true, true);
			this.game.getAds().onQuestCompleted();
		}
	}

	/**
	 * Lets consumeEvent disable the quest, then rechecks completion against the existing total
	 * without adding to it.
	 */
	public void recordEvent(String type, long value) {
		Quest questToGet = getCurrentQuest();
		if (questToGet == null || !questToGet.isAvailable()
				|| questToGet.isCompleted())
			return;
		questToGet.consumeEvent(type, value);
		if (questToGet.isAvailable() && value > questToGet.getRequiredScore()
				&& this.currentValue >= questToGet.getRequiredValue()) {
			questToGet.setCompleted(true, true);
			this.game.getAds().onQuestCompleted();
		}
	}

	/**
	 * For rule-less quests the value accumulates, capped at requiredScore, and outside single-game
	 * mode the total replaces value in the check; e.g. requiredScore 1000 and requiredValue 0 with
	 * runs of 400, 400, 300 give 400, 800, then 1000, completing on the third. It saves even when
	 * nothing changed.
	 */
	public void addValue(long value) {
		Quest questToGet = getCurrentQuest();
		if (questToGet != null && questToGet.isAvailable()
				&& !questToGet.isCompleted()) {
			questToGet.onProgress();
			if (questToGet.hasNoRules()) {
				this.currentValue += value;
				this.currentValue = Math.min(this.currentValue,
						questToGet.getRequiredScore());
				if (!questToGet.isSingleGame())
					value = this.currentValue;
			}
			if (questToGet.isAvailable()
					&& value >= questToGet.getRequiredScore()
					&& this.currentValue >= questToGet.getRequiredValue()) {
				questToGet.setCompleted(true, true);
				this.game.getAds().onQuestCompleted();
			}
		}
		save();
	}

	public void collectGift() {
		this.collectedGift = true;
		save();
	}

	/**
	 * Overwrites rather than merges, recomputes the pause from the gift state, and persists
	 * without a HUD refresh.
	 */
	public void load(SavedGame loadedGame) {
		this.currentValue = (loadedGame.questCurrentValueLng + loadedGame.questCurrentValue);
		this.cursor = loadedGame.questIndexCursor;
		this.collectedGift = loadedGame.questCollectedGift;
		if (getCurrentQuest() != null) {
			getCurrentQuest().setCompleted(loadedGame.questCompleted, false);
		}
		if (!(this.game.getStages().getGiftManager().isReady()) && this.game.getStages().getGiftManager().getGiftCount() >= 4) {
			setPaused(true);
		} else {
			setPaused(false);
		}
		persist(false);
	}
}
