/*
 * Connects a BillingClient as soon as it is built, and reports to one BillingUpdatesListener only
 * when the billing service returns OK. Purchases reach the listener by two paths: the purchase
 * flow's callback, delivered to this class as the PurchasesUpdatedListener, and the synchronous
 * queryPurchases. destroy ends the connection that the constructor started.
 */
package com.lorriro.scribbleracer2.android.handlers.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Talks to the BillingClient for InAppPurchases: it connects on creation and hands on the purchases
 * that come back from a purchase flow or a query, and the outcome of each consumption.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        /**
         * The token comes first here, although the library's consume callback gives the response
         * code first.
         */
        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private Activity activity;

    private BillingUpdatesListener listener;

    private BillingClient billingClient;

    public BillingManager(Activity activity, final BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        // setListener(this) routes the outcome of every purchase flow launched by this client to
        // onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // The connection completes asynchronously; setup that returns any code other than OK never
        // reaches the listener.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    listener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void initiatePurchaseFlow(String skuId, String billingType) {
        // billingType is a BillingClient.SkuType value, such as INAPP, and the activity kept at
        // construction hosts the flow's screens.
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build();
        billingClient.launchBillingFlow(activity, params);
    }

    public void consumeAsync(String purchaseToken) {
        billingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String token) {
                // The arguments are swapped to match the listener's order, and the listener is
                // called for every response code, failures included.
                listener.onConsumeFinished(token, responseCode);
            }
        });
    }

    public void queryPurchases() {
        // Only INAPP purchases are queried, and the call returns synchronously. A result that is
        // not OK is dropped, so the listener gets no call rather than an empty list.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingClient.BillingResponse.OK) {
            listener.onPurchasesUpdated(result.getPurchasesList());
        }
    }

    /** A flow that ends cancelled or failed hands on nothing. */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            listener.onPurchasesUpdated(purchases);
        }
    }

    /**
     * After this call the client is no longer connected, and nothing in this class opens the
     * connection again.
     */
    public void destroy() {
        billingClient.endConnection();
    }
}
