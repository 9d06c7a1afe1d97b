/*
 * Provides the shared modal dialog that every other dialog here extends. The constructor builds a
 * button style and three tables: a full-screen overlay, a panel, and a content table passed to the
 * panel that subclasses fill after calling super. showAnimated sets the flags, adds the dialog to
 * the stage and starts the panel and overlay actions. hideAnimated runs the reverse and clears
 * animating only when the panel sequence ends. dismiss is the one exit path used by the overlay
 * listener and by subclasses, and it acts only while shown, so repeated calls are ignored.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.RacerGame;
import app.GameConfig;
import d.c.a.t.Interpolation;
import d.c.a.v.a.InputListener;
import d.c.a.v.a.Stage;
import d.c.a.v.a.h.Actions;
import d.c.a.v.a.i.Skin;
import d.c.a.v.a.i.TextButton;

public class BaseDialog extends Table
{
    /**
     * Receives touches outside the content; its listener closes the dialog.
     */
    public Table overlay;
    public Table panel;
    /**
     * Subclasses add their labels and buttons here, not to the panel.
     */
    public Table content;

    public RacerGame game;
    public Skin skin;

    public Stage stage;
    public TextButton.TextButtonStyle buttonStyle;


    /**
     * Gates dismiss and decides what the keyboard and other handlers return.
     */
    public boolean shown = false;
    /**
     * Set true in showAnimated and cleared only by the runnable at the end of hideAnimated, so
     * isAnimating stays true from showing until the hide sequence finishes.
     */
    public boolean animating = false;
    /**
     * Value the panel's show action moves to. It stays 0 unless a caller changes it.
     */
    public float slideOffset = 0;


    public BaseDialog(RacerGame game, Stage stage)
    {
        this.stage = stage;
        this.game = game;

        skin = new Skin();
        skin.a(game.getAtlas());

        buttonStyle = new TextButton.TextButtonStyle(skin.a("btnUp"), skin.a("btnDown"), null, game.getSkins().get("standardLarge").getFont());
        buttonStyle.h = skin.a("btnDisabled");
        buttonStyle.p = game.getSkins().get("standardLarge").getColor();

        overlay = new Table();
        overlay.a(skin.a("greyalpha"));
        overlay.c(1, 1, 1, 0);
        overlay.d(true);

        panel = new Table();
        panel.d(true);
        panel.c(true);

        content = new Table();
        // Content is the panel's only child, and its cell is given GameConfig.worldWidth.
        panel.d(content).k(GameConfig.worldWidth);

        b(overlay);
        b(panel);

        d(true);

        setupInputListeners();
    }

    /**
     * Returns true only when a visible dialog started hiding, so callers can tell whether the
     * request was consumed.
     */
    public boolean dismiss()
    {
        if (shown)
        {
            hideAnimated();
            return true;
        }
        return false;
    }

    public void hideAnimated()
    {
        // shown is cleared before anything else, so a second dismiss during the hide returns false
        // and cannot start a second sequence.
        shown = false;
        g();

        panel.t();
        // The panel's target is (worldHeight + content.z()) * 0.5 over 0.15 s. This is the same
        // value showAnimated uses as the starting point, so hiding returns the panel to where
        // showing began; for example, worldHeight 1280 and z() 400 give 840.
        panel.a(Actions.b(Actions.b(0, (GameConfig.worldHeight + content.z()) * .5f, 0.15f, Interpolation.j),
                Actions.a(new Runnable() {
                    @Override
                    public void run()
                    {
                        P();
                        animating = false;
                    }
                })));

        overlay.t();
        // The overlay's action takes 0.25 s, longer than the panel's 0.15 s.
        overlay.a(Actions.a(0, 0.25f));
        // Input is disabled at once so taps during the fade cannot reach the dismiss listener.
        overlay.a(Touchable.disabled);
    }

    public boolean isAnimating()
    {
        return animating;
    }

    public final void setupInputListeners()
    {
        // Both tables are made touchable; otherwise their listeners would never receive input.
        overlay.a(Touchable.enabled);
        content.a(Touchable.enabled);

        // touching or scrolling outside the content closes the dialog
        overlay.b(new InputListener() {
            // Dismisses and claims the touch even when hidden; dismiss itself ignores the call in
            // that case.
            @Override public boolean a(InputEvent event, float x, float y, int pointer, int button)
            {
                dismiss();
                return true;
            }

            // The remaining handlers return shown, so they claim the event while visible and let
            // it pass once hidden.
            @Override public boolean a(InputEvent event, float x, float y)
            {
                return shown;
            }

            // Scrolling over the overlay dismisses just as a touch does.
            @Override public boolean a(InputEvent event, float x, float y, int amount)
            {
                dismiss();
                return true;
            }

            @Override public boolean a(InputEvent event, int keycode)
            {
                return shown;
            }

            @Override public boolean b(InputEvent event, int keycode)
            {
                return shown;
            }

            @Override public boolean a(InputEvent event, char character)
            {
                return shown;
            }
        });

        // input on the content is consumed so it does not reach the overlay
        content.b(new InputListener() {
            @Override public boolean a(InputEvent event, float x, float y, int pointer, int button)
            {
                return true;
            }

            @Override public boolean a(InputEvent event, float x, float y)
            {
                return shown;
            }

            @Override public boolean a(InputEvent event, float x, float y, int amount)
            {
                return true;
            }

            @Override public boolean a(InputEvent event, int keycode)
            {
                return shown;
            }

            @Override public boolean b(InputEvent event, int keycode)
            {
                return shown;
            }

            @Override public boolean a(InputEvent event, char character)
            {
                return shown;
            }
        });
    }

    /**
     * The flags are set before the dialog is added to the stage, so listeners and dismiss already
     * see it as shown.
     */
    public void showAnimated()
    {
        animating = true;
        shown = true;
        stage.a(this);
        g();

        panel.b(panel.J() * .5f, panel.z() * .5f);
        // The panel starts at (worldHeight + content.z()) * 0.5, which is hideAnimated's target,
        // then moves to slideOffset over 0.15 s.
        panel.c(0, (GameConfig.worldHeight + content.z()) * .5f);

        panel.t();
        panel.a(Actions.b(0, slideOffset, 0.15f, Interpolation.k));

        overlay.t();
        overlay.a(Actions.a(1, 0.15f));
        // Re-enabled here because hideAnimated disabled it.
        overlay.a(Touchable.enabled);
    }
}
