package app.game;

import com.lorriro.scribbleracer2.game.gadgets.StarShield;

import app.RacerGame;

import java.util.ArrayList;

public class RoundTimer {
	
	public int ticks;
	public int threshold;
	
	public RacerGame game;
	public LevelInput loader;
	public ArrayList<LevelListener> listeners;
	
	public RoundTimer(RacerGame game, LevelInput loader) {
		listeners = new ArrayList<LevelListener>();
		this.threshold = 3;
		this.ticks = 0;
		this.game = game;
		this.loader = loader;
	}
		
	/**
	 * Listeners get onStarsChanged before the threshold check, so they also see the tick that ends
	 * the round. The threshold starts at 3 and rises by one per round: the first round ends on tick 3,
	 * the next after 4 more ticks.
	 */
	public void tick() {
		ticks++;
		for ( int i = 0; i < this.listeners.size(); i++ ) {
			this.listeners.get( i ).onStarsChanged();
		}
		if ( ticks >= threshold ) {
			game.getLevels().finish();
			for (int i = 0; i < this.listeners.size(); i++) {
				this.listeners.get(i).onStarsFull();
			}
			ticks = 0;
			threshold++;
			// The current level is reloaded only after ticks is reset and threshold raised, so the
			// new round starts from zero.
			loader.load(loader.getLevel(), true, false);
		}
	}
	
	public int getTicks() {
		return ticks;
	}
	
	public int getThreshold() {
		return threshold;
	}
	
	/** 
	 * @return true if ticks are pending and were not protected by the star shield
	 */
	public boolean updateProtection() {
		boolean protect = false;
		if (ticks > 0) {
			boolean success = false;
			// the star shield is only consulted while not paused
			if (!loader.getState().isPaused()) {
				success = ((StarShield)game.getRace().getGadgetsManager().findGadget(StarShield.class)).protect();
				if (!success) {
					// A failed shield clears all pending ticks before the listeners are told
					// protection ended.
					ticks = 0;
					for (int i = 0; i < this.listeners.size(); i++) {
						this.listeners.get(i).onStarsRestored();
					}
				} else {
					for (int i = 0; i < this.listeners.size(); i++) {
						this.listeners.get(i).onStarEffect();
					}
				}
			}
			protect = !success;
		}
		return protect;
	}

	public void reset() {
		// Must match the constructor's starting threshold.
		threshold = 3;
		ticks = 0;
		
		for ( int i = 0; i < this.listeners.size(); i++ ) {
			this.listeners.get( i ).onStarsReset();
		}
	}

	public void addListener(LevelListener listener) {
		this.listeners.add(listener);
	}
}
