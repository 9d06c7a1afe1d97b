/*
 * Holds one level's progress: best score per difficulty, a running score total, unlock and
 * gem-reward flags, display image, name and leaderboard entries. The constructor fills each
 * persisted field from the shared game preferences, using keys that append the level id (and, for
 * scores, the difficulty). Every setter writes its key back and flushes. Most setters also call
 * game.saveGame(); the overloads that take a boolean and refreshFromSavedGameManager only write
 * preferences. The shared GameState must already exist when a level is constructed, because
 * preferences are reached through it.
 */
package com.lorriro.scribbleracer2.gamestate;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameLevel;

public class LevelMetaData {
    private Game game;
    private final String BEST_SCORE_KEY = "score";
    private final String SCORE_SUM_KEY = "scoreSum";
    private final String GEMS_REWARDED_KEY = "gemsRewarded";
    private final String LEVEL_UNLOCKED_KEY = "levelUnlocked";
    /**
     * Unlike the other keys, this one gets no level id appended, so every level reads and writes
     * the same stored segment value.
     */
    private final String LAST_NEW_DRAWING_SEGMENT = "lastNewDrawingSegment";
    private int levelId;
    private boolean unlocked = false;
    private boolean gemsRewarded;
    private int costs;
    /**
     * Indexed by difficulty mode 0 to 2, the same index used by the leaderboard arrays; any other
     * index throws.
     */
    private int[] score = new int[3];
    /**
     * Sum of all scores submitted for this level since the last resetScoreSum, not just the best
     * ones.
     */
    private int scoreSum;
    private int lastNewDrawingSegment;
    private Drawable image;
    private String name;
    /**
     * Fixed entries built in the constructor, one per difficulty, with nothing here that changes
     * them.
     */
    private LeaderBoardEntry[] allTimeLeader = new LeaderBoardEntry[3];
    private LeaderBoardEntry[] todayLeader = new LeaderBoardEntry[3];

    public LevelMetaData(Game game, int levelId) {
        this.game = game;
        this.levelId = levelId;
        // Score keys have the form "score" + levelId + "_" + difficulty, so level 1 on difficulty
        // 2 reads "score1_2"; a missing key gives 0.
        score[0] = getInitialScore(0);
        score[1] = getInitialScore(1);
        score[2] = getInitialScore(2);
        scoreSum = getInitialScoreSum();
        gemsRewarded = getInitialGemsRewarded();
        // Must run after levelId is set, because getInitialUnlocked decides by level id whether to
        // unlock first.
        unlocked = getInitialUnlocked();
        lastNewDrawingSegment = getInitialLastNewDrawingSegment();
        costs = 100;
        // Image and name are looked up by the level id as well, e.g. "level2" in the skin and
        // "levelName2" in the language strings.
        image = game.getSharedSkin().getDrawable("level" + levelId);
        name = game.getLanguagesManager().getString("levelName" + levelId);
        allTimeLeader[0] = new LeaderBoardEntry("EgonEasy", 5872348);
        todayLeader[0] = new LeaderBoardEntry("Hugo 123", 354875);
        allTimeLeader[1] = new LeaderBoardEntry("Egon Normal", 15872348);
        todayLeader[1] = new LeaderBoardEntry("Hugo Normal", 54875);
        allTimeLeader[2] = new LeaderBoardEntry("Egon", 5872348);
        todayLeader[2] = new LeaderBoardEntry("Hugo Hard", 1354875);
    }

    private Preferences getPreferences() {
        return game.getGameState().getPreferences();
    }

    private int getInitialScore(int difficulty) {
        return getPreferences().getInteger(BEST_SCORE_KEY + levelId + "_" + difficulty);
    }

    private int getInitialScoreSum() {
        return getPreferences().getInteger(SCORE_SUM_KEY + levelId);
    }

    private boolean getInitialGemsRewarded() {
        return getPreferences().getBoolean(GEMS_REWARDED_KEY + levelId, false);
    }

    private boolean getInitialUnlocked() {
        // Level 0 is force-unlocked, which writes the flag before the read on the next line, so
        // that read returns true for level 0.
        if (levelId == 0)
            unlock();
        return getPreferences().getBoolean(LEVEL_UNLOCKED_KEY + levelId, false);
    }

    private int getInitialLastNewDrawingSegment() {
        // Defaults to 1 when nothing has been stored yet.
        return getPreferences().getInteger(LAST_NEW_DRAWING_SEGMENT, 1);
    }

    public int getLevelId() {
        return levelId;
    }

    public Drawable getImage() {
        return image;
    }

