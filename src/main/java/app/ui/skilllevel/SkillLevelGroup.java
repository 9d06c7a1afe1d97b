/*
 * Builds the skill-level panel, the level-up banner and the locked-skills panel for one profile.
 * addActors adds them to the menu screen in that order, so the banner is added last. update passes
 * per-frame calls to the panels only while the current stage is pending.
 */
package app.ui.skilllevel;

import d.c.a.v.a.i.m;
import app.GameConfig;
import app.RacerGame;
import app.game.Level;
import app.ui.menu.MainMenu;

public class SkillLevelGroup {
    public RacerGame game;
    public MainMenu screen;

    public SkillLevelPanel skillLevelPanel;
    public LevelUpBanner levelUpBanner;
    public LockedSkillsPanel lockedPanel;

    public SkillLevelGroup(RacerGame game, m root, Level profile, MainMenu screen) {
        this.game = game;
        this.screen = screen;

        skillLevelPanel = new SkillLevelPanel(game, profile, root);
        skillLevelPanel.c((GameConfig.width - skillLevelPanel.getBarWidth()) * 0.5f, GameConfig.height - GameConfig.headerHeight - 32f);

        levelUpBanner = new LevelUpBanner(game, profile);
        lockedPanel = new LockedSkillsPanel(game, profile);
    }

    public void addActors() {
        screen.addActor(skillLevelPanel);
        screen.addActor(lockedPanel);
        screen.addActor(levelUpBanner);
    }

    public void release() {
        skillLevelPanel.hasPendingActions();
    }

    public void update(float delta) {
        if (game.getStages().getCurrent().isPending()) {
            skillLevelPanel.show(delta);
            // The frame's delta goes into the delay parameter, which playUnlockAnimation uses as
            // the first step of its queued sequence.
            lockedPanel.playUnlockAnimation(delta);
        }
    }
}
