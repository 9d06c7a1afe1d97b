/*
 * Builds a fixed list of eight gadgets and seeds each level from the "GADGETS" preferences, under
 * "UPGRADE_LEVEL_" plus the gadget's simple class name. init, reset, update, draw, loadLevel and
 * dispose are forwarded to every gadget in list order. savePrefs writes every level back under the
 * same keys and flushes. It can also ask the game to save. Each gadget holds this manager and
 * calls savePrefs when its level changes. Lookups by simple name or by class return the first
 * match, or null.
 */
package com.lorriro.scribbleracer2.game.gadgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameGadget;

import java.util.ArrayList;
import java.util.List;

public class GadgetsManager {
	private Game game;

	private ArrayList<Gadget> gadgets = new ArrayList<Gadget>();

	private Preferences prefs;

	public GadgetsManager(Game game) {
		this.game = game;

		// The preferences must be open before createGadgets, because getInitialUpgradeLevel reads
		// them.
		prefs = Gdx.app.getPreferences("GADGETS");

		createGadgets();
	}
 

	public void init() {
		for (int i = 0; i < gadgets.size(); i++) {
			// Each gadget is initialized and then reset before the next one is handled.
			gadgets.get(i).init();
			gadgets.get(i).reset();
		}
	}

	public void update(float dt, Vector3 touchPosition) {
		for (int i = 0; i < gadgets.size(); i++) {
			gadgets.get(i).update(dt, touchPosition);
		}
	}

	public void draw() {
		for (int i = 0; i < gadgets.size(); i++) {
			gadgets.get(i).draw();
		}
	}

	private void createGadgets() {
		gadgets.add(new CoinValue(game, this, getInitialUpgradeLevel(CoinValue.class)));
		gadgets.add(new GoldenPineapple(game, this, getInitialUpgradeLevel(GoldenPineapple.class)));
		gadgets.add(new Magnet(game, this, getInitialUpgradeLevel(Magnet.class)));
		gadgets.add(new Offroad(game, this, getInitialUpgradeLevel(Offroad.class)));
		gadgets.add(new StarShield(game, this, getInitialUpgradeLevel(StarShield.class)));
		gadgets.add(new ReduceSaveMeCosts(game, this, getInitialUpgradeLevel(ReduceSaveMeCosts.class)));
		gadgets.add(new ReduceHeadStartCosts(game, this, getInitialUpgradeLevel(ReduceHeadStartCosts.class)));
		// This order is the order in which gadgets are updated and drawn.
		gadgets.add(new ReduceGems4VideoInterval(game, this, getInitialUpgradeLevel(ReduceGems4VideoInterval.class)));
	}

	public List<Gadget> getGadgets() {
		// Returns the live list, so changes made by callers affect the manager.
		return gadgets;
	}

	private int getInitialUpgradeLevel(Class<? extends Gadget> clazz) {
		// libGDX returns 0 for a missing key, so a gadget that was never saved starts at level 0.
		return prefs.getInteger("UPGRADE_LEVEL_" + clazz.getSimpleName());
	}

	public void reset() {
		for (int i = 0; i < gadgets.size(); i++) {
			gadgets.get(i).reset();
		}
	}

	public Gadget getGadget(String className) {
		for (int i = 0; i < gadgets.size(); i++) {
			// Compares simple class names, the same form used in preference keys and in
			// SavedGameGadget.simpleClassName.
			if (gadgets.get(i).getClass().getSimpleName().equals(className)) {
				return gadgets.get(i);
			}
		}
		return null;
	}

	public Gadget getGadget(Class<? extends Gadget> clazz) {
		for (int i = 0; i < gadgets.size(); i++) {
			// Requires the exact class; a subclass of clazz does not match.
			if (gadgets.get(i).getClass().equals(clazz)) {
				return gadgets.get(i);
			}
		}
		return null;
	}
	
	public List<Gadget> getUnboughtGadgets() {
		return null;
	}
	public void savePrefs() {
		// The no-argument form also triggers game.saveGame().
		savePrefs(true);
	}

	public void savePrefs(boolean saveGame) {
		for (int i = 0; i < gadgets.size(); i++) {
			Gadget gadget = gadgets.get(i);
			// Keys match those read in getInitialUpgradeLevel.
			prefs.putInteger("UPGRADE_LEVEL_" + gadget.getClass().getSimpleName(), gadget.getUpgradeLevel());
		}
		// flush() writes the preferences to storage.
		prefs.flush();

		if(saveGame) {
			game.saveGame();
		}
	}

	public void loadLevel(Level level) {
		for (int i = 0; i < gadgets.size(); i++) {
			gadgets.get(i).loadLevel(level);
		}
	}

	public void dispose() {
		for (int i = 0; i < gadgets.size(); i++) {
			gadgets.get(i).dispose();
		}
	}

	public void refreshFromSavedGameManager(SavedGame savedGame) {
		// This local list shadows the gadgets field. A simpleClassName that names no gadget
		// created in createGadgets is skipped.
		ArrayList<SavedGameGadget> gadgets = savedGame.gadgets;
		for(int i = 0; i < gadgets.size(); i++) {
			Gadget gadget = getGadget(gadgets.get(i).simpleClassName);
			// Each setUpgradeLevel call rewrites every level to the preferences without saving the
			// game.
			if (gadget != null)
				gadget.setUpgradeLevel(gadgets.get(i).upgradeLevel);
		} 
	}
}
