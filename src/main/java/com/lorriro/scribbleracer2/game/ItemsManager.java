/*
 * Creates the trace, color and gadget managers once and exposes them through getters. init,
 * loadLevel and dispose forward to the gadget and trace managers.
 */
package com.lorriro.scribbleracer2.game;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.colors.ColorManager;
import com.lorriro.scribbleracer2.game.gadgets.GadgetsManager;
import com.lorriro.scribbleracer2.game.traces.TracesManager;

public class ItemsManager {

    private TracesManager tracesManager;
    private ColorManager colorManager;
    private GadgetsManager gadgetsManager;

    public ItemsManager(Game game) {
        tracesManager = new TracesManager(game);
        colorManager = new ColorManager(game);
        gadgetsManager = new GadgetsManager(game);
    }

    /**
     * Gadgets are initialized before traces; the color manager needs no init here.
     */
    public void init() {
        gadgetsManager.init();
        tracesManager.init();
    }

    public TracesManager getTracesManager() {
        return tracesManager;
    }

    public ColorManager getColorManager() {
        return colorManager;
    }

    public GadgetsManager getGadgetsManager() {
        return gadgetsManager;
    }

    public void loadLevel(Level level ) {
        gadgetsManager.loadLevel(level);
        tracesManager.loadLevel(level);
    }

    /**
     * Only the gadget manager is disposed.
     */
    public void dispose() {
        gadgetsManager.dispose();
    }

}
