/*
 * Charges gems for save-me revivals at a price that doubles with each revival in a run, lowered by
 * the ReduceSaveMeCosts gadget; a paid revival goes on to PlayController.saveMe().
 */
package com.lorriro.scribbleracer2.game;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.gadgets.ReduceSaveMeCosts;

public class SaveMeManager {
    private final int MAX_SAVE_ME_COUNT = -1;
    private Game game;
    private PlayController playController;
    private int currentSaveMeCount = 0;
    private ReduceSaveMeCosts reduceSaveMeCosts;

    public SaveMeManager(Game game, PlayController playController) {
        this.game = game;
        this.playController = playController;
        reduceSaveMeCosts = (ReduceSaveMeCosts) game.getItemsManager().getGadgetsManager().getGadget(ReduceSaveMeCosts.class);
    }

    public void reset() {
        currentSaveMeCount = 0;
    }

    /**
     * Always true, so every crash that reaches this check in goneOffroad opens the save-me phase.
     */
    public boolean isSaveMePossible() {
        return true;
    }

    public int getSaveMeCosts() {
        // Example: after 3 revivals with a reduction of 2, the price is 8 - 2 = 6. A reduction of
        // 1 or more makes the first revival 1 - reduction, which is raised to the minimum of 1.
        return Math.max(1, (int)Math.pow(2, currentSaveMeCount) - reduceSaveMeCosts.getReduction());
    }

    public boolean saveMe() {
        // Returns false and changes nothing when gems fall short. The count is incremented only
        // after the price has been read.
        if (game.getShop().getGems() >= getSaveMeCosts()) {
            game.getShop().subtractGems(getSaveMeCosts(), "saveMe");
            currentSaveMeCount++;
            playController.saveMe();
            return true;
        }
        else {
            return false;
        }
    }

    public int getCurrentSaveMeCount() {
        return currentSaveMeCount;
    }

    public int getMaxSaveMeCount() {
        return MAX_SAVE_ME_COUNT;
    }
}
