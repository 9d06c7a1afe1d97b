/*
 * Builds a leaderboard panel with Today and This Week tabs, a header, a sign-in button, a spinner
 * and a LeaderboardList, and listens to both the ProgressWatcher and the tracker. A tab click
 * stores selectedTab and forwards it to ProgressWatcher.selectPeriod, using 0 for today and 1 for
 * the week. The watcher then drives the display. onStale branches on the tracker's sign-in state,
 * showing the spinner only when signed in, and starts the list's outgoing animation. onSnapshot
 * hides the spinner and hands the entries to the list, which holds them until that animation
 * finishes. onChange from the tracker asks again for the selected period.
 */
package app.ui.leaderboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d.c.a.v.a.i.a_2;
import d.c.a.v.a.i.c_2;
import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.h_2;
import d.c.a.v.a.i.m;
import d.c.a.v.a.i.p;
import d.c.a.v.a.j.d_2;
import d.c.a.v.a.j.g_2;
import app.GameConfig;
import app.RacerGame;
import app.core.FeatureFlags;
import com.racer.app.core.Listener;
import app.game.state.ProgressWatcher;
import app.hud.SpinnerOverlay;

import java.util.ArrayList;

public class LeaderboardPanel extends Table implements ProgressWatcher.Listener, Listener {
    public RacerGame game;
    public LeaderboardList leaderboardList;
    public p todayButton;
    public p thisWeekButton;
    public a_2 signInButton;
    public SpinnerOverlay spinner;
    /**
     * 0 means today and 1 means this week; any other value matches no case, so updateTabs changes
     * nothing and no period is requested.
     */
    public int selectedTab = 0;
    /**
     * Passed to the sign-in label and icon in the touch-down and enter handlers; the up and exit
     * handlers pass the plain colour constant instead.
     */
    public d.c.a.r.b_2 dimColor = new d.c.a.r.b_2(0.9f, 0.9f, 0.9f, 1f);

