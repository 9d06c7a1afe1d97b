/*
 * A coin pickup whose value, 1 up to the CoinValue gadget's maximum, is rolled on each activation
 * and selects the matching sprite, effect and label. Collection adds that many coins to the shop,
 * reports the coin to the levels with the line's running count, then tells the owning CoinLine.
 */
package app.track.pickup;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.game.gadgets.CoinValue;

import app.RacerGame;
import app.game.Level;
import app.game.physics.MapTileLayer;
import d.c.a.r.o.f_2;
import d.c.a.r.o.g_2;
import d.c.a.r.o.j;

public class CoinPickup extends Pickup{
	
	public String labels[] = new String[3];
	public CoinLine coinLine;
	public j coinSprite;
	public j doubleSprite;
	public j tripleSprite;
	public g_2 singleEffect;
	public g_2 doubleEffect;
	public g_2 tripleEffect;
        
        public CoinValue coinValue;
	
	public CoinPickup(RacerGame game, Level level, CoinLine coinLine) {
		super(game,level, "coin");
		
		this.coinLine = coinLine;
		
		coinSprite = game.getAtlas().a("coin");
		doubleSprite = game.getAtlas().a("coinDouble");
		tripleSprite = game.getAtlas().a("coinTriple");
		
		 f_2 effectData = new f_2();
		 effectData.a(d.c.a.e_2.e.b("coineffect.p"), game.getAtlas());
		 singleEffect = new g_2(effectData,2,2);	
		 
		 f_2 effectData1 = new f_2();
		 effectData1.a(d.c.a.e_2.e.b("coinDoubleeffect.p"), game.getAtlas());
		 doubleEffect = new g_2(effectData1,2,2);	
		 
		 f_2 effectData3 = new f_2();
		 effectData3.a(d.c.a.e_2.e.b("coinTripleeffect.p"), game.getAtlas());
		 tripleEffect = new g_2(effectData3,2,2);	
		 
		 labels[0] = "+1";
		 labels[1] = "+2";
		 labels[2] = "+3";
                 
                 // Read once here; its getMaxValue bounds the roll in activate.
                 coinValue = (CoinValue) game.getRace().getGadgets().getGadget(CoinValue.class);
	}
	
	@Override
	public String getLabel() {
		// value counts from 1, so value 2 gives labels[1], "+2".
		return labels[value - 1];
	}
	
	public int value;

        @Override
    public void activate(MapTileLayer mapTileLayer, float x,float y, Vector2 offset) {
            super.activate(mapTileLayer, x , y, offset);
            // nextInt(max) yields 0..max-1, so value spans 1..max; e.g. max 3 gives 1, 2 or 3.
            value = game.getRandom().nextInt(coinValue.getMaxValue()) + 1;

            // Overwrites the sprite and effect that Pickup set up from type "coin", on every
            // activation.
            switch (value) {
            case 1:
                    sprite = coinSprite;
                    effect = singleEffect;
                    break;
            case 2:
                    sprite = doubleSprite;
                    effect = doubleEffect;
                    break;
            case 3: 
                    sprite = tripleSprite;
                    effect = tripleEffect;
                    break;
            default:
            }
            }
        
        @Override
        public void awardScore() {
            // Records value, not the 1 used by Pickup.awardScore.
            game.getStages().getStatistics().recordCollected(type, level.getPlayer().getLevelId(), value);
            game.getAds().addCollected(type, value);
        }

	@Override
	public void applyPickup() {
		game.getShop().addCoins(value, false, null);
                
                // Read before collect(), so onCoinCollected gets the number of earlier coins taken
                // from this line; the first coin passes 0.
                int coinLinesCollected = 0;
                    
                if (coinLine != null) {
                    coinLinesCollected = coinLine.getCollected();
                }
                
                game.getLevels().onCoinCollected(coinLinesCollected);
                
                if (coinLine != null)
                    coinLine.collect();
	}
}
