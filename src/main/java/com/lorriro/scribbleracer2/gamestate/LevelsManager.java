/*
 * Creates and owns one LevelMetaData per level id from 0 to LEVEL_COUNT - 1 and tracks which level
 * is active. Lookups by id scan the list linearly. The active id is persisted under its own
 * preference key. refreshFromSavedGameManager passes saved-game data to the matching levels.
 * LevelMetaData calls back into this class to check a previous level's unlock state.
 */
package com.lorriro.scribbleracer2.gamestate;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameLevel;

import java.util.ArrayList;

public class LevelsManager {
    private Game game;
    private final int LEVEL_COUNT = 3;
    private ArrayList<LevelMetaData> levelMetaData = new ArrayList<LevelMetaData>();
    private final String ACTIVE_LEVEL_ID_KEY = "activeLevelId";
    private int activeLevelId = 0;

    public LevelsManager(Game game) {
        this.game = game;
        for (int i = 0; i < LEVEL_COUNT; i++)
            levelMetaData.add(new LevelMetaData(game, i));
        // Levels are built before the active id is read. Both steps reach preferences through
        // game.getGameState(), so GameState must be available first.
        activeLevelId = game.getGameState().getPreferences().getInteger(ACTIVE_LEVEL_ID_KEY, 0);
    }

    public int getCostsForNextLevel() {
        // Returns the cost of the first locked level in id order, or 0 when every level is
        // unlocked.
        for (int i = 0; i < levelMetaData.size(); i++)
            if (!levelMetaData.get(i).isUnlocked())
                return levelMetaData.get(i).getCosts();
        return 0;
    }

    public LevelMetaData getLevelMetaData(int levelId) {
        // Returns null for an id with no level, e.g. -1 or LEVEL_COUNT.
        for (int i = 0; i < levelMetaData.size(); i++)
            if (levelMetaData.get(i).getLevelId() == levelId)
                return levelMetaData.get(i);
        return null;
    }

    /**
     * Hands out the live list itself, so callers' changes affect this manager.
     */
    public ArrayList<LevelMetaData> getLevelMetaData() {
        return levelMetaData;
    }

    public int getUnlockedCount() {
        int result = 0;
        for (int i = 0; i < levelMetaData.size(); i++)
            if (levelMetaData.get(i).isUnlocked())
                result++;
        return result;
    }

    public int getActiveLevelId() {
        return activeLevelId;
    }

    public void setActiveLevelId(int activeLevelId) {
        this.activeLevelId = activeLevelId;
        game.getGameState().getPreferences().putInteger(ACTIVE_LEVEL_ID_KEY, activeLevelId).flush();
        game.saveGame();
    }

    public void refreshFromSavedGameManager(SavedGame savedGame) {
        ArrayList<SavedGameLevel> savedGameLevels = savedGame.levels;
        // The active id is taken from the saved game in memory only; its preference key is not
        // rewritten here.
        activeLevelId = savedGame.activeLevelId;
        for (int i = 0; i < savedGameLevels.size(); ++i) {
            LevelMetaData levelMetaData = getLevelMetaData(savedGameLevels.get(i).id);
            // Saved entries whose id matches no current level are skipped.
            if (levelMetaData != null)
                levelMetaData.refreshFromSavedGameManager(savedGameLevels.get(i));
        }
    }

    public int getLevelCount() {
        return LEVEL_COUNT;
    }
}
