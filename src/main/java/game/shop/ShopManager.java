/*
 * Holds the fixed product catalog keyed by sku and turns purchases into granted rewards. The
 * constructor registers the products and then asks the store to restore purchases. beginPurchase
 * starts a purchase on the store, and purchase takes a product code and grants the matching item.
 * Granting, saving settings and notifying listeners all run inside one Runnable given to e_2.a.a.
 * The listeners are then cleared, so each registration hears only one purchase.
 */
package game.shop;

import com.lorriro.scribbleracer2.game.Shop.ResourceType;

import d.c.a.e_2;
import app.RacerGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShopManager {
	// region ATTRIBUTES
	public HashMap<String, ShopItem> products = new HashMap<String, ShopItem>();
	/**
	 * One-shot listeners: purchase clears the list after notifying them.
	 */
	public ArrayList<PurchaseListener> listeners = new ArrayList<PurchaseListener>();
	/**
	 * Set by purchase and reset only by clearPending.
	 */
	public boolean pending = false;
	public RacerGame game;
	// endregion

	// region CTOR
	public ShopManager(RacerGame game) {
		this.game = game;

		registerProducts();
		restore();
	}
	// endregion

	// region PROPERTIES
	public boolean isPending() {
		return pending;
	}
	// endregion

	public void clearPending() {
		pending = false;
	}

	// region METHODS
	public void restore() {
		game.getStore().restorePurchases();
	}

	public void beginPurchase(String sku, String placement) {
		game.getTracker().onPurchaseStarted();
		game.getStore().purchase(sku);
	}

	public final void registerProducts() {
		// Ten products keyed by sku: eight gem and coin packs with titles from getStrings, a
		// special offer that grants coins plus bonus gems, and a non-consumable remove-ads item
		// whose grant credits nothing. The last two use literal titles instead of string lookups,
		// and a repeated key would replace the earlier entry.
		products.put("sku_gems1", new ShopItem(game, game.getStrings().get("iapTitleGems1"), "sku_gems1", "$4.99", ResourceType.Gems, 50, "iapGems1"));
		products.put("sku_gems2", new ShopItem(game, game.getStrings().get("iapTitleGems2"), "sku_gems2", "$9.99", ResourceType.Gems, 110, "iapGems2"));
		products.put("sku_gems3", new ShopItem(game, game.getStrings().get("iapTitleGems3"), "sku_gems3", "$19.99", ResourceType.Gems, 240, "iapGems3"));
		products.put("sku_gems4", new ShopItem(game, game.getStrings().get("iapTitleGems4"), "sku_gems4", "$49.99", ResourceType.Gems, 650, "iapGems4"));
		products.put("sku_coins1", new ShopItem(game, game.getStrings().get("iapTitleCoins1"), "sku_coins1", "$2.99", ResourceType.Coins, 15000, "iapCoins1"));
		products.put("sku_coins2", new ShopItem(game, game.getStrings().get("iapTitleCoins2"), "sku_coins2", "$4.99", ResourceType.Coins, 27500, "iapCoins2"));
		products.put("sku_coins3", new ShopItem(game, game.getStrings().get("iapTitleCoins3"), "sku_coins3", "$9.99", ResourceType.Coins, 60500, "iapCoins3"));
		products.put("sku_coins4", new ShopItem(game, game.getStrings().get("iapTitleCoins4"), "sku_coins4", "$19.99", ResourceType.Coins, 132000, "iapCoins4"));
		products.put("sku_specialoffer1", new ShopItem(game, "specialOffer", "sku_specialoffer1", "$2.99", ResourceType.CoinsAndGems, 15000, 50, "iapSpecialOffer1"));
		products.put("sku_removeads", new ShopItem(game, "removeAds", "sku_removeads", "$0.99", ResourceType.None, 0, 0, "iapRemoveAds", false));
	}

	public ShopItem getProduct(String productId) {
		// Returns null for an unknown productId.
		return products.get(productId);
	}

	public Map<String, ShopItem> getProducts() {
		return products;
	}

	public void addListener(PurchaseListener listener) {
		listeners.add(listener);
	}

	public void purchase(String purchaseCode) {
	for (Iterator<Map.Entry<String, ShopItem>> it = products.entrySet().iterator(); it.hasNext(); pending = true) {
			final Map.Entry<String, ShopItem> entry = it.next();

			// Only an exact key match is granted; an unknown code grants nothing and notifies no
			// one.
			if (entry.getKey().equals(purchaseCode)) {
				e_2.a.a(new Runnable() {
					@Override public void run() {
						entry.getValue().grant();
						// Saves right after granting, so the reward is stored before any listener
						// runs.
						getGame(ShopManager.this).saveSettings(true);

						for(int i = 0; i < getListeners(ShopManager.this).size(); i++) {
							getListeners(ShopManager.this).get(i).onPurchase(entry.getValue());
						}

						// Clearing here makes listeners one-shot; they must be added again to hear
						// the next purchase.
						getListeners(ShopManager.this).clear();
					}
				});
			}
		}
	}
	// endregion

	//<editor-fold desc="helpers">
	private static RacerGame getGame(ShopManager $this) { return $this.game; } public static String getPlatform() { return null; } private static ArrayList<PurchaseListener> getListeners(ShopManager $this) { return $this.listeners; }
	//</editor-fold>
}
