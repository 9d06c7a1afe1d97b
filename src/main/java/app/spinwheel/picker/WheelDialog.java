/*
 * Abstract base that builds the wheel dialog, with an indicator, a card and a SpinningWheel, and
 * runs one spin at a time. A touch anywhere on the dialog calls spin(). spin() refuses while
 * spinning or when the subclass's canSpin returns false; otherwise it starts the indicator and
 * wheel animations, notifies the levels and queues an action that clears spinning and calls
 * onSpinEnd. Subclasses supply the drawables that WheelSlot.setSlot asks for, decide whether a
 * spin is allowed or paid for, and react when it ends.
 */
package app.spinwheel.picker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.RacerGame;
import app.hud.ItemCard;

public abstract class WheelDialog extends Table {


    public SpinningWheel wheel;
    public WheelIndicator indicator;
    public ItemCard panel;
    public RacerGame game;
    /**
     * Guards spin() against overlapping spins. It is cleared by reset and by the queued action
     * just before onSpinEnd.
     */
    public boolean spinning = false;

    public WheelDialog(final RacerGame game) {

        this.game = game;

        indicator = new WheelIndicator(game, this);
        indicator.c(300, 225);
        b(indicator);

        panel = new ItemCard(game.getSkin(), Color.valueOf("00aaff"), null, 330, 480);
        d(panel);

        Image frame = new Image(game.getSkin().a("frame2"));
        frame.setColor(Color.valueOf("808080"));
        frame.e(60, 80);
        frame.c(245, 345);
        panel.addContent(frame);

        Image slot = new Image(game.getSkin().a("spinTheWheelCoinSlot"));
        slot.c(265, 365);
        panel.addContent(slot);

        // The wheel's slots call back into this dialog's abstract methods, so thumbnails come from
        // the subclass.
        wheel = new SpinningWheel(game, this);
        wheel.c(40, 45);
        panel.addContent(wheel);

        setTouchable(Touchable.enabled);
        // Both touch handlers call spin(). A second touch during a spin is ignored by the spinning
        // check rather than here. The key handlers return false.
        b(new InputListener() {
            @Override
            public boolean a(InputEvent event, float x, float y, int pointer, int button) {
                spin();
                return true;
            }

            @Override
            public boolean a(InputEvent event, float x, float y, int pointer) {
                spin();
                return true;
            }

            @Override
            public boolean mouseMoved(InputEvent event, float x, float y) {
                return true;
            }

            @Override
            public boolean b(InputEvent event, int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(InputEvent event, char character) {
                return false;
            }

            @Override
            public boolean a(InputEvent event, int keycode) {
                return false;
            }
        });


    }

    /**
     * WheelSlot.setSlot calls getThumbnail and getSlotThumbnail for every index except 29, which
     * uses getBackgroundThumbnail and getLastDrawingThumbnail instead.
     */
    public abstract Drawable getThumbnail(int index);

    public abstract Drawable getSlotThumbnail(int index);

    public abstract void onSpinEnd();

    public abstract Drawable getBackgroundThumbnail();

    public abstract Drawable getLastDrawingThumbnail();

    /**
     * May have side effects such as spending coins; spin() calls it only when no spin is running.
     */
    public abstract boolean canSpin();

    public void reset() {
        spinning = false;
        wheel.resetSlots();
    }

    public void spin() {
        // The || short-circuits, so canSpin is never evaluated during a spin and a touch then
        // cannot charge again.
        if (spinning || !canSpin()) {
            return;
        }

        spinning = true;
        indicator.animateIn();
        wheel.startSpin();
        game.getLevels().onWheelSpin();
        // spinning is cleared before onSpinEnd so the subclass can set it again inside onSpinEnd
        // to hold the wheel, as DrawingPickerDialog does.
        a(Actions.b(Actions.b(3), Actions.run(new Runnable() {
            @Override
            public void run() {
                spinning = false;
                onSpinEnd();
            }
        })));

    }
}
