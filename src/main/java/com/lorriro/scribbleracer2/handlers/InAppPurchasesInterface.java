/*
 * Declares in-app purchase setup, teardown, buying by SKU and restoring purchases.
 */
package com.lorriro.scribbleracer2.handlers;

public interface InAppPurchasesInterface {

    void init();
    void dispose();

    void buy(String sku);
    void restore();
}
