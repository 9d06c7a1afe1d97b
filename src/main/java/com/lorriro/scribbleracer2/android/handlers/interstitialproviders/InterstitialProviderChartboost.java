/*
 * Adapts the static Chartboost SDK to the provider contract: the constructor starts the SDK,
 * registers a delegate that reports failure, close and dismiss to the InterstitialManager, and
 * calls onCreate. Every cache, check and show uses the "Default" location, and the activity
 * lifecycle methods and back press are forwarded straight to the SDK.
 */
package com.lorriro.scribbleracer2.android.handlers.interstitialproviders;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.lorriro.scribbleracer2.APISettings;
import com.lorriro.scribbleracer2.android.handlers.InterstitialManager;

public class InterstitialProviderChartboost implements InterstitialProviderInterface {

    public InterstitialProviderChartboost(final InterstitialManager interstitialManager, Activity context) {
        Chartboost.startWithAppId(context, APISettings.ANDROID_CHARTBOOST_APP_ID, APISettings.ANDROID_CHARTBOOST_APP_SIGNATURE);
        final ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                interstitialManager.failedToCacheInterstitial(InterstitialProviderChartboost.this);
            }

            // Closing schedules the next cache, while dismissal, handled separately below, clears
            // the manager's visible flag.
            @Override
            public void didCloseInterstitial(String location) {
                super.didCloseInterstitial(location);
                interstitialManager.cacheInterstitial();
            }

            @Override
            public void didDismissInterstitial(String location) {
                interstitialManager.setVisible(false);
            }

        };
        // setDelegate is a static call, so this delegate serves the SDK as a whole rather than one
        // instance of this class.
        Chartboost.setDelegate(chartboostDelegate);
        Chartboost.onCreate(context);
    }

    @Override
    public void cacheInterstitial() {
        // Also preloads the More Apps unit at the same location before the interstitial.
        Chartboost.cacheMoreApps("Default");
        Chartboost.cacheInterstitial("Default");
    }

    @Override
    public boolean hasInterstitial() {
        return Chartboost.hasInterstitial("Default");
    }

    @Override
    public void showInterstitial() {
        Chartboost.showInterstitial("Default");
    }

    @Override
    public void stop(Activity activity) {
        Chartboost.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Chartboost.onDestroy(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Chartboost.onStart(activity);
    }

    @Override
    public boolean onBackPressed() {
        // Returns the SDK's result so the caller learns whether the back press was consumed.
        return Chartboost.onBackPressed();
    }

    @Override
    public void onPause(Activity activity) {
        Chartboost.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Chartboost.onResume(activity);
    }

}
