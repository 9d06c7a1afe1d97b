/*
 * Runs the quest sequence: loads the quest list from "quests.conf", keeps a cursor to the current
 * quest and its accumulated value, and stores these in the game state's preferences. Game events
 * (power-ups collected or missed, game over) go to the current quest and complete it when it is
 * still valid and the score and value thresholds are met. The constructor reads the game state's
 * preferences and GiftManager, so both must exist before it runs. The active flag mirrors the gift
 * rule: quests are active once four gifts are collected and no gift is waiting.
 */
package com.lorriro.scribbleracer2.gamestate.quests;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.file.DataFile;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;

import java.util.ArrayList;
import java.util.List;

public class QuestManager {
	private final String QUEST_CURRENT_VALUE_KEY = "questCurrentValue";
	private final String QUEST_COLLECTED_GIFT_KEY = "questCollectedGift";
	private final String QUEST_COMPLETED_KEY = "questCompleted";
	private final String QUEST_INDEX_CURSOR_KEY = "questIndexCursor";

	private Game game;
	private int currentValue;
	private ArrayList<Quest> quests = new ArrayList<>();
	/**
	 * -1 means no quest unlocked yet; nextQuest moves the cursor to 0 on first unlock.
	 */
	private int questIndexCursor = -1;
	private boolean active = false;
	private boolean collectedGift = false;

	public QuestManager(Game game) {
		this.game = game;

		loadQuests();

		questIndexCursor = game.getGameState().getPreferences().getInteger(QUEST_INDEX_CURSOR_KEY, -1);
		currentValue = game.getGameState().getPreferences().getInteger(QUEST_CURRENT_VALUE_KEY, 0);
		collectedGift = game.getGameState().getPreferences().getBoolean(QUEST_COLLECTED_GIFT_KEY, false);

		Quest quest = getCurrentQuest();
		if (quest != null) {
			// Restores the completed flag without reporting an analytics event.
			quest.setCompleted(game.getGameState().getPreferences().getBoolean(QUEST_COMPLETED_KEY, false), false);
		}

		if (!game.getGameState().getGiftManager().isAvailable() && game.getGameState().getGiftManager().getGiftCount() >= 4) {
			setActive(true);
		} else {
			setActive(false);
		}
	}

	/**
	 * Any failure while reading the file is swallowed, leaving the quests already added, possibly
	 * none.
	 */
	private void loadQuests() {
		try {
			DataFile dataFile = new DataFile("quests.conf");
			DataFileSection allQuestsSection = (DataFileSection) dataFile.getSectionsByType("Quests").get(0);

			List<DataFileSection> questSections = allQuestsSection.getSectionsByType("Quest");

			for (int i = 0; i < questSections.size(); i++) {
				quests.add(new Quest(game, questSections.get(i)));
			}
		} catch (Exception e) {
		}
	}

	private void savePrefs() {
		savePrefs(true);
	}

	private void savePrefs(boolean save) {
		game.getGameState().getPreferences().putInteger(QUEST_CURRENT_VALUE_KEY, currentValue);
		game.getGameState().getPreferences().putInteger(QUEST_INDEX_CURSOR_KEY, questIndexCursor);
		game.getGameState().getPreferences().putBoolean(QUEST_COLLECTED_GIFT_KEY, collectedGift);
		game.getGameState().getPreferences().putBoolean(QUEST_COMPLETED_KEY, isCompleted());
		game.getGameState().getPreferences().flush();

		if (save)
			game.saveGame();
	}

	public Quest getCurrentQuest() {
		if (questIndexCursor == -1)
			return null;

		return quests.get(questIndexCursor);
	}

	public boolean isCompleted() {
		Quest quest = getCurrentQuest();

		if (quest == null)
			return false;

		return quest.isCompleted();
	}

