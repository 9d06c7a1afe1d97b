/*
 * One power-up condition of a quest, read from a data section: the power-up name comes from the
 * "type" item, and the all and none flags decide in Quest whether missing or collecting that
 * power-up invalidates the quest.
 */
package com.lorriro.scribbleracer2.gamestate.quests;

import com.lorriro.scribbleracer2.file.DataFileSection;

public class QuestPowerUpRule {
	private String name;
	private boolean all;
	private boolean none;

	public QuestPowerUpRule(DataFileSection powerUpRuleSection) {
		this.name = (String) powerUpRuleSection.getDataItemByName("type").getData();

		this.all = (Boolean) powerUpRuleSection.getDataItemByName("all").getData();

		this.none = (Boolean) powerUpRuleSection.getDataItemByName("none").getData();
	}

	public String getName() {
		return name;
	}

	public boolean isNone() {
		return none;
	}

	public boolean isAll() {
		return all;
	}
}
