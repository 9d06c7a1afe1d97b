/*
 * Interstitial manager that never shows an ad: caching, native setup and lifecycle hooks are
 * empty, and isVisible always reports false.
 */
package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.InterstitialManagerInterface;

public class EmptyInterstitialManager implements InterstitialManagerInterface {
    @Override
    public void maybeShowInterstitial(String extra) {

    }

    @Override
    public void initNative() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void cacheInterstitial() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Returns false to report that the back press was not consumed by an ad.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isVisible() {
        return false;
    }
}
