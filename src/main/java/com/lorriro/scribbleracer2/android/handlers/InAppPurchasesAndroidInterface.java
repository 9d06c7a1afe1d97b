/*
 * Adds Android-only hooks for activity results and billing-setup state to the shared purchase
 * interface.
 */
package com.lorriro.scribbleracer2.android.handlers;

import android.content.Intent;

import com.lorriro.scribbleracer2.handlers.InAppPurchasesInterface;

public interface InAppPurchasesAndroidInterface extends InAppPurchasesInterface {

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    boolean isInAppSetupSuccessful();
}
