/*
 * Builds an exit dialog with two stacked, equal-width buttons whose labels come from the string
 * table. The keep-playing button only dismisses the dialog, and the exit button's listener calls
 * Gdx.a.b().
 */
package app.ui.dialog;

import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.GameConfig;
import d.c.a.Gdx;
import d.c.a.v.a.Actor;
import d.c.a.v.a.Stage;
import d.c.a.v.a.i.Cell;
import d.c.a.v.a.i.Label;
import d.c.a.v.a.j.ChangeListener;

public class ExitDialog extends BaseDialog
{
    public ExitDialog(RacerGame game, Stage stage)
    {
        super(game, stage);

        final ShadowButton exitButton = new ShadowButton(game, skin, ShadowButton.Size.M, d.c.a.r.Color.a("00aaff"), false);
        final Label exitLabel = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("exit"));
        exitButton.f(exitLabel);

        final ShadowButton keepPlayingButton = new ShadowButton(game, skin, ShadowButton.Size.M, d.c.a.r.Color.a("aaff00"), false);
        final Label keepPlayingLabel = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("keepPlaying"));
        keepPlayingButton.f(keepPlayingLabel);
        keepPlayingButton.b(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor)
            {
                // Dismissing goes through BaseDialog, so the button does nothing if the dialog is
                // already hiding.
                dismiss();
            }
        });

        exitButton.b(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor)
            {
                Gdx.a.b();
            }
        });

        // T() is called on both labels before their V().b values are read for the width.
        exitLabel.T();
        keepPlayingLabel.T();
        // Takes the wider label plus 200 so both buttons share one width; labels of 300 and 420
        // give 620.
        float max_btn_width = Math.max(exitLabel.V().b, keepPlayingLabel.V().b) + 200;

        Cell<?> cell = content.d(exitButton);
        cell.e();
        cell.k(max_btn_width);
        // The first cell gets GameConfig.buttonPadding through i(...), the second through f(...),
        // and both through m(...).
        cell.i(GameConfig.buttonPadding);
        cell.m(GameConfig.buttonPadding);
        content.j0();

        cell = content.d(keepPlayingButton);
        cell.e();
        cell.k(max_btn_width);
        cell.f(GameConfig.buttonPadding);
        cell.m(GameConfig.buttonPadding);
    }
}
