// Stand-in for Google Play Billing Library 1.x (Purchase); no registry serves it as a jar.
// The stand-in client owns nothing, so it never makes a Purchase.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private String sku;
    private String purchaseToken;

    private Purchase() {
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
