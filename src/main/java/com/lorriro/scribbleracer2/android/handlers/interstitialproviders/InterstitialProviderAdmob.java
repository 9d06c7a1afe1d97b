/*
 * Wraps an AdMob InterstitialAd for the InterstitialManager: the constructor binds the ad to the
 * activity, picks an ad unit ID and installs a listener that reports back to the manager.
 * cacheInterstitial starts a load, hasInterstitial reports whether it finished, and
 * showInterstitial displays the ad only when loaded. Closing an ad triggers a new cache request,
 * and a failed load hands this provider back to the manager.
 */
package com.lorriro.scribbleracer2.android.handlers.interstitialproviders;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorriro.scribbleracer2.APISettings;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.android.handlers.InterstitialManager;

public class InterstitialProviderAdmob implements InterstitialProviderInterface {

    private InterstitialAd admobInterstitialAd;
    private Activity activity;

    public InterstitialProviderAdmob(final Game game, final InterstitialManager interstitialManager, Activity context) {
        activity = context;
        admobInterstitialAd = new InterstitialAd(context);
        // The ad unit ID is chosen once here from APISettings by the game's build flag and does
        // not change afterwards.
        if (game.isSamsungVersion()) {
            admobInterstitialAd.setAdUnitId(APISettings.SAMSUNG_ADMOB_INTERSTITIAL_UNIT_ID);
        } else {
            admobInterstitialAd.setAdUnitId(APISettings.ANDROID_ADMOB_INTERSTITIAL_UNIT_ID);
        }
        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requesting the next ad right after close keeps one ready for the following show;
                // the manager is then told nothing is visible.
                interstitialManager.cacheInterstitial();
                interstitialManager.setVisible(false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Passing InterstitialProviderAdmob.this, not the anonymous listener, gives the
                // manager the provider object itself.
                interstitialManager.failedToCacheInterstitial(InterstitialProviderAdmob.this);
            }
        });
    }

    @Override
    public void cacheInterstitial() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("65CE2C3D2DA066779B5761ED4222A5BB")
                .build();

        // Begin loading your interstitial.
        admobInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean hasInterstitial() {
        return admobInterstitialAd.isLoaded();
    }

    /**
     * Without a loaded ad this returns silently, so a call made before a load started by
     * cacheInterstitial completes shows nothing.
     */
    @Override
    public void showInterstitial() {
        if (admobInterstitialAd == null) {
            return;
        }
        if (admobInterstitialAd.isLoaded()) {
            admobInterstitialAd.show();
        }
    }

    @Override
    public void stop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }
}
