/*
 * An abstract progress bar for one resource reward: subclasses supply the resource type, the goal
 * and the reward amount, and the constructor stacks the frame, bar, glow, icons and label into an
 * inner content table. refresh() resets the per-race flags and uses the profile's totals to decide
 * whether the goal was already met before the last race. updateProgress() then turns a completed
 * count into a fraction of the goal, sizes the bar from it, and notifies and animates the reward
 * once when the fraction reaches 1. The overridden a(float) keeps the glow and two particle trails
 * following the bar's end, and a(Batch, float) draws those trails.
 */
package app.ui.results;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.game.Shop;

import app.RacerGame;
import app.game.Level;
import app.session.particles.ParticleTrail;
import app.hud.CoinCollectWidget;
import app.hud.SlidingPanel;

public abstract class ResourceRewardBar extends Table {
    private RacerGame game;
    private Image frame;
    private Table bar;
    private Label label;
    private Image icon;
    private Image shadowIcon;
    private Image shine;
    private Table content;
    private Image glow;
    private Image barStart;
    private Image inactiveIcon;
    private Level profile;
    private ParticleTrail glowEffectA;
    private ParticleTrail glowEffectB;
    private CoinCollectWidget progressListener;
    private SlidingPanel rewardListener;
    /**
     * Put in front of the reward amount when refresh() rebuilds the label text.
     */
    private String prefix = "+";
    /**
     * Set when the goal was met before this race or once the fly-up animation has run; it keeps
     * that animation from repeating.
     */
    private boolean complete = false;
    /**
     * Cleared by refresh() so the notifier is told about the reward at most once per refresh.
     */
    private boolean claimed;
    /**
     * Added to inactiveIcon's position when the label is placed; no shown code changes it from the
     * zero vector.
     */
    private Vector2 offset = new Vector2();

    public ResourceRewardBar(RacerGame game, Level profile, Skin items, SlidingPanel rewardPanel, String name, Color color, float shadowOffsetX, float shadowOffsetY, CoinCollectWidget collectWidget) {
        this.game = game;
        this.profile = profile;
        progressListener = collectWidget;
        rewardListener = rewardPanel;

        content = new Table();

        shadowIcon = new Image(items.a("resourceShadow"));
        shadowIcon.e(shadowIcon.U().b(), shadowIcon.U().a());
        shadowIcon.a(Touchable.disabled);

        icon = new Image(items.a(name + "Icon"));
        icon.e(icon.U().b(), icon.U().a());
        icon.b(icon.J() * 0.5f, icon.z() * 0.5f);

        inactiveIcon = new Image(items.a(name + "IconInactive"));
        inactiveIcon.e(inactiveIcon.U().b(), inactiveIcon.U().a());
        inactiveIcon.b(inactiveIcon.J() * 0.5f, inactiveIcon.z() * 0.5f);

        shine = new Image(items.a("iconShine"));
        shine.e(shine.U().b(), shine.U().a());
        shine.b(shine.J() * 0.5f, shine.z() * 0.5f);

        frame = new Image(items.a("rewardBarFrame"));
        frame.b(color);
        frame.g(250f);

        // The icon, the inactive icon and the shine use the same expression, each with its own
        // U().b(), so all three share a reference point; the shine is also shifted by half the
        // difference between its z() and the icon's.
        icon.c(frame.J() + 9 - icon.U().b() * 0.5f, -8);
        inactiveIcon.c(frame.J() + 9 - inactiveIcon.U().b() * 0.5f, -8);
        shine.c(frame.J() + 9 - shine.U().b() * 0.5f, -8 - (shine.z() - icon.z()) * 0.5f);
        shine.a(Actions.a(Actions.d(-360f, 10f)));
        shine.c(1, 1, 1, 0.7f);

        // Relies on the icon already being placed above, then subtracts the shadow offsets passed
        // to the constructor.
        shadowIcon.c(icon.K() - shadowOffsetX, icon.L() - shadowOffsetY);

        barStart = new Image(items.a(name + "BarStart"));
        barStart.e(barStart.U().b(), barStart.U().a());
        barStart.c(7f, 6f);

        bar = new Table();
        bar.a(items.f(name + "Bar"));
        bar.e(100f, 54f);
        // Placed from barStart's K() + J() and L(), so barStart has to be positioned first.
        bar.c(barStart.K() + barStart.J(), barStart.L());

        glow = new Image(items.a("barGlow"));
        glow.e(glow.U().b(), glow.U().a());

        label = game.getSkins().get("little").createLabel((String)null);

        b(content);
        content.b(frame);
        content.b(barStart);
        content.b(bar);
        content.b(shine);
        content.b(glow);
        content.b(shadowIcon);
        content.b(icon);
        content.b(inactiveIcon);
        content.b(label);

        icon.b(false);

        // Trail A has a lag rate of 0; trail B keeps ParticleTrail's own lag rate.
        glowEffectA = new ParticleTrail(game, game.getAtlas(), "whiteGlowDot", 10);
        glowEffectA.setFadeRate(1f);
        glowEffectA.setLagRate(0f);

        glowEffectB = new ParticleTrail(game, game.getAtlas(), "whiteGlowDot", 10);
        glowEffectB.setFadeRate(1f);
    }

