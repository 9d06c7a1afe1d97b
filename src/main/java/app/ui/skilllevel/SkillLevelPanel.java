/*
 * Extends the sliding panel into a skill-level bar whose length follows the skill's points against
 * the stage's required points. Each frame a(delta) recomputes the bar, the positions of two
 * glow-dot particle trails, the icon's appearance and two level labels from game and profile
 * state. setValue repositions the icon and its shadow, and the draw override paints the trails
 * after the panel.
 */
package app.ui.skilllevel;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d.c.a.r.b_2;
import d.c.a.v.a.h.a_2;
import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.m;
import app.GameConfig;
import app.GroupedNumberLabel;
import app.RacerGame;
import app.game.Level;
import app.session.particles.ParticleTrail;
import app.hud.SlidingPanel;

public class SkillLevelPanel extends SlidingPanel {
    public Level level;

    public e_2 icon, shadow;

    public Table levelBar;
    public e_2 glow;
    public ParticleTrail topGlowDot;
    public ParticleTrail bottomGlowDot;

    public b_2 dimColor, brightColor;

    public GroupedNumberLabel nextLevelLabel, currentLevelLabel;

    public SkillLevelPanel(final RacerGame game, Level level, m root) {
        super(game, root, "skillLevels", b_2.a("005580"), true);

        // Both runnables are created but never kept or run.
        new Runnable() {
            @Override
            public void run() {
                iconImage.a(a_2.a(brightColor, 0.5f));
                nextLevelLabel.a(a_2.a(b_2.i, 0.5f));

                iconImage.a(a_2.a(3, a_2.b(

                        a_2.c(1.5f, 1.5f, 0.5f),
                        a_2.c(1f, 1f, 0.5f)
                )));

                startShine();
            }
        };
        new Runnable() {
            @Override
            public void run() {
                if (topGlowDot.isActive()) topGlowDot.stop();
                if (bottomGlowDot.isActive()) bottomGlowDot.stop();
            }
        };

        this.level = level;

        // setValue also reads offset, subtracting offset.x and offset.y when it places the shadow.
        offset.c(6f, 79f);

        nextLevelLabel = game.getNumbers().style("little").create(null);
        nextLevelLabel.setNumber((long) (game.getStages().getCurrent().getLevelNumber() + 1));
        currentLevelLabel = game.getNumbers().style("little").create(null);
        currentLevelLabel.setNumber((long) game.getStages().getCurrent().getLevelNumber());

        dimColor = b_2.a("005580");
        brightColor = b_2.a("00aaff");

        setOpen(false, 0);
        valueLabel.b(false);

        shadow = new e_2(root.a("resourceShadow"));
        shadow.e(shadow.U().b(), shadow.U().a());
        shadow.a(Touchable.disabled);

        icon = new e_2(root.a("skillLevelsIcon"));
        icon.e(icon.U().b(), icon.U().a());
        icon.f(-1f);
        icon.b(b_2.a("00aaff"));
        icon.b(icon.J() * 0.5f, icon.z() * 0.5f);

        content.b(shadow);
        content.b(icon);

        setIconColor(dimColor);

        levelBar = new Table();
        levelBar.a(root.f("skillLevelBar"));
        levelBar.e(0f, 54f);
        levelBar.c(0f, -27f);

        glow = new e_2(root.a("barGlow"));
        glow.e(glow.U().b(), glow.U().a());

        content.b(levelBar);
        content.b(glow);

        shadowIcon.c(1000);
        iconImage.c(1000);
        glow.c(1000);

        content.b(nextLevelLabel);
        content.b(currentLevelLabel);

        topGlowDot = new ParticleTrail(game, game.getAtlas(), "whiteGlowDot", 10);
        topGlowDot.setScale(1);
        topGlowDot.setPhase(0);

        bottomGlowDot = new ParticleTrail(game, game.getAtlas(), "whiteGlowDot", 10);
        bottomGlowDot.setScale(1);

        shadowIcon.c(0);
        shadow.c(0);
    }

