/*
 * A small green button, labelled with the localized "spinTheWheel" string, opens the
 * spin-the-wheel dialog when pressed. update keeps the button visible only while the drawings
 * manager reports at least one unlockable drawing.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class GetDrawingButton extends ShadowButton {
    private Game game;
    private Label label;
    private Table buyTable;
    private DrawingScreenUI drawingScreenUI;

    public GetDrawingButton(Game g, Skin skin, final DrawingScreenUI dsui) {
        super(g, skin, Size.S, Color.valueOf("aaff00"), false);
        game = g;
        drawingScreenUI = dsui;

        label = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("spinTheWheel"));
        addToButton(label);

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Presses are ignored while the drawing screen is in the middle of an unlock.
                if (!drawingScreenUI.isUnlocking())
                    drawingScreenUI.getSpinTheWheelDialog().show();
            }
        });
    }

    /**
     * Re-checks the count on every call, so the button hides as soon as the count drops to 0 or
     * below.
     */
    public void update(float delta) {
        if (game.getDrawingsManager().getUnlockableCount() > 0) {
            setVisible(true);
        } else {
            setVisible(false);
        }
    }
}
