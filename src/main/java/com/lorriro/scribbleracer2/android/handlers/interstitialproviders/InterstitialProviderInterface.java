/*
 * Contract for an interstitial ad source: preload with cacheInterstitial, check hasInterstitial,
 * show with showInterstitial, and forward activity lifecycle and back-press events.
 */
package com.lorriro.scribbleracer2.android.handlers.interstitialproviders;

import android.app.Activity;

public interface InterstitialProviderInterface {
    void cacheInterstitial();

    boolean hasInterstitial();

    void showInterstitial();

    void stop(Activity activity);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    boolean onBackPressed();

    void onPause(Activity activity);

    void onResume(Activity activity);
}
