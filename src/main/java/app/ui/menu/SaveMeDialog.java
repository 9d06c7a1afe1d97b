/*
 * Builds a revive dialog made of a gems button showing the cost, a skip button and a used-of-max
 * counter, laid over a backdrop that catches touches. screen starts null, so setScreen must supply
 * a Level before show, skip or the gems listener runs. show reads the cost, the counts and the
 * track's checkpoint state, and it relabels skip accordingly. hide and resetBackdrop shrink the
 * backdrop and switch every part off. Pressing gems calls refreshIcons with Gems on the coins
 * dialog when the revive is unaffordable, and shows the revive prompt otherwise.
 */
package app.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import app.gift.GiftPopup;
import app.game.Level;
import app.GroupedNumberLabel;
import app.ui.dialog.NotEnoughCoinsDialog;

public class SaveMeDialog extends Table {
    public RacerGame game;

    public Label countLabel;
    public Label skipLabel;
    public GroupedNumberLabel gemsLabel;

    public ShadowButton gemsButton;
    public ShadowButton skipButton;

    public Table backdrop;

    /**
     * Used to centre the buttons and counter and to size the backdrop in show; only the
     * constructor and resize set it.
     */
    public float screenWidth;

    /**
     * Null until setScreen is called; show, skip and the gems listener all dereference it.
     */
    public Level screen = null;

    /**
     * Set only by show and hide; it answers isShowing and gates the a(Batch, float) override.
     */
    public boolean visible = false;

    public GiftPopup revivePrompt;

    public SaveMeDialog(final RacerGame game, d.c.a.v.a.g_2 stage, Skin skin, float screenWidth, final NotEnoughCoinsDialog coinsDialog, final GiftPopup prompt) {
        super();

        this.game = game;
        this.screenWidth = screenWidth;
        this.revivePrompt = prompt;

        gemsButton = new ShadowButton(game, skin, ShadowButton.Size.L, Color.valueOf("aaff00"), false);
        skipButton = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("00aaff"), false);

        Cell<Label> titleCell;

        Table title = new Table();
        titleCell = title.d(game.getSkins().get("standardLarge").createLabel(game.getStrings().get("saveMe")));
        titleCell.g(50);
        titleCell.h(50);

        gemsLabel = game.getSkins().get("standardLarge").createNumberLabel(null);
        countLabel = game.getSkins().get("little").createLabel((String) null);
        countLabel.c(0, 970);

        title.j0();

        Table gems = new Table();
        gems.d(gemsLabel);
        gems.d(new Image(skin.a("gem"))).g(10);

        title.d(gems).i(10);

        // The title table holds both the saveMe text and the cost row; show fills in the cost
        // value each time.
        gemsButton.f(title);

