/*
 * Shows a one-time gift dialog in which the player opens a gift box and receives 15000 coins and
 * 50 gems. Tapping the backdrop and pressing the open button both call playGiftAnimation. That
 * call hides the open button, shakes the box and then runs a chain of actions that credits the
 * shop and reveals the coin and gem tables. Two flags set the order: started stops the animation
 * from running twice, and claimed decides whether dismiss can close the dialog. showAnimated calls
 * resetState first, so every showing starts from the closed box, and the per-frame update keeps
 * the ribbon on top of the box.
 */
package app.gift;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.h_2;
import d.c.a.v.a.i.m;
import scribble.racer.app.CounterLabel;
import app.GameConfig;
import app.RacerGame;
import scribble.racer.app.fx.ActorEffects;
import scribble.racer.app.ui.CurrencyDisplay;
import scribble.racer.app.ui.IconShadowButton;
import scribble.racer.app.ui.OverlayPanel;
import scribble.racer.app.ui.RewardsPanel;
import app.ui.dialog.BaseDialog;
import app.ui.menu.MainMenu;

public class SamsungGiftDialog extends BaseDialog {

    public e_2 giftImage;
    public h_2 titleLabel;
    public Table giftTable;

    public e_2 giftBox;
    public e_2 giftRibbon;
    public OverlayPanel moreGames;

    public RewardsPanel rewardsPanel;
    public CurrencyDisplay coinButton;
    public CurrencyDisplay gemButton;
    public CounterLabel coinCounter;
    public e_2 coinImage;
    public Table coinTable;
    public CounterLabel gemCounter;
    public e_2 gemImage;
    public Table gemTable;
    public ShadowButton openButton;
    public IconShadowButton playButton;
    public MainMenu hud;

    /**
     * started is set on the first call to playGiftAnimation and claimed only in the final runnable
     * of its action chain. Both are cleared only in resetState, so a dialog that is shown again
     * can be opened again.
     */
    public boolean started = false;
    public boolean claimed = false;

