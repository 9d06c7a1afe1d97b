/*
 * A gadget whose upgrade level selects a fixed score bonus and its display text from arrays
 * indexed by upgrade level minus one. Upgrade level 0 yields 0 and an empty text. init creates a
 * GoldenPineappleGenerator, and loadLevel passes it each non-drawing level. The per-frame methods
 * do nothing.
 */
package com.lorriro.scribbleracer2.game.gadgets;

import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.gadgets.goldenpineapple.GoldenPineappleGenerator;

public class GoldenPineapple extends Gadget {
	public int[] scores;
	public String[] scoreTexts;
	public GoldenPineappleGenerator goldenPineappleGenerator;
	
	public GoldenPineapple(Game game, GadgetsManager gadgetsManager, int currentUpgradeLevel) {
		super(game, gadgetsManager, "Pineapple", currentUpgradeLevel);
		this.scores = new int[Gadget.MAX_UPGRADE_LEVELS];
		this.scoreTexts = new String[Gadget.MAX_UPGRADE_LEVELS];
		this.initScores();
	}
	
	@Override
	public void initCosts() {
		this.costs[0] = 140;
		this.costs[1] = 550;
		this.costs[2] = 1375;
		this.costs[3] = 2750;
		this.costs[4] = 5500;
	}
	
	public final void initScores() {
		this.scores[0] = 500;
		this.scores[1] = 600;
		this.scores[2] = 840;
		this.scores[3] = 1260;
		this.scores[4] = 2205;
		
		// The texts are built once from scores, so getScoreText allocates no string per call, and
		// editing a value in scores updates its text as well.
		for(int i = 0; i < Gadget.MAX_UPGRADE_LEVELS; i++)
			this.scoreTexts[i] = Integer.toString(this.scores[i]);
	}
	
	public int getScore() {
		if(this.getUpgradeLevel() > 0) {
			// For example, upgrade level 2 reads scores[1], which is 600.
			return this.scores[this.getUpgradeLevel() - 1];
		} else {
			return 0;
		}
	}
	
	public String getScoreText() {
		if(this.getUpgradeLevel() > 0) {
			return this.scoreTexts[this.getUpgradeLevel() - 1];
		} else {
			return "";
		}
	}
	
	@Override
	public void init() {
		super.init();
		this.goldenPineappleGenerator = new GoldenPineappleGenerator(this.game);
	}
	
	@Override
	public void load() {}
	@Override
	public void reset() {}
	@Override
	public void update(float dt, Vector3 pos) {}
	@Override
	public void draw() {}
	
	@Override
	public void loadLevel(Level level) {
		// Drawing levels get no generator. The generator is created in init, so init must run
		// before this.
		if(!level.isDrawing()) {
			this.goldenPineappleGenerator.setLevel(level);
		}
	}
}
