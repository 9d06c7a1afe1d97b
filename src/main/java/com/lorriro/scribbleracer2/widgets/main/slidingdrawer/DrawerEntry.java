/*
 * Links a toggle DrawerButton to a SlidingDrawer and the view it shows. Activation sets the flag,
 * lets the drawer frame this button and open, then loads the view.
 */
package com.lorriro.scribbleracer2.widgets.main.slidingdrawer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class DrawerEntry {
    private DrawerButton button;
    private boolean active = false;

    private SlidingDrawer slidingDrawer;
    private SlidingDrawerView view;

    public DrawerEntry(Game game, Skin skin, Drawable buttonIcon, SlidingDrawer slidingDrawer, SlidingDrawerView view) {
        this.slidingDrawer = slidingDrawer;
        this.view = view;
        // The button receives this entry so that its change listener can call activate and
        // deactivate.
        button  = new DrawerButton(game, skin, ShadowButton.Size.M, buttonIcon, Color.valueOf("0099e6"), true, this);
    }

    public DrawerButton getButton() { return button; }

    public void activate() {
        active = true;
        slidingDrawer.activateEntry(this);
        slidingDrawer.setContent(view);
    }

    public void deactivate() {
        // The flag is cleared first because deactivateEntry closes the drawer only when no entry
        // reports itself active.
        active = false;
        slidingDrawer.deactivateEntry();
    }

    public boolean isActive() { return active; }
}
