/*
 * Runs a timed special offer in its own "SPECIALOFFER" preferences file. Each construction counts
 * one session, and on a first run it sets the earliest offer time one day ahead. maybeStartOffer
 * opens a 36-hour offer (129,600,000 ms) once the offer is not running, not purchased, and past
 * its earliest time. It also needs at least four sessions since the last offer closed and enough
 * unlocked drawings. Each offer starts a seven-day gap and raises the drawing requirement by two.
 * Every change is written back through savePrefs.
 */
package com.lorriro.scribbleracer2.gamestate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;

public class SpecialOfferManager {
    private final String PREF_KEY = "SPECIALOFFER";
    private final String OFFER_END_TIME_KEY = "offerEndTime";
    private final String NEXT_OFFER_TIME_KEY = "nextOfferTime";
    private final String DISPLAYED_DIALOG_AUTOMATICALLY_KEY = "displayedDialogAutomatically";
    private boolean displayedDialogAutomatically = false;
    private final String PURCHASED_SPECIAL_OFFER_KEY = "purchasedSpecialOffer";
    private final String REQUIRED_UNLOCKED_DRAWINGS_KEY = "requiredUnlockedDrawings";
    private final int REQUIRED_SESSIONS = 4;
    private final int REQUIRED_UNLOCKED_DRAWINGS = 2;
    private final String SESSIONS_SINCE_LAST_OFFER_CLOSED_KEY = "sessionsSinceLastOfferClosed";
    private final String LAST_SESSION_SHOWED_OFFER_KEY = "lastSessionShowedOffer";

    /**
     * 36 hours in milliseconds; 36 * 60 * 60 * 1000 = 129,600,000 still fits in an int before
     * widening to long.
     */
    private final long OFFER_DURATION = 36 * 60 * 60 * 1000; // 1.5 Tage;
    private final int FIRST_OFFER_MIN_DAYS = 1;
    private final int FURTHER_OFFER_MIN_DAYS = 7;
    private long oneDay = 24 * 60 * 60 * 1000; // 1 Tag

    private Game game;
    private Preferences prefs;

    private long offerEndTime;
    private long nextOfferTime;
    private boolean purchasedSpecialOffer = false;
    private int requiredUnlockedDrawings = REQUIRED_UNLOCKED_DRAWINGS;
    private int sessionsSinceLastOfferClosed = 0;
    private boolean lastSessionShowedOffer = false;

    public SpecialOfferManager(Game game) {
        this.game = game;
        prefs = Gdx.app.getPreferences(PREF_KEY);
        loadPrefs();
        // An end time of 0 means nothing was stored yet. The offer is treated as just ended, and
        // the first one may start one day later.
        if (offerEndTime == 0) {
            offerEndTime = System.currentTimeMillis();
            nextOfferTime = offerEndTime + oneDay * FIRST_OFFER_MIN_DAYS;
        }
        // A session with no running offer counts toward REQUIRED_SESSIONS. If the previous session
        // showed an offer, the counter and dialog flag reset first, so the first session after an
        // offer closes counts as 1.
        if (getRemainingOfferTime() == 0) {
            if (lastSessionShowedOffer) {
                sessionsSinceLastOfferClosed = 0;
                displayedDialogAutomatically = false;
                lastSessionShowedOffer = false;
            }
            sessionsSinceLastOfferClosed++;
        } else
            lastSessionShowedOffer = true;

        savePrefs(true);
    }

    public void maybeStartOffer() {
        if (getRemainingOfferTime() == 0 && !purchasedSpecialOffer &&
                game.getDrawingsManager().getUnlockedCount() >= requiredUnlockedDrawings &&
                (sessionsSinceLastOfferClosed >= REQUIRED_SESSIONS) && nextOfferTime < System.currentTimeMillis()) {
            offerEndTime = System.currentTimeMillis() + OFFER_DURATION;
            nextOfferTime = offerEndTime + oneDay * FURTHER_OFFER_MIN_DAYS;
            // Uses id 5, the same id that purchasedSpecialOffer cancels, so buying the offer
            // removes this scheduled notification.
            game.getLocalNotificationManager().scheduleNotification(126000,
                    game.getLanguagesManager().getString("specialOfferNotificationTitle"),
                    game.getLanguagesManager().getString("specialOfferNotificationMsg"),
                    5);
            lastSessionShowedOffer = true;
            // The next offer needs two more unlocked drawings than now. With 3 unlocked at this
            // start, the next requires 5.
            requiredUnlockedDrawings = game.getDrawingsManager().getUnlockedCount() + REQUIRED_UNLOCKED_DRAWINGS;
            savePrefs(true);
        }
    }

    public boolean isSpecialOfferAvailable() {
        // A purchase hides the offer immediately, even while time remains.
        return !purchasedSpecialOffer && getRemainingOfferTime() > 0;
    }

    public boolean shouldDisplayDialogAutomatically() {
        // True at most until displayedDialogAutomatically is called for this offer; the flag
        // clears in the constructor only after the offer has ended.
        return isSpecialOfferAvailable() && !displayedDialogAutomatically;
    }

    public void displayedDialogAutomatically() {
        displayedDialogAutomatically = true;
        savePrefs(true);
    }

    public long getRemainingOfferTime() {
        // Clamped at 0, so 0 means no offer is running, the condition the constructor and
        // maybeStartOffer check.
        return Math.max(0, offerEndTime - System.currentTimeMillis());
    }

    public void purchasedSpecialOffer() {
        purchasedSpecialOffer = true;
        game.getLocalNotificationManager().cancelNotification(5);
        savePrefs(true);
    }

    private void loadPrefs() {
        offerEndTime = prefs.getLong(OFFER_END_TIME_KEY, 0);
        nextOfferTime = prefs.getLong(NEXT_OFFER_TIME_KEY, 0);
        displayedDialogAutomatically = prefs.getBoolean(DISPLAYED_DIALOG_AUTOMATICALLY_KEY, false);
        purchasedSpecialOffer = prefs.getBoolean(PURCHASED_SPECIAL_OFFER_KEY, false);
        requiredUnlockedDrawings = prefs.getInteger(REQUIRED_UNLOCKED_DRAWINGS_KEY, REQUIRED_UNLOCKED_DRAWINGS);
        sessionsSinceLastOfferClosed = prefs.getInteger(SESSIONS_SINCE_LAST_OFFER_CLOSED_KEY, 0);
        lastSessionShowedOffer = prefs.getBoolean(LAST_SESSION_SHOWED_OFFER_KEY, false);
    }

    private void savePrefs(boolean saveGame) {
        prefs.putLong(OFFER_END_TIME_KEY, offerEndTime);
        prefs.putLong(NEXT_OFFER_TIME_KEY, nextOfferTime);
        prefs.putBoolean(DISPLAYED_DIALOG_AUTOMATICALLY_KEY, displayedDialogAutomatically);
        prefs.putBoolean(PURCHASED_SPECIAL_OFFER_KEY, purchasedSpecialOffer);
        prefs.putInteger(REQUIRED_UNLOCKED_DRAWINGS_KEY, requiredUnlockedDrawings);
        prefs.putInteger(SESSIONS_SINCE_LAST_OFFER_CLOSED_KEY, sessionsSinceLastOfferClosed);
        prefs.putBoolean(LAST_SESSION_SHOWED_OFFER_KEY, lastSessionShowedOffer);
        prefs.flush();
    }

    public void refreshFromSavedGameManager(SavedGame savedGameManager){
    }
}
