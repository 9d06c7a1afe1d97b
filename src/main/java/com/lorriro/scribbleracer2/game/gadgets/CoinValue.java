/*
 * A gadget that turns the current race score into a coin multiplier of 1, 2 or 3. It uses
 * per-upgrade score thresholds from two arrays indexed by upgrade level minus one. It has no
 * assets or per-frame work, so only loadLevel keeps any state.
 */
package com.lorriro.scribbleracer2.game.gadgets;

import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public class CoinValue extends Gadget {
	public int[] doubleDistances;
	public int[] tripleDistances;
	public Level level;
	
	public CoinValue(Game game, GadgetsManager gadgetsManager, int currentUpgradeLevel) {
		super(game, gadgetsManager, "CoinValue", currentUpgradeLevel);
		this.doubleDistances = new int[Gadget.MAX_UPGRADE_LEVELS];
		this.tripleDistances = new int[Gadget.MAX_UPGRADE_LEVELS];
		this.initDistances();
	}
	
	@Override
	public void initCosts() {
		this.costs[0] = 140;
		this.costs[1] = 550;
		this.costs[2] = 1375;
		this.costs[3] = 2750;
		this.costs[4] = 5500;
	}
	
	// Distance from which coins count double/triple per upgrade level, -1 where not available
	public final void initDistances() {
		this.doubleDistances[0] = 10000;
		this.doubleDistances[1] = 5000;
		this.doubleDistances[2] = 5000;
		this.doubleDistances[3] = 5000;
		this.doubleDistances[4] = 5000;
		
		// Upgrade steps 1 and 2 have no triple tier.
		this.tripleDistances[0] = -1;
		this.tripleDistances[1] = -1;
		this.tripleDistances[2] = 20000;
		this.tripleDistances[3] = 17500;
		this.tripleDistances[4] = 15000;
	}
	
	@Override
	public void load() {}
	@Override
	public void reset() {}
	@Override
	public void update(float dt, Vector3 pos) {}
	@Override
	public void draw() {}
	
	/**
	 * This must run before getMaxValue is called at an upgrade level above 0, because getMaxValue
	 * reads the score of this level's play controller.
	 */
	@Override
	public void loadLevel(Level level) {
		this.level = level;
	}
	
	/**
	 * Triple is tested before double, so a score past both thresholds yields 3. At upgrade level 3
	 * (index 2), a score of 20000 gives 3, 6000 gives 2 and 4000 gives 1. At upgrade level 0 the
	 * result is 1, and level is never read.
	 */
	public int getMaxValue() {
		if(this.getUpgradeLevel() > 0) {
			if(this.tripleDistances[this.getUpgradeLevel() - 1] != -1 &&
			   (this.level.getPlayController().getScore() >= this.tripleDistances[this.getUpgradeLevel() - 1]))
			{
				return 3;
			} else if(this.doubleDistances[this.getUpgradeLevel() - 1] != -1 &&
				   (this.level.getPlayController().getScore() >= this.doubleDistances[this.getUpgradeLevel() - 1]))
			{
				return 2;
			}
		}
		
		return 1;
	}
}
