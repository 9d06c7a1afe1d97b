// Stand-in for Google Play Billing Library 1.x (ConsumeResponseListener); no registry serves it as a jar.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
