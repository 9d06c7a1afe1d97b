/*
 * Describes one purchasable store product and credits its reward to the game shop. The shorter
 * constructors chain to the full one, defaulting bonusAmount to 0 and consumable to true. grant
 * adds coins and gems according to resourceType.
 */
package game.shop;

import com.lorriro.scribbleracer2.game.Shop.ResourceType;

import app.RacerGame;

public class ShopItem {
	public String title;
	public String sku;
	public String price;
	public String iapKey;
	public boolean consumable;
	public ResourceType resourceType;
	public int amount;
	/**
	 * Gems granted alongside the coins, used only by CoinsAndGems items.
	 */
	public int bonusAmount;

	public RacerGame game;

	public ShopItem(RacerGame game, String title, String sku, String price, ResourceType resourceType, int amount, String iapKey) {
		this(game, title, sku, price, resourceType, amount, 0, iapKey);
	}

	public ShopItem(RacerGame game, String title, String sku, String price, ResourceType resourceType, int amount, int bonusAmount, String iapKey) {
		this(game, title, sku, price, resourceType, amount, bonusAmount, iapKey, true);
	}

	public ShopItem(RacerGame game, String title, String sku, String price, ResourceType resourceType, int amount, int bonusAmount, String iapKey, boolean consumable) {
		this.game = game;
		this.title = title;
		this.sku = sku;
		this.price = price;
		this.resourceType = resourceType;
		this.amount = amount;
		this.bonusAmount = bonusAmount;
		this.iapKey = iapKey;
		this.consumable = consumable;
	}

	public String getIapKey() { return iapKey; }
	public String getPrice() { return price; }
	public int getAmount() { return amount; }
	public ResourceType getResourceType() { return resourceType; }
	public String getSku() { return sku; }
	public String getTitle() { return title; }
	public boolean isConsumable() { return consumable; }

	/**
	 * A type other than Coins, Gems or CoinsAndGems, such as None, credits nothing, and each
	 * credit is tagged "iap". For the special offer registered in ShopManager, this adds 15000
	 * coins and 50 gems.
	 */
	public void grant() {
		if(resourceType.equals(ResourceType.Coins)) {
			game.getShop().addCoins(amount, true, "iap");
		} else if(resourceType.equals(ResourceType.Gems)) {
			game.getShop().addGems(amount, true, "iap");
		} else if(resourceType.equals(ResourceType.CoinsAndGems)) {
			game.getShop().addCoins(amount, true, "iap");
			game.getShop().addGems(bonusAmount, true, "iap");
		}
	}
}
