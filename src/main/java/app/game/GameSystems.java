/*
 * Builds the trace, statistics and gadgets managers from one app and forwards level setup and
 * reset to gadgets and trace; statistics only has an accessor.
 */
package app.game;

import app.RacerGame;
import app.session.gadgets.GadgetsManager;
import app.game.trace.TraceManager;
import app.stats.Statistics;

public class GameSystems {

	public TraceManager effects;
	public Statistics statistics;
	public GadgetsManager gadgets;

	public GameSystems (RacerGame app) {
		effects = new TraceManager(app);

		statistics = new Statistics(app);
		gadgets = new GadgetsManager(app);
	}

	/**
	 * Gadgets get the level before the trace manager.
	 */
	public void updateAll(Level level) {
		gadgets.loadLevelAll(level);
		effects.loadLevel2(level);
	}

	public Statistics getStatistics() {
		return statistics;
	}

	public GadgetsManager getGadgets() {
		return gadgets;
	}

	public TraceManager getEffects() {
		return effects;
	}

	public void resetAll() {
		gadgets.initAll();
		effects.initAll();
	}

	/**
	 * Only forwards to gadgets.disposeAll.
	 */
	public void loadGadgets() {
		gadgets.disposeAll();
	}

}
