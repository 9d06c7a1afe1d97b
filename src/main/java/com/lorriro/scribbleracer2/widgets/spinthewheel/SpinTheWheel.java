/*
 * Base slot-machine widget: a lever, a coin slot and a reel spinner inside a framed box.
 * Subclasses supply the entry drawables, the spin's purchase check and its outcome. Any touch or
 * scroll on the table calls spin(), which asks prepareSpin for permission. It then animates lever
 * and spinner, plays a sound and, 3 seconds later, clears spinning and calls finishedSpin. The
 * spinning flag blocks new spins in the meantime, and init() clears it and refills the spinner.
 */
package com.lorriro.scribbleracer2.widgets.spinthewheel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.FrameWithShadow;

public abstract class SpinTheWheel extends Table {

    /**
     * Protected so subclasses can keep the wheel locked, for example by setting it again in
     * finishedSpin.
     */
    protected boolean
            spinning = false;
    protected Game
            game;
    private SpinTheWheelLever
            lever;
    private FrameWithShadow
            mainBox;
    private SpinTheWheelSpinner
            spinner;
    public SpinTheWheel(Game game) {
        this.game = game;

        // The lever is a direct child of the table at (300, 225), outside the framed box content.
        lever = new SpinTheWheelLever(game, this);
        lever.setPosition(300, 225);
        addActor(lever);

        mainBox = new FrameWithShadow(game.getSharedSkin(), Color.valueOf("00aaff"), null, 330, 480);
        add(mainBox);

        Image coinSlotBg = new Image(game.getSharedSkin().getDrawable("frame2"));
        coinSlotBg.setColor(Color.valueOf("808080"));
        coinSlotBg.setSize(60, 80);
        coinSlotBg.setPosition(245, 345);
        mainBox.addContent(coinSlotBg);

        Image coinSlot = new Image(game.getSharedSkin().getDrawable("spinTheWheelCoinSlot"));
        coinSlot.setPosition(265, 365);
        mainBox.addContent(coinSlot);

        spinner = new SpinTheWheelSpinner(game, this);
        spinner.setPosition(40, 45);
        mainBox.addContent(spinner);

        // Lets the table itself receive input anywhere inside its bounds, so the listener below
        // fires.
        setTouchable(Touchable.enabled);
        addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                spin();
                return true;
            }

            @Override
            public boolean mouseMoved(InputEvent event, float x, float y) {
                // Returning true marks mouse movement as handled.
                return true;
            }

            @Override
            public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
                spin();
                return true;
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Key events return false, so they are not handled here.
                return false;
            }

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(InputEvent event, char character) {
                return false;
            }
        });
    }

    /**
     * Subclasses that override init should call this after preparing their entries, because
     * spinner.init pulls drawables through getEntryImage.
     */
    public void init() {
        spinning = false;
        spinner.init();
    }

    public void spin() {
        if (!spinning) {
            // prepareSpin runs before any animation; if it returns false, spinning stays false and
            // the next touch tries again.
            if (prepareSpin()) {
                spinning = true;
                lever.spin();
                spinner.spin();
                game.getCommonSoundEffects().playSpinTheWheelSound();
                // The 3 s delay outlasts the spinner's 2.5 s scroll and the lever's 0.8 s pull, so
                // finishedSpin runs after the reels stop.
                addAction(Actions.sequence(
                        Actions.delay(3.0f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared before finishedSpin so a subclass can set it again.
                                spinning = false;
                                finishedSpin();
                            }
                        })
                ));
            }
        }
    }

    /**
     * The index is the spinner's running entry counter and can exceed the number of entries, so
     * implementations wrap it.
     */
    public abstract Drawable getEntryImage(int index);
    public abstract Drawable getEntryBackground(int index);
    public abstract Drawable getWinningEntryImage();
    public abstract Drawable getWinningEntryBackground();

    public abstract boolean prepareSpin();

    public abstract void finishedSpin();
}