    public LeaderboardPanel(final RacerGame game, m skin) {
        this.game = game;
        leaderboardList = new LeaderboardList(game);
        leaderboardList.b(false);

        game.getStages().getProgressWatcher().addListener(this);

        spinner = new SpinnerOverlay(skin);

        Table container = new Table();
        container.a(skin.a("greyalpha50"));

        g_2 bg = skin.a("greyalpha65");
        bg.a(GameConfig.padding);
        bg.c(GameConfig.padding);
        bg.b(15);
        bg.d(15);

        // One style, with bg as its first drawable, is shared by both tab buttons; bg is also
        // reused for the sign-in button and the header.
        p.a_2 todayButtonStyle = new p.a_2(
                bg,
                skin.a("greyalpha55"),
                skin.a("greyalpha50"),
                game.getSkins().get("standardSmall").getFont()
        );

        todayButton =
                new p(game.getStrings().get("today"), todayButtonStyle);

        thisWeekButton =
                new p(game.getStrings().get("thisWeek"), todayButtonStyle);


        signInButton = new a_2(bg, skin.a("greyalpha55"));

        final h_2 signInLabel = game.getSkins().get("standardSmall").createLabel(game.getStrings().get("signIn"));
        signInButton.d(signInLabel);

        final e_2 gsIcon = new e_2(skin.a("gameServicesIcon"));
        gsIcon.e(skin.a("gameServicesIcon").b(), skin.a("gameServicesIcon").a());
        c_2 gsCell = signInButton.d(gsIcon);
        gsCell.p(skin.a("gameServicesIcon").b());
        gsCell.a(skin.a("gameServicesIcon").a());
        gsCell.g(GameConfig.padding);

        signInButton.c(GameConfig.width * 0.5f, 0);
        signInButton.e(0, signInButton.f());

        d.c.a.v.a.b_2 shine = new e_2(skin.a("greyalpha"));
        shine.e(signInButton.c(), signInButton.f());
        shine.c(-signInButton.c() * 0.5f, 0);
        shine.c(1, 1, 1, 0);
        signInButton.b(shine);

        // This change listener only calls the tracker's signIn; the colour swapping is handled by
        // the input listener below.
        signInButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                game.getTracker().signIn();
            }
        });

        // The enter handler applies dimColor only when its c() check passes after the super call,
        // while exit always restores the plain colour.
        signInButton.b(new d_2() {
            @Override
            public boolean a(InputEvent event, float x, float y, int pointer, int button) {
                signInLabel.b(dimColor);
                gsIcon.b(dimColor);
                return super.a(event, x, y, pointer, button);
            }

            @Override
            public void b(InputEvent event, float x, float y, int pointer, int button) {
                signInLabel.b(d.c.a.r.b_2.e);
                gsIcon.b(d.c.a.r.b_2.e);
                super.b(event, x, y, pointer, button);
            }

            @Override
            public void a(InputEvent event, float x, float y, int pointer, d.c.a.v.a.b_2 fromActor) {
                super.a(event, x, y, pointer, fromActor);
                if (c()) {
                    signInLabel.b(dimColor);
                    gsIcon.b(dimColor);
                }
            }

            @Override
            public void b(InputEvent event, float x, float y, int pointer, d.c.a.v.a.b_2 toActor) {
                super.b(event, x, y, pointer, toActor);
                signInLabel.b(d.c.a.r.b_2.e);
                gsIcon.b(d.c.a.r.b_2.e);
            }
        });

        // Tabs
        float tabHeight = thisWeekButton.z() * 2;
        // tabHeight is twice thisWeekButton.z(), and each tab gets tabHeight minus its own z() as
        // the second value. Example: z() of 40 gives tabHeight 80 and a value of 40.
        thisWeekButton.c(GameConfig.width - thisWeekButton.J(), tabHeight - thisWeekButton.z());
        todayButton.c(thisWeekButton.K() - todayButton.J(), tabHeight - todayButton.z());

        Table header = new Table();
        header.a(bg);
        c_2 topScribblersCell = header.d(game.getSkins().get("standardSmall").createLabel(game.getStrings().get("topScribblers")));

        topScribblersCell.e();
        topScribblersCell.j();

        // The header gets GameConfig.width minus both tabs' J(); for example, width 480 with tabs
        // of 120 and 100 leaves 260.
        header.g(GameConfig.width - thisWeekButton.J() - todayButton.J());
        header.c(todayButton.z());

        header.c(0, tabHeight - todayButton.z());

        leaderboardList.d(12);
        leaderboardList.c(0, 15);

        container.b(spinner);
        container.b(leaderboardList);
        container.b(signInButton);

        container.c(todayButton.z());
        container.g(GameConfig.width);
        spinner.c(
                (container.J()/2) - (spinner.J()/2),
                (container.z()/2) - (spinner.z()/2));

        todayButton.b(new d_2() {
            @Override
            public void b(InputEvent event, float x, float y) {
                // selectPeriod is only called when the tab actually changes, so clicking the
                // active tab sends no new request; updateTabs runs either way.
                if (selectedTab != 0) {
                    selectedTab = 0;
                    saveTodayTab();
                }
                updateTabs();
            }
        });

        thisWeekButton.b(new d_2() {
            @Override
            public void b(InputEvent event, float x, float y) {
                if (selectedTab != 1) {
                    selectedTab = 1;
                    saveThisWeekTab();
                }
                updateTabs();
            }
        });

        b(todayButton);
        b(thisWeekButton);
        b(header);
        b(container);
        super.e(GameConfig.width, tabHeight);
        updateTabs();

        // Requests the starting period once everything is built; this is today, since selectedTab
        // starts at 0.
        switch (selectedTab) {
            case 0: saveTodayTab(); break;
            case 1: saveThisWeekTab(); break;
        }

        // hideSignIn works on the panel itself, not on signInButton.
        hideSignIn();
        if (game.getTracker().isSignedIn()) {
            signInButton.b(false);
        }
        game.getTracker().addListener(this);
    }

    public final void saveThisWeekTab() {
        game.getStages().getProgressWatcher().selectPeriod(1);
    }

    public final void saveTodayTab() {
        game.getStages().getProgressWatcher().selectPeriod(0);
    }

    /**
     * Hands this panel to the tracker's register, which is a separate call from the addListener
     * made in the constructor.
     */
    public void register() {
        game.getTracker().register(this);
    }

    public final void updateTabs() {
        switch (selectedTab) {
            case 0:
                todayButton.f(true);
                thisWeekButton.f(false);
                break;
            case 1:
                todayButton.f(false);
                thisWeekButton.f(true);
                break;
        }
    }

    public void hideSignIn() {
        b(false);
        c(1, 1, 1, 0);
    }

    /**
     * Its action sequence uses 0 and false, the reverse order and values of fadeInWhenReady's true
     * then 1.
     */
    public void fadeIn() {
        t();
        a(d.c.a.v.a.h.a_2.b(d.c.a.v.a.h.a_2.a(0, 0.1f),
                d.c.a.v.a.h.a_2.a(false)));
    }

    public void fadeInWhenReady() {
        // When TOP_SCRIBBLERS_ENABLED is off, this call does nothing.
        if (game.getProfile().isEnabled(FeatureFlags.TOP_SCRIBBLERS_ENABLED)) {
            t();
            a(d.c.a.v.a.h.a_2.b(d.c.a.v.a.h.a_2.a(true),
                    d.c.a.v.a.h.a_2.a(1, 0.2f)));
        }
    }

    @Override
    public void onChange() {
        signInButton.b(false);
        // Asks the watcher again for the current tab's period after the tracker reports a change.
        switch (selectedTab) {
            case 0: saveTodayTab(); break;
            case 1: saveThisWeekTab(); break;
        }
    }

    @Override
    public void onSnapshot(ArrayList<ProgressWatcher.Snapshot2.SnapshotEntry> leaderboardList2) {
        // If the list is still animating, setEntries and fadeIn both defer inside LeaderboardList
        // until refreshTask runs.
        spinner.hideSpinner();
        leaderboardList.setEntries(leaderboardList2);
        leaderboardList.fadeIn();
    }

    @Override
    public void onRemoved() {

    }

    @Override
    public void onStale() {
        // When signed out the spinner is left alone and the button gets true; when signed in the
        // spinner shows and the button gets false. In both cases the list then starts animateIn,
        // which defers any entries that arrive next.
        if (!game.getTracker().isSignedIn()) {
            signInButton.b(true);
        } else {
            spinner.showSpinner();
            signInButton.b(false);
        }
        leaderboardList.animateIn();
    }

    @Override
    public void onIdle() {
        // Only the spinner is touched here; the list and the sign-in button keep their state.
        spinner.hideSpinner();
    }


}
