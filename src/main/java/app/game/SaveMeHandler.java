/*
 * Prices and applies a save-me: trySave spends the current cost in gems when the shop holds
 * enough, counts the use and recenters the input on the track.
 */
package app.game;

import com.lorriro.scribbleracer2.game.gadgets.ReduceSaveMeCosts;
import app.RacerGame;

public class SaveMeHandler {

	public int usedCount = 0;
	
	public RacerGame game;
	
	public LevelInput input;
	
	public ReduceSaveMeCosts reduceCosts;

	public SaveMeHandler(RacerGame game, LevelInput input) {
		this.game = game;
		this.input = input;

		this.reduceCosts = (ReduceSaveMeCosts) game
				.getRace().getGadgets()
				.get(ReduceSaveMeCosts.class);

	}

	public int getUsedCount() {
		return usedCount;
	}

	// Cost doubles with each use, lowered by the gadget, but is at least 1.
	public int getCost() {
		// For example, usedCount 3 with reduction 2 gives 8-2=6; usedCount 0 with reduction 2
		// gives max(1,-1)=1.
		return Math.max(1,
				(int) Math.pow(2, usedCount)
						- reduceCosts.getReduction());
	}

	public void reset() {
		// Called from LevelInput.reset.
		this.usedCount = 0;
	}

	public boolean trySave() {
		if (game.getShop().getGems() >= getCost()) {

			game.getShop().spendGems(getCost(),
					"saveMe");
			usedCount++;
			input.recenterOnTrack();
			return true;
		} else
			return false;
	}

	public boolean isAvailable() {
		return true;
	}

	public int getMaxCost() {
		return -1;
	}
}
