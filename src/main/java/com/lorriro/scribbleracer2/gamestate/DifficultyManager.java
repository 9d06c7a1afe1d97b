/*
 * Holds the difficulty mode (0 easy, 1 normal, 2 hard), loads it from the shared game state
 * preferences with normal as the default, and writes it back with an immediate flush on every
 * change.
 */
package com.lorriro.scribbleracer2.gamestate;

import com.lorriro.scribbleracer2.Game;

public class DifficultyManager {

    public static final int EASY = 0;
    public static final int NORMAL = 1;
    public static final int HARD = 2;

    private final String DIFFICULTY_MODE_KEY = "difficultyMode";

    private Game game;

    private int mode;

    public DifficultyManager(Game game) {
        this.game = game;

        mode = game.getGameState().getPreferences().getInteger(DIFFICULTY_MODE_KEY, 1); //1 normal default
    }


    /**
     * Any int is accepted and stored; nothing checks it against the three constants.
     */
    public void setDifficultyMode(int mode) {
        this.mode = mode;

        game.getGameState().getPreferences().putInteger(DIFFICULTY_MODE_KEY, mode).flush();
    }

    public int getDifficultyMode() {
        return mode;
    }

}
