/*
 * Owns a fixed list of gadgets, builds them with upgrade levels read from a libGDX Preferences
 * store, and passes update, draw, reset, level loading and disposal to each one in list order.
 * Levels are stored under one key per gadget class simple name, and saved games are merged back by
 * that same name. Gadgets keep a reference to this manager and call saveAll when their level
 * changes.
 */
package app.session.gadgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.game.gadgets.CoinValue;
import com.lorriro.scribbleracer2.game.gadgets.GoldenPineapple;
import com.lorriro.scribbleracer2.game.gadgets.Magnet;
import com.lorriro.scribbleracer2.game.gadgets.Offroad;
import com.lorriro.scribbleracer2.game.gadgets.ReduceGems4VideoInterval;
import com.lorriro.scribbleracer2.game.gadgets.ReduceHeadStartCosts;
import com.lorriro.scribbleracer2.game.gadgets.ReduceSaveMeCosts;
import com.lorriro.scribbleracer2.game.gadgets.StarShield;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameGadget;

import app.RacerGame;
import app.game.Level;

import java.util.ArrayList;
import java.util.List;

public class GadgetsManager {
	public ArrayList<Gadget> gadgets;
	public Preferences settings;
	public RacerGame game;

	public GadgetsManager(RacerGame racerGame) {
		this.gadgets = new ArrayList<Gadget>();
		this.game = racerGame;
		this.settings = Gdx.app.getPreferences("GADGETS");
		
		// createGadgets reads settings, so it must stay after the preferences are opened.
		createGadgets();
	}

	public void updateAll(float deltaTime, Vector3 activePointerPosition) {
		for (int i = 0; i < gadgets.size(); i++) {
			gadgets.get(i).update(deltaTime, activePointerPosition);
		}
	}

	/**
	 * In libGDX Preferences a key that was never saved reads as 0, so a new gadget starts
	 * unupgraded.
	 */
	public final int loadUpgradeLevel(Class<? extends Gadget> clazz) {
		return settings.getInteger("UPGRADE_LEVEL_" + clazz.getSimpleName());
	}

	public void drawAll() {
		for (int i = 0; i < gadgets.size(); i++) {
			gadgets.get(i).draw();
		}
	}

	public List<Gadget> getGadgets() {
		return gadgets;
	}

	/**
	 * init creates each gadget's skin before reset runs, and getIcon depends on that skin.
	 */
	public void initAll() {
		for (int i = 0; i < gadgets.size(); i++) {
			gadgets.get(i).init();
			gadgets.get(i).reset();
		}
	}

	public void resetAll() {
		for (int i = 0; i < gadgets.size(); i++) {
			gadgets.get(i).reset();
		}		
	}
	
	public void disposeAll() {
		for (int i = 0; i < gadgets.size(); i++) {
			gadgets.get(i).dispose();
		}		
	}

	/**
	 * Each constructor already runs that gadget's load and initCosts while this list is still
	 * being filled, so those calls cannot find gadgets added after it.
	 */
	public final void createGadgets() {
		this.gadgets.add(new CoinValue(game, this, loadUpgradeLevel(CoinValue.class)));
		this.gadgets.add(new GoldenPineapple(game, this, loadUpgradeLevel(GoldenPineapple.class)));
		this.gadgets.add(new Magnet(game, this, loadUpgradeLevel(Magnet.class)));
		this.gadgets.add(new Offroad(game, this, loadUpgradeLevel(Offroad.class)));
		this.gadgets.add(new StarShield(game, this, loadUpgradeLevel(StarShield.class)));
		this.gadgets.add(new ReduceSaveMeCosts(game, this, loadUpgradeLevel(ReduceSaveMeCosts.class)));
		this.gadgets.add(new ReduceHeadStartCosts(game, this, loadUpgradeLevel(ReduceHeadStartCosts.class)));
		this.gadgets.add(new ReduceGems4VideoInterval(game, this, loadUpgradeLevel(ReduceGems4VideoInterval.class)));
	}
	
	/**
	 * Matches on getSimpleName, the same string used in the preference keys and in saved-game
	 * entries, and returns null when nothing matches.
	 */
	public Gadget findGadget(String simpleClassName) {
		for ( int i = 0; i < gadgets.size(); i++ ) {
			if ( gadgets.get( i ).getClass().getSimpleName().equals( simpleClassName ) ) {
				return gadgets.get( i );
			}
		}
		return null;
	}
	
	/**
	 * Matches the exact runtime class, so a subclass of clazz is not found. RoundTimer casts the
	 * result to the type it asked for.
	 */
	public Gadget findGadget(Class<? extends Gadget> clazz) {
		for ( int i = 0; i < gadgets.size(); i++ ) {
			if ( gadgets.get( i ).getClass().equals( clazz ) ) {
				return gadgets.get( i );
			}
		}
		return null;
	}

	/**
	 * saves the upgrade levels of all gadgets
	 */
	public void saveAll(boolean refreshHud) {
		// stores the upgrade level of each gadget into the settings
		for (int i = 0; i < gadgets.size(); i++) {
			Gadget gadget = gadgets.get(i);		
			settings.putInteger("UPGRADE_LEVEL_" + gadget.getClass().getSimpleName(), gadget.getUpgradeLevel());
		}
		// flush writes every level to storage in one go, and refreshHud then lets the race HUD
		// show the new levels.
		settings.flush();
		
		if (refreshHud)
			game.refreshRaceHud();
	}

	public void loadLevelAll(Level level) {
		for (int i = 0; i < gadgets.size(); i++) {
			gadgets.get(i).loadLevel(level);
		}		
	}

	public void restoreFrom(SavedGame save) {
		ArrayList<SavedGameGadget> savedItems = save.gadgets;
		for ( int i = 0; i < savedItems.size(); i++ ) {
			Gadget gadget = findGadget(savedItems.get( i ).simpleClassName);	
			
			if (gadget == null)
				continue;
			// compare upgrade levels and restore the higher level
			gadget.setUpgradeLevel(Math.max(savedItems.get( i ).upgradeLevel, gadget.getUpgradeLevel()));
		}
	}
}
