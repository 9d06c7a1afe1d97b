package com.lorriro.scribbleracer2.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;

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
	
	public Game game;
	public Preferences preferences;
	
	public int coins;
	public int gems;
	
	public int pendingCoins;
	public int pendingGems;
	
	public Shop(Game theGame) {
		this.coins = 0;
		this.gems = 0;
		this.pendingCoins = 0;
		this.pendingGems = 0;
		this.game = theGame;
		this.preferences = Gdx.app.getPreferences("SHOP");
		this.coins = this.preferences.getInteger("COINS", 0);
		this.gems = this.preferences.getInteger("GEMS", 0);
	}
	
	public void addCoins(int amount, boolean instantSave, String eventAfterPurchase) {
		this.addCoinsDetailed(amount, false, instantSave, eventAfterPurchase);
	}
	
	public void addGems(int amount, boolean instantSave, String eventAfterPurchase) {
		this.addGemsDetailed(amount, false, instantSave, eventAfterPurchase);
	}
	
	public void savePrefs() {
		savePrefs(true);
	}
	
	/**
	 * save has no effect (the coin and gem widgets read the shop themselves); instantSave is what
	 * persists. Without an event the amount waits in pendingCoins until the next savePrefs.
	 */
	public void addCoinsDetailed(int amount, boolean save, boolean instantSave, String eventAfterPurchase) {
		this.coins += amount;
		
		if(instantSave) {
			this.savePrefs();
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
			this.savePrefs();
		}
		
		if(eventAfterPurchase != null) {
			sendEvent("gems", amount);
		} else {
			this.pendingGems += amount;
		}
	}
	
	/**
	 * The flag only controls the full game save; values are always written and flushed. Pending
	 * totals are sent once and then zeroed, and only when positive.
	 */
	public void savePrefs(boolean saveGame) {
		this.preferences.putInteger("COINS", this.coins);
		this.preferences.putInteger("GEMS", this.gems);
		this.preferences.flush();
		
		if(saveGame) {
			this.game.saveGame();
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
	
	public void subtractGems(int amount, String sendEventAfterPurchase) {
		this.gems -= amount;
		this.savePrefs();
		sendTransactionEvent(sendEventAfterPurchase, "gems", amount);
	}
	
	public int getCoins() {
		return this.coins;
	}
	
	public void subtractCoins(int amount, String sendEventAfterPurchase) {
		this.coins -= amount;
		this.savePrefs();
		sendTransactionEvent(sendEventAfterPurchase, "coins", amount);
	}
	
	/**
	 * Replaces the balances rather than adding to them, persists them without a full game save and
	 * flushes pending events.
	 */
	public void refreshFromSavedGameManager(SavedGame savedGame) {
		this.coins = savedGame.coins;
		this.gems = savedGame.gems;
		this.savePrefs(false);
	}
	
	public final void sendTransactionEvent(String event, String item, long itemCount) {
    	// The purchase flag is cleared after one transaction, so only the first spend after a
    	// purchase gets the "afterIAP" suffix.
    	event = event + (this.game.getPurchasesManager().isJustPurchased() ? "afterIAP" : "");
        this.game.getGoogleAnalytics().trackSpentVirtualCurrency(event, item, itemCount);
        
        this.game.getPurchasesManager().resetJustPurchased();
	}
	
	public final void sendEvent(String event, long itemCount) {
		this.game.getGoogleAnalytics().trackEarnVirtualCurrency(event, itemCount);
	}
}
