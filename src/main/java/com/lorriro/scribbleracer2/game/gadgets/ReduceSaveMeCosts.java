/*
 * Looks up a per-level reduction that callers read through getReduction. The lookup returns 0
 * without an upgrade and otherwise equals the level itself, because slot i holds i + 1.
 */
package com.lorriro.scribbleracer2.game.gadgets;

import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public class ReduceSaveMeCosts extends Gadget {

	public int[] reductions;

	public ReduceSaveMeCosts(Game game, GadgetsManager gadgetsManager, int upgradeLevel) {
		super(game, gadgetsManager, "SaveMe", upgradeLevel);
		reductions = new int[MAX_UPGRADE_LEVELS];
		initReductions();
	}

	@Override
	public void draw() {

	}

	public int getReduction() {

		if (getUpgradeLevel() > 0) {
			// Level 3 reads reductions[2], giving 3.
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

		reductions[0] = 1;
		reductions[1] = 2;
		reductions[2] = 3;
		reductions[3] = 4;
		reductions[4] = 5;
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