	public void collectedPowerUp(String name, int score, int amount) {
		Quest currentQuest = getCurrentQuest();

		if (currentQuest == null)
			return;

		if (!currentQuest.isValid())
			return;

		if (currentQuest.isCompleted())
			return;

		// Completion here needs the score strictly above the required score, while gameOver
		// accepts a score equal to it.
		if (currentQuest.collectedPowerUp(name, score)) {
			currentValue += amount;

			if (currentQuest.isValid() && score > currentQuest.getRequiredScore() && currentValue >= currentQuest.getRequiredValue()) {
				currentQuest.setCompleted(true, true);
				game.getAchievementsManager().completedQuest();
			}
		}
	}

	public void missedPowerUp(String name, int score) {
		Quest currentQuest = getCurrentQuest();

		if (currentQuest == null)
			return;

		if (!currentQuest.isValid())
			return;

		if (currentQuest.isCompleted())
			return;

		currentQuest.missedPowerUp(name, score);

		// A miss can leave the quest valid, so completion is checked again here with the same
		// thresholds as after a collection.
		if (currentQuest.isValid() && score > currentQuest.getRequiredScore() && currentValue >= currentQuest.getRequiredValue()) {
			currentQuest.setCompleted(true, true);
			game.getAchievementsManager().completedQuest();
		}
	}

	public void gameOver(int score) {
		Quest quest = getCurrentQuest();

		if (quest != null && quest.isValid() && !quest.isCompleted()) {
			quest.gameOver();

			// Score-only quests add the game's score and cap the total at the required score.
			// Example: requiredScore 1000, currentValue 700, score 500 gives 1000; a multi-game
			// quest then checks that total rather than the 500.
			if (quest.isScoreOnlyQuest()) {
				currentValue += score;
				currentValue = Math.min(currentValue, quest.getRequiredScore());
				score = !quest.isSingleGameQuest() ? currentValue : score;
			}

			if (quest.isValid() && score >= quest.getRequiredScore() && currentValue >= quest.getRequiredValue()) {
				quest.setCompleted(true, true);
				game.getAchievementsManager().completedQuest();
			}
		}

		// Saved on every game over, even when no quest is active.
		savePrefs();
	}

	public void nextQuest() {
		currentValue = 0;
		collectedGift = false;
		// Advances through the quests and wraps back to the first after the last, clearing
		// progress and the gift flag.
		questIndexCursor++;

		if (questIndexCursor >= quests.size()) {
			questIndexCursor = 0;
		}

		Quest nextQuest = getCurrentQuest();

		if (nextQuest != null) {
			nextQuest.setup();
		}

		game.getGoogleAnalytics().trackUnlockAchievement("quest" + nextQuest.getId() + "unlocked");

		savePrefs();
	}

	/**
	 * Single-game quests lose their progress between games; multi-game quests keep currentValue
	 * and are only made valid again.
	 */
	public void reset() {
		Quest currentQuest = getCurrentQuest();

		if (currentQuest == null)
			return;

		currentQuest.reset();

		if (currentQuest.isSingleGameQuest())
			currentValue = 0;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public void collectedGift() {
		this.collectedGift = true;
		savePrefs();
	}

	public boolean isCollectedGift() {
		return collectedGift;
	}

	public int getQuestIndexCursor() {
		return questIndexCursor;
	}

	/**
	 * After loading the saved fields, active is worked out from gift state just as in the
	 * constructor, and saving skips game.saveGame().
	 */
	public void refreshFromSavedGameManager(SavedGame savedGame) {
		currentValue = savedGame.questCurrentValue;
		questIndexCursor = savedGame.questIndexCursor;
		collectedGift = savedGame.questCollectedGift;

		if (getCurrentQuest() != null)
			getCurrentQuest().setCompleted(savedGame.questCompleted, false);

		if (!game.getGameState().getGiftManager().isAvailable() && game.getGameState().getGiftManager().getGiftCount() >= 4) {
			setActive(true);
		} else {
			setActive(false);
		}

		savePrefs(false);
	}
}
