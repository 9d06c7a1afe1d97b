/*
 * Holds the game's in-app catalog in a map keyed by SKU and forwards buy and restore requests to
 * the in-app purchase service obtained from Game. The constructor fills the catalog and then
 * requests a restore. purchased(sku) credits the matching item, sets the ads flag, notifies and
 * then drops every registered listener, and raises a justPurchased flag that callers poll and
 * reset. initPurchaseItem(sku, price) swaps in a store price string.
 */
package com.lorriro.scribbleracer2.purchase;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Shop.ResourceType;
import com.lorriro.scribbleracer2.screens.GameScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class PurchasesManager {

    // Consumable items (gems, coins, etc.)
    public static final String SKU_GEMS1 = "sku_gems1";
    public static final String SKU_GEMS2 = "sku_gems2";
    public static final String SKU_GEMS3 = "sku_gems3";
    public static final String SKU_GEMS4 = "sku_gems4";
    public static final String SKU_COINS1 = "sku_coins1";
    public static final String SKU_COINS2 = "sku_coins2";
    public static final String SKU_COINS3 = "sku_coins3";
    public static final String SKU_COINS4 = "sku_coins4";
    public static final String SKU_SPECIAL_OFFER1 = "sku_specialoffer1";
    // Non-consumable item
    public static final String SKU_REMOVE_ADS = "sku_removeads";
    private Game game;
    private boolean justPurchased = false;
    /**
     * Keyed by the SKU constants above; each key equals its item's own sku.
     */
    private HashMap<String, PurchaseItem> purchaseItems = new HashMap<String, PurchaseItem>();
    /**
     * One-shot listeners: purchased() clears the whole list after notifying them, so a caller must
     * register again before each purchase it wants to hear about.
     */
    private ArrayList<PurchaseListener> listener = new ArrayList<PurchaseListener>();
    private String source;
    private GameScreen gameScreen;

    public PurchasesManager(Game game) {
        this.game = game;
        // The catalog is filled before restore() is requested, so lookups by SKU already work when
        // restore starts.
        initPurchaseItems();
        restore();
    }

    public static String getRestoreAbleItemsList() {
        return null;
    }

    private void initPurchaseItems() {
        // Gem and coin titles come from localized strings, and the last argument names the image.
        // Gem packs grant 50, 110, 240 and 650 gems; coin packs grant 15000 to 132000 coins.
        purchaseItems.put(SKU_GEMS1, new PurchaseItem(game, game.getLanguagesManager().getString("iapTitleGems1"), SKU_GEMS1, "$4.99", ResourceType.Gems, 50, "iapGems1"));
        purchaseItems.put(SKU_GEMS2, new PurchaseItem(game, game.getLanguagesManager().getString("iapTitleGems2"), SKU_GEMS2, "$9.99", ResourceType.Gems, 110, "iapGems2"));
        purchaseItems.put(SKU_GEMS3, new PurchaseItem(game, game.getLanguagesManager().getString("iapTitleGems3"), SKU_GEMS3, "$19.99", ResourceType.Gems, 240, "iapGems3"));
        purchaseItems.put(SKU_GEMS4, new PurchaseItem(game, game.getLanguagesManager().getString("iapTitleGems4"), SKU_GEMS4, "$49.99", ResourceType.Gems, 650, "iapGems4"));
        purchaseItems.put(SKU_COINS1, new PurchaseItem(game, game.getLanguagesManager().getString("iapTitleCoins1"), SKU_COINS1, "$2.99", ResourceType.Coins, 15000, "iapCoins1"));
        purchaseItems.put(SKU_COINS2, new PurchaseItem(game, game.getLanguagesManager().getString("iapTitleCoins2"), SKU_COINS2, "$4.99", ResourceType.Coins, 27500, "iapCoins2"));
        purchaseItems.put(SKU_COINS3, new PurchaseItem(game, game.getLanguagesManager().getString("iapTitleCoins3"), SKU_COINS3, "$9.99", ResourceType.Coins, 60500, "iapCoins3"));
        purchaseItems.put(SKU_COINS4, new PurchaseItem(game, game.getLanguagesManager().getString("iapTitleCoins4"), SKU_COINS4, "$19.99", ResourceType.Coins, 132000, "iapCoins4"));

        // Grants 15000 coins plus 50 gems through the CoinsAndGems type. Its title is a literal
        // string, not a localized lookup.
        purchaseItems.put(SKU_SPECIAL_OFFER1, new PurchaseItem(game, "specialOffer", SKU_SPECIAL_OFFER1, "$2.99", ResourceType.CoinsAndGems, 15000, 50, "iapSpecialOffer1"));
        // Type None with zero amounts grants nothing in PurchaseItem.purchased(), and the false
        // flag makes it non-consumable.
        purchaseItems.put(SKU_REMOVE_ADS, new PurchaseItem(game, "removeAds", SKU_REMOVE_ADS, "$0.99", ResourceType.None, 0, 0, "iapRemoveAds", false));
    }

    /**
     * Only records source and forwards the SKU; no item is credited here.
     */
    public void buy(String sku, String source) {
        this.source = source;
        game.getInAppPurchases().buy(sku);
    }

    public void restore() {
        game.getInAppPurchases().restore();
    }

    /**
     * Scans every entry rather than calling get(sku), with the same outcome because keys are
     * unique. An unknown SKU credits nothing and notifies nobody.
     */
    public void purchased(String sku) {
        Iterator<Entry<String, PurchaseItem>> it = purchaseItems.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, PurchaseItem> entry = it.next();
            String key = entry.getKey();
            if (key.equals(sku)) {
                PurchaseItem value = entry.getValue();
                value.purchased();
                // Any recognised purchase, not only SKU_REMOVE_ADS, passes true to game.removeAds.
                game.removeAds(true);
                for (int i = 0; i < listener.size(); i++) {
                    listener.get(i).onPurchase(value);
                }
                listener.clear();
            }
            
            // Set for each entry, outside the key check, so any call raises the flag whenever the
            // catalog has entries, whether or not the SKU matched.
            justPurchased  = true;
        }
    }

    public void setGameScreen(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    public PurchaseItem getPurchaseItem(String sku) {
        return purchaseItems.get(sku);
    }

    public Map<String, PurchaseItem> getPurchaseItems() {
        return purchaseItems;
    }

    /**
     * Uses the same scan as purchased(), and an unknown SKU changes nothing. Example:
     * ("sku_gems1", "4,99 €") replaces the "$4.99" default shown for the first gem pack.
     */
    public void initPurchaseItem(String sku, String price) {
        Iterator<Entry<String, PurchaseItem>> it = purchaseItems.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, PurchaseItem> entry = it.next();
            String key = entry.getKey();
            if (key.equals(sku)) {
                PurchaseItem value = entry.getValue();
                value.setPrice(price);
            }
        }
    }

    public void addListener(PurchaseListener listener) {
        this.listener.add(listener);
    }

    public void removeListener(PurchaseListener listener) {
        this.listener.remove(listener);
    }

    /**
     * Stays true until resetJustPurchased() is called.
     */
    public boolean isJustPurchased() {
        return justPurchased;
    }

    public void resetJustPurchased() {
        justPurchased = false;
    }
    
}
