/*
 * Lever for the wheel: a grey axis block, a grey bar and a red round knob. spin(), called by
 * SpinTheWheel.spin, plays a pull. The knob drops from y 170 to -10 while the bar shrinks from 140
 * to 0 tall over 0.3 s, then both return over 0.5 s, 0.8 s in all.
 */
package com.lorriro.scribbleracer2.widgets.spinthewheel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class SpinTheWheelLever extends Table {

    private Image lever;
    private RoundShadowButton knob;

    /**
     * Knob y and bar height for the rest pose and the pulled pose.
     */
    private float
            knobIdlePos = 170,
            knobSpinPos = -10,
            leverIdleSize = 140,
            leverSpinSize = 0;

    private SpinTheWheel spinTheWheel;

    public SpinTheWheelLever(Game game, SpinTheWheel spinTheWheel) {
        this.spinTheWheel = spinTheWheel;
        Image axis = new Image(game.getSharedSkin().getDrawable("frame2"));
        axis.setColor(Color.valueOf("808080"));
        axis.setSize(100, 50);
        addActor(axis);

        lever = new Image(game.getSharedSkin().getDrawable("frame2"));
        lever.setColor(Color.valueOf("808080"));
        lever.setSize(30, leverIdleSize);
        lever.setPosition(70, 40);

        knob = new RoundShadowButton(game, game.getSharedSkin(), ShadowButton.Size.S, null,
                Color.valueOf("ff0000"), false);
        knob.setPosition(43, knobIdlePos);
        knob.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
            }
        });

        addActor(lever);
        // Adding axis again moves it above the lever, because scene2d takes an actor off its
        // parent before adding it; the knob is added last and draws on top.
        addActor(axis);
        addActor(knob);
    }

    public void spin() {
        // Keeps the knob's current x so only y animates; sineIn speeds up into the pull and
        // sineOut eases the return.
        knob.addAction(Actions.sequence(
                Actions.moveTo(knob.getX(), knobSpinPos, 0.3f, Interpolation.sineIn),
                Actions.moveTo(knob.getX(), knobIdlePos, 0.5f, Interpolation.sineOut)
        ));
        lever.addAction(Actions.sequence(
                Actions.sizeTo(lever.getWidth(), leverSpinSize, 0.3f, Interpolation.sineIn),
                Actions.sizeTo(lever.getWidth(), leverIdleSize, 0.5f, Interpolation.sineOut)
        ));
    }
}
