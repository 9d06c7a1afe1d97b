/*
 * Supplies magnet pickups to new track segments: it creates one MagnetObject, binds it and itself
 * to a level in attachLevel, then registers with that level's pickup list.
 */
package app.game.magnet;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.game.gadgets.Magnet;

import app.game.physics.MapTileLayer;
import app.track.pickup.PickupManager;
import app.RacerGame;
import app.game.Level;

public class MagnetSegment extends PickupManager
{
	public Magnet magnet;

	public MagnetSegment(RacerGame game)
	{
		super(game, null);
		
		magnet = (Magnet) game.getRace().getGadgets().find(Magnet.class);
	}
	
	public void attachLevel(Level level)
	{
		this.level = level;
		
		// prepareTrackObjects here only adds MagnetObject instances, matching this cast.
		for(int i = 0; i < trackObjects.size(); i++) ((MagnetObject)trackObjects.get(i)).attachLevel(level);
		
		level.getTrack().getPickups().register(this);
	}
	
	@Override
	public void placeObjectsOnNewSegment(MapTileLayer mapTileLayer, Vector2 position)
	{
		// No pickup is placed while the magnet is already active or while its upgrade level is 0
		// or less.
		if(!magnet.isActive() && magnet.getUpgradeLevel() > 0) super.placeObjectsOnNewSegment(mapTileLayer, position);
	}
	
	@Override
	public void prepareTrackObjects()
	{
		trackObjects.add(new MagnetObject(game, level));
	}
}
