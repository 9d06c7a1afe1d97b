/*
 * Describes one in-app product: display title, price text, store SKU, image name and what it
 * grants. It is built with a default price, setPrice can later overwrite that price, and
 * purchased() credits the game's shop once a sale is applied. The two shorter constructors chain
 * into the full one, filling resourceAmount2 with 0 and consumable with true.
 */
package com.lorriro.scribbleracer2.purchase;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Shop.ResourceType;

public class PurchaseItem {

    private String title;
    private String price;
    private String sku;
    /**
     * Selects the grant in purchased(): Coins, Gems and CoinsAndGems credit the shop, and any
     * other type, such as None, credits nothing.
     */
    private ResourceType resourceType;
    private int resourceAmount;
    /**
     * Second quantity, read only for CoinsAndGems, where it is the gem count while resourceAmount
     * is the coin count.
     */
    private int resourceAmount2;
    private String drawableName;
    private Game game;
    /**
     * False marks an item that stays owned rather than being used up, like the remove-ads item
     * built in PurchasesManager.
     */
    private boolean consumable;
    
    public PurchaseItem(Game game, String title, String sku, String defaultPrice, ResourceType resourceType, int resourceAmount, String drawableName) {
        this(game, title, sku, defaultPrice, resourceType, resourceAmount, 0, drawableName);
    }

    public PurchaseItem(Game game, String title, String sku, String defaultPrice, ResourceType resourceType, int resourceAmount, int resourceAmount2, String drawableName) {
        this(game, title, sku, defaultPrice, resourceType, resourceAmount, resourceAmount2, drawableName, true);
    }

    public PurchaseItem(Game game, String title, String sku, String defaultPrice, ResourceType resourceType, int resourceAmount, int resourceAmount2, String drawableName, boolean consumable) {
        this.game = game;
        this.title = title;
        this.sku = sku;
        this.price = defaultPrice;
        this.resourceType = resourceType;
        this.resourceAmount = resourceAmount;
        this.resourceAmount2 = resourceAmount2;
        this.drawableName = drawableName;
        this.consumable = consumable;
    }

    /**
     * Every branch passes true and the tag "iap" to the shop. Calling this twice grants the
     * amounts twice, since nothing here records that it already ran.
     */
    public void purchased() {
        if (resourceType.equals(ResourceType.Coins)) {
            game.getShop().addCoins(resourceAmount, true, "iap");
        } else if (resourceType.equals(ResourceType.Gems)) {
            game.getShop().addGems(resourceAmount, true, "iap");
        } else if (resourceType.equals(ResourceType.CoinsAndGems)) {
            game.getShop().addCoins(resourceAmount, true, "iap");
            game.getShop().addGems(resourceAmount2, true, "iap");
        }
    }
    
    /**
     * Replaces the default price text given at construction.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public int getResourceAmount() {
        return resourceAmount;
    }
    
    public String getSku() {
        return sku;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public boolean isConsumable() {
        return consumable;
    }
    
}
