/*
 * Places a single gem only after a countdown, kept in preferences under "gemCountDown", has run
 * out. The countdown drops only while the player races and is saved once each time racing stops.
 * Placing a gem resets it to 60; collecting one resets it to 300.
 */
package app.track.pickup;

import com.badlogic.gdx.math.Vector2;

import app.RacerGame;
import app.game.Level;
import app.game.physics.MapTileLayer;
import d.c.a.l;

public class GemManager extends PickupManager {
	
    public float countdown = 0;
    public boolean saved = false;

    public GemManager(RacerGame game, Level level) {
            super(game, level);
            countdown = game.getStages().getPreferences().a("gemCountDown", 300.0f);
    }
	
    public void resetCountdown(boolean bought) {
        if (bought)
            countdown = 300;
        else
            countdown = 60;
    }
	
    @Override
    public void placeObjectsOnNewSegment(MapTileLayer mapTileLayer, Vector2 offset) {
        if (countdown <= 0) {
            super.placeObjectsOnNewSegment(mapTileLayer, offset);
            // A gem still in use after placement restarts the short countdown, whether it was
            // placed now or earlier.
            if (!trackObjects.get(0).isFree())
                resetCountdown(false);
        }
    }

    @Override
    public void prepareTrackObjects() {
        trackObjects.add(new GemPickup(game, level,this));
    }
	
	@Override
	public void update(float delta, float x, float y) {
		super.update(delta,x,y);
		
		// saved is cleared while racing so the next stop writes the countdown again.
		if (level.getPlayer().isRacing()) {
                    saved = false;
                    countdown -= delta;
		}
                else if (!saved) 
			saveCountdown();
	}
	
	public final void saveCountdown() {
            l prefs = game.getStages().getPreferences();
            prefs.b("gemCountDown", countdown);
            prefs.flush();
            saved = true;
	}
}
