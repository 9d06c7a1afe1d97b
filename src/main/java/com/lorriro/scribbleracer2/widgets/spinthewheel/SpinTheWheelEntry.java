/*
 * One 190-unit reel cell that stacks a frame, a background and an image, drawn in that order.
 * refreshContent asks the owning wheel for the drawables of a reel index.
 */
package com.lorriro.scribbleracer2.widgets.spinthewheel;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;

public class SpinTheWheelEntry extends Table {

    private Image frame, bg, image;
    private SpinTheWheel spinTheWheel;

    public SpinTheWheelEntry(Game game, SpinTheWheel spinTheWheel) {
        this.spinTheWheel = spinTheWheel;
        frame = new Image(game.getSharedSkin().getDrawable("frame2alpha"));
        frame.setSize(190, 190);
        addActor(frame);
        bg = new Image();
        bg.setPosition(6, 3);
        bg.setSize(181, 184);
        addActor(bg);
        image = new Image();
        image.setSize(190, 190);
        addActor(image);
    }

    public void refreshContent(int index) {
        // Index 29 is the one the spinner gives to the cell that comes to rest in the middle of
        // the window, so it shows the winning entry.
        if (index == 29) {
            image.setDrawable(spinTheWheel.getWinningEntryImage());
            bg.setDrawable(spinTheWheel.getWinningEntryBackground());
        }
        else {
            image.setDrawable(spinTheWheel.getEntryImage(index));
            bg.setDrawable(spinTheWheel.getEntryBackground(index));
        }
    }
}
