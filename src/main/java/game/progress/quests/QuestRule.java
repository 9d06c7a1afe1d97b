/*
 * One power-up rule: the event type it matches plus all and none flags; Quest disables itself on
 * an all rule in consumeEvent and a none rule in matchesEvent.
 */
package game.progress.quests;

import app.data.DataSection;

public class QuestRule {
	public String type;
	public boolean all;
	public boolean none;

	public QuestRule(DataSection data) {
		this.type = ((String) data.findValue("type").getValue());
		this.all = ((Boolean) data.findValue("all").getValue()).booleanValue();
		this.none = ((Boolean) data.findValue("none").getValue()).booleanValue();
	}

	public String getType() {
		return this.type;
	}

	public boolean isAll() {
		return this.all;
	}

	public boolean isNone() {
		return this.none;
	}
}
