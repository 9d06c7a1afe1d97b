/*
 * Asks the player whether to be reminded when the next free gift is ready, under a live countdown
 * to it. The yes and no buttons each turn notifications on or off, log the choice to analytics and
 * dismiss the dialog. The per-frame override reads the time left and writes it as minutes and
 * seconds. Touches and scrolls on the overlay are swallowed without closing anything, so only the
 * two buttons end the dialog.
 */
package app.gift;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import app.ui.dialog.BaseDialog;

public class GiftReminderDialog extends BaseDialog {

    public Label minutesLabel;
    public Label secondsLabel;
    public Label colonLabel;

    public GiftReminderDialog(final RacerGame game, Stage stage) {
        super(game, stage);

        Table counter = new Table();

        // Created empty and filled in on every frame by the per-frame override.
        minutesLabel = game.getSkins().get("standardLargeMono").createLabel((String) null);
        secondsLabel = game.getSkins().get("standardLargeMono").createLabel((String) null);
        colonLabel = game.getSkins().get("standardLargeMono").createLabel(":");

        counter.d(minutesLabel);
        counter.d(colonLabel);
        counter.d(secondsLabel);

        Table top = new Table();
        Label topLabel = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("freeGiftIn"));

        top.d(topLabel);
        top.d(counter).m(50.0f);

        content.d(top);
        content.j0();

        Label label = game.getSkins().get("big").createLabel(game.getStrings().get("remind"));

        content.d(label);

        content.j0();

        ShadowButton yesButton = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("aaff00"), false);

        Label yesLabel = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("yes"));
        yesLabel.T();

        Image img = new Image(skin.a("notificationsIcon"));
        img.e(img.b(), img.a());

        Table yesTable = new Table();
        yesTable.d(yesLabel);
        yesTable.d(img).m(10.0f);

        yesButton.f(yesTable);
        yesButton.b(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getProgress().getNotifications().setEnabled(true);
                game.getAnalytics().onRemindAccepted();
                dismiss();
            }
        });

        ShadowButton noButton = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("00aaff"), false);

        Label noLabel = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("no"));
        noLabel.T();

        noButton.f(noLabel);
        noButton.b(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getProgress().getNotifications().setEnabled(false);
                game.getAnalytics().onRemindDeclined();
                dismiss();
            }
        });

        // Both buttons get the same width: the wider of the yes label plus its icon and the no
        // label, plus 200.
        float yesButtonWidth = Math.max(yesLabel.V().b + img.J(), noLabel.V().b) + 200;
        Cell c = content.d(yesButton);
        c.m(GameConfig.padding);
        c.e();
        c.k(yesButtonWidth);

        content.j0();

        c = content.d(noButton);
        c.m(GameConfig.padding);
        c.e();
        c.k(yesButtonWidth);


        overlay.u();
        // Unlike the gift popup's overlay, touch and scroll here return true and do nothing, so
        // tapping outside never closes the reminder.
        overlay.b(new InputListener() {
            @Override
            public boolean mouseMoved(InputEvent event, float x, float y) {
                return shown;
            }

            @Override
            public boolean b (InputEvent event, int keycode) {
                return shown;
            }

            @Override
            public boolean a(InputEvent event, int keycode) {
                return shown;
            }

            @Override
            public boolean keyTyped(InputEvent event, char character) {
                return shown;
            }

            @Override
            public boolean scrolled(InputEvent event, float x, float y, int amount) {
                return true;
            }

            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        // The time until the next gift, converted from milliseconds to whole seconds by integer
        // division.
        long time = game.getProgress().getGifts().getTimeUntilNextGift() / 1000;
        // For example, 125000 ms gives 125 s, which is 2 minutes and 5 seconds. A negative time
        // such as -5000 ms gives -5 s: minutes truncate to 0, and seconds clamp from -5 to 0, so
        // the display reads zero. Minutes are not capped, so 3725 s shows as 62 minutes and 5
        // seconds.
        long minutes = time / 60;
        minutes = Math.max(0, minutes);
        long seconds = time - minutes * 60;
        seconds = Math.max(0, seconds);

        // Both labels are rebuilt on every frame from the clamped values, so the display follows
        // the gift timer without any other trigger.
        minutesLabel.X().c(0);
        minutesLabel.X().a(minutes, 2);
        minutesLabel.i();

        secondsLabel.X().c(0);
        secondsLabel.X().a(seconds, 2);
        secondsLabel.i();
    }
}
