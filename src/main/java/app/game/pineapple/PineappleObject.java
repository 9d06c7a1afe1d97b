/*
 * A fruit pickup tied to the race's GoldenPineapple gadget: its label is the gadget's score text,
 * and collecting it adds the gadget's score to the level HUD, then refreshes the game's levels.
 */
package app.game.pineapple;

import com.lorriro.scribbleracer2.game.gadgets.GoldenPineapple;

import app.RacerGame;
import app.game.Level;
import app.track.pickup.FruitPickup;

public class PineappleObject extends FruitPickup
{
	public GoldenPineapple pineapple;
	
	public PineappleObject(RacerGame game, Level level)
	{
		super(game, level, "pineapple", 0);
		
		pineapple = (GoldenPineapple) game.getRace().getGadgets().find(GoldenPineapple.class);
	}
	
	@Override
	public String getLabel()
	{
		return pineapple.getScoreText();
	}
	
	@Override
	public void applyPickup()
	{
		// With no level attached, the score is skipped but levels are still refreshed.
		if(level != null) level.getHud().addScore(pineapple.getScore(), false, true);
		
		game.getLevels().refresh();
	}
}