    public abstract Shop.ResourceType getResourceType();
    public abstract int getGoal();
    public abstract int getRewardAmount();

    @Override
    public float J() {
        return icon.K() + icon.J();
    }

    @Override
    public void a(float deltaTime) {
        super.a(deltaTime);
        glow.c(bar.K() + bar.J() - 16, bar.L()-15);

        if (glowEffectA.isActive()) {
            glowEffectA.setOrigin(K() + glow.K(), L() + glow.L() + glow.z() - 17);
        }

        glowEffectA.act(deltaTime);

        if (glowEffectB.isActive()) {
            glowEffectB.setOrigin(K() + glow.K(), L() + glow.L());
        }

        glowEffectB.act(deltaTime);
    }

    public void stopEffects() {
        if (glowEffectA.isActive()) {
            glowEffectA.stop();
        }

        if (glowEffectB.isActive()) {
            glowEffectB.stop();
        }
    }

    /**
     * Rebuilds the label as prefix plus amount, e.g. "+50", and clears both flags before the goal
     * is checked.
     */
    public void refresh() {
        b(true);
        label.X().c(0);
        label.X().a(prefix);
        label.X().a(getRewardAmount()); //Coins or gems
        label.i();
        label.c(1f, 1f, 1f, 1f);
        shine.b(false);

        claimed = false;

        // Goal was already reached before this race
        if (profile.getTotals().getTotal() - profile.getLastRace().getGained() >= getGoal()) {
            label.b(false);
            complete = true;
        }
        else {
            complete = false;
            label.t();
            label.c(inactiveIcon.K() + offset.x, inactiveIcon.L() + offset.y);

            // The goal was crossed during the last race. For example, a total of 120 with 30
            // gained and a goal of 100 gives 90 before the race, so the panel is given the reward
            // as its target.
            if (profile.getTotals().getTotal() >= getGoal()) {
                rewardListener.setTarget(getRewardAmount());
            }
        }
    }

    @Override
    public void a(Batch batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        glowEffectA.drawTo(batch);
        glowEffectB.drawTo(batch);
    }

    /**
     * Float division clamped to 1. With a goal of 200, 50 gives 0.25 and a bar width of (frame.J()
     * - 40) * 0.25, while 300 is clamped to 1.
     */
    public void updateProgress(long completed) {
        float progress = Math.min(1.0f, (float)completed / getGoal());
        bar.e((frame.J() - 40) * progress, bar.z());

        if (progress == 1.0f) {
            icon.b(true);
            inactiveIcon.b(false);
            rewardListener.setTarget(0);

            if (!claimed) {
                game.getNotifier().onRewardReached(getResourceType());
                claimed = true;
            }

            // Fly the reward label up once when the goal is reached
            if (!complete) {
                label.t();
                label.a(Actions.a(Actions.d(0.5f), Actions.a(0f, 100f, 0.5f)));
                shine.b(true);
                complete = true;
                progressListener.animateCollect(0.5f, getRewardAmount());
            }
        }
        else {
            // Below the goal, each trail starts only when it is not already running, so repeated
            // calls do not restart it. Trail A starts 34 under the glow's top edge, and a(float)
            // then makes it follow at 17.
            if (!glowEffectA.isActive()) {
                glowEffectA.start(K() + glow.K(), L() + glow.L() + glow.z() - 34, -0.01f, 0.015f);
            }

            if (!glowEffectB.isActive()) {
                glowEffectB.start(K() + glow.K(), L() + glow.L(), -0.01f, -0.01f);
            }

            icon.b(false);
            inactiveIcon.b(true);
        }
    }
}
