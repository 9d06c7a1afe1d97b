/*
 * Base class for upgradeable gadgets: it holds an upgrade level from 0 to MAX_UPGRADE_LEVELS and a
 * per-level cost table that subclasses fill. Text, icon and analytics keys are built from the id.
 * Every level change is written through the GadgetsManager, which stores the levels of all gadgets
 * at once.
 */
package app.session.gadgets;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.RacerGame;
import app.game.Level;

public abstract class Gadget {
	
	public static int MAX_UPGRADE_LEVELS = 5;
	
	public int upgradeLevel;
	public String id;
	public int[] costs;
	public Skin skin;
	public RacerGame game;
	public GadgetsManager gadgetsManager;
	
	
	public Gadget(RacerGame game, GadgetsManager gadgetsManager, String id, int upgradeLevel) {
		this.upgradeLevel = 0;
		this.costs = new int[MAX_UPGRADE_LEVELS];
		
		this.game = game;
		this.gadgetsManager = gadgetsManager;
		this.upgradeLevel = upgradeLevel;
		this.id = id;
		
		// load and initCosts run here, before any subclass field initializer or constructor body,
		// so overrides may rely only on the fields set above.
		load();
		initCosts();
	}
	
	public abstract void initCosts();

	public abstract void load();
	
	public abstract void update(float delta, Vector3 activePointerPosition);
	
	public abstract void draw();
	
	public void dispose() {
		// hook for gadgets that need some additional effort to free memory
	}
	
	public abstract void reset();

	public void analyticsTrackGadgetUpgrade() {
		game.getAnalytics().track(upgradeLevel, "gadget"+id);
	}

	public abstract void loadLevel(Level level);

	/**
	 * costs is indexed by the current level, so level 2 returns costs[2], the price of reaching
	 * level 3. A fully upgraded gadget costs 0.
	 */
	public int getCosts() {
		if (upgradeLevel < MAX_UPGRADE_LEVELS)
			return costs[upgradeLevel];
		else
			return 0;
	}

	public String getDescription() {
		if (getUpgradeLevel() < 5) {
			return game.getStrings().get("gadget"+id+"Level" + (getUpgradeLevel() + 1));
		} else {
			return game.getStrings().get("gadgetFullyUpgraded");
		}
	}

	public Drawable getIcon() {
		// skin stays null until init has run.
		return skin.getDrawable("gadget"+id+"Icon");
	}

	public String getTitle() {
		return game.getStrings().get("gadget"+id+"Title");
	}

	public int getUpgradeLevel() {
		return upgradeLevel;
	}

	public void init() {
		this.skin = new Skin(game.getAtlas());		
	}

	public boolean isUpgradeAble() {
		return (upgradeLevel < MAX_UPGRADE_LEVELS);
	}
	
	public final void savePrefs(boolean refresh) {
		gadgetsManager.saveAll(refresh);
	}

	public void setUpgradeLevel(int upgradeLevel) {
		this.upgradeLevel = upgradeLevel;
		savePrefs(false);
	}

	public boolean upgrade() {
		// The price is read before the level rises, and coins are taken only after the new level
		// has been saved and the HUD refreshed.
		int costs = getCosts();
		if (game.getShop().getCoins() >= costs && upgradeLevel < Gadget.MAX_UPGRADE_LEVELS) {
			upgradeLevel++;
			savePrefs(true);
			
			// pay for the upgrade with coins
			game.getShop().spend(costs, "gadget"+id);
			
			reset();
			analyticsTrackGadgetUpgrade();
			
			return true;
		}
		return false;
	}
}
