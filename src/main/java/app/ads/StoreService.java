/*
 * Turns purchases reported by BillingHelper into granted products in the game. Consumable products
 * are consumed first, with the token kept in pendingTokens, and granted when onConsumed reports
 * success; other products are granted at once. The helper is created on the UI thread after the
 * constructor returns, so before that runnable runs, and after run2 releases it, stop, runWith and
 * handlePurchase do nothing.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import app.RacerGame;
import app.ads.billing.BillingHelper;
import game.shop.ShopItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreService implements ActivityResultHandler,
		BillingHelper.Callback {

	private Activity activity;
	private RacerGame game;
	private BillingHelper storeHelper;
	/**
	 * Set by the markStoreReady callback; handlePurchase ignores purchases until then.
	 */
	private boolean storeReady = false;
	// purchase token -> product id, for purchases waiting to be consumed
	private Map<String, String> pendingTokens = new HashMap<String, String>();

	public StoreService(RacerGame game, Activity activity) {
		this.game = game;
		this.activity = activity;
		initStoreHelper();

	}

	@Override
	public void start() {

	}

	@Override
	public void stop() {
		if (storeHelper != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					storeHelper.stop();
				}
			});
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void markStoreReady() {
		storeReady = true;
	}

	public final void initStoreHelper() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				storeHelper = new BillingHelper(activity, StoreService.this);
			}
		});
	}

	public boolean isStoreReady() {
		return storeReady;
	}

	@Override
	public void run2() {
		if (storeHelper != null) {
			storeHelper.release();
			storeHelper = null;
		}
	}

	@Override
	public void runWith(final String productId) {
		if (storeHelper != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					storeHelper.purchase(productId, "inapp");
				}
			});
		}
	}

	public final void handlePurchase(d.b.a.a.h_2 purchase) {
		if (storeHelper != null) {

			if (isStoreReady()) {
				try {
					Map<String, ShopItem> products = game.getScreenManager()
							.getProducts();
					for (Map.Entry<String, ShopItem> entry : products
							.entrySet()) {
						// Map keys are unique, so at most one entry matches; a purchase whose id
						// is not in the map is ignored.
						if (entry.getKey().equals(purchase.d())) {
							if (entry.getValue().isConsumable()) {
								pendingTokens.put(purchase.b(), purchase.d());
								storeHelper.consume(purchase.b());
							} else {
								game.getScreenManager().purchase(purchase.d());
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onConsumed(String token, int result) {
		// A nonzero result leaves the token in the map; unknown tokens grant nothing, and removing
		// the token after granting makes a repeated success for it grant only once.
		if (result == 0) {

			String productId = pendingTokens.get(token);
			if (productId != null) {
				game.getScreenManager()
						.purchase(productId);
				pendingTokens.remove(token);
			}
		}
	}

	@Override
	public void handlePurchases(List<d.b.a.a.h_2> list) {
		for (int i = 0; i < list.size(); ++i) {
			handlePurchase(list.get(i));
		}
	}
}
