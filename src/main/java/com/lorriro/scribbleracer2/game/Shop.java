package com.lorriro.scribbleracer2.game;

import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;

import app.RacerGame;
import d.c.a.e_2;
import d.c.a.l;

/**
 * The wallet is persisted under COINS and GEMS in the "SHOP" preferences and read back when the
 * shop is constructed.
 */
public class Shop {
	public static enum ResourceType {
		Gems,
		Coins,
		Gift,
		CoinsAndGems,
		None
	}
	
	public RacerGame game;
	public l preferences;
	
	public int coins;
	public int gems;
	
	public int pendingCoins;
	public int pendingGems;
	
	public Shop(RacerGame theGame) {
		this.coins = 0;
		this.gems = 0;
		this.pendingCoins = 0;
		this.pendingGems = 0;
		this.game = theGame;
		this.preferences = e_2.a.a("SHOP");
		this.coins = this.preferences.b("COINS", 0);
		this.gems = this.preferences.b("GEMS", 0);
	}
	
	public void addCoins(int amount, boolean instantSave, String eventAfterPurchase) {
		this.addCoinsDetailed(amount, false, instantSave, eventAfterPurchase);
	}
	
	public void addGems(int amount, boolean instantSave, String eventAfterPurchase) {
		this.addGemsDetailed(amount, false, instantSave, eventAfterPurchase);
	}
	
	public void save() {
		saveWallet(true);
	}
	
	/**
	 * save only refreshes the wallet display; instantSave is what persists. Without an event the
	 * amount waits in pendingCoins until the next saveWallet.
	 */
	public void addCoinsDetailed(int amount, boolean save, boolean instantSave, String eventAfterPurchase) {
		this.coins += amount;
		
		if(instantSave) {
			this.save();
		}
		
		if(save) {
			if(this.game != null) {
				this.game.getWalletDisplay().onCoinsChanged();
			}
		}
		
		// Without an event the amount is reported on the next wallet save
		if(eventAfterPurchase != null) {
			sendEvent("coins", amount);
		} else {
			this.pendingCoins += amount;
		}
	}
	
	public void addGemsDetailed(int amount, boolean save, boolean instantSave, String eventAfterPurchase) {
		this.gems += amount;
		
		if(instantSave) {
			this.save();
		}
			
		if(save) {
			if(this.game != null) {
				this.game.getWalletDisplay().onGemsChanged();
			}
		}
		
		if(eventAfterPurchase != null) {
			sendEvent("gems", amount);
		} else {
			this.pendingGems += amount;
		}
	}
	
	/**
	 * The flag only controls the HUD refresh; values are always written and flushed. Pending
	 * totals are sent once and then zeroed, and only when positive.
	 */
	public void saveWallet(boolean save) {
		this.preferences.a("COINS", this.coins);
		this.preferences.a("GEMS", this.gems);
		this.preferences.flush();
		
		if(save) {
			this.game.refreshRaceHud();
		}
		
		if(this.pendingCoins > 0) {
			sendEvent("coins", this.pendingCoins);
			this.pendingCoins = 0;
		}
		
		if(this.pendingGems > 0) {
			sendEvent("gems", this.pendingGems);
			this.pendingGems = 0;
		}
	}
	
	public int getGems() {
		return this.gems;
	}
	
	public void spendGems(int amount, String sendEventAfterPurchase) {
		this.game.getWalletDisplay().onGemsChanged();
		
		this.gems -= amount;
		this.save();
		sendTransactionEvent(sendEventAfterPurchase, "gems", amount);
	}
	
	public int getCoins() {
		return this.coins;
	}
	
	public void spendCoins(int amount, String sendEventAfterPurchase) {
		this.game.getWalletDisplay().onCoinsChanged();
		
		this.coins -= amount;
		this.save();
		sendTransactionEvent(sendEventAfterPurchase, "coins", amount);
	}
	
	/**
	 * Replaces the balances rather than adding to them, persists them without a HUD refresh and
	 * flushes pending events.
	 */
	public void loadFromSave(SavedGame savedGame) {
		this.coins = savedGame.coins;
		this.gems = savedGame.gems;
		this.saveWallet(false);
	}
	
	public final void sendTransactionEvent(String event, String item, long itemCount) {
    	// The purchase flag is cleared after one transaction, so only the first spend after a
    	// purchase gets the "afterIAP" suffix.
    	event = event + (this.game.getScreenManager().isAfterPurchase() ? "afterIAP" : "");
        this.game.getAnalytics().logTransaction(event, item, itemCount);
        
        this.game.getScreenManager().clearAfterPurchase();
	}
	
	public final void sendEvent(String event, long itemCount) {
		this.game.getAnalytics().logEvent(event, itemCount);
	}
}
