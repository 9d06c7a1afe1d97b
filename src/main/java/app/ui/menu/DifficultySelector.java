/*
 * Builds a row of three small text buttons for easy, normal and hard, each taken from the
 * "standardSmall" skin entry with left, middle and right artwork, plus a shadow image behind them.
 * setupButton ties each button to a difficulty index, 0, 1 or 2 in that order. It writes the index
 * into the game settings when the button's m0() reports true, and switches the button's color
 * between "aaff00" and "00aaff". The buttons share one ButtonGroup, and the constructor reads the
 * stored difficulty once to give the matching button its starting state.
 */
package app.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.RacerGame;

public class DifficultySelector extends Table {

    private RacerGame game;

    private Image shadow;
    public TextButton easyButton;
    public TextButton normalButton;
    public TextButton hardButton;

    public DifficultySelector(RacerGame game, Skin uiSkin) {

        c(true);

        this.game = game;

        shadow = new Image(uiSkin.a("btnShadowS"));
        easyButton = game.getSkins().get("standardSmall").createButton(game.getStrings().get("easy"), uiSkin.a("btnLeftUp"), uiSkin.a("btnLeftDown"), null);
        easyButton.b(Color.valueOf("00aaff"));
        normalButton = game.getSkins().get("standardSmall").createButton(game.getStrings().get("normal"), uiSkin.a("btnMiddleUp"), uiSkin.a("btnMiddleDown"), null);
        normalButton.b(Color.valueOf("00aaff"));
        hardButton = game.getSkins().get("standardSmall").createButton(game.getStrings().get("hard"), uiSkin.a("btnRightUp"), uiSkin.a("btnRightDown"), null);
        hardButton.b(Color.valueOf("00aaff"));

        ButtonGroup<TextButton> buttonGroup = new ButtonGroup<TextButton>();
        buttonGroup.a(easyButton);
        buttonGroup.a(normalButton);
        buttonGroup.a(hardButton);

        // Indices follow the button order, so a stored difficulty of 1 starts normalButton with
        // f(true) and the aaff00 color.
        setupButton(easyButton, 0);
        setupButton(normalButton, 1);
        setupButton(hardButton, 2);

        b(shadow);
        d(easyButton);
        d(normalButton);
        d(hardButton);

        shadow.e(b() + 124, a() + 127);
        // Uses the shadow's own J() and z() after the e() call above, so these two lines must keep
        // their order.
        shadow.c(-shadow.J() * 0.5f + 12, -shadow.z() * 0.5f - 21);
    }

    public final void setupButton(final Button button, final int index) {
        button.b(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (button.m0()) {
                    button.b(Color.valueOf("aaff00"));
                    game.getStages().getSettings().setDifficulty(index);
                } else {
                    button.b(Color.valueOf("00aaff"));
                }
            }
        });

        // Runs once per button at construction; a stored value outside 0 to 2 leaves every button
        // in its 00aaff default.
        if (game.getStages().getSettings().getDifficulty() == index) {
            button.f(true);
            button.b(Color.valueOf("aaff00"));
        }
    }
}