        gemsButton.b(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Affordability is checked when the button is pressed, not when the dialog opened.
                if (!screen.getSession().getRevive().canAfford()) {
                    coinsDialog.refreshIcons(Shop.ResourceType.Gems);
                } else {
                    prompt.show();
                }
            }
        });

        skipButton.b(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                skip();
            }
        });

        skipLabel = game.getSkins().get("standardSmall").createLabel(game.getStrings().get("skip"));
        skipButton.f(skipLabel);

        // Centres each button at screenWidth / 2 - J() / 2, so a width of 720 and J() of 400 give
        // 160; the second values of 1000 and 100 are fixed.
        gemsButton.c(screenWidth * 0.5f - gemsButton.J() * 0.5f, 1000);
        skipButton.c(screenWidth * 0.5f - skipButton.J() * 0.5f, 100);

        backdrop = new Table();
        backdrop.a(skin.a("greyalpha"));
        backdrop.e(1, 1);
        backdrop.c(1, 1, 1, 0);
        backdrop.a(Touchable.enabled);
        // catches touches so they do not reach actors behind the dialog
        backdrop.b(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                super.b(event, x, y);
            }
        });

        b(backdrop);

        b(gemsButton);
        b(skipButton);
        b(countLabel);

        // Starts with a 1 by 1 transparent backdrop and all parts off, matching the state after
        // hide.
        resetBackdrop();
    }

    /**
     * Repeats hide's steps but leaves visible unchanged.
     */
    public final void resetBackdrop() {
        backdrop.e(1, 1);
        backdrop.c(1, 1, 1, 0);
        backdrop.b(false);

        gemsButton.b(false);
        skipButton.b(false);
        countLabel.b(false);
    }

    /**
     * Only the buttons are recentred; countLabel and the backdrop keep their old position and size
     * until the next show.
     */
    public void resize(float screenWidth) {
        this.screenWidth = screenWidth;

        gemsButton.c(this.screenWidth * 0.5f - gemsButton.J() * 0.5f, 1000);
        skipButton.c(this.screenWidth * 0.5f - skipButton.J() * 0.5f, 100);
    }

    /**
     * The revive prompt gets the back press first; only if it declines and this dialog is showing
     * does back act as skip. Returns false when neither of them takes it.
     */
    public boolean onBackPressed() {
        if (revivePrompt.onBackPressed()) {
            return true;
        } else if (isShowing()) {
            skip();
            return true;
        }

        return false;
    }

    public void hide() {
        visible = false;

        backdrop.e(1, 1);
        backdrop.c(1, 1, 1, 0);
        backdrop.b(false);

        gemsButton.b(false);
        skipButton.b(false);
        countLabel.b(false);
    }

    public boolean isShowing() {
        return visible;
    }

    public void show() {
        visible = true;

        // Spans screenWidth by GameConfig.SCREEN_HEIGHT while shown, against 1 by 1 when hidden.
        backdrop.e(screenWidth, GameConfig.SCREEN_HEIGHT);
        backdrop.b(true);
        backdrop.c(1, 1, 1, 1);
        gemsButton.b(true);
        skipButton.b(true);

        // With a checkpoint, skip is relabelled and an analytics event is sent on every show.
        if (screen.getTrack().hasCheckpoint()) {
            skipLabel.a(game.getStrings().get("backToCheckpoint"));

            // m0() runs before recentring, so J() is read after the caption change.
            skipButton.m0();
            skipButton.c(screenWidth * 0.5f - skipButton.J() * 0.5f, 100);

            game.getAnalytics().trackBackToCheckpoint();
        } else {
            skipLabel.a(game.getStrings().get("skip"));

            skipButton.m0();
            skipButton.c(screenWidth * 0.5f - skipButton.J() * 0.5f, 100);
        }

        // Builds the text used + 1, then "/", then max, so 1 used of 3 reads 2/3.
        countLabel.a(Integer.toString(screen.getSession().getRevive().getUsedCount() + 1));
        countLabel.X().a("/");
        countLabel.X().a(Integer.toString(screen.getSession().getRevive().getMaxCount()));

        gemsLabel.setValue((long) screen.getSession().getRevive().getCost());

        // Refreshes V() from the new text, then centres by V().b while keeping the current L().
        countLabel.V().a(countLabel.W().a, countLabel.X());
        countLabel.c(screenWidth * 0.5f - countLabel.V().b * 0.5f, countLabel.L());

        // A max of -1 leaves the counter off, since hide and resetBackdrop leave it off.
        if (screen.getSession().getRevive().getMaxCount() != -1) {
            countLabel.b(true);
        }
    }

    /**
     * Hands off to the session; the dialog does not hide itself here.
     */
    public final void skip() {
        screen.getSession().skip();
    }

    @Override
    public void a(Batch batch, float parentAlpha) {
        if (visible) {
            super.a(batch, parentAlpha);
        }
    }

    /**
     * Must run before show or any button press, since they read screen.
     */
    public void setScreen(Level game) {
        this.screen = game;
    }
}