    @Override
    public void slideOut(float delta) {
        // The runnable runs only after the two steps before it in the sequence, so the panel stays
        // touchable until those steps have finished.
        content.a(a_2.b(a_2.b(delta),

                a_2.b(0f, 110f, 0.1f, d.c.a.t.e_2.j),

                a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        SkillLevelPanel.this.b(false);
                        SkillLevelPanel.this.a(Touchable.disabled);
                    }
                })
        ));
    }

    @Override
    public void updateContentPosition() {
        content.c(0f, 210f);
    }

    @Override
    public int getMaxValue() {
        return 123;
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        // Uses the same x expression as SkillLevelGroup's constructor, so x follows getBarWidth()
        // on every frame.
        h((GameConfig.width - getBarWidth()) * 0.5f);

        if (topGlowDot.isActive()) topGlowDot.setPosition(K() + glow.K(), L() + glow.L() + glow.z() - 17);
        // advance runs on every frame even when a trail is inactive; only the position update is
        // skipped.
        topGlowDot.advance(delta);

        if (bottomGlowDot.isActive()) bottomGlowDot.setPosition(K() + glow.K(), L() + glow.L());
        bottomGlowDot.advance(delta);

        int levelValue = game.getStages().getCurrent().getLevelNumber();
        // The float cast avoids integer division: 30 points out of 120 gives 0.25 of barImage.J().
        // If the required points are 0, the result is infinity, or NaN when the points are also 0.
        float width = (barImage.J() * ((float) level.getProgress().getSkill().getPoints() / game.getStages().getCurrent().getRequiredPoints()));

        levelBar.g(width);

        // A complete skill shows the previous pair of levels, so at level 5 the labels read 4 and
        // 5 instead of 5 and 6, and the bar gets all of barImage.J().
        if (level.getProgress().getSkill().isComplete()) {
            levelValue--;
            levelBar.g(barImage.J());

            iconImage.b(b_2.a("00aaff"));
            glow.b(false);
        } else {
            iconImage.b(b_2.a("005580"));
            glow.b(true);
        }

        nextLevelLabel.setNumber((long) (levelValue + 1));
        nextLevelLabel.T();
        currentLevelLabel.setNumber((long) levelValue);
        currentLevelLabel.T();

        // Shift the next-level label left when it would run past the right limit.
        float leftAdj = Math.max(0f, (iconImage.K() + 77) + (nextLevelLabel.V().b * 0.5f) - 251f);
        nextLevelLabel.c((iconImage.K() + 77) - (nextLevelLabel.V().b * 0.5f) - leftAdj, iconImage.L() + 38);
        // Sets x to icon.K() + 40 minus half of currentLevelLabel.V().b, but never below -55.
        currentLevelLabel.c(Math.max(-55f, (icon.K() + 40) - (currentLevelLabel.V().b * 0.5f)), iconImage.L() + 38);

        // Runs after levelBar.g(...) has been called this frame, so it reads the updated
        // levelBar.J().
        glow.c(levelBar.J() - 16, -41.5f);
    }

    @Override
    public boolean setValue(int value) {
        // The icon and shadow move only when the superclass accepts the value; otherwise the
        // method returns false without changing them.
        if (super.setValue(value)) {

            valueLabel.V().a(valueLabel.W().a, valueLabel.X());

            icon.c(-9 - (icon.U().b() * 0.5f), -42f);
            // The shadow's position comes from the icon's new coordinates, so this line has to
            // follow the icon.c(...) call.
            shadow.c(icon.K() - offset.x - 40, icon.L() - offset.y);
            return true;
        }
        return false;
    }

    @Override
    public void a(d.c.a.r.o.a_2 batch, float parentAlpha) {
        // The trails are drawn after the super call, so they are painted over the rest of the
        // panel.
        super.a(batch, parentAlpha);
        topGlowDot.drawTo(batch);
        bottomGlowDot.drawTo(batch);
    }
}
