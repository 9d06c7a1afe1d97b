/*
 * Builds the palette grid of paint colours and persists which ones are unlocked in a libGDX
 * Preferences store, one boolean per colour under a key of the form colorUnlocked_h_s_l. The
 * constructor fills the grid once, seeding a starter set and restoring stored flags. unlock() and
 * refreshFromSavedGameManager() write the store, the latter to mirror a loaded SavedGame.
 * setActiveColor() keeps a single active flag across the grid.
 */
package com.lorriro.scribbleracer2.colors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameColor;

import java.util.ArrayList;

public class ColorManager {
    private Preferences prefs;
    private final String PREF_KEY = "COLORS";
    private final String COLOR_UNLOCKED_KEY = "colorUnlocked";
    /**
     * Rows are ordered by lightness: rows 0 and 10 hold one grey each, and rows 1 to 9 hold a grey
     * followed by 18 hues, 173 colours in all.
     */
    private ArrayList<ArrayList<PaintColor>> colors;
    private Game game;

    public ColorManager(Game game) {
        this.colors = new ArrayList<ArrayList<PaintColor>>();
        this.game = game;
        initColors();
    }

    public Preferences getPreferences() {
        // Opened on first use, which already happens during construction through initColors.
        if (this.prefs == null) {
            this.prefs = Gdx.app.getPreferences(PREF_KEY);
        }
        return this.prefs;
    }


    private void initColors() {
        int rows = 11;
        int hIntStep = 20;
        int sInt = 100;
        int lInt = 100;
        int lIntStep = -10;
        int hInt = 0;
        PaintColor newColor;

        ArrayList<PaintColor> row;
        // The first pass adds one grey per row, with lightness going from 100 down to 0 in steps
        // of 10. Rows 0, 10 and 5 (rows / 2 is the integer 5) are unlocked from the start.
        for (int j = 0; j < rows; j++) {
            if (colors.size() > j) {
                row = colors.get(j);
            } else {
                row = new ArrayList<PaintColor>();
                colors.add(row);
            }
            newColor = new PaintColor(0, 0, lInt);
            if (j == 0 || j == rows - 1 || j == Math.floor(rows / 2)) {
                unlock(newColor, false);
            }
            // Reads the store back, so unlocks saved in earlier sessions are restored.
            newColor.setUnlocked(isUnlocked(0, 0, lInt));
            row.add(newColor);

            lInt += lIntStep;
        }
        // Hue rows skip rows 0 and 10, so they run from lightness 90 at row 1 down to 10 at row 9.
        lInt = 90;

        for (int j = 1; j < rows - 1; j++) {
            if (colors.size() > j) {
                row = colors.get(j);
            } else {
                row = new ArrayList<PaintColor>();
                colors.add(row);
            }
            hInt = 0;
            for (int i = 0; i < 360 / hIntStep; i++) {
                newColor = new PaintColor(hInt, sInt, lInt);
                // Each row gets 18 hues (0 to 340 in steps of 20) at saturation 100. All of row 5
                // (lightness 50) and hue 40 in row 6 are unlocked at start.
                if (j == Math.floor(rows / 2) || (i == 2 && j == Math.floor(rows / 2) + 1)) {
                    unlock(newColor, false);
                }
                newColor.setUnlocked(isUnlocked(hInt, sInt, lInt));
                row.add(newColor);
                hInt += hIntStep;
            }
            lInt += lIntStep;
        }
    }

    public ArrayList<ArrayList<PaintColor>> getColors() {
        return this.colors;
    }

    public void setActiveColor(PaintColor activeColor) {
        // Clears every grid colour, so among grid colours only the argument stays active.
        for (int i = 0; i < colors.size(); i++) {
            for (int j = 0; j < colors.get(i).size(); j++) {
                colors.get(i).get(j).setActive(false);
            }
        }
        activeColor.setActive(true);
    }


    public void unlock(PaintColor paintColor, boolean newUnlock) {
        // Example key: colorUnlocked_40_100_40. It is flushed at once, and only a newUnlock of
        // true calls Game.saveGame, so the start-up seeding saves nothing.
        getPreferences().putBoolean(COLOR_UNLOCKED_KEY + "_" + paintColor.getH() + "_" + paintColor.getS() + "_" + paintColor.getL(), true);
        getPreferences().flush();
        paintColor.setUnlocked(true);
        if (newUnlock) {
            game.saveGame();
        }
    }

    private boolean isUnlocked(int hInt, int sInt, int lInt) {
        return getPreferences().getBoolean(COLOR_UNLOCKED_KEY + "_" + hInt + "_" + sInt + "_" + lInt, false);
    }



    /**
     * Linear scan for an exact integer H, S and L match; it returns the first match or null.
     */
    private PaintColor getColor(int h, int s, int l) {
        for (int j = 0; j < colors.size(); j++) {
            for (int k = 0; k < colors.get(j).size(); k++) {
                if (colors.get(j).get(k).getH() == h && colors.get(j).get(k).getS() == s && colors.get(j).get(k).getL() == l) {
                    return colors.get(j).get(k);
                }
            }
        }
        return null;
    }

    public void refreshFromSavedGameManager(SavedGame savedGame) {
        // Saved flags replace the current ones, so a colour can be locked again. Entries with no
        // grid match are skipped, and a single flush follows the loop.
        ArrayList<SavedGameColor> colors = savedGame.colors;
        for (int i = 0; i < colors.size(); i++) {
            getColors();
            PaintColor color = getColor(colors.get(i).hInt, colors.get(i).sInt, colors.get(i).lInt);
            if (color != null) {
                color.setUnlocked(colors.get(i).unlocked);
                getPreferences().putBoolean(COLOR_UNLOCKED_KEY + "_" + color.getH() + "_" + color.getS() + "_" + color.getL(), color.isUnlocked());
            }
        }
        getPreferences().flush();
    }
}
