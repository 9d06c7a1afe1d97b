/*
 * Builds a dialog offering a wheel spin. It stacks a title, a hidden "try again" label, the
 * DrawingPickerDialog wheel, a pulsing spin button showing the spin cost, and a skip button. The
 * spin button calls the wheel's spin(). showAnimated resets the wheel and, when there are no
 * drawings, blocks leaving by outside touch and the skip button. playSpinAnimation calls the
 * levels' onTryAgain hook and blinks the "try again" label.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.drawing.panel.DrawingMenu;
import app.spinwheel.picker.DrawingPickerDialog;
import d.c.a.t.Interpolation;
import d.c.a.v.a.Actor;
import d.c.a.v.a.Stage;
import d.c.a.v.a.h.Actions;
import d.c.a.v.a.i.Cell;
import d.c.a.v.a.i.Image;
import d.c.a.v.a.i.Label;
import d.c.a.v.a.j.ChangeListener;

public class SpinWheelDialog extends BaseDialog
{
    /**
     * This is a Label, not a button; it is only blinked and hidden.
     */
    public Label tryAgainButton;
    public DrawingPickerDialog wheelView;
    public ShadowButton skipButton;

    public SpinWheelDialog(RacerGame game, Stage stage, DrawingMenu parent)
    {
        super(game, stage);

        Label useAWheelSpinLabel = game.getSkins().get("big").createLabel(game.getStrings().get("spinTheWheel"));
        content.d(useAWheelSpinLabel).m(70);
        content.j0();

        tryAgainButton = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("tryAgain"));
        tryAgainButton.V().a(tryAgainButton.W().a, tryAgainButton.X());
        // Hides the label from the start; it appears only through playSpinAnimation.
        hideTryAgain();

        content.d(tryAgainButton).m(50);
        content.j0();

        wheelView = new DrawingPickerDialog(game, parent);
        content.d(wheelView).m(50);
        content.j0();

        final ShadowButton wheelSpinButton = new ShadowButton(game, skin, ShadowButton.Size.M, d.c.a.r.Color.a("aaff00"), false);
        skipButton = new ShadowButton(game, skin, ShadowButton.Size.M, d.c.a.r.Color.a("00aaff"), false);

        // pulse the spin button forever
        wheelSpinButton.c(true);
        wheelSpinButton.a(Actions.a(Actions.b(Actions.c(.97f, .97f, 0.2f, Interpolation.j), Actions.c(1, 1, 0.5f, Interpolation.m))));

        Label label_nope = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("skip"));
        skipButton.f(label_nope);
        label_nope.T();

        Image coinIcon = new Image(skin.a("coinSmall"));
        // The cost text is set once here, so a later change to getSpinCost is not shown.
        Label coinLabel = game.getSkins().get("standardLarge").createLabel(Integer.toString(game.getDrawings().getSpinCost()));

        Table t = new Table();
        t.d(coinLabel);
        t.d(coinIcon).m(10);
        wheelSpinButton.f(t);

        wheelSpinButton.b(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor)
            {
                getWheelView(SpinWheelDialog.this).spin();
            }
        });

        skipButton.b(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor)
            {
                dismiss();
            }
        });

        coinLabel.T();
        Cell<?> cell = content.d(wheelSpinButton);
        // The spin button is 300 wider than the cost label, and the skip button below is 200 wider
        // than its label.
        cell.k(coinLabel.V().b + 300);
        cell.m(150);
        wheelSpinButton.b(wheelSpinButton.J() * .5f, wheelSpinButton.z() * .5f);
        content.j0();

        cell = content.d(skipButton);
        cell.k(label_nope.V().b + 200);
        cell.m(400);
    }

    /**
     * Static accessor that lets the anonymous spin listener reach the wheel.
     */
    public static DrawingPickerDialog getWheelView(SpinWheelDialog dialog)
    {
        return dialog.wheelView;
    }

    @Override
    public void showAnimated()
    {
        // The base show runs first because it re-enables the overlay; the overlay is disabled only
        // afterwards.
        super.showAnimated();
        wheelView.reset();

        // without drawings the wheel cannot be skipped
        if (game.getDrawings().getCount() == 0)
        {
            overlay.a(Touchable.disabled);
            skipButton.b(false);
        }
        else
        {
            // Restored here because the skip button keeps the state set on the last showing.
            skipButton.b(true);
        }
    }

    public void hideTryAgain()
    {
        // t() is called before b(false), so any pending blink is cleared as the label is hidden.
        tryAgainButton.t();
        tryAgainButton.b(false);
    }

    public void playSpinAnimation()
    {
        // onTryAgain runs before the blink starts, not after it.
        game.getLevels().onTryAgain();

        // blink the "try again" label
        tryAgainButton.a(Actions.a(
                Actions.a(true), Actions.b(0.5f), Actions.a(false), Actions.b(0.3f),
                Actions.a(true), Actions.b(0.5f), Actions.a(false), Actions.b(0.3f),
                Actions.a(true), Actions.b(0.5f), Actions.a(false), Actions.b(0.3f),
                Actions.a(true), Actions.b(0.5f), Actions.a(false), Actions.b(0.3f),
                Actions.a(true), Actions.b(0.5f), Actions.a(false)
        ));
    }
}
