/*
 * A score pickup worth a fixed number of points, shown as its label, which adds those points to
 * the player and notifies the levels.
 */
package app.track.pickup;

import app.RacerGame;
import app.game.Level;

public class FruitPickup extends Pickup {
	
	public String label;
	public int points;
	
	public FruitPickup(RacerGame game, Level level, String type, int points) {
		super(game,level, type);
		this.points = points;
		label = Integer.toString(points);
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void applyPickup() {
		level.getPlayer().addScore(points, false, true);
		game.getLevels().onFruitCollected();
	}
}
