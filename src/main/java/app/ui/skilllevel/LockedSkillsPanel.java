/*
 * Holds a locked-level panel with a background, a label and three icon slots, and reveals it when
 * the current stage is available and pending. The overridden a(delta) calls
 * playUnlockAnimation(3.7f) on every frame while the profile's progress is ready. The
 * unlockAnimPlayed flag makes only the first qualifying call do any work.
 */
package app.ui.skilllevel;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d.c.a.v.a.h.a_2;
import d.c.a.v.a.i.e_2;
import app.GameConfig;
import app.RacerGame;
import app.game.Level;

import java.util.ArrayList;

public class LockedSkillsPanel extends Table {
    public RacerGame game;
    public Level profile;

    public e_2 lockBg;
    public e_2 lockedLabel;

    public ArrayList<e_2> levelIcons = new ArrayList<e_2>();

    public boolean unlockAnimPlayed = false;

    public LockedSkillsPanel(final RacerGame game, Level profile) {
        this.game = game;
        this.profile = profile;

        lockBg = new e_2(game.getSkin().a("skillLevelLockBg"));
        lockedLabel = new e_2(game.getSkin().a("lockedLevel"));
        b(lockBg);
        b(lockedLabel);

        // Exactly three icons always exist, and playUnlockAnimation lays out at most these three,
        // so any slot count above three has no effect on them.
        for (int i = 0; i < 3; i++) {
            e_2 levelIcon = new e_2();
            levelIcons.add(levelIcon);
            b(levelIcon);
        }

        lockBg.c(0f, 0f, 0f, 0.5f);
        lockBg.g(340f);
        lockBg.c(210f);
        lockedLabel.c((lockBg.J() * 0.5f) - (lockedLabel.J() * 0.5f), lockBg.z() - lockedLabel.z() - 10);

        c((GameConfig.width * 0.5f) - (lockBg.J() * 0.5f), GameConfig.height);
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        if (profile.getProgress().isReady()) {
            playUnlockAnimation(3.7f);
        }
    }

    public void playUnlockAnimation(float delay) {
        // Returning here leaves unlockAnimPlayed false, so a later frame tries again once the
        // stage becomes available.
        if (!game.getStages().getCurrent().isAvailable()) {
            return;
        }

        if (!unlockAnimPlayed && game.getStages().getCurrent().isPending()) {
            unlockAnimPlayed = true;

            int slots = game.getStages().getCurrent().getSlots();
            int filled = game.getStages().getCurrent().getFilled();
            float iconSize = 80;

            // Splits the leftover space into slots + 1 gaps. If lockBg.J() is 340 and slots is 3,
            // spacing = (340 - 240) / 4 = 25.
            float spacing = ((lockBg.J() - (slots * iconSize)) / (slots + 1));

            for (int i = 0; i < 3; i++) {
                if (i < slots) {
                    levelIcons.get(i).a(profile.getTextures().a("placeholderBrush"));
                    levelIcons.get(i).e(iconSize, iconSize);
                    levelIcons.get(i).i(15f);
                    // Each position is i + 1 gaps plus i times icon 0's J(). With a J() of 80 the
                    // three icons get 25, 130 and 235.
                    levelIcons.get(i).h(((i + 1) * spacing) + (levelIcons.get(0).J() * i));

                    // Icons below the filled count get the (1, 1, 1, 1) arguments, and the
                    // remaining shown icons get 0.6 for the first three arguments.
                    if (i < filled) {
                        levelIcons.get(i).c(1f, 1f, 1f, 1f);
                    } else {
                        levelIcons.get(i).c(0.6f, 0.6f, 0.6f, 1f);
                    }

                    levelIcons.get(i).b(true);
                } else {
                    levelIcons.get(i).b(false);
                }
            }

            t();

            a(a_2.b(
                    a_2.b(delay),

                    a_2.a(new Runnable() {
                        @Override
                        public void run() {
                            LockedSkillsPanel.this.b(true);
                        }
                    }),

                    a_2.b((GameConfig.width * 0.5f) - (lockBg.J() * 0.5f), GameConfig.height - 220f, 0.4f, d.c.a.t.e_2.k)
            ));
        }
    }
}
