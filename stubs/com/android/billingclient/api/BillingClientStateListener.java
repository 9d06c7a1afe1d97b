// Stand-in for Google Play Billing Library 1.x (BillingClientStateListener); no registry serves it as a jar.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
