/*
 * A gem pickup worth one gem; collecting it adds the gem, notifies the levels and resets its
 * manager's countdown to the long value, 300.
 */
package app.track.pickup;

import app.RacerGame;
import app.game.Level;

public class GemPickup extends Pickup {

	public String label = "+1";
	
	public GemManager gemManager;
	
	public GemPickup(RacerGame game, Level level, GemManager gemManager) {
		super(game,level, "gem");
		this.gemManager = gemManager;
	}
		
	@Override
	public String getLabel() {
		return label;
	}
        
	@Override
	public void applyPickup() {
		game.getShop().addGems(1, false, null);
		game.getLevels().onGemCollected();
		gemManager.resetCountdown(true);
	}
}
