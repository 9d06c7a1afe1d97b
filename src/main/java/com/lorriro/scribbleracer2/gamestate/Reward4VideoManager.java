/*
 * Decides whether the next rewarded video pays gems instead of coins. It counts coin rewards since
 * the last gem reward and compares that count with the interval of the ReduceGems4VideoInterval
 * gadget. The counter lives in its own preferences file "REWARD4VIDEO". Each reward updates it and
 * saves the game, while a refresh from a saved game writes it without saving again.
 */
package com.lorriro.scribbleracer2.gamestate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.game.gadgets.ReduceGems4VideoInterval;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;

public class Reward4VideoManager {
    private final String PREF_KEY = "REWARD4VIDEO";
    private ReduceGems4VideoInterval gemsGadget;
    private final String COUNT_SINCE_LAST_GEMS_KEY = "countSinceLastGems";
    private int countSinceLastGems;
    private Preferences prefs;
    private Game game;

    public Reward4VideoManager(Game game) {
        this.game = game;
        // The gadget is fetched once here, so interval and reward values come from that object on
        // every later call.
        gemsGadget = (ReduceGems4VideoInterval) game.getItemsManager().getGadgetsManager().getGadget(ReduceGems4VideoInterval.class);
        prefs = Gdx.app.getPreferences(PREF_KEY);
        countSinceLastGems = prefs.getInteger(COUNT_SINCE_LAST_GEMS_KEY, 0);
    }

    public boolean isGems4Video() {
        // Counts the upcoming video. With interval 3, after two coin rewards (count 2) this
        // returns true, since 3 <= 2 + 1.
        return gemsGadget.getInterval() <= (countSinceLastGems + 1);
    }

    public int getGemsReward() {
        return gemsGadget.getReward();
    }

    public void gotVideoReward(Shop.ResourceType resourceType) {
        // Coins move the count toward the gem interval and gems start it over. Other resource
        // types leave it unchanged but are still saved.
        if (resourceType == Shop.ResourceType.Coins)
            countSinceLastGems++;
        else if (resourceType == Shop.ResourceType.Gems)
            countSinceLastGems = 0;
        savePrefs();
    }

    private void savePrefs() {
        savePrefs(true);
    }

    private void savePrefs(boolean saveGame) {
        prefs.putInteger(COUNT_SINCE_LAST_GEMS_KEY, countSinceLastGems);
        prefs.flush();
        if (saveGame)
            game.saveGame();
    }

    public int getCountSinceLastGems() {
        return countSinceLastGems;
    }

    public void refreshFromSavedGameManager(SavedGame savedGame) {
        countSinceLastGems = savedGame.reward4videoCountSinceLastGems;
        // Passing false skips game.saveGame, so applying a loaded saved game does not start
        // another save.
        savePrefs(false);
    }
}
