/*
 * Describes one quest read from a DataSection: id, thresholds, a single-game flag and power-up
 * rules taken from the first PowerUpRules section. QuestManager asks matchesEvent whether an event
 * counts toward progress and calls consumeEvent so that forbidden events mark the quest
 * unavailable; the completed and available flags gate both. reset and makeAvailable restore the
 * flags for another attempt.
 */
package game.progress.quests;

import app.RacerGame;
import app.data.DataSection;

import java.util.ArrayList;
import java.util.List;

public class Quest {

	public RacerGame game;
	public ArrayList<QuestRule> rules = new ArrayList<QuestRule>();
	public int id;
	public boolean completed;
	public boolean singleGame = false;
	public int requiredValue = -1;
	public int requiredScore = 0;
	public boolean available = true;

	public Quest(RacerGame game, DataSection questData) {
		this.game = game;
		id = (Integer) questData.findValue("id").getValue();
		requiredValue = (Integer) questData.findValue("requiredValue").getValue();
		requiredScore = (Integer) questData.findValue("requiredScore").getValue();
		singleGame = (Boolean) questData.findValue("singleGameQuest").getValue();

		List<DataSection> rulesContainers = questData
				.findSections("PowerUpRules");
		if (rulesContainers.size() > 0) {
			List<DataSection> rulesData = rulesContainers.get(0).findSections(
					"PowerUpRule");
			for (int i = 0; i < rulesData.size(); i++) {
				QuestRule rule = new QuestRule(rulesData.get(i));
				this.rules.add(rule);
			}
		}
	}

	/**
	 * Analytics fire only when report is set and the quest moves from not completed to completed,
	 * so restoring saved state passes false.
	 */
	public void setCompleted(boolean completed, boolean report) {
		if (report && !isCompleted() && completed)
			reportCompleted();
		this.completed = completed;
	}

	/**
	 * Rules are checked only when no score is required or value is still below it; e.g. with
	 * requiredScore 50 a value of 60 ignores all rules, while 10 with an all rule of that type
	 * disables the quest.
	 */
	public void consumeEvent(String type, long value) {
		if (this.completed || !this.available)
			return;
		if ((this.requiredScore == 0) || (value < this.requiredScore)) {
			// an "all" rule for this type makes the quest unavailable
			for (int i = 0; i < this.rules.size(); i++) {
				QuestRule rule = this.rules.get(i);
				if (rule.getType().equals(type) && rule.isAll()) {
					this.available = false;
					return;
				}
			}
		}
	}

	public int getId() {
		return this.id;
	}

	public int getRequiredScore() {
		return this.requiredScore;
	}

	public int getRequiredValue() {
		return this.requiredValue;
	}

	public boolean isCompleted() {
		return this.completed;
	}

	public boolean hasNoRules() {
		return this.rules.size() == 0;
	}

	public boolean isSingleGame() {
		return singleGame;
	}

	public boolean isAvailable() {
		return this.available;
	}

	public void makeAvailable() {
		this.available = true;
	}

	public void onProgress() {

	}

	public void reset() {
		this.completed = false;
		this.available = true;
	}

	/**
	 * The first matching rule that is not an all rule decides: a none rule disables the quest and
	 * returns false, any other counts the event. No such rule means false.
	 */
	public boolean matchesEvent(String type, long value) {
		if (this.completed || !this.available)
			return false;
		if ((this.requiredScore == 0) || (value < this.requiredScore)) {
			// a "none" rule blocks the quest, a plain rule counts the event
			for (int i = 0; i < this.rules.size(); i++) {
				QuestRule rule = this.rules.get(i);
				if (rule.getType().equals(type)) {
					if (rule.isNone()) {
						this.available = false;
						return false;
					} else if ((rule.isAll()) || (rule.isNone())) {
						continue;
					} else {
						return true;
					}
				}
			}
		}
		return false;
	}

	public final void reportCompleted() {
		this.game.getAnalytics().trackEvent("quest" + getId() + "completed");
	}
}
