/*
 * Abstract base for gadgets that the player can upgrade, from level 0 up to MAX_UPGRADE_LEVELS.
 * Subclasses fill the per-level prices in initCosts and supply per-frame behaviour. Title,
 * description and icon are looked up by keys built from the id. upgrade() checks coins, raises the
 * level, persists it through GadgetsManager, charges the coins, resets the gadget and reports to
 * analytics. init() must run before getIcon(), because the skin is built there.
 */
package com.lorriro.scribbleracer2.game.gadgets;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public abstract class Gadget {

	/**
	 * Sizes the costs array when each gadget is built and caps the upgrade level.
	 */
	public static int MAX_UPGRADE_LEVELS = 5;
	protected Game game;
	protected int upgradeLevel = 0;
	/**
	 * costs[i] is the price of going from level i to level i+1.
	 */
	protected int[] costs = new int[MAX_UPGRADE_LEVELS];
	private GadgetsManager gadgetsManager;
	private Skin skin;

	private String id;

	public String getTitle() {
		return game.getLanguagesManager().getString("gadget" + id + "Title");
	}

	public String getDescription() {
		// Levels 0 to 4 describe the next level. For example, level 2 reads the key
		// "gadget"+id+"Level3". Level 5 and above show the fully-upgraded text.
		return getUpgradeLevel() < 5 ? game.getLanguagesManager().getString("gadget"
				+ id + "Level" + (getUpgradeLevel() + 1)) : game.getLanguagesManager().getString("gadgetFullyUpgraded");
	}

	public Drawable getIcon() {
		return skin.getDrawable("gadget" + id + "Icon");
	}

	public void init() {
		skin = new Skin(game.getSharedAtlasLinear());
	}

	public Gadget(Game game, GadgetsManager gadgetManager, String id, int upgradeLevel) {
		this.game = game;
		this.gadgetsManager = gadgetManager;
		this.upgradeLevel = upgradeLevel;
		this.id = id;

		// These are subclass overrides called from this constructor, so they run before the
		// subclass's own field initializers.
		load();
		initCosts();
	}

	public int getCosts() {
		// At the maximum level this returns 0 rather than indexing past the end of the array.
		return upgradeLevel < MAX_UPGRADE_LEVELS ? costs[upgradeLevel] : 0;
	}

	public void setUpgradeLevel(int upgradeLevel) {
		this.upgradeLevel = upgradeLevel;

		// Passing false writes only the preferences and does not ask the game to save.
		savePrefs(false);
	}

	public int getUpgradeLevel() {
		return upgradeLevel;
	}

	public boolean upgrade() {
		boolean result = false;

		// The price is read before the level is raised, so level 0 is charged costs[0] and ends at
		// level 1.
		int costs = getCosts();
		// At the maximum level the price is 0 and the coin check passes, so only the level check
		// stops the upgrade.
		if (game.getShop().getCoins() >= costs && upgradeLevel < MAX_UPGRADE_LEVELS) {
			upgradeLevel++;

			savePrefs(true);

			game.getShop().subtractCoins(costs, "gadget" + id);

			// reset() runs after the level change, so it sees the new level.
			reset();

			analyticsTrackGadgetUpgrade();

			result = true;
		}
		return result;
	}

	private void savePrefs(boolean saveGames) { 
		gadgetsManager.savePrefs(saveGames);
	}

	public void dispose() {
	}

	public void analyticsTrackGadgetUpgrade() {
		// Reports the level after the increment.
		game.getGoogleAnalytics().trackLevelUp(upgradeLevel, "gadget" + id);
	}

	public boolean isUpgradeAble() {
		return upgradeLevel < MAX_UPGRADE_LEVELS;
	}

	abstract void loadLevel(Level level);

	abstract void load();

	abstract void initCosts();

	abstract void update(float dt, Vector3 touchPosition);

	abstract void draw();

	public abstract void reset();
}
