/*
 * Draws a background bar with five step images laid over it, and shows or hides the steps so that
 * the number of visible steps matches an upgrade level.
 */
package com.lorriro.scribbleracer2.widgets.main.slidingdrawer.gadgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

public class GadgetUpgradeBar extends Table {
    private ArrayList<Image> upgradeSteps = new ArrayList<Image>();

    public GadgetUpgradeBar(Skin skin) {
        Image bar = new Image(skin.getDrawable("gadgetUpgradeBar"));
        this.addActor(bar);
        for (int i = 0; i < 5; i++) {
            Image upgradeStep = new Image(skin.getDrawable("gadgetUpgradeStep"));
            // Steps start at x = 13 and sit 76 apart, so step i = 4 lands at x = 317; all share y
            // = 9.
            upgradeStep.setPosition(13 + 76 * i, 9);
            this.addActor(upgradeStep);
            upgradeSteps.add(upgradeStep);
        }
    }

    /**
     * Shows the first upgradeLevel steps and hides the rest, e.g. level 2 shows steps 0 and 1.
     * Zero or negative hides all; 5 or more shows all.
     */
    public void setUpgradeLevel(int upgradeLevel) {
        for (int i = 0; i < 5; i++) {
            if (i < upgradeLevel) {
                upgradeSteps.get(i).setVisible(true);
            }
            else {
                upgradeSteps.get(i).setVisible(false);
            }
        }
    }
}
