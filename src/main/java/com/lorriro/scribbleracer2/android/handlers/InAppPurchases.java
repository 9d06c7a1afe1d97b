/*
 * Connects the game's purchase calls to a BillingManager for Play in-app products. The manager is
 * created later on the UI thread, so buy, restore and dispose do nothing until it exists.
 * Purchases are processed only after onBillingClientSetupFinished. Each updated purchase is
 * matched by SKU against the purchases manager's items: non-consumables are granted at once, while
 * consumables are consumed first and granted in onConsumeFinished through
 * scheduledConsumptionsTokenSkuMap.
 */
package com.lorriro.scribbleracer2.android.handlers;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.android.handlers.billing.BillingManager;
import com.lorriro.scribbleracer2.purchase.PurchaseItem;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class InAppPurchases implements InAppPurchasesAndroidInterface, BillingManager.BillingUpdatesListener {

    private BillingManager billingManager;

    /**
     * Set by onBillingClientSetupFinished and never reset; while it is false, consumePurchase
     * skips every purchase.
     */
    private boolean mInAppSetupSuccess = false;

    /**
     * Maps a purchase token to its SKU between consumeAsync and its callback, so
     * onConsumeFinished, which receives only the token, knows what to grant.
     */
    private Map<String, String> scheduledConsumptionsTokenSkuMap = new HashMap<String, String>();

    private Game game;

    private Activity activity;

    public InAppPurchases(Game game, Activity activity) {
        this.game = game;
        this.activity = activity;
        initInAppBilling();
    }

    private void initInAppBilling() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs once the posted runnable executes, so billingManager is still null right
                // after the constructor returns.
                billingManager = new BillingManager(activity, InAppPurchases.this);
            }
        });
    }

    @Override
    public void init() {

    }

    @Override
    public void dispose() {
        if (billingManager != null) {
            // Nulling the field turns later buy and restore calls into no-ops.
            billingManager.destroy();
            billingManager = null;
        }
    }

    @Override
    public void buy(final String sku) {
        if (billingManager != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    billingManager.initiatePurchaseFlow(sku, BillingClient.SkuType.INAPP);
                }
            });
        }
    }

    private String generateAndStoreRandomPayLoad() {
        char[] multiset = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random rand = new SecureRandom();

        for (int i = 0; i < 20; i++)
        {
            char c = multiset[rand.nextInt(multiset.length)];
            sb.append(c);
        }

        String output = sb.toString();
        Preferences prefs = Gdx.app.getPreferences("SETTINGS");

        int payloadcount = prefs.getInteger("devpayloadcount", 0);
        prefs.putString("devpayload" + payloadcount, output);

        payloadcount += 1;
        prefs.putInteger("devpayloadcount", payloadcount);
        prefs.flush();

        return output;
    }

    private boolean checkPayload(String developerPayload) {
        Preferences prefs = Gdx.app.getPreferences("SETTINGS");

        int payloadcount = prefs.getInteger("devpayloadcount", 0);

        if (payloadcount > 0) {
            for (int i=0; i < payloadcount; i++) {
                String storedPayload = prefs.getString("devpayload" + i, "");

                if (developerPayload.equals(storedPayload)) return true;
            }
        }

        return false;
    }

    @Override
    public void restore() {
        // Like buy, this is ignored without notice while the manager does not exist.
        if (billingManager != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    billingManager.queryPurchases();
                }
            });
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void sendGA(Purchase purchase) {
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // Each purchase goes through consumePurchase; an empty list does nothing.
        for(int i=0; i<purchases.size(); i++) {
            consumePurchase(purchases.get(i));
        }
    }

    @Override
    public void onBillingClientSetupFinished() {
        mInAppSetupSuccess = true;
    }

    private void consumePurchase(Purchase purchase) {
        // Purchases reported before setup finished are dropped here, not queued.
        if (billingManager == null || !isInAppSetupSuccessful()) return;

        try {
            // Walks every registered item and acts on the one whose key equals the purchase SKU;
            // an unknown SKU grants nothing.
            Iterator it = game.getPurchasesManager().getPurchaseItems().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, PurchaseItem> pair = (Map.Entry<String, PurchaseItem>) it.next();
                if (pair.getKey().equals(purchase.getSku())) {
                    PurchaseItem item = pair.getValue();
                    if (item.isConsumable()) {
                        // The token is recorded before consumeAsync, so the mapping exists when
                        // the callback arrives.
                        scheduledConsumptionsTokenSkuMap.put(purchase.getPurchaseToken(), purchase.getSku());
                        billingManager.consumeAsync(purchase.getPurchaseToken());
                    } else {
                        game.getPurchasesManager().purchased(purchase.getSku());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onConsumeFinished(String token, int result) {
        // Only a successful consumption grants the item; on any other result the token stays in
        // the map.
        if (result == BillingClient.BillingResponse.OK) {
            String sku = scheduledConsumptionsTokenSkuMap.get(token);
            if (sku != null) {
                game.getPurchasesManager().purchased(sku);
                // Removing the token means a repeated callback for it grants nothing.
                scheduledConsumptionsTokenSkuMap.remove(token);
            }
        }
    }

    @Override
    public boolean isInAppSetupSuccessful() {
        return mInAppSetupSuccess;
    }
}
