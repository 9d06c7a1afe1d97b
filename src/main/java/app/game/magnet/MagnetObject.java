/*
 * A track pickup whose label is the editable text field and whose collection activates the race's
 * Magnet gadget, looked up once at construction.
 */
package app.game.magnet;

import com.lorriro.scribbleracer2.game.gadgets.Magnet;

import app.RacerGame;
import app.game.Level;
import app.track.pickup.Pickup;

public class MagnetObject extends Pickup
{
	public Magnet magnet;
	public String text = "";
	
	public MagnetObject(RacerGame game, Level level)
	{
		super(game, level, "magnet");
		
		magnet = (Magnet) game.getRace().getGadgets().find(Magnet.class);
	}
	
	@Override
	public String getLabel()
	{
		return text;
	}
	
	@Override
	public void applyPickup()
	{
		magnet.activate();
	}
}
