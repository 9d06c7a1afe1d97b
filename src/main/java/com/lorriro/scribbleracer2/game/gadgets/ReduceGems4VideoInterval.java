/*
 * Looks up two per-level numbers that other game code reads through getInterval and getReward.
 * Without an upgrade they fall back to 5 and 1. The draw, update and level hooks do nothing, so
 * the gadget is only a lookup table.
 */
package com.lorriro.scribbleracer2.game.gadgets;

import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public class ReduceGems4VideoInterval extends Gadget {

	public int[] intervals;
	public int[] rewards;

	public ReduceGems4VideoInterval(Game game, GadgetsManager gadgetsManager, int upgradeLevel) {
		super(game, gadgetsManager, "Gems4Video", upgradeLevel);
		intervals = new int[MAX_UPGRADE_LEVELS];
		rewards = new int[MAX_UPGRADE_LEVELS];

		initIntervals();
		initRewards();
	}

	@Override
	public void draw() {

	}

	public int getInterval() {

		if (getUpgradeLevel() > 0) {
			// Level 1 gives 4, and every level from 2 upward gives 3.
			return intervals[getUpgradeLevel() - 1];
		} else {
			return 5;
		}
	}

	public int getReward() {

		if (getUpgradeLevel() > 0) {
			// Level 3 reads rewards[2], giving 2, and level 5 gives 5.
			return rewards[getUpgradeLevel() - 1];
		} else {
			return 1;
		}
	}

	@Override
	public void initCosts() {
		costs[0] = 2750;
		costs[1] = 5500;
		costs[2] = 8250;
		costs[3] = 13750;
		costs[4] = 27500;
	}

	public final void initIntervals() {

		intervals[0] = 4;
		intervals[1] = 3;
		intervals[2] = 3;
		intervals[3] = 3;
		intervals[4] = 3;
	}

	public final void initRewards() {

		rewards[0] = 1;
		rewards[1] = 1;
		rewards[2] = 2;
		rewards[3] = 3;
		rewards[4] = 5;
	}

	@Override
	public void load() {

	}

	@Override
	public void loadLevel(Level level) {

	}

	@Override
	public void reset() {

	}

	@Override
	public void update(float delta, Vector3 position) {

	}
}
