/*
 * Decides when an ad may appear and which kind, combining a startup delay, a minimum gap between
 * ads, and per-session and per-day impression caps. showAd runs these gates and then either opens
 * the game screen's video dialog or asks the interstitial manager, and continueWithAds plays the
 * video once that dialog is accepted. Counters survive restarts through the "ADS" preferences,
 * read in the constructor and written in dispose. resumeGame opens a new session and, when due, a
 * new daily window.
 */
package com.lorriro.scribbleracer2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;
import com.lorriro.scribbleracer2.screens.GameScreen;

public class AdsManager {
    private GameScreen gameScreen;

    private boolean optedIn = false;

    /**
     * A video is offered once at least this many video-eligible requests have passed since the
     * last played video.
     */
    private final int VIDEO_AD_INTERVAL = 3;
    private int countSinceLastVideo = 0;

    // configure slowly increasing interval for premium interstitials.
    private int INITIAL_PREMIUM_AD_INTERVAL = 0;
    private int PREMIUM_AD_INTERVAL_INCREMENT = 3;
    private int PREMIUM_AD_INTERVAL = 2;
    private int countSinceLastPremium = 0;
    private int premiumShowCount = 0;

    private long startupTime = 0L;
    /**
     * Stays zero until the first impression or resume, so before then the gap check always passes.
     */
    private long lastTime = 0L;
    private final int firstAfterSeconds = 80;   // time to wait after start before first ad
    private final int secondsBetween = 100;  // time between two consecutive ads
    private final int maxImpressionsPerSession = 4;
    private final int maxImpressionsPerDay = 10;
    private int sessionImpressionsCount = 0;
    private int dayImpressionsCount = 0;
    private long lastDayImpressionReset;

    private boolean noAdAtFirstRun = true;

    private Game game;

    public AdsManager(Game game) {
        this.game = game;

        // load from preferences
        Preferences pref = Gdx.app.getPreferences("ADS");
        // Defaulting to the interval means the first eligible video request (3 + 1 = 4 >= 3)
        // already offers a video.
        countSinceLastVideo = pref.getInteger("countSinceLastVideo", VIDEO_AD_INTERVAL);
        countSinceLastPremium = pref.getInteger("countSinceLastPremium", 0);
        PREMIUM_AD_INTERVAL = pref.getInteger("premiumAdInterval", INITIAL_PREMIUM_AD_INTERVAL);
        premiumShowCount = pref.getInteger("premiumShowCount", 0);
        // On first run the daily window starts now, so the 24 hour reset counts from first launch.
        lastDayImpressionReset = pref.getLong("lastDayImpressionReset", TimeUtils.millis());
        dayImpressionsCount = pref.getInteger("dayImpressionsCount", 0);

        startupTime = TimeUtils.millis();
    }

    private long getSecondsSinceStartup() {
        return (TimeUtils.millis() - startupTime) / 1000L;
    }

    private long getSecondsSinceLast() {
        return (TimeUtils.millis() - lastTime) / 1000L;
    }

    private long getSecondsSinceLastDayImpressionReset() {
        return (TimeUtils.millis() - lastDayImpressionReset) / 1000L;
    }

    public void showedAd() {
        lastTime = TimeUtils.millis();
        sessionImpressionsCount++;
        dayImpressionsCount++;
    }

    public void showAd(boolean mayShowVideo, boolean maybeShowPremium) {
        if (game.isAdActive()) {
            if (noAdAtFirstRun && game.isAdFreeInitialTime())
                return;

            if (sessionImpressionsCount >= maxImpressionsPerSession)
                return;

            if (dayImpressionsCount >= maxImpressionsPerDay)
                return;

            // Both gates must hold: 90 s after startup and 120 s after the last ad or resume
            // passes, while 60 s after startup does not.
            if (getSecondsSinceStartup() > firstAfterSeconds && getSecondsSinceLast() > secondsBetween) {
                // first check for videos
                if (mayShowVideo) {
                    countSinceLastVideo++;
                    if (countSinceLastVideo >= VIDEO_AD_INTERVAL) {
                        if (game.getVideoAdManager().isAvailable()) {
                            // The impression counts only when the dialog is actually opened;
                            // without a screen nothing is shown and the video counter keeps
                            // growing.
                            if (gameScreen != null) {
                                gameScreen.showAdsDialog();
                                showedAd();
                            }
                        } else {
                            // no video available, fall back to interstitial
                            game.getInterstitialManager().maybeShowInterstitial(null);
                        }
                    } else {
                        game.getInterstitialManager().maybeShowInterstitial(null);
                    }
                    return;
                }

                // Then check, whether a premium should be shown
                if (maybeShowPremium) {
                    // Only the premium counter advances; the ad itself still goes through the
                    // interstitial manager.
                    countSinceLastPremium++;
                    // even use premium slot for interstitial
                    game.getInterstitialManager().maybeShowInterstitial(null);
                    return;
                }

                // only interstitial requested
                game.getInterstitialManager().maybeShowInterstitial(null);
            }
        }
    }

    public void setGameScreen(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    // after clicking the video dialog
    public void continueWithAds() {
        // The video counter resets only when a video really plays, so a failed attempt leaves the
        // next request eligible for a video.
        if (game.getVideoAdManager().showVideo()) {
            countSinceLastVideo = 0;
        } else {
            // no video, only interstitial
            game.getInterstitialManager().maybeShowInterstitial(null);
        }
    }

    public void dispose() {
        // save to preferences
        Preferences pref = Gdx.app.getPreferences("ADS");
        pref.putInteger("countSinceLastVideo", countSinceLastVideo);
        pref.putInteger("countSinceLastPremium", countSinceLastPremium);
        pref.putInteger("premiumAdInterval", PREMIUM_AD_INTERVAL);
        pref.putInteger("premiumShowCount", premiumShowCount);
        pref.putLong("lastDayImpressionReset", lastDayImpressionReset);
        pref.putInteger("dayImpressionsCount", dayImpressionsCount);
        // Without flush the puts may not reach storage; these keys must match the ones read in the
        // constructor.
        pref.flush();
    }

    public void resumeGame() {
        // A gap of more than five minutes (300 s), or no prior ad or resume, counts as a new
        // session and clears the session cap.
        if (lastTime == 0 || getSecondsSinceLast() > 5 * 60) {
            sessionImpressionsCount = 0;
            // after 24 hours we reset the impressions count
            if (getSecondsSinceLastDayImpressionReset() > 24 * 60 * 60) {
                dayImpressionsCount = 0;
                lastDayImpressionReset = TimeUtils.millis();
            }
        }
        // Stamping the resume as the last ad time delays the next ad by secondsBetween, so a
        // resume at 0 s allows ads only after 100 s.
        lastTime = TimeUtils.millis();
    }
}
