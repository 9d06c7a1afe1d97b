/*
 * Purchase handler whose init, buy, restore and dispose do nothing, so no purchase completes or is
 * restored, whatever sku is passed.
 */
package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.InAppPurchasesInterface;

public class EmptyInAppPurchases implements InAppPurchasesInterface {
    @Override
    public void init() {

    }

    @Override
    public void buy(String sku) {

    }

    @Override
    public void restore() {

    }

    @Override
    public void dispose() {

    }
}
