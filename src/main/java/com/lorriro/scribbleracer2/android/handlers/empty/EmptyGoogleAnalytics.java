/*
 * Analytics handler that records nothing: each of its tracking methods has an empty body, so
 * screens, events, scores, currency, achievements and the onboarding and phase milestones all go
 * unreported. Nothing is returned, so callers cannot tell it apart from a working tracker.
 */
package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.GoogleAnalyticsInterface;

import java.util.HashMap;

public class EmptyGoogleAnalytics implements GoogleAnalyticsInterface {
    @Override
    public void reportNewScreen(String screenName) {

    }

    /**
     * Neither the event name nor valuesMap is read, so the map may be null or empty without any
     * effect.
     */
    @Override
    public void sendEvent(String eventName, HashMap<String, String> valuesMap) {

    }

    @Override
    public void trackLevelUp(long level, String character) {

    }

    @Override
    public void trackSelectContent(String content_type, String itemId) {

    }

    @Override
    public void trackShare(String content_type, String itemId) {

    }

    /**
     * Earned and spent currency amounts are not summed or checked here, so no balance is kept.
     */
    @Override
    public void trackEarnVirtualCurrency(String currencyName, long value) {

    }

    @Override
    public void trackSpentVirtualCurrency(String itemName, String currencyName, long value) {

    }

    @Override
    public void trackUnlockAchievement(String achievementId) {

    }

    @Override
    public void trackScore(long score, long levelId, String character) {

    }

    /**
     * Exception and debug messages are discarded too, leaving no record of the error through this
     * handler.
     */
    @Override
    public void trackException(String message) {

    }

    @Override
    public void trackDebug(String message) {

    }

    @Override
    public void trackFirstRun() {

    }

    @Override
    public void trackOpenFirstGift() {

    }

    @Override
    public void trackShowFirstDrawingInfo() {

    }

    @Override
    public void trackShowFirstDrawingsScreen() {

    }
    @Override
    public void trackUnlockFirstDrawing() {

    }

    @Override
    public void trackPlayFirstDrawing() {

    }

    @Override
    public void trackFinishedFirstDrawing() {

    }

    @Override
    public void trackSaveFirstDrawing() {

    }

    @Override
    public void trackOpenSecondGift() {

    }

    @Override
    public void trackOpenThirdGift() {

    }

    @Override
    public void trackRemindGiftYes() {

    }

    @Override
    public void trackRemindGiftNo() {

    }

    @Override
    public void trackPhaseAShowMainScreen() {

    }

    @Override
    public void trackPlay() {

    }

    /**
     * Numeric arguments such as scoreSum and distance_m are ignored, so any value, including zero
     * or a negative one, is accepted silently.
     */
    @Override
    public void trackPhaseAScoreSum(int scoreSum) {

    }

    @Override
    public void trackPhaseAMinGameOverCount() {

    }

    @Override
    public void trackPhaseAGiftAvailable() {

    }

    @Override
    public void trackPhaseAShowGiftHint() {

    }

    @Override
    public void trackPhaseBReachedDistance(float distance_m) {

    }

    @Override
    public void trackPhaseBShowBackToCheckpoint() {

    }

    @Override
    public void trackPhaseBClickedBackToCheckpoint() {

    }
}
