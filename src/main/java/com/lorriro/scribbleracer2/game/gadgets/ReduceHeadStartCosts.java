/*
 * Holds two per-level reduction tables that callers read through getReduction and
 * getMegaReduction, each 0 without an upgrade. The normal reduction tops out at level 2. The mega
 * reduction stays 0 through level 2 and then climbs to 1370 at level 5. Only the tables hold
 * state, since every frame and level hook is empty.
 */
package com.lorriro.scribbleracer2.game.gadgets;

import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public class ReduceHeadStartCosts extends Gadget {

	public int[] reductions;
	public int[] megaReductions;

	public ReduceHeadStartCosts(Game game, GadgetsManager gadgetsManager, int upgradeLevel) {
		super(game, gadgetsManager, "HeadStart", upgradeLevel);
		reductions = new int[MAX_UPGRADE_LEVELS];
		megaReductions = new int[MAX_UPGRADE_LEVELS];
		// A single call fills both arrays.
		initReductions();
	}

	@Override
	public void draw() {

	}

	public int getMegaReduction() {

		if (getUpgradeLevel() > 0) {
			// Level 4 reads megaReductions[3], giving 550.
			return megaReductions[getUpgradeLevel() - 1];
		} else {
			return 0;
		}
	}

	public int getReduction() {

		if (getUpgradeLevel() > 0) {
			return reductions[getUpgradeLevel() - 1];
		} else {
			return 0;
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

	public final void initReductions() {

		reductions[0] = 140;
		reductions[1] = 275;
		reductions[2] = 275;
		reductions[3] = 275;
		reductions[4] = 275;

		megaReductions[0] = 0;
		megaReductions[1] = 0;
		megaReductions[2] = 275;
		megaReductions[3] = 550;
		megaReductions[4] = 1370;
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
