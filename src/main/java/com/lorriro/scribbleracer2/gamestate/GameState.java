/*
 * Holds the per-game managers, which reach one another through Game. LivesManager is built in the
 * constructor and the rest are built in init, so their getters return null until init runs.
 * Preferences are opened lazily under the GAMESTATE name, the same name AchievementsManager opens,
 * so both read and write one store. DifficultyManager reads getPreferences while it is being
 * constructed.
 */
package com.lorriro.scribbleracer2.gamestate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.TutorialManager;
import com.lorriro.scribbleracer2.gamestate.gifts.GiftManager;
import com.lorriro.scribbleracer2.gamestate.quests.QuestManager;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameManager;

public class GameState {

    private Game game;
    private Preferences prefs;

    private DifficultyManager difficultyManager;
    private TutorialManager tutorialManager;
    private LivesManager livesManager;
    private LevelsManager levelsManager;
    private Reward4VideoManager reward4VideoManager;
    private NotificationManager notificationManager;
    private GiftManager giftManager;
    private QuestManager questManager;
    private SpecialOfferManager specialOfferManager;
    private SavedGameManager savedGameManager;

    private final String PREF_KEY = "GAMESTATE";


    public GameState(Game game) {
        this.game = game;

        // Only the lives manager exists before init.
        livesManager = new LivesManager(game);
    }

    /**
     * Must run after construction and before any getter other than getLivesManager or
     * getPreferences is used; DifficultyManager reaches back through game.getGameState(), so this
     * GameState must already be reachable from Game.
     */
    public void init() {
        difficultyManager = new DifficultyManager(game);
        tutorialManager = new TutorialManager(game);
        levelsManager = new LevelsManager(game);
        reward4VideoManager = new Reward4VideoManager(game);
        notificationManager = new NotificationManager(game);
        giftManager = new GiftManager(game);
        questManager = new QuestManager(game);
        specialOfferManager = new SpecialOfferManager(game);
        savedGameManager = new SavedGameManager(game);

    }

    /**
     * Opened on the first call and cached in prefs for later calls.
     */
    public Preferences getPreferences() {
        if (prefs == null)
            prefs = Gdx.app.getPreferences(PREF_KEY);

        return prefs;
    }

    public LivesManager getLivesManager() {
        return livesManager;
    }

    public TutorialManager getTutorialManager() {
        return tutorialManager;
    }

    public DifficultyManager getDifficultyManager() {
        return difficultyManager;
    }

    public LevelsManager getLevelsManager() {
        return levelsManager;
    }

    public Reward4VideoManager getReward4VideoManager() {
        return reward4VideoManager;
    }

    public NotificationManager getNotificationManager() {

        return notificationManager;
    }

    public GiftManager getGiftManager() {
        return giftManager;
    }

    public QuestManager getQuestManager() {
        return questManager;
    }

    public SavedGameManager getSavedGameManager() {
        return savedGameManager;
    }

    public SpecialOfferManager getSpecialOfferManager() {
        return specialOfferManager;
    }

}
