package com.lorriro.scribbleracer2.economy;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.handlers.InAppPurchasesInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the store: records every SKU the game asks to buy and hands it on to the handler the game had
 * (the desktop start's unpaid one). Only when a test sets paid does it report success instead, the way the platform
 * handlers do, through PurchasesManager.purchased.
 */
class StorePurchases implements InAppPurchasesInterface {

	final List<String> bought = new ArrayList<String>();
	boolean paid = false;
	private final Game game;
	private final InAppPurchasesInterface handler;

	StorePurchases(Game game) {
		this.game = game;
		this.handler = game.getInAppPurchases();
	}

	@Override
	public void init() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void buy(String sku) {
		bought.add(sku);
		if (paid)
			game.getPurchasesManager().purchased(sku);
		else
			handler.buy(sku);
	}

	@Override
	public void restore() {
	}
}
