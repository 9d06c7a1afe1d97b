/*
 * Callback run with the item after a recognised purchase is applied.
 */
package com.lorriro.scribbleracer2.purchase;

public interface PurchaseListener {

    void onPurchase(PurchaseItem purchaseItem);
}
