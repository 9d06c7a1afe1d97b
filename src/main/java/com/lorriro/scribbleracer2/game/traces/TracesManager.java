/*
 * Owns the fixed list of traces and remembers which one is active, persisting both in the "TRACES"
 * preferences. The constructor creates each trace with its unlock flag read from "UNLOCKED_" plus
 * its simple class name, then restores the active trace from "ACTIVE". init() and loadLevel() pass
 * on to every trace in list order. Unlock flags can also be overwritten from a saved game.
 */
package com.lorriro.scribbleracer2.game.traces;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameTrace;

import java.util.ArrayList;
import java.util.List;

public class TracesManager {

	private ArrayList<Trace> traces = new ArrayList<Trace>();
	private Trace activeTrace;
	private Game game;
	private Preferences prefs;

	public TracesManager(Game game) {
		this.game = game;
		prefs = Gdx.app.getPreferences("TRACES");
		createTraces();
		loadActiveTrace();
	}

	public void init() {
		for (int i = 0; i < traces.size(); i++) {
			traces.get(i).init();
		}
	}

	public void loadLevel(Level level) {
		for (int i = 0; i < traces.size(); i++) {
			traces.get(i).loadLevel(level);
		}
	}

	private void createTraces() {
		traces.add(new BasicTrace(game, getInitialUnlockInfo(BasicTrace.class)));
		traces.add(new RainbowTrace(game, getInitialUnlockInfo(RainbowTrace.class)));
		traces.add(new SpiralTrace(game, getInitialUnlockInfo(SpiralTrace.class)));
		traces.add(new DNATrace(game, getInitialUnlockInfo(DNATrace.class)));
	}

	private boolean getInitialUnlockInfo(Class<? extends Trace> traceClass) {
		return prefs.getBoolean("UNLOCKED_" + traceClass.getSimpleName(), false);
	}

	private void loadActiveTrace() {
		String activeClassName = prefs.getString("ACTIVE", null);
		if (activeClassName != null) {
			activeTrace = getTrace(activeClassName);
			// A stored name that matches no trace falls back to the first trace, BasicTrace, so
			// activeTrace is non-null after construction.
			if (activeTrace == null) {
				activeTrace = traces.get(0);
			}
		} else {
			activeTrace = traces.get(0);
		}
	}

	/**
	 * Rewrites every trace's flag, not just the one that changed, and then flushes. Trace.unlock
	 * passes true to also save the game, while setUnlocked passes false.
	 */
	public void savePrefs(boolean saveGame) {
		for (int i = 0; i < traces.size(); i++) {
			Trace trace = traces.get(i);
			prefs.putBoolean("UNLOCKED_" + trace.getClass().getSimpleName(), trace.isUnlocked());
		}
		prefs.flush();
		if (saveGame) {
			game.saveGame();
		}
	}

	public List<Trace> getTraces() {
		return traces;
	}

	/**
	 * Matches by simple class name, the same key used in preferences and saved games, and returns
	 * null when nothing matches.
	 */
	public Trace getTrace(String simpleClassName) {
		for (int i = 0; i < traces.size(); i++) {
			if (traces.get(i).getClass().getSimpleName().equals(simpleClassName)) {
				return traces.get(i);
			}
		}
		return null;
	}

	public void activate(Trace trace) {
		activeTrace = trace;
		// Kept under "ACTIVE" for loadActiveTrace() on the next start.
		prefs.putString("ACTIVE", trace.getClass().getSimpleName());
		prefs.flush();
	}

	public Trace getActiveTrace() {
		return activeTrace;
	}

	/**
	 * Entries naming unknown traces are skipped. Each match is persisted through setUnlocked
	 * without triggering another game save.
	 */
	public void refreshFromSavedGameManager(SavedGame savedGame) {
		ArrayList<SavedGameTrace> savedGameTraces = savedGame.traces;
		for (int i = 0; i < savedGameTraces.size(); i++) {
			Trace trace = getTrace(savedGameTraces.get(i).simpleClassName);
			if (trace != null) {
				trace.setUnlocked(savedGameTraces.get(i).unlocked);
			}
		}
	}

}
