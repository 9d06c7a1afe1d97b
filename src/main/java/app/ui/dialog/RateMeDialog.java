/*
 * Prompts for a store rating once the player has used the game on enough separate days, keeping
 * its state in the "RATEME" preferences. maybeShowRateDialog updates the day counter and, past the
 * threshold, sends a request; only a response from that request shows the dialog and resets the
 * counter. Yes opens the store page and sets neverAgain, No only sets neverAgain, and Later only
 * dismisses.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.GameConfig;
import d.c.a.Gdx;
import d.c.a.Net;
import d.c.a.Preferences;
import d.c.a.v.a.Actor;
import d.c.a.v.a.Stage;
import d.c.a.v.a.i.Cell;
import d.c.a.v.a.i.Label;
import d.c.a.v.a.j.ChangeListener;
import d.c.a.w.TimeUtils;

public class RateMeDialog extends BaseDialog
{
    /**
     * Holds the keys "neverAgain", "accumDays" and "lastTime".
     */
    public Preferences prefs;

    public RateMeDialog(final RacerGame game, Stage stage)
    {
        super(game, stage);
        prefs = Gdx.a.a("RATEME");

        Table t = new Table();
        Label rateme_title = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("rateme_title"));
        t.d(rateme_title);

        t.j0();
        Label rateme_msg = game.getSkins().get("standardSmall").createLabel(game.getStrings().get("rateme_message"));
        rateme_msg.d(1); // center

        t.d(rateme_msg).m(20);

        content.d(t);
        content.j0();

        final ShadowButton yesButton = new ShadowButton(game, skin, ShadowButton.Size.M, d.c.a.r.Color.a("aaff00"), false);
        Label label = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("rateme_yes"));
        label.T();
        yesButton.f(label);

        yesButton.b(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor)
            {
                game.openStorePage();
                // neverAgain is written and flushed before the dialog starts hiding.
                dismissForever(RateMeDialog.this);
                dismiss();
            }
        });

        final ShadowButton noThanksButton = new ShadowButton(game, skin, ShadowButton.Size.M, d.c.a.r.Color.a("00aaff"), false);
        Label label_nope = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("rateme_no"));
        label_nope.T();
        noThanksButton.f(label_nope);
        noThanksButton.b(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor)
            {
                dismissForever(RateMeDialog.this);
                dismiss();
            }
        });

        final ShadowButton laterButton = new ShadowButton(game, skin, ShadowButton.Size.M, d.c.a.r.Color.a("00aaff"), false);
        Label label_later = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("rateme_later"));
        label_later.T();
        laterButton.f(label_later);
        laterButton.b(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor)
            {
                // accumDays was already reset to 0 when the dialog appeared, so Later means three
                // more counted days before the next prompt.
                dismiss();
            }
        });


        // The widest of the three labels plus 200 is shared by all three buttons.
        float max_btn_width = Math.max(label_later.V().b, Math.max(label.V().b, label_nope.V().b)) + 200;

        Cell<?> cell = content.d(yesButton);
        cell.m(GameConfig.buttonPadding);
        cell.e();
        cell.k(max_btn_width);
        content.j0();

        cell = content.d(noThanksButton);
        cell.m(GameConfig.buttonPadding);
        cell.e();
        cell.k(max_btn_width);
        content.j0();

        cell = content.d(laterButton);
        cell.m(GameConfig.buttonPadding);
        cell.e();
        cell.k(max_btn_width);
    }

    public final void saveNeverAgain()
    {
        prefs.b("neverAgain", true);
        // Flushing right away keeps the choice even if the session ends before another flush.
        prefs.flush();
    }

    public boolean maybeShowRateDialog()
    {
        // fetch info from prefs
        boolean neverAgain = prefs.a("neverAgain", false);
        int accumulatedDays = prefs.b("accumDays", 0);
        long now = TimeUtils.a();
        // lastTime falls back to now, so on the first run the two values are equal.
        long lastTimestamp = prefs.a("lastTime", now);

        //if first time (no timestamp stored yet)
        if(now == lastTimestamp)
        {
            // Stores the first timestamp so later calls have a day boundary to measure from.
            prefs.b("lastTime", now);
        }

        //if a day has passed
        if(now - lastTimestamp > 1000 * 60 * 60 * 24) {
            accumulatedDays++;
            prefs.a("accumDays", accumulatedDays);
            prefs.b("lastTime", now); // save this date
        }

        // One flush covers both the first-run write and the day-count writes.
        prefs.flush();

        // Checked only after the bookkeeping, so days are counted even after the player opts out.
        if(neverAgain)
            return false;

        // Returning true means the request was sent, not that the dialog appeared.
        if(accumulatedDays >= 3)
        {
            // only show the dialog when a connection is available
            Net.HttpRequest request = new Net.HttpRequest("GET");
            request.a("http://www.google.com");
            Gdx.f.a(request, new Net.HttpResponseListener()
            {
                @Override
                public void a(Net.HttpResponse response)
                {
                    // The response comes on a network thread; the stage is changed on the render thread.
                    Gdx.a.a(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showAnimated();
                        }
                    });
                    // The reset runs on the network thread right after the show is posted; the
                    // response's status is not checked.
                    getPrefs(RateMeDialog.this).a("accumDays", 0);
                    getPrefs(RateMeDialog.this).flush();
                }

                @Override
                public void a(Throwable t) { }
            });

            return true;
        }

        return false;
    }


    /**
     * Static helpers give the anonymous listeners access to this instance.
     */
    public static void dismissForever(RateMeDialog re) {
        re.saveNeverAgain();
    }

    public static Preferences getPrefs(RateMeDialog re) {
        return re.prefs;
    }
}
