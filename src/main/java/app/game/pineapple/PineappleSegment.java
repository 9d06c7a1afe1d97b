/*
 * Supplies pineapple pickups to new track segments: it builds two PineappleObjects, binds them and
 * itself to a level in attachLevel, and places them only when the pineapple upgrade level is above
 * 0.
 */
package app.game.pineapple;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.game.gadgets.GoldenPineapple;

import app.game.physics.MapTileLayer;
import app.track.pickup.PickupManager;
import app.RacerGame;
import app.game.Level;

public class PineappleSegment extends PickupManager
{
	public GoldenPineapple pineapple;

	public PineappleSegment(RacerGame game)
	{
		super(game, null);
		
		pineapple = (GoldenPineapple) game.getRace().getGadgets().find(GoldenPineapple.class);
	}
	
	public void attachLevel(Level level)
	{
		this.level = level;
		
		// prepareTrackObjects here only adds PineappleObject instances, matching this cast.
		for(int i = 0; i < trackObjects.size(); i++) ((PineappleObject)trackObjects.get(i)).attachLevel(level);
		
		level.getTrack().getPickups().register(this);
	}
	
	@Override
	public void placeObjectsOnNewSegment(MapTileLayer mapTileLayer, Vector2 position)
	{
		if(pineapple.getUpgradeLevel() > 0) super.placeObjectsOnNewSegment(mapTileLayer, position);
	}
	
	@Override
	public void prepareTrackObjects()
	{
		// Clearing first means repeated calls leave exactly two objects instead of adding more.
		trackObjects.clear();
		
		trackObjects.add(new PineappleObject(game, level));
		trackObjects.add(new PineappleObject(game, level));
	}
}
