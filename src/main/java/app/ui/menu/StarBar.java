/*
 * Turns a sliding HUD panel into a star meter. starBar's fill is barBackground.J() times count
 * over target, with a glow image at its end, a burst widget and two particle trails drawn over it.
 * onStarsChanged animates to the new fraction unless a full-bar sequence is running. onStarsFull
 * animates to the fraction, runs onStart, holds, drops the bar to 0 and runs onFinish, which
 * clears animating2 and catches up through onStarsChanged. Every frame the glow image is placed at
 * J() - 16 and hidden at 0, and active trails follow it.
 */
package app.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.RacerGame;
import app.game.Level;
import app.game.LevelListener;
import app.hud.SlidingPanel;
import app.session.particles.ParticleTrail;
import app.ui.starshield.StarShieldWidget;

public class StarBar extends SlidingPanel implements LevelListener {
    public Level screen;

    public ParticleTrail leftGlow;
    public ParticleTrail rightGlow;

    /**
     * glowColor is the resting tint; starColor replaces it on the icon during the full-bar
     * sequence.
     */
    public Color glowColor;
    public Color starColor;

    public Label multiplierLabel;

    public Image barGlowImage;

    public Table starBar;
    public StarShieldWidget starBurst;

    /**
     * True from onStarsFull until onFinish; while it is set, onStarsChanged is ignored, and
     * onFinish replays the latest count.
     */
    public boolean animating2 = false;

    public StarBar(final RacerGame game, final Level screen, Skin skin) {
        super(game, skin, "stars", Color.valueOf("cc8800"), true);

        badge.c(46, 79);

        this.screen = screen;

        multiplierLabel = game.getSkins().get("little").createLabel("x2");

        glowColor = Color.valueOf("cc8800");
        starColor = Color.valueOf("ffff00");

        setCountEnabled(false, 0);

        valueLabel.b(false);

        c(glowColor);

        starBar = new Table();
        starBar.a(skin.f("starBar"));
        starBar.e(0, 54);
        // -27 is half of the 54 passed on the line before.
        starBar.c(0, -27);

        barGlowImage = new Image(skin.a("barGlow"));
        barGlowImage.e(barGlowImage.U().b(), barGlowImage.U().a());

        content.b(starBar);
        content.b(barGlowImage);

        starBurst = new StarShieldWidget(game, false);

        content.b(starBurst);

        iconShadow.c(1000);
        icon.c(1000);

        content.b(multiplierLabel);

        // Registers with the stars tracker, so all five callbacks below are driven by the session.
        screen.getSession().getStars().addListener(this);

        // The left trail is given a spread of 0, while the right trail gets no setSpread call.
        leftGlow = new ParticleTrail(game, game.getAtlas(), "whiteGlowDot", 10);
        leftGlow.setScale(1);
        leftGlow.setSpread(0);

        rightGlow = new ParticleTrail(game, game.getAtlas(), "whiteGlowDot", 10);
        rightGlow.setScale(1);
    }

    @Override
    public void onStarsReset() {
        starBar.e(barBackground.J() * ((float) screen.getSession().getStars().getCount() / (float) screen.getSession().getStars().getTarget()), starBar.z());
        starBurst.reset();
    }

    @Override
    public void show(float fadeInWithDelay) {
        // The burst is reset before the superclass shows the panel.
        starBurst.reset();
        super.show(fadeInWithDelay);
    }

    @Override
    public void onStarEffect() {
        starBurst.play();
    }

    @Override
    public void onStarsRestored() {
        // Reuses the animated path, so a restore is ignored while animating2 is set.
        onStarsChanged();
    }

    @Override
    public void c(float x, float y) {
        super.c(x, y);
        starBurst.c(x, y);
    }

    // stops both glow trails if they are running
    public Runnable updateGlows = new Runnable() {
        @Override
        public void run() {
            if (leftGlow.isActive()) {
                leftGlow.stop();
            }
            if (rightGlow.isActive()) {
                rightGlow.stop();
            }
        }
    };

