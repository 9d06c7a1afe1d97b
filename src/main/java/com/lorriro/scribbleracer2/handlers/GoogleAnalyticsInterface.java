package com.lorriro.scribbleracer2.handlers;

import java.util.HashMap;

/**
 * Declares analytics reporting: screen views, generic events with string key-value actions, and a
 * set of named tracking calls. These cover play, unlocks, scores, currency flow, first-drawing
 * onboarding steps, two onboarding phases, gift prompts, shares, exceptions and debug messages.
 * Each method only reports; none returns a value.
 */
public interface GoogleAnalyticsInterface {

    void reportNewScreen(String screenName);
    /**
     * Each map entry is one named action value sent with the given category.
     */
    void sendEvent(String category, HashMap<String, String> actions);

    void trackPlay();
    void trackUnlockAchievement(String item);
    void trackUnlockFirstDrawing();
    void trackLevelUp(long level, String character);
    void trackScore(long level, long achievedScore, String character);
    void trackSelectContent(String contentType, String item);
    void trackPlayFirstDrawing();
    void trackFirstRun();
    void trackShowFirstDrawingsScreen();
    void trackShowFirstDrawingInfo();
    void trackFinishedFirstDrawing();
    void trackSaveFirstDrawing();
    /**
     * Records spending of an in-game currency together with the matching real currency name and
     * amount.
     */
    void trackSpentVirtualCurrency(String appCurrency, String realCurrency, long amount);
    void trackEarnVirtualCurrency(String appCurrency, long amount);

    /**
     * Tracking calls for the checkpoint phase: prompt shown, distance reached and prompt clicked.
     */
    void trackPhaseBShowBackToCheckpoint();
    void trackPhaseBReachedDistance(float distance);
    void trackPhaseBClickedBackToCheckpoint();

    /**
     * Tracking calls for the first-session phase around the main screen and gifts.
     */
    void trackPhaseAShowMainScreen();
    void trackPhaseAShowGiftHint();
    void trackOpenFirstGift();
    void trackPhaseAMinGameOverCount();
    void trackPhaseAScoreSum(int min);
    void trackPhaseAGiftAvailable();
    void trackRemindGiftYes();
    void trackRemindGiftNo();
    void trackOpenSecondGift();
    void trackOpenThirdGift();
    void trackShare(String category, String contentId);

    void trackException(String description);
    void trackDebug(String description);

}
