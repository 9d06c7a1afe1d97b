/*
 * Counts stars collected toward a target that starts at three. Filling the target adds the current
 * score to itself, clears the count and raises the target by one. A missed star clears the count
 * unless a head start is active or the StarShield gadget protects it. Registered listeners are
 * told of each change in the order they were added.
 */
package com.lorriro.scribbleracer2.game;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.gadgets.StarShield;

import java.util.ArrayList;

public class StarsManager {
    private int collectedStars = 0;
    private int requiredStars = 3;

    private Game game;
    private PlayController playController;

    private ArrayList<StarsFilledListener> starsFilledListeners = new ArrayList<StarsFilledListener>();

    public StarsManager(Game game, PlayController playController) {
        this.game = game;
        this.playController = playController;
    }

    public void reset() {
        // Also restores the target of three stars and tells the listeners to reset.
        requiredStars = 3;
        collectedStars = 0;
        for (int i=0;i<starsFilledListeners.size();i++) {
            starsFilledListeners.get(i).onStarsReset();
        }
    }

    public int getRequiredStars() {
        return requiredStars;
    }

    public int getCollectedStars() {
        return collectedStars;
    }

    public void collectedStar() {
        // Listeners get onStarCollected before onStarsFilled. Example: with 3 required, the third
        // star plays the sound, sets the count to 0, sets 4 required and adds the score to itself,
        // so 120 becomes 240.
        collectedStars++;
        for (int i=0;i<starsFilledListeners.size();i++) {
            starsFilledListeners.get(i).onStarCollected();
        }

        if (collectedStars >= requiredStars) {
            game.getCommonSoundEffects().playStarsFullSound();

            //notify filledListeners
            for (int i=0;i<starsFilledListeners.size();i++) {
                starsFilledListeners.get(i).onStarsFilled();
            }

            collectedStars = 0;
            requiredStars++;
            playController.incrementScore(playController.getScore());
        }
    }

    public boolean missedStar() {
        // Returns false when no stars are held. Otherwise it returns true unless the shield
        // protected the star; during a head start the shield is not used, no listener is called
        // and the count stays, yet true is returned.
        if (collectedStars > 0) {
            boolean protectedStar = false;

            if (!playController.getHeadStartManager().isActive()) {
                StarShield starShield = (StarShield)game.getItemsManager().getGadgetsManager().getGadget(StarShield.class);
                protectedStar = starShield.protect();

                if (!protectedStar) {
                    collectedStars = 0;
                    for (int i = 0; i < starsFilledListeners.size(); i++) {
                        starsFilledListeners.get(i).onStarMissed();
                    }
                }
                else {
                    for (int i = 0; i < starsFilledListeners.size(); i++) {
                        starsFilledListeners.get(i).onStarProtected();
                    }
                }
            }

            return !protectedStar;
        }
        else {
            return false;
        }
    }

    public void addStarsFilledListener(StarsFilledListener listener) {
        starsFilledListeners.add(listener);
    }
}
