/*
 * Tracks the skill level and a set of locks, each costing drawings, at fixed levels. Settings come
 * from the profile's feature flags, and the steps are built from them. Completed drawings add to
 * currentDrawings. unlockSteps spends them on the step gating the next level and records that
 * level in lastUnlocked, so a later pass does not charge the same step again.
 */
package app.skill;

import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;

import app.RacerGame;
import app.core.FeatureFlags;
import d.c.a.l;

import java.util.ArrayList;

public class SkillLevels {

	public boolean enabled = false;
	public long initialCost = 200;
	public long costStep = 100;
	public boolean locksEnabled = false;
	public int skillLevel = 1;
	public int currentDrawings = 0;
	public int lastUnlocked = 0;
	public ArrayList<SkillStep> steps = new ArrayList<SkillStep>();
	
	public RacerGame game;
	
	/**
	 * loadSettings must run before buildSteps, which reads locksEnabled. The counters are assigned
	 * before unlockSteps, whose checks compare against them.
	 */
	public SkillLevels(RacerGame game) {
		this.game = game;
		loadSettings();
		buildSteps();
		skillLevel = game.getStages().getPreferences().b("skillLevel", 1);
    	currentDrawings = game.getStages().getPreferences().b("skillLevel_currentDrawingsCount", 0);
    	lastUnlocked = game.getStages().getPreferences().b("skillLevel_lastUnlocked", 0);
		unlockSteps();
	}

	public void applySavedGame(SavedGame game) {
		skillLevel = game.skillLevel;
		currentDrawings = game.skillLevelCurrentDrawingsCount;
		lastUnlocked = game.skillLevelLastUnlocked;
		l p = this.game.getStages().getPreferences();
        p.a("skillLevel", skillLevel);
        p.flush();
        // Every step is made available again so unlockSteps re-evaluates it against the restored
        // counters. The step matching the restored lastUnlocked is taken again without a charge.
        for (int i = 0; i < steps.size(); i++) {
        	steps.get(i).available = true;
        }
        initIfFresh();
        unlockSteps();
	}

	public int getCurrentDrawings() {
		return currentDrawings;
	}

	/**
	 * Returns the cost of the step gating skillLevel + 1, or 0 when no step has that level, as
	 * with locks disabled. Skill level 9 gives 3.
	 */
	public int getNextStepCost() {
    	for (int i = 0; i < steps.size(); i++) {
    		if (skillLevel + 1 == steps.get(i).requiredLevel) {
    			return steps.get(i).cost;
    		}
    	}
    	return 0;
	}
	
	public int getLastUnlocked() {
		return lastUnlocked;
	}
	
	/**
	 * With the defaults, skill level 3 costs 200 + 2 × 100 = 400.
	 */
	public long getLevelCost() {
		return initialCost + (skillLevel - 1) * costStep;
	}
	
	public int getSkillLevel() {
		return skillLevel;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public boolean isNextStepPending() {
    	for (int i = 0; i < steps.size(); i++) {
    		if (skillLevel + 1 == steps.get(i).requiredLevel) {
    			return steps.get(i).available;
    		}
    	}
    	return false;
	}
	
	public void levelUp() {
		skillLevel++;
		l p = this.game.getStages().getPreferences();
        p.a("skillLevel", skillLevel);
        p.flush();
        unlockSteps();
	}
	
	public final void unlockSteps() {
    	for (int i = 0; i < steps.size(); i++) {
    		// Takes the step for the next level if it is available and either affordable or
    		// already paid. Example: level 9, 5 drawings and lastUnlocked 0 leave 2 drawings and
    		// set lastUnlocked to 10.
    		if (
    				skillLevel + 1 == steps.get(i).requiredLevel
    				&& steps.get(i).available
    				&& (
    						steps.get(i).cost <= currentDrawings
    						|| lastUnlocked == steps.get(i).requiredLevel
    					)
    		) {
    			if (lastUnlocked != steps.get(i).requiredLevel) currentDrawings -= steps.get(i).cost;
    			steps.get(i).available = false;
    			lastUnlocked = steps.get(i).requiredLevel;
    		}
    	}
    	l p = this.game.getStages().getPreferences();
        p.a("skillLevel_currentDrawingsCount", currentDrawings);
        p.flush();
        p = this.game.getStages().getPreferences();
        p.a("skillLevel_lastUnlocked", lastUnlocked);
        p.flush();
	}
	
	public void initIfFresh() {
		// Runs only when all three counters are at their starting values. Level 1's next level is
		// 2, which no step gates, so nothing is charged here.
		if (currentDrawings == 0 && lastUnlocked == 0 && skillLevel == 1) {
	    	for (int i = 0; i < game.getDrawings().getItems().size(); i++) {
	    		if (game.getDrawings().getItems().get(i).getState().isOutlineReady()) {
	    			currentDrawings++;
	    		}
	    	}
			unlockSteps();
		}
	}
	
	public void loadSettings() {
		enabled = game.getProfile().getBoolean(FeatureFlags.SKILL_LEVELS_ENABLED);
		initialCost = game.getProfile().getLong(FeatureFlags.SKILL_LEVELS_INIT_REQUIRED);
		costStep = game.getProfile().getLong(FeatureFlags.SKILL_LEVELS_REQUIRED_STEP);
		locksEnabled = game.getProfile().getBoolean(FeatureFlags.SKILL_LEVELS_LOCKS_ENABLED);
	}
	
	public final void buildSteps() {
		// With locks enabled there are twelve steps, at levels 10 to 120, each costing 3.
		// Otherwise the list stays empty.
		if (locksEnabled) {
	    	steps.add(new SkillStep(10, 3));
	    	steps.add(new SkillStep(20, 3));
	    	steps.add(new SkillStep(30, 3));
	    	steps.add(new SkillStep(40, 3));
	    	steps.add(new SkillStep(50, 3));
	    	steps.add(new SkillStep(60, 3));
	    	steps.add(new SkillStep(70, 3));
	    	steps.add(new SkillStep(80, 3));
	    	steps.add(new SkillStep(90, 3));
	    	steps.add(new SkillStep(100, 3));
	    	steps.add(new SkillStep(110, 3));
	    	steps.add(new SkillStep(120, 3));
		}
	}
	
	public void onDrawingCompleted() {
		currentDrawings++;
		unlockSteps();
		game.getStages().getLevelUnlocker().unlockNext();
	}
	
}
