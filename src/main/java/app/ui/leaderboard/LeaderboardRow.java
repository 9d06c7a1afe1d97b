/*
 * Shows one leaderboard line with name, score and extra labels. setEntry fills the labels or
 * blanks them, places the row at index times GameConfig.width, and, when there is more than one
 * entry, attaches an action built from 3.5, -GameConfig.width and 0.5. The act override wraps the
 * row forward by rank widths once it reaches -GameConfig.width.
 */
package app.ui.leaderboard;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d.c.a.t.e_2;
import d.c.a.v.a.h.a_2;
import d.c.a.v.a.i.c_2;
import d.c.a.v.a.i.h_2;
import app.GameConfig;
import app.RacerGame;
import app.game.state.ProgressWatcher;

public class LeaderboardRow extends Table {
    public h_2 nameLabel, scoreLabel, extraLabel;
    /**
     * Holds the total entry count passed to setEntry, not the row's own index.
     */
    public int rank = 0;

    public LeaderboardRow(RacerGame game, int rank) {
        nameLabel = game.getSkins().get("standardSmall").createLabel("");
        scoreLabel = game.getSkins().get("standardSmall").createLabel("");
        extraLabel = game.getSkins().get("standardSmall").createLabel("");
        scoreLabel.d(true);

        c_2 nameCell = d(nameLabel);
        nameCell.g(GameConfig.padding);

        c_2 scoreCell = d(scoreLabel);
        scoreCell.g(GameConfig.padding);
        scoreCell.h(GameConfig.padding);

        c_2 extraCell = d(extraLabel);
        extraCell.e();
        extraCell.k();
        extraCell.h(GameConfig.padding);
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        // Example: with width 480 and rank 3, once K() reaches -480 the row gets -480 + 1440 =
        // 960.
        if (K() <= -GameConfig.width) {
            c(K() + (rank * GameConfig.width), 0);
        }
    }

    public void setEntry(ProgressWatcher.Snapshot2.SnapshotEntry entry, int index, int totalRanks) {
        rank = totalRanks;
        t();
        // Rows past the end of the list receive null and have all three labels blanked.
        if (entry == null) {
            nameLabel.a("");
            scoreLabel.a("");
            extraLabel.a("");
        } else {
            nameLabel.a(entry.body);
            scoreLabel.a(entry.title);
            extraLabel.a(entry.tag);
        }
        c(GameConfig.width * index, 0);
        // With one entry or none, no action is attached, so the row stays at its index position.
        if (totalRanks > 1) {
            a(a_2.a(a_2.b(
                    a_2.b(3.5f), a_2.a(-GameConfig.width, 0,  0.5f, e_2.k)
            )));
        }
    }
}
