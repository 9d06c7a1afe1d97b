/*
 * Builds the wheel's indicator: a grey frame, an arrow image cut from the same frame drawable, and
 * a red round button. animateIn plays a two-step action on both the button and the arrow each time
 * WheelDialog starts a spin. The float fields hold the start and end values those actions use.
 */
package app.spinwheel.picker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.hud.RoundIconButton;

public class WheelIndicator extends Table {

    /**
     * animateIn goes first to buttonHiddenY, then back to buttonShownY; for the arrow it goes to
     * arrowStartY, then back to arrowY.
     */
    public float buttonShownY = 170;
    public float buttonHiddenY = -10;
    public float arrowY = 140;
    public float arrowStartY = 0;
    public RoundIconButton spinButton;
    public Image arrow;

    public WheelIndicator(RacerGame game, final WheelDialog dialog) {

        Image spinWheelFrame = new Image(game.getSkin().a("frame2"));
        spinWheelFrame.setColor(Color.valueOf("808080"));
        spinWheelFrame.e(100, 50);
        b(spinWheelFrame);


        arrow = new Image(game.getSkin().a("frame2"));
        arrow.setColor(Color.valueOf("808080"));
        // arrowY is passed here as well, so the arrow's resting value matches the one animateIn
        // returns to.
        arrow.e(30, arrowY);
        arrow.c(70, 40);


        spinButton = new RoundIconButton(game, game.getSkin(), ShadowButton.Size.S, null,
                Color.valueOf("ff0000"), false);

        spinButton.c(43, buttonShownY);
        spinButton.b(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
            }
        });

        b(arrow);
        b(spinWheelFrame);
        b(spinButton);

    }

    public void animateIn() {
        // Each chain ends on the constructor's values, buttonShownY for the button and arrowY for
        // the arrow, so every spin leaves both actors with their starting values. The K() and J()
        // arguments keep the other value as it is.
        spinButton.a(Actions.b(Actions.b(spinButton.K(), buttonHiddenY,
                0.30f, Interpolation.f), Actions.b(spinButton.K(), buttonShownY,
                0.5f, Interpolation.g)));

        arrow.a(Actions.b(Actions.d(arrow.J(), arrowStartY,
                0.30f, Interpolation.f), Actions.d(arrow.J(), arrowY,
                0.5f, Interpolation.g)));
    }
}