    public SamsungGiftDialog(final RacerGame game, d.c.a.v.a.g_2 stage, m atlas, MainMenu hud) {
        super(game, stage);
        this.hud = hud;

        overlay.u();
        // Tapping the backdrop opens the gift, or closes the dialog once the reward is claimed
        overlay.b(new d.c.a.v.a.f_2() {
            @Override
            public boolean a(InputEvent event, float x, float y, int pointer, int button) {
                // playGiftAnimation does nothing after its first run, so once claimed is true a
                // backdrop tap or touch only dismisses the dialog. Before that, the same tap
                // starts the animation, and dismiss is not reached.
                playGiftAnimation();
                if (claimed) {
                    dismiss();
                }
                return true;
            }

            @Override
            public boolean b(InputEvent event, int keycode) {
                // The key and mouse-move overrides return shown, so the dialog reports these
                // events as handled only while it is visible.
                return shown;
            }

            @Override
            public boolean a(InputEvent event, float x, float y) {
                return shown;
            }

            @Override
            public boolean a(InputEvent event, float x, float y, int pointer) {
                playGiftAnimation();
                if (claimed) {
                    dismiss();
                }
                return true;
            }

            @Override
            public boolean a(InputEvent event, int keycode) {
                return shown;
            }

            @Override
            public boolean a(InputEvent event, char character) {
                return shown;
            }
        });

        giftTable = new Table();

        titleLabel = game.getSkins().style("standardLarge").label(game.getStrings().a("samsungGiftTitle"));

        giftImage = new e_2(atlas.a("samsungGift"));

        titleLabel.d(1);
        giftTable.d(titleLabel);
        d.c.a.v.a.i.c_2 cell = giftTable.d(giftImage);
        cell.f(10);
        cell.m(30);

        cell.p(giftImage.U().b());
        cell.a(giftImage.U().a());
        giftTable.c(GameConfig.WIDTH * 0.5f, 500);

        giftBox = new e_2(atlas.a("gift"));
        giftBox.a(Touchable.disabled);
        giftBox.c((GameConfig.WIDTH - giftBox.J()) * 0.5f, -giftBox.z() * 0.5f);
        giftBox.b(giftBox.J() * 0.5f, giftBox.z() * 0.5f);

        giftRibbon = new e_2(atlas.a("giftRibbon"));
        giftRibbon.a(Touchable.disabled);
        // The ribbon copies the box's values here so it starts on top of the box. The per-frame
        // update a(delta) keeps copying them while the box animates.
        giftRibbon.c(giftBox.K(), giftBox.L());
        giftRibbon.b(giftBox.B(), giftBox.C());

        moreGames = new OverlayPanel(game, stage, atlas);

        rewardsPanel = new RewardsPanel(game, stage, atlas);
        coinButton = new CurrencyDisplay(game, stage, atlas, "coin");
        gemButton = new CurrencyDisplay(game, stage, atlas, "gem");

        coinTable = new Table();

        coinCounter = game.getSkins().style("big").counter(null);

        coinImage = new e_2(atlas.a("coinBig"));

        coinTable.d(coinCounter);
        cell = coinTable.d(coinImage);
        cell.f(10);
        cell.m(10);
        cell.p(coinImage.U().b());
        cell.a(coinImage.U().a());
        coinTable.c(true);

        gemTable = new Table();

        gemCounter = game.getSkins().style("big").counter(null);

        gemImage = new e_2(atlas.a("gemBig"));

        gemTable.d(gemCounter);
        cell = gemTable.d(gemImage);
        cell.f(10);
        cell.m(10);
        cell.p(gemImage.U().b());
        cell.a(gemImage.U().a());
        gemTable.c(true);

        openButton = new ShadowButton(game, atlas, ShadowButton.Size.M, d.c.a.r.b_2.a("aaff00"), false);
        openButton.f(game.getSkins().style("standardLarge").label(game.getStrings().a("open")));
        openButton.c((GameConfig.WIDTH - openButton.J()) * 0.5f, -600);
        openButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                playGiftAnimation();
            }
        });
        openButton.b(openButton.J() * 0.5f, openButton.z() * 0.5f);
        openButton.c(true);

        playButton = new IconShadowButton(game, atlas, ShadowButton.Size.L, atlas.a("playIcon"), d.c.a.r.b_2.a("aaff00"), false);
        playButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                dismiss();
            }
        });
        playButton.c(GameConfig.WIDTH * 0.5f - playButton.J() * 0.5f, -780);
        playButton.c(true);

        content.b(giftTable);

        content.b(giftBox);
        content.b(giftRibbon);

        content.b(coinTable);
        content.b(gemTable);

        content.b(openButton);

        content.b(playButton);
    }

    @Override
    public boolean dismiss() {
        // The dialog can only be closed after the gift has been claimed
        if (claimed) {
            // The settings panel is changed only when the dialog is visible and a hud was passed
            // in, so a dialog built with a null hud can still be dismissed.
            if (shown) {
                if (hud != null) {
                    hud.getSettingsPanel().h(false);
                }
            }
            return super.dismiss();
        }
        // Before the reward is claimed, the dialog stays open and the call returns the current
        // shown flag, which is true while it is on screen.
        return shown;
    }

    @Override
    public void showAnimated() {
        // resetState must run before super.showAnimated so the dialog appears with the box closed
        // and the rewards hidden. hud is used here without a null check, so a dialog that is shown
        // must have been built with a hud.
        playButton.b(false);
        playButton.e(0);

        resetState();
        hud.getSettingsPanel().h(true);
        super.showAnimated();
    }

    public void showIfReady() {
        if (game.isSamsung() && !game.getStages().b().l()) {
            showAnimated();
        }
    }

    public final void playGiftAnimation() {
        // This guard makes repeated taps harmless. Only the first call while started is false
        // builds the action chain.
        if (!started) {
            started = true;

            ActorEffects.hideWithFade(openButton, 0);

            giftBox.t();

            game.getLevels().u();

            // Shake and shrink the box, then reveal and grant the rewards
            giftBox.a(d.c.a.v.a.h.a_2.a(d.c.a.v.a.h.a_2.a(ActorEffects.shake(game, 1.6f, 5), d.c.a.v.a.h.a_2.c(.75f, .75f, 1.6f)), d.c.a.v.a.h.a_2.a(new Runnable() {
                @Override
                public void run() {
                    // This runnable comes after the shake step. It hides the box and ribbon, shows
                    // both reward tables and runs scale actions on them, then credits the shop.
                    moreGames.fadeOut();

                    giftBox.b(false);
                    giftRibbon.b(false);

                    coinTable.b(true);
                    coinTable.e(0);
                    coinTable.a(d.c.a.v.a.h.a_2.c(1f, 1f, 0.5f, d.c.a.t.e_2.m));

                    gemTable.b(true);
                    gemTable.e(0);
                    gemTable.a(d.c.a.v.a.h.a_2.c(1f, 1f, 0.5f, d.c.a.t.e_2.m));

                    // The amounts 15000 and 50 are also written in layoutCounters and in the
                    // animateGain calls. All three places must change together, or the displayed
                    // numbers will not match what the shop credits.
                    game.getShop().addCoins(15000, true, "giftSamsungStarterPack");
                    game.getShop().addGems(50, true, "giftSamsungStarterPack");

                    game.getStages().b().a();
                }
            }), d.c.a.v.a.h.a_2.b(0.3f), d.c.a.v.a.h.a_2.a(new Runnable() {
                @Override
                public void run() {
                    // This runnable is the last action in the chain, after the 0.3 step. The
                    // dialog therefore cannot be dismissed until the shake, the reveal and the
                    // crediting have all run.
                    rewardsPanel.refresh();

                    coinButton.animateGain(1.5f, 15000);
                    gemButton.animateGain(2f, 50);

                    claimed = true;

                    // Despite its name, fadeOutPlayButton calls showWithFade, so this step makes
                    // the play button visible as the way to close the dialog.
                    fadeOutPlayButton();
                }
            })));
        }
    }

    /**
     * Puts the dialog back in its unopened state: both flags are cleared, the open button and box
     * are shown again, the box tint is reset to opaque white and the ribbon to its fixed colour,
     * the reward tables are hidden and the play button is hidden.
     */
    public void resetState() {
        started = false;
        claimed = false;

        openButton.e(0);
        ActorEffects.showWithFade(openButton, 0);

        giftBox.x().a(1f, 1f, 1f, 1f);
        giftRibbon.x().a(0.917f, 0.11f, 0.141f, 1f);

        giftBox.e(0);
        ActorEffects.showWithFade(giftBox, 0);

        giftBox.b(true);
        giftRibbon.b(true);

        coinTable.b(false);
        gemTable.b(false);

        ActorEffects.hideWithFade(playButton, 0);

        layoutCounters();
    }

    /**
     * The counter values are set before each table is re-laid out and positioned, so the position
     * uses the table's size with those numbers. The coin table is placed at half the screen width,
     * y -100. The gem table's x is (GameConfig.WIDTH minus gemTable.J()) halved.
     */
    public final void layoutCounters() {
        coinCounter.setValue(15000L);
        coinTable.Z();
        gemCounter.setValue(50L);
        gemTable.Z();

        coinTable.c(GameConfig.WIDTH * 0.5f, -100);
        gemTable.c((GameConfig.WIDTH - gemTable.J()) * 0.5f, -gemTable.z() * 0.5f + 100);
    }

    /**
     * Calls ActorEffects.showWithFade on the play button with 0, so the button is shown, not faded
     * out.
     */
    public final void fadeOutPlayButton() {
        ActorEffects.showWithFade(playButton, 0);
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        // Keep the ribbon aligned with the animated box
        giftRibbon.c(giftBox.K(), giftBox.L());
        // These values are copied after super.a(delta), so they are the box's values after the
        // superclass step for this frame.
        giftRibbon.e(giftBox.F());
    }
}
