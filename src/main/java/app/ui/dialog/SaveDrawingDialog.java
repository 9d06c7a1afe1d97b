/*
 * Asks whether to save the current drawing. Yes dismisses this dialog and opens the save dialog
 * from the drawing screen's level renderer UI. No dismisses it and calls leave() on that renderer.
 * Both buttons share a width taken from the wider label.
 */
package app.ui.dialog;

import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.GameConfig;
import d.c.a.v.a.Actor;
import d.c.a.v.a.Stage;
import d.c.a.v.a.i.Cell;
import d.c.a.v.a.i.Label;
import d.c.a.v.a.j.ChangeListener;

public class SaveDrawingDialog extends BaseDialog
{
    public SaveDrawingDialog(final DrawingScreen drawingScreen, RacerGame game, Stage stage)
    {
        super(game, stage);

        Label saveDrawingLabel = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("save_drawing_message"));
        saveDrawingLabel.d(1); // center

        content.d(saveDrawingLabel);
        content.j0();

        final ShadowButton saveYesButton = new ShadowButton(game, skin, ShadowButton.Size.M, d.c.a.r.Color.a("aaff00"), false);
        Label label = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("save_drawing_yes"));
        label.T();
        saveYesButton.f(label);
        saveYesButton.b(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor)
            {
                // The shown check keeps a tap during the hide animation from opening the save
                // dialog a second time; the No button has no such check.
                if (shown)
                {
                    dismiss();
                    drawingScreen.getLevelRenderer().getUi().getSaveDialog().showAnimated();
                }
            }
        });

        final ShadowButton saveNoButton = new ShadowButton(game, skin, ShadowButton.Size.M, d.c.a.r.Color.a("00aaff"), false);
        Label label_nope = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("save_drawing_no"));
        label_nope.T();
        saveNoButton.b(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor)
            {
                dismiss();
                drawingScreen.getLevelRenderer().leave();
            }
        });
        // The label is attached after the listener; the order has no effect on the button's
        // behaviour.
        saveNoButton.f(label_nope);

        // The wider of the two labels plus 200 is used for both buttons.
        float max_btn_width = Math.max(label.V().b, label_nope.V().b) + 200;

        Cell<?> cell = content.d(saveYesButton);
        cell.m(GameConfig.buttonPadding);
        cell.e();
        cell.k(max_btn_width);
        content.j0();

        cell = content.d(saveNoButton);
        cell.m(GameConfig.buttonPadding);
        cell.e();
        cell.k(max_btn_width);
    }
}
