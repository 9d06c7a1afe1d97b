/*
 * Shows an animated level-up banner made of a shine image, a level image and two number labels
 * inside labelGroup. Each frame the overridden a(delta) checks the profile's skill progress and
 * calls playLevelUp once per new level number. playLevelUp queues action sequences on the banner
 * and its children. Partway through labelGroup's sequence, applyLevelAction switches the labels to
 * the current level and calls applyLevel(), and finishAction later refreshes the levels.
 */
package app.ui.skilllevel;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d.c.a.r.b_2;
import d.c.a.v.a.h.a_2;
import d.c.a.v.a.i.e_2;
import app.GameConfig;
import app.GroupedNumberLabel;
import app.RacerGame;
import app.game.Level;

public class LevelUpBanner extends Table {

    public RacerGame game;
    public Level profile;

    public e_2 levelUpImage, shineImage;
    public d.c.a.v.a.e_2 labelGroup;

    public GroupedNumberLabel bigLabel, standardLabel;

    public LevelUpBanner(RacerGame game, Level profile) {
        this.game = game;
        this.profile = profile;

        levelUpImage = new e_2(game.getSkin().a("levelUp"));
        levelUpImage.b(b_2.a("00aaff"));
        levelUpImage.b(levelUpImage.J() * 0.5f, 0f);

        labelGroup = new d.c.a.v.a.e_2();
        labelGroup.b(levelUpImage.J() * 0.5f, 0f);

        bigLabel = game.getNumbers().style("big").create(null);
        standardLabel = game.getNumbers().style("standardLarge").create(null);

        standardLabel.c((levelUpImage.J() * 0.5f), (levelUpImage.z() * 0.5f) - 15);
        standardLabel.d(1);

        bigLabel.c((levelUpImage.J() * 0.5f), (levelUpImage.z() * 0.5f) - 15);
        bigLabel.d(1);

        labelGroup.b(standardLabel);
        labelGroup.b(bigLabel);

        shineImage = new e_2(game.getSkin().a("bestShine"));
        shineImage.e(shineImage.U().b(), shineImage.U().a());
        shineImage.b(shineImage.J() * 0.5f, shineImage.z() * 0.5f);

        shineImage.a(a_2.a(a_2.d(-360f, 10f)));

        shineImage.c(-(shineImage.J() * 0.5f) + (levelUpImage.J() * 0.5f), -(shineImage.z() * 0.5f) + (levelUpImage.z() * 0.5f));
        shineImage.d(0.8f, 0.8f);
        shineImage.b(false);

        b(shineImage);
        b(levelUpImage);
        b(labelGroup);

        // This x expression and the y value GameConfig.height are reused in the last step queued
        // by playLevelUp, so the banner ends each level-up at its starting coordinates.
        c(GameConfig.width * 0.5f - (levelUpImage.J() * 0.5f), GameConfig.height);
    }

    /**
     * Holds the level number of the last played level-up. a(delta) compares it with the current
     * level, so playLevelUp runs only once per level, and the starting 0 lets the first check pass
     * for any nonzero level.
     */
    public int lastLevel = 0;

    public Runnable applyLevelAction = new Runnable() {
        @Override
        public void run() {
            standardLabel.setNumber((long) game.getStages().getCurrent().getLevelNumber());
            bigLabel.setNumber((long) game.getStages().getCurrent().getLevelNumber());
            game.getLevels().applyLevel();
        }
    };

    public Runnable finishAction = new Runnable() {
        @Override
        public void run() {
            game.getLevels().refresh();
        }
    };

    /**
     * Does nothing unless the current stage is pending. lastLevel is stored first so the per-frame
     * check in a(delta) won't call this again while the sequences are running.
     */
    public void playLevelUp() {
        if (game.getStages().getCurrent().isPending()) {
            lastLevel = game.getStages().getCurrent().getLevelNumber();

            b(true);
            game.getLevels().refresh();

            // The labels start one below the current level: at level 12 they show 11 until
            // applyLevelAction sets 12.
            standardLabel.setNumber((long) (game.getStages().getCurrent().getLevelNumber() - 1));
            bigLabel.setNumber((long) (game.getStages().getCurrent().getLevelNumber() - 1));

            // The test uses the current level, not the number shown. At level 1000 the labels
            // first show 999 but standardLabel is already chosen, while at level 999 bigLabel is
            // used.
            if (game.getStages().getCurrent().getLevelNumber() >= 1000) {
                standardLabel.b(true);
                bigLabel.b(false);
            } else {
                standardLabel.b(false);
                bigLabel.b(true);
            }

            // The banner's sequence goes to y = GameConfig.height - 500, then takes the 3f step,
            // runs finishAction, and returns to y = GameConfig.height with the x used in the
            // constructor.
            a(a_2.a(

                 a_2.b(GameConfig.width * 0.5f - (levelUpImage.J() * 0.5f), GameConfig.height - 500f, 0.3f, d.c.a.t.e_2.k),

                 a_2.b(3f),

                 a_2.a(finishAction),

                 a_2.b((GameConfig.width * 0.5f) - (levelUpImage.J() * 0.5f), GameConfig.height, 0.3f, d.c.a.t.e_2.j)
            ));

            levelUpImage.a(a_2.b(
                    a_2.b(1f),

                    a_2.c(0f, 1f, 0.2f, d.c.a.t.e_2.j),

                    a_2.c(1f, 1f, 0.2f, d.c.a.t.e_2.k)
            ));

            labelGroup.a(a_2.a(
                    a_2.b(1f),

                    a_2.c(0f, 1f, 0.2f, d.c.a.t.e_2.j),

                    a_2.a(applyLevelAction),

                    a_2.c(1f, 1f, 0.2f, d.c.a.t.e_2.k)
            ));

            shineImage.a(a_2.a(a_2.a(0f),

                    a_2.b(1.2f),

                    a_2.a(true),

                    a_2.a(1f, 0.2f),

                    a_2.b(2f),

                    a_2.a(0f, 0.2f),

                    a_2.a(false)
            ));
        }
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        if (profile.getProgress().getSkill().isComplete()) {
            if (profile.getProgress().getSkill().isLevelUpReady()) {
                if (lastLevel != game.getStages().getCurrent().getLevelNumber()) {
                    playLevelUp();
                }
            }
        }
    }
}
