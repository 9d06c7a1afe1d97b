package com.lorriro.scribbleracer2.handlers;

/**
 * Interstitial ad bridge. The lifecycle calls mirror the Android activity's; onBackPressed returns
 * true when it consumed the back press.
 */
public interface InterstitialManagerInterface {

    void maybeShowInterstitial(String extra);
    void initNative();
    void onDestroy();
    void cacheInterstitial();
    void onStart();
    void onStop();
    boolean onBackPressed();
    void onPause();
    void onResume();
    boolean isVisible();

}
