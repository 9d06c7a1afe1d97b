/*
 * Shows the points still needed for the next level, and swaps to a tutorial message with a looping
 * action once none remain. The constructor creates the labels and icons, places them at fixed
 * offsets and registers an input listener. setProgress, called repeatedly by ResultScreen while
 * results are shown, switches between the in-progress and completed layouts. The completed flag is
 * shared by setProgress and the listener: it makes the swap run once and gates the listener, which
 * resets race state and highlights levels in the main menu.
 */
package app.ui.results;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.GameConfig;
import app.GroupedNumberLabel;
import app.RacerGame;
import app.game.Level;
import app.hud.HudManager;
import app.ui.menu.MainMenu;
import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.h_2;
import d.c.a.v.a.i.m;

public class NextLevelPanel extends Table {

    /**
     * Set to true when setProgress first sees a goal of zero or below. It goes back to false
     * whenever a positive goal arrives, so the completed layout can run again later.
     */
    public boolean completed = false;

    public HudManager hud;

    public e_2 arrowIcon;
    public e_2 gemIcon;

    public h_2 tutNextLabel1;
    public h_2 tutNextLabel2;
    public h_2 toGoLabel;
    public h_2 nextLevelLabel;
    public GroupedNumberLabel amountLabel;

    public NextLevelPanel(final RacerGame game, m skin,
                          HudManager hud, final Level session, final MainMenu mainMenu ) {

        this.hud = hud;

        arrowIcon = new e_2(skin.a("arrowSmall"));
        gemIcon = new e_2(skin.a("gemSmall"));

        amountLabel = game.getSkins().getFont("littleMono").createNumberLabel(null);
        toGoLabel = game.getSkins().getFont("little").createLabel(game.getStrings().get("toGo"));
        nextLevelLabel = game.getSkins().getFont("little").createLabel(game.getStrings().get("forNextLevel"));

        tutNextLabel1 = game.getSkins().getFont("little").createLabel(game.getStrings().get("tutNextLevel1"));
        tutNextLabel2 = game.getSkins().getFont("little").createLabel(game.getStrings().get("tutNextLevel2"));

        nextLevelLabel.T();
        toGoLabel.T();
        tutNextLabel1.T();
        tutNextLabel2.T();

        nextLevelLabel.c( 0 , 0 );
        toGoLabel.c(0 , 45);
        amountLabel.c( 0 , 67);
        gemIcon.c(0, +48);
        arrowIcon.c(+50, +100);

        // The tutorial labels sit in the same area as the in-progress labels. setProgress gives
        // the two groups opposite flags, true for one set and false for the other.
        tutNextLabel1.c( 0 , 45 );
        tutNextLabel2.c(-70, 0);
        tutNextLabel2.d(1);

        c(true);
        b(arrowIcon);
        b(gemIcon);
        b(amountLabel);
        b(toGoLabel);
        b(nextLevelLabel);
        b(tutNextLabel1);
        b(tutNextLabel2);

        c(720, 1590);

        b(new d.c.a.v.a.j.d_2() {
            @Override
            public void b(InputEvent event, float x, float y) {
                super.b(event, x, y);

                if(completed) {
                    session.getRaceState().reset();
                    mainMenu.highlightLevels();
                }
            }
        });

    }

    public void setProgress(int goal) {
        // Recomputed on every call from the HUD's panel width, so the panel follows changes to
        // that width.
        c(GameConfig.WIDTH - hud.getPanelWidth() - 160, GameConfig.HEIGHT -330);

        if(goal > 0) {
            completed = false;
            /* In progress */
            amountLabel.b(true);
            toGoLabel.b(true);
            nextLevelLabel.b(true);
            tutNextLabel1.b(false);
            tutNextLabel2.b(false);

            amountLabel.setNumber(goal);
            amountLabel.V().a(amountLabel.W().a,
                    amountLabel.X());

            // Centres the amount, gem icon and to-go text against nextLevelLabel. width sums
            // amountLabel's V().b, 20, gemIcon's J() and toGoLabel's V().b. The amount starts at
            // half of nextLevelLabel's V().b minus width, and each next item starts 10 after the
            // previous one's end. Example: 300 against a width of 240 puts the amount at 30.
            float width = (amountLabel.V().b + 20 + gemIcon.J() + toGoLabel.V().b);
            amountLabel.c( ( nextLevelLabel.V().b - width ) * 0.5f , amountLabel.L() );

            gemIcon.c( (amountLabel.K()+amountLabel.V().b) + 10 , gemIcon.L());

            toGoLabel.c( (gemIcon.K()+gemIcon.J()) +10 , toGoLabel.L() );


        } else {
            // The completed layout runs only on the first call with a goal at or below zero. Later
            // calls change nothing, so the looping action is not restarted on every call from
            // ResultScreen.
            if(!completed) {
                /* Just completed */
                completed = true;

                amountLabel.b(false);
                toGoLabel.b(false);
                nextLevelLabel.b(false);
                tutNextLabel1.b(true);
                tutNextLabel2.b(true);

                // Same centring for the tutorial row: tutNextLabel1, a gap of 10 and the gem icon
                // are centred within tutNextLabel2's span, starting from its K().
                float width = (  tutNextLabel1.V().b + 10 + gemIcon.J());
                tutNextLabel1.c( tutNextLabel2.K()+( (tutNextLabel2.V().b - width ) * 0.5f ) , tutNextLabel1.L() );

                gemIcon.c( (tutNextLabel1.K()+tutNextLabel1.V().b) + 10, gemIcon.L());

                t();

                a(d.c.a.v.a.h.a_2.a(
                        d.c.a.v.a.h.a_2.b(
                                d.c.a.v.a.h.a_2.c(0.97f, 0.97f, 0.2f, d.c.a.t.e_2.j),
                                d.c.a.v.a.h.a_2.c(1, 1, 0.5f, d.c.a.t.e_2.m)
                        )));

            }
        }
    }
}
