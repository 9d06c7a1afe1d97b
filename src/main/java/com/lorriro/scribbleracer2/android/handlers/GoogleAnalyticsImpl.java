/*
 * Forwards game events to Firebase Analytics. Most track methods clear and refill the shared
 * parametersBundle, so an event never carries keys left over from the previous one.
 * reportNewScreen and sendEvent build a fresh Bundle instead, and the one-off funnel events are
 * logged without parameters. The phase methods read the game state on each call: phase A holds
 * while the gift count is zero, phase B while the unlock tutorial step is done but the play step
 * is not. Events outside their phase are dropped, and score and distance are logged as cumulative
 * threshold steps.
 */
package com.lorriro.scribbleracer2.android.handlers;

import android.content.Context;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.handlers.GoogleAnalyticsInterface;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalyticsImpl implements GoogleAnalyticsInterface {

    /**
     * Reused by the track methods, each of which clears it before filling it; no lock guards it.
     */
    private Bundle parametersBundle = new Bundle();

    private final String PREF_KEY = "ANALYTICS";

    private FirebaseAnalytics firebaseAnalytics;

    private Preferences prefs;

    private Game game;

    public GoogleAnalyticsImpl(Context context, Game game) {
        this.game = game;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The timeout is given in milliseconds: 60 * 1000 * 5 = 300000.
        firebaseAnalytics.setSessionTimeoutDuration(60L * 1000 * 5); //every 5 minutes new session is created
    }

    @Override
    public void reportNewScreen(String title) {
        // Screens are logged as VIEW_ITEM events, with the title as both item id and item name and
        // a fixed "screen" category.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, title);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    @Override
    public void sendEvent(String category, HashMap<String, String> values) {
        // Copies every string pair into the Bundle and logs it under the category as the event
        // name; an empty map logs the event with an empty Bundle.
        Bundle params = new Bundle();
        for(Map.Entry<String, String> entry : values.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        firebaseAnalytics.logEvent(category, params);
    }

    @Override
    public void trackLevelUp(long level, String symbol) {
        // Clearing first keeps keys of an earlier event, such as SCORE from trackScore, out of
        // this one.
        parametersBundle.clear();
        parametersBundle.putLong(FirebaseAnalytics.Param.LEVEL, level);
        parametersBundle.putString(FirebaseAnalytics.Param.CHARACTER, symbol);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, parametersBundle);
    }

    @Override
    public void trackSelectContent(String category, String label) {
        parametersBundle.clear();
        parametersBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
        parametersBundle.putString(FirebaseAnalytics.Param.ITEM_ID, label);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, parametersBundle);
    }

    @Override
    public void trackShare(String category, String label) {
        parametersBundle.clear();
        parametersBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
        parametersBundle.putString(FirebaseAnalytics.Param.ITEM_ID, label);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, parametersBundle);
    }

    @Override
    public void trackEarnVirtualCurrency(String name, long value) {
        parametersBundle.clear();
        parametersBundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, name);
        parametersBundle.putLong(FirebaseAnalytics.Param.VALUE, value);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, parametersBundle);
    }

    @Override
    public void trackSpentVirtualCurrency(String itemName, String name, long value) {
        parametersBundle.clear();
        parametersBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        parametersBundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, name);
        parametersBundle.putLong(FirebaseAnalytics.Param.VALUE, value);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, parametersBundle);
    }

    @Override
    public void trackUnlockAchievement(String id) {
        parametersBundle.clear();
        parametersBundle.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, id);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, parametersBundle);
    }

    @Override
    public void trackScore(long score, long levelId, String character) {
        parametersBundle.clear();
        parametersBundle.putLong(FirebaseAnalytics.Param.SCORE, score);
        parametersBundle.putLong(FirebaseAnalytics.Param.LEVEL, levelId);
        parametersBundle.putString(FirebaseAnalytics.Param.CHARACTER, character);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.POST_SCORE, parametersBundle);
    }

    @Override
    public void trackException(String exception) {
        parametersBundle.clear();
        parametersBundle.putString("exception", exception);
        firebaseAnalytics.logEvent("exception", parametersBundle);
    }

    @Override
    public void trackDebug(String debugType) {
        parametersBundle.clear();
        parametersBundle.putString("debug", debugType);
        firebaseAnalytics.logEvent("debug", parametersBundle);
    }

    @Override
    public void trackFirstRun() {
        // This and the following funnel events pass a null Bundle, so only the event name is sent.
        firebaseAnalytics.logEvent("firstRun", null);
    }

    @Override
    public void trackOpenFirstGift() {
        firebaseAnalytics.logEvent("openFirstGift", null);
    }

    @Override
    public void trackShowFirstDrawingInfo() {
        firebaseAnalytics.logEvent("showFirstDrawingInfo", null);
    }

    @Override
    public void trackShowFirstDrawingsScreen() {
        firebaseAnalytics.logEvent("showDrawingsScreen", null);
    }

    @Override
    public void trackUnlockFirstDrawing() {
        firebaseAnalytics.logEvent("unlockFirstDrawing", null);
    }

    @Override
    public void trackPlayFirstDrawing() {
        firebaseAnalytics.logEvent("playFirstDrawing", null);
    }

    @Override
    public void trackFinishedFirstDrawing() {
        firebaseAnalytics.logEvent("finishedFirstDrawing", null);
    }

    @Override
    public void trackSaveFirstDrawing() {
        firebaseAnalytics.logEvent("saveFirstDrawing", null);
    }

    @Override
    public void trackOpenSecondGift() {
        firebaseAnalytics.logEvent("openSecondGift", null);
    }

    @Override
    public void trackOpenThirdGift() {
        firebaseAnalytics.logEvent("openThirdGift", null);
    }

    @Override
    public void trackRemindGiftYes() {
        firebaseAnalytics.logEvent("remindGiftYes", null);
    }

    @Override
    public void trackRemindGiftNo() {
        firebaseAnalytics.logEvent("remindGiftNo", null);
    }

    private Preferences getPreferences() {
        if (prefs == null) {
            prefs = Gdx.app.getPreferences(PREF_KEY);
        }
        return prefs;
    }

    private boolean isPhaseA() {
        return game.getGameState().getGiftManager().getGiftCount() == 0;
    }

    private boolean isPhaseB() {
        return game.getGameState().getTutorialManager().isCompletedUnlockBtn() && (!game.getGameState().getTutorialManager().isCompletedPlayBtn());
    }

    @Override
    public void trackPhaseAShowMainScreen() {
        if (isPhaseA()) {
            firebaseAnalytics.logEvent("phaseAShowMainScreen", null);
        }
    }

    /**
     * Phases A and B are checked independently, so when both hold, one call logs both events.
     */
    @Override
    public void trackPlay() {
        if (isPhaseA()) {
            firebaseAnalytics.logEvent("phaseAPlay", null);
        }
        if (isPhaseB()) {
            firebaseAnalytics.logEvent("phaseBPlay", null);
        }
    }

    @Override
    public void trackPhaseAScoreSum(int sum) {
        if (isPhaseA()) {
            // The cast truncates toward zero, e.g. 137 / 50f = 2.74 becomes 2 and then 100; a
            // negative sum such as -30 gives 0.
            sum = (int) (sum / 50f) * 50; //round down to steps of 50
            // For a sum of 100 this logs phaseAScoreSum_0, _50 and _100, one event per threshold
            // reached; a sum of 0 still logs _0.
            for(int i=0; i<=sum; i+=50) firebaseAnalytics.logEvent("phaseAScoreSum_" + i, null); //track all
        }
    }

    @Override
    public void trackPhaseAMinGameOverCount() {
        if (isPhaseA()) {
            firebaseAnalytics.logEvent("phaseAMinGameOverCount", null);
        }
    }

    @Override
    public void trackPhaseAGiftAvailable() {
        if (isPhaseA()) {
            firebaseAnalytics.logEvent("phaseAGiftAvailable", null);
        }
    }

    @Override
    public void trackPhaseAShowGiftHint() {
        if (isPhaseA()) {
            firebaseAnalytics.logEvent("phaseAShowGiftHint", null);
        }
    }

    @Override
    public void trackPhaseBReachedDistance(float distancePercentage) { //0.0 to 1.0
        if (isPhaseB()) {
            // Converts the fraction to whole percent by truncation, e.g. 0.75 gives 75.
            int distance = (int) (100f * distancePercentage);
            // Continuing the example, 75 / 20f = 3.75 becomes 3, giving 60.
            distance = (int) (distance / 20f) * 20; //round down to steps of 20
            // For 60 this logs phaseBReachedDistance_0, _20, _40 and _60; a fraction of 1.0
            // reaches _100.
            for(int i=0; i<=distance; i+=20) firebaseAnalytics.logEvent("phaseBReachedDistance_" + i, null); //track all
        }
    }

    @Override
    public void trackPhaseBShowBackToCheckpoint() {
        if (isPhaseB()) {
            firebaseAnalytics.logEvent("phaseBShowBackToCheckpoint", null);
        }
    }

    @Override
    public void trackPhaseBClickedBackToCheckpoint() {
        if (isPhaseB()) {
            firebaseAnalytics.logEvent("phaseBClickedBackToCheckpoint", null);
        }
    }
}