    @Override
    public void onStarsChanged() {
        if (!animating2) {
            updateGlows.run();

            if (!leftGlow.isActive()) {
                leftGlow.start(K() + barGlowImage.K(), L() + barGlowImage.L() + barGlowImage.z() - 34, -0.01f, 0.015f);
            }

            if (!rightGlow.isActive()) {
                rightGlow.start(K() + barGlowImage.K(), L() + barGlowImage.L(), -0.01f, -0.01f);
            }

            starBar.t();
            starBar.a(
                    Actions.b(
                            Actions.d(barBackground.J() * ((float) screen.getSession().getStars().getCount() / (float) screen.getSession().getStars().getTarget()),
                                    starBar.z(), 0.1f, Interpolation.k),
                            Actions.a(updateGlows)));
        }
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        multiplierLabel.c(icon.K() + 25, icon.L() + 20);

        barGlowImage.c(starBar.J() - 16, -41.5f);

        if (starBar.J() == 0) {
            barGlowImage.b(false);
        } else {
            barGlowImage.b(true);
        }

        if (leftGlow.isActive()) {
            leftGlow.moveTo(K() + barGlowImage.K(), L() + barGlowImage.L() + barGlowImage.z() - 17);
        }

        leftGlow.update(delta);

        if (rightGlow.isActive()) {
            rightGlow.moveTo(K() + barGlowImage.K(), L() + barGlowImage.L());
        }

        rightGlow.update(delta);
    }

    /**
     * Runs after the full-bar fill: tints the icon and the multiplier, repeats two c() steps on
     * the icon 3 times, and calls startShine.
     */
    public Runnable onStart = new Runnable() {
        @Override
        public void run() {
            icon.a(Actions.a(starColor, 0.5f));
            multiplierLabel.a(Actions.a(Color.i, 0.5f));

            icon.a(Actions.a(3, Actions.b(Actions.c(1.5f, 1.5f, 0.5f),
                    Actions.c(1, 1, 0.5f))));

            startShine();
        }
    };

    public Runnable onFinish = new Runnable() {
        // Restores the resting tints, clears animating2 before calling onStarsChanged so that call
        // is not ignored, and then animates the bar to the current count.
        @Override
        public void run() {
            icon.a(Actions.a(glowColor, 0.5f));
            multiplierLabel.a(Actions.a(Color.e, 0.5f));

            animating2 = false;

            stopShine();

            onStarsChanged();
        }
    };

    @Override
    public int getMaxValue() {
        return 123;
    }

    @Override
    public void onStarsFull() {
        animating2 = true;

        updateGlows.run();

        if (!leftGlow.isActive()) {
            leftGlow.start(K() + barGlowImage.K(), L() + barGlowImage.L() + barGlowImage.z() - 34, -0.01f, 0.015f);
        }

        if (!rightGlow.isActive()) {
            rightGlow.start(K() + barGlowImage.K(), L() + barGlowImage.L(), -0.01f, -0.01f);
        }

        // fill the bar, highlight the multiplier, then empty the bar again
        starBar.t();
        // onFinish comes last, so animating2 stays true until the bar is back at 0; updateGlows
        // right after onStart stops the trails once the fill ends.
        starBar.a(
                Actions.a(
                        Actions.d(
                                barBackground.J() * ((float) screen.getSession().getStars().getCount() / (float) screen.getSession().getStars().getTarget()),
                                starBar.z(), 0.1f, Interpolation.k),
                        Actions.a(onStart),
                        Actions.a(updateGlows),
                        Actions.b(2.5f),
                        Actions.d(0.5f),
                        Actions.g(0, starBar.z()),
                        Actions.c(0),
                        Actions.a(onFinish)));
    }

    @Override
    public void a(Batch batch, float parentAlpha) {
        super.a(batch, parentAlpha);

        leftGlow.drawTo(batch);
        rightGlow.drawTo(batch);
    }
}
