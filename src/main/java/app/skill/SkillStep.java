/*
 * Holds one skill lock: the level it gates, its cost, and whether it is unpaid.
 */
package app.skill;

public class SkillStep {
	public int requiredLevel;
	public int cost;
	public boolean available;
	
	public SkillStep(int requiredLevel, int cost) {
		this.requiredLevel = requiredLevel;
		this.cost = cost;
		this.available = true;
	}
}
