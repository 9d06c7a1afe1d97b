/*
 * A star pickup that adds to the player's star counter when collected and, besides the base missed
 * statistic, reports a missed star to the levels while that counter is active.
 */
package app.track.pickup;

import app.RacerGame;
import app.game.Level;

public class StarPickup extends Pickup {
        
    public Level level3;
	public StarPickup(RacerGame game, Level level) {
            super(game,level, "star");
            this.level3 = level;
	}
        
        @Override
        public void  markPassed(){
            super.markPassed();
                if (level3.getPlayer().getStarCounter().isActive())
                    game.getLevels().onStarMissed();
        }
        
	@Override
	public void applyPickup() {
            level3.getPlayer().getStarCounter().add();
            game.getLevels().onStarCollected();
	}

	@Override
	public String getLabel() {
		return "";
	}
}
