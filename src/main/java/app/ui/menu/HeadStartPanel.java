/*
 * Builds a panel that offers either a regular or a mega head start, chosen by the mega flag, and
 * hands itself to the session's head-start manager through setMegaHeadStartPanel or
 * setHeadStartPanel. Tapping the count button only calls the matching use method with true.
 * Tapping the large button calls it and then starts the level through the game's level manager.
 * Every frame while N() holds, the count button shows the remaining count for its variant, and
 * updateState picks one of three horizontal slots depending on which head starts exist before
 * running animateReveal.
 */
package app.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.math.Interpolation;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.game.Level;
import app.hud.CoinCountButton;

public class HeadStartPanel extends Table {
    public CoinCountButton character;
    public ShadowButton headStartButton;
    public Label headStartLabel;
    public Label costLabel;
    /**
     * Level whose session supplies the counts, the availability checks and the use calls for both
     * listeners.
     */
    public Level screen;
    /**
     * Fixed by the constructor; it selects the texture, label string, count source, use method,
     * slot and animation timing in every method below.
     */
    public boolean mega = false;
    /**
     * Read from the regular headStart texture for both variants and used to centre the label and
     * the count button within the panel.
     */
    public float headWidth;

    public HeadStartPanel(final RacerGame game, final Level screen, Skin skin, final boolean mega) {
        super();
        this.screen = screen;
        this.mega = mega;

        c(true);

        character = new CoinCountButton(game, skin, 0);

        game.getSkins().get("standardSmall").getFont().u().a(50.0F);

        if (mega) {
            screen.getSession().getHeadStarts().setMegaHeadStartPanel(this);
            // Both variants share the headStartShadow texture and the -50, -73 offsets; only the
            // face texture and label string differ.
            headStartButton = new ShadowButton(skin.a("megaHeadStart"), skin.a("megaHeadStart"), skin.a("headStartShadow"), -50, -73, false);
            headStartLabel = game.getSkins().get("standardSmall").createLabel(game.getStrings().get("megaHeadStart"));
        } else {
            screen.getSession().getHeadStarts().setHeadStartPanel(this);
            headStartButton = new ShadowButton(skin.a("headStart"), skin.a("headStart"), skin.a("headStartShadow"), -50, -73, false);
            headStartLabel = game.getSkins().get("standardSmall").createLabel(game.getStrings().get("headStart"));
        }

        headWidth = skin.a("headStart").b();

        b(headWidth * 0.5f, skin.a("headStart").a() * 0.5f);

        // The count button only requests a head start and does not start the level, unlike the
        // large button below.
        character.b(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (mega) {
                    screen.getSession().getHeadStarts().useMegaHeadStart(true);
                } else {
                    screen.getSession().getHeadStarts().useHeadStart(true);
                }
            }
        });

        headStartButton.b(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (mega) {
                    screen.getSession().getHeadStarts().useMegaHeadStart(true);
                } else {
                    screen.getSession().getHeadStarts().useHeadStart(true);
                }

                // Runs after the use call, so the head start has already been requested when the
                // level starts.
                game.getLevels().start();
            }
        });

        // dark copy of the label, drawn offset behind it as a shadow
        costLabel = game.getSkins().get("standardSmall").createLabel(headStartLabel.X().toString());
        costLabel.c(0, 0, 0, 1);
        costLabel.d(1);

        headStartLabel.d(1);

        // Rebuilds V() from the label's current text X(), so the next line reads a value that
        // matches that text.
        headStartLabel.V().a(headStartLabel.W().a, headStartLabel.X());
        // Centres a span of V().b within headWidth: with V().b at 120 and headWidth 200, x is
        // -(120 - 200) * 0.5 = 40; y is fixed at 250.
        headStartLabel.c(-(headStartLabel.V().b - headWidth) * 0.5f, 250);

        // Takes headStartLabel's K() plus 5 and L() minus 5, so it must come after the line that
        // places headStartLabel.
        costLabel.c(headStartLabel.K() + 5, headStartLabel.L() - 5);

        b(headStartButton);
        b(character);
        b(costLabel);
        b(headStartLabel);
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        if (N()) {
            if (!mega) {
                character.setCount(screen.getSession().getHeadStarts().getHeadStartCount());
            } else {
                character.setCount(screen.getSession().getHeadStarts().getMegaHeadStartCount());
            }

            character.g(false);
            headStartButton.g(false);

            if (headStartButton.k0().p0()) {
                character.g(true);
            }

            if (character.k0().p0()) {
                headStartButton.g(true);
            }
        }
    }

    /**
     * Both variants use the same 0.2f step with Interpolation.l; the mega one adds a leading
     * Actions.b(0.1f).
     */
    public void animateIn() {
        if (!mega) {
            a(Actions.b(
                    Actions.c(0, 0, 0.2f, Interpolation.l),
                    Actions.a(false)));
        } else {
            a(Actions.b(
                    Actions.b(0.1f),
                    Actions.c(0, 0, 0.2f, Interpolation.l),
                    Actions.a(false)));
        }
    }

    public void updateState() {
        // Does nothing while the manager reports active. The regular panel takes 250 when a mega
        // head start also exists and 455 otherwise, and the mega panel always takes 660, all with
        // 790. So with both available the panels sit at 250 and 660, and a lone regular one sits
        // at 455.
        if (!screen.getSession().getHeadStarts().isActive()) {
            if (!mega && screen.getSession().getHeadStarts().hasHeadStart()) {
                character.setCount(screen.getSession().getHeadStarts().getHeadStartCount());

                if (screen.getSession().getHeadStarts().hasMegaHeadStart()) {
                    c(250, 790);
                } else {
                    c(455, 790);
                }

                animateReveal();
            }

            if (mega && screen.getSession().getHeadStarts().hasMegaHeadStart()) {
                character.setCount(screen.getSession().getHeadStarts().getMegaHeadStartCount());
                c(660, 790);
                animateReveal();
            }

            // Runs whenever the manager is inactive, even if neither branch matched; with J() at
            // 80 and headWidth 200 the x offset is -(80 - 200) * 0.5 = 60.
            character.c(-(character.J() - headWidth) * 0.5f, -110);
        }
    }

    /**
     * The two variants differ only in the third action's argument: 0.2f for regular and 0.3f for
     * mega.
     */
    public final void animateReveal() {
        if (!mega) {
            a(Actions.a(
                    Actions.f(0, 0),
                    Actions.a(true),
                    Actions.b(0.2f),
                    Actions.c(0),
                    Actions.c(1, 1, 0.5f, Interpolation.m)));
        } else {
            a(Actions.a(
                    Actions.f(0, 0),
                    Actions.a(true),
                    Actions.b(0.3f),
                    Actions.c(0),
                    Actions.c(1, 1, 0.5f, Interpolation.m)));
        }
    }
}
