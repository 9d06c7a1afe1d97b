/*
 * Callback interface notified with the item just purchased.
 */
package game.shop;

public interface PurchaseListener {
	void onPurchase(ShopItem purchasedItem);
}
