/*
 * Keeps a fixed stack of ten leaderboard rows and holds back updates while an animation runs.
 * animateIn sets animating and queues an action sequence that ends with refreshTask. While
 * animating is true, setEntries only stores its list in pendingEntries and fadeIn only sets
 * queued. When refreshTask runs it clears animating, and if a fade was queued it applies the
 * stored entries before fading in. A snapshot that arrives mid-animation is therefore shown once
 * that animation ends.
 */
package app.ui.leaderboard;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d.c.a.v.a.h.a_2;
import d.c.a.v.a.i.c_2;
import app.GameConfig;
import app.RacerGame;
import app.game.state.ProgressWatcher;

import java.util.ArrayList;

public class LeaderboardList extends Table {
    public ArrayList<LeaderboardRow> rows = new ArrayList<>();
    public boolean animating = false;
    public boolean queued = false;
    /**
     * Only the most recent list survives, since each deferred setEntries call overwrites it.
     */
    public ArrayList<ProgressWatcher.Snapshot2.SnapshotEntry> pendingEntries;
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The flag must be cleared before calling setEntries and fadeIn, or both would just
            // defer again.
            animating = false;
            if (queued) {
                queued = false;
                if (pendingEntries != null) {
                    setEntries(pendingEntries);
                    pendingEntries = null;
                }
                fadeIn();
            }
        }
    };

    public LeaderboardList(RacerGame game) {
        // The row count is fixed at ten, so any entries past the tenth are never shown.
        for (int i = 0; i < 10; i++) {
            LeaderboardRow row = new LeaderboardRow(game, i);
            rows.add(row);
            c_2 cell = d(row);
            cell.p(GameConfig.width);
        }
        b(false);
        c(1, 1, 1, 0);
    }

    public void animateIn() {
        animating = true;
        t();
        a(a_2.b(a_2.a(0, 0.2f),
                a_2.a(false),
                a_2.a(refreshTask)));
    }

    public void fadeIn() {
        if (animating) {
            queued = true;
        } else {
            t();
            a(a_2.b(
                    a_2.a(true),
                    a_2.a(1, 0.2f)));
        }
    }

    public void setEntries(ArrayList<ProgressWatcher.Snapshot2.SnapshotEntry> entries) {
        if (animating) {
            pendingEntries = entries;
        } else {
            // Example: with 3 entries, rows 0–2 get entries 0–2 and rows 3–9 get null, and every
            // row is told the total is 3.
            for (int i = 0; i < rows.size(); i++) {
                if (entries.size() > i) {
                    rows.get(i).setEntry(entries.get(i), i, entries.size());
                } else {
                    rows.get(i).setEntry(null, i, entries.size());
                }
            }
        }
    }
}