    public int getCosts() {
        return costs;
    }

    public String getName() {
        return name;
    }

    public boolean isUnlockAble() {
        // Level 0 can always be unlocked; any other level only once the level with the previous id
        // is unlocked, looked up through the LevelsManager.
        return levelId == 0 || game.getGameState().getLevelsManager().getLevelMetaData(levelId - 1).isUnlocked();
    }

    /**
     * Döntet, ob es ein neuer Highscore ist und liefert dies als Rückgabewert zurück
     */
    public boolean setScore(int score) {
        // The difficulty comes from the DifficultyManager, not from the caller, so the score is
        // filed under whatever mode is active right now.
        int difficultyMode = game.getGameState().getDifficultyManager().getDifficultyMode();
        this.score[difficultyMode] = Math.max(getBestScore(difficultyMode), score);
        // The total is rebuilt from the stored value, not the field. Example: stored sum 1000,
        // score 300 gives 1300.
        scoreSum = (getPreferences().getInteger(SCORE_SUM_KEY + levelId))
                + score;
        getPreferences().putInteger(BEST_SCORE_KEY + levelId + "_" + difficultyMode, this.score[difficultyMode]);
        getPreferences().putInteger(SCORE_SUM_KEY + levelId, scoreSum);
        getPreferences().flush();
        game.saveGame();
        // Compares the kept best against the submitted score. Best 500 and score 300 keeps 500 and
        // returns false. Score 700 stores 700 and returns true. A score equal to the old best also
        // returns true.
        return getBestScore(difficultyMode) == score;
    }

    public int getBestScore(int difficulty) {
        return score[difficulty];
    }

    public int getScoreSum() {
        return scoreSum;
    }

    /**
     * Clears only the running total; the best scores stay as they are.
     */
    public void resetScoreSum() {
        scoreSum = 0;
        getPreferences().putInteger(SCORE_SUM_KEY + levelId, scoreSum).flush();
        game.saveGame();
    }

    /**
     * Unlike the boolean overload below, this one also saves the game.
     */
    public void setGemsRewarded() {
        setGemsRewarded(true);
        game.saveGame();
    }

    public void setGemsRewarded(boolean gemsRewarded) {
        this.gemsRewarded = gemsRewarded;
        getPreferences().putBoolean(GEMS_REWARDED_KEY + levelId, gemsRewarded).flush();
    }

    /**
     * True only while gems are still unclaimed and this is not the last level. With three levels,
     * ids 0 and 1 can qualify and id 2 never does.
     */
    public boolean isCurrentRewardGems() {
        return !isGemsRewarded() && getLevelId() < game.getGameState().getLevelsManager().getLevelCount() - 1;
    }

    public boolean isGemsRewarded() {
        return gemsRewarded;
    }

    public void unlock() {
        setUnlocked(true);
        game.saveGame();
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public LeaderBoardEntry getAllTimeLeader(int difficulty) {
        return allTimeLeader[difficulty];
    }

    public LeaderBoardEntry getTodayLeader(int difficulty) {
        return todayLeader[difficulty];
    }

    public void setLastNewDrawingSegment(int segmentId) {
        lastNewDrawingSegment = segmentId;
        getPreferences().putInteger(LAST_NEW_DRAWING_SEGMENT, lastNewDrawingSegment).flush();
    }

    public int getLastNewDrawingSegment() {
        return lastNewDrawingSegment;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
        getPreferences().putBoolean(LEVEL_UNLOCKED_KEY + levelId, unlocked).flush();
    }

    /**
     * Overwrites the unlock flag, gem flag, scores and total with the saved game's values and
     * writes them to preferences. It does not call saveGame, and lastNewDrawingSegment is left
     * untouched.
     */
    public void refreshFromSavedGameManager(SavedGameLevel savedGameLevel){
        setUnlocked(savedGameLevel.unlocked);
        setGemsRewarded(savedGameLevel.gemsRewarded);
        scoreSum = savedGameLevel.scoreSum;
        score[0] = savedGameLevel.score[0];
        score[1] = savedGameLevel.score[1];
        score[2] = savedGameLevel.score[2];
        getPreferences().putInteger(BEST_SCORE_KEY + levelId + "_0", score[0]);
        getPreferences().putInteger(BEST_SCORE_KEY + levelId + "_1", score[1]);
        getPreferences().putInteger(BEST_SCORE_KEY + levelId + "_2", score[2]);
        getPreferences().putInteger(SCORE_SUM_KEY + levelId, scoreSum);
        getPreferences().flush();
    }
}
