/*
 * One quest read from a data section: its id, the required value and score, whether progress
 * counts within a single game, and optional power-up rules. During a game, power-up collected and
 * missed events return whether a collection counts, or clear the valid flag when a rule is broken;
 * QuestManager adds the progress and decides completion. setup starts a fresh attempt at the
 * quest, while reset only makes it valid again for a new game.
 */
package com.lorriro.scribbleracer2.gamestate.quests;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.file.DataFileSection;

import java.util.ArrayList;
import java.util.List;

public class Quest {
	private int id;
	private ArrayList<QuestPowerUpRule> powerUpRules = new ArrayList<>();
	private boolean singleGameQuest = false;
	/**
	 * The -1 and 0 defaults are always replaced by the constructor from the data section.
	 */
	private int requiredValue = -1;
	private boolean completed;
	private boolean valid = true;
	private int requiredScore = 0;
	private Game game;

	public Quest(Game game, DataFileSection questSection) {
		this.game = game;

		// The casts expect the data items to hold Integer and Boolean values; a missing or
		// differently typed item throws here.
		this.id = (Integer) questSection.getDataItemByName("id").getData();
		this.requiredValue = (Integer) questSection.getDataItemByName("requiredValue").getData();
		this.requiredScore = (Integer) questSection.getDataItemByName("requiredScore").getData();
		this.singleGameQuest = (Boolean) questSection.getDataItemByName("singleGameQuest").getData();

		// Only the first PowerUpRules section is read; with none the quest has no rules and counts
		// as a score-only quest.
		List<DataFileSection> powerUpRulesSections = questSection.getSectionsByType("PowerUpRules");

		if (powerUpRulesSections.size() > 0) {
			List<DataFileSection> powerUpRuleSections = powerUpRulesSections.get(0).getSectionsByType("PowerUpRule");

			for (int i = 0; i < powerUpRuleSections.size(); i++) {
				DataFileSection powerUpRule = powerUpRuleSections.get(i);

				powerUpRules.add(new QuestPowerUpRule(powerUpRule));
			}
		}
	}

	public void setup() {
		completed = false;
		valid = true;
	}

	public void reset() {
		valid = true;
	}

	public int getId() {
		return id;
	}

	public boolean isSingleGameQuest() {
		return singleGameQuest;
	}

	public int getRequiredValue() {
		return requiredValue;
	}

	/**
	 * The analytics event fires only on a change from not completed to completed with
	 * alsoAchievement set, so restoring a completed state from storage does not report it again.
	 */
	public void setCompleted(boolean completed, boolean alsoAchievement) {
		if (alsoAchievement && !isCompleted() && completed)
			analyticsCompletedQuest();

		this.completed = completed;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void gameOver() {
	}

	/**
	 * Returns true only when a rule with this name is neither "all" nor "none". A matching "none"
	 * rule invalidates the quest, and a matching "all" rule does not count the collection.
	 */
	public boolean collectedPowerUp(String name, int score) {
		if (completed || !valid)
			return false;

		// With a nonzero required score, events at or above it are ignored; e.g. requiredScore 500
		// at score 600 returns false.
		if (requiredScore != 0 && score >= requiredScore)
			return false;

		for (int i = 0; i < powerUpRules.size(); i++) {
			QuestPowerUpRule powerUpRule = powerUpRules.get(i);

			if (!powerUpRule.getName().equals(name))
				continue;

			if (powerUpRule.isNone()) {
				valid = false;
				break;
			}

			if (powerUpRule.isAll() || powerUpRule.isNone())
				continue;

			return true;
		}

		return false;
	}

	/**
	 * Missing a power-up governed by an "all" rule invalidates the quest until reset or setup.
	 */
	public void missedPowerUp(String name, int score) {
		if (completed || !valid)
			return;

		if (requiredScore != 0 && score >= requiredScore)
			return;

		for (int i = 0; i < powerUpRules.size(); i++) {
			QuestPowerUpRule powerUpRule = powerUpRules.get(i);

			if (powerUpRule.getName().equals(name) && powerUpRule.isAll()) {
				valid = false;
				break;
			}
		}
	}

	public boolean isValid() {
		return valid;
	}

	public int getRequiredScore() {
		return requiredScore;
	}

	public boolean isScoreOnlyQuest() {
		return powerUpRules.size() == 0;
	}

	private void analyticsCompletedQuest() {
		game.getGoogleAnalytics().trackUnlockAchievement("quest" + getId() + "completed");
	}
}
