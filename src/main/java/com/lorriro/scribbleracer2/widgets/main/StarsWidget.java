/*
 * Shows the level's star progress as a fill bar whose width is the bar width times
 * collected/required stars. A glow image marks the bar's right end, and two particle sprays are
 * emitted from it while the width animates. The constructor registers the widget as a listener on
 * the level's stars manager, so its callbacks drive every bar change. A filled event runs a longer
 * sequence (icon blink, wait, fade, empty the bar) and sets a flag; ordinary collect and miss
 * events are ignored until finishedFillAnimation clears it. act() keeps the label, glow and sprays
 * following the animated table each frame.
 */
package com.lorriro.scribbleracer2.widgets.main;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sizeTo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.StarsFilledListener;
import com.lorriro.scribbleracer2.game.effects.Spray;
import com.lorriro.scribbleracer2.widgets.ResourceWidget;
import com.lorriro.scribbleracer2.widgets.main.starShield.StarShieldWidget;

/**
 * Widget that displays the current level progress on the stars
 */
public class StarsWidget extends ResourceWidget implements StarsFilledListener {

    private Level level;
    private Label x2Label;
    private Color inactiveColor;
    private Color activeColor;
    private Table filledTable;
    private Image glow;
    private StarShieldWidget starShieldWidget;
    private Spray topSpray, bottomSpray;
    /**
     * indicates if the filled animation is running, in this case, when a star
     * is collected, we must not interfere with the rendering
     */
    private boolean filledAnimationRunning = false;
    /**
     * Last step of the filled sequence: it restores the inactive icon colour and white label, then
     * clears the flag. It must clear the flag before calling onStarCollected, or that call would
     * be ignored and stars counted during the animation would not show on the bar.
     */
    private Runnable finishedFillAnimation = new Runnable() {
        @Override
        public void run() {
            iconImage.addAction(color(inactiveColor, 0.5f));
            x2Label.addAction(color(Color.WHITE, 0.5f));
            filledAnimationRunning = false;
            hideShine();
            onStarCollected(); // call this to make sure the values are correct
        }
    };
    /**
     * Turns the icon yellow and the label black, then pulses the icon scale three times at 1 s
     * each. That is 3 s in total, matching the 2.5 s delay plus 0.5 s fade that follow it in the
     * filled sequence.
     */
    private Runnable iconBlinkAnimation = new Runnable() {
        @Override
        public void run() {
            iconImage.addAction(color(activeColor, 0.5f));
            x2Label.addAction(color(Color.BLACK, 0.5f));
            iconImage.addAction(repeat(3,
                    sequence(scaleTo(1.5f, 1.5f, 0.5f), scaleTo(1f, 1f, 0.5f))));
            showShine();
        }
    };
    /**
     * Stops only the sprays that are emitting. Callers run it before startEmit so both sprays
     * restart from the current glow position, and the fill sequences run it once the width
     * animation ends.
     */
    private Runnable stopEmittingRunnable = new Runnable() {
        @Override
        public void run() {
            if (topSpray.isEmitting()) {
                topSpray.stopEmit();
            }
            if (bottomSpray.isEmitting()) {
                bottomSpray.stopEmit();
            }
        }
    };

    /**
     * Creates a icon widget to display progress for a resource.
     *
     * @param game    the game instance
     * @param level   the level instance
     * @param skin    the skin
     */
    public StarsWidget(Game game, Level level, Skin skin) {
        // Same colour as inactiveColor, so the icon starts in its inactive state.
        super(game, skin, "stars", Color.valueOf("cc8800"), true);
        this.shadowOffset.set(46,79);

        this.level = level;

        x2Label = game.getFontManager().getFont("little").createLabel("x2");

        inactiveColor = Color.valueOf("cc8800");
        activeColor = Color.valueOf("ffff00");
        setClickable(false, 0);
        label.setVisible(false);
        setIconColor(inactiveColor);

        filledTable = new Table();
        filledTable.setBackground(skin.getTiledDrawable("starBar"));
        // Starts empty; y of -27 is half the 54 height, which centres the bar on the container
        // origin.
        filledTable.setSize(0, 54);
        filledTable.setPosition(0, -27);

        glow = new Image(skin.getDrawable("barGlow"));
        // Sized to the drawable's minimum size so getHeight(), used in the spray offsets, is the
        // image's natural height.
        glow.setSize(glow.getDrawable().getMinWidth(), glow.getDrawable().getMinHeight());

        container.addActor(filledTable);
        container.addActor(glow);

        starShieldWidget = new StarShieldWidget(game, false);
        container.addActor(starShieldWidget);

        // A z-index larger than the child count moves shadow and icon above the filled table, glow
        // and shield. x2Label is added afterwards, so it ends up above them.
        shadowImage.setZIndex(1000);
        iconImage.setZIndex(1000);
        container.addActor(x2Label);

        level.getPlayController().getStarsManager().addStarsFilledListener(this);

        topSpray = new Spray(game, game.getSharedAtlasLinear(), "whiteGlowDot", 10);
        topSpray.setFadeOutSpeed(1f);
        // Top particles do not fall; the bottom spray keeps its default drop speed.
        topSpray.setDropSpeed(0f);
        bottomSpray = new Spray(game, game.getSharedAtlasLinear(), "whiteGlowDot", 10);
        bottomSpray.setFadeOutSpeed(1f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        x2Label.setPosition(iconImage.getX() + 25, iconImage.getY() + 20);
        // Keeps the glow on the bar's right end: a width of 200 puts it at x 184. It is hidden at
        // width 0 so an empty bar shows no glow.
        glow.setPosition(filledTable.getWidth() - 16,-41.5f);
        if (filledTable.getWidth() == 0)
            glow.setVisible(false);
        else
            glow.setVisible(true);

        // Sprays work in the parent's coordinates, hence getX()/getY() are added. update runs even
        // when not emitting so already emitted particles keep fading.
        if (topSpray.isEmitting()) {
            topSpray.setEmitPosition(getX() + glow.getX(),
                    getY() + glow.getY() + glow.getHeight() - 17f);
        }
        topSpray.update(delta);
        if (bottomSpray.isEmitting()) {
            bottomSpray.setEmitPosition(getX() + glow.getX(),
                    getY() + glow.getY());
        }
        bottomSpray.update(delta);
    }

    @Override
    public void show(float delay) {
        starShieldWidget.onReset();
        super.show(delay);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Sprays are drawn after the widget so particles appear on top.
        super.draw(batch, parentAlpha);
        topSpray.draw(batch);
        bottomSpray.draw(batch);
    }

    @Override
    public int getValue() {
        return 123;
    }

    @Override
    public void onStarsFilled() {
        // Set first so onStarCollected or onStarMissed calls during this sequence leave the bar
        // alone.
        filledAnimationRunning = true;
        stopEmittingRunnable.run();

        if (!topSpray.isEmitting()) {
            topSpray.startEmit(getX()+glow.getX(), getY()+glow.getY()+glow.getHeight()-34f,
                    -0.01f,0.015f);
        }
        if (!bottomSpray.isEmitting()) {
            bottomSpray.startEmit(getX()+glow.getX(), getY()+glow.getY(),
                    -0.01f,-0.01f);
        }
        // Cancels any running collect animation so two width actions never compete.
        filledTable.clearActions();
        // Target width is the bar width times the collected/required ratio, reached in 0.1 s: a
        // 400-wide bar with 3 of 10 stars grows to 120.
        filledTable.addAction(sequence(
                sizeTo(bar.getWidth() * ((float)level.getPlayController().getStarsManager().getCollectedStars()/(float)level.getPlayController().getStarsManager().getRequiredStars()), filledTable.getHeight(), .1f, Interpolation.circleOut),
                run(iconBlinkAnimation), // show animation of the star-icon

                run(stopEmittingRunnable), // stop emitting shine below and above the glow image
                delay(2.5f), // simply wait a bit
                fadeOut(0.5f), // fade out everything
                sizeTo(0, filledTable.getHeight()),
                fadeIn(0), // reset everything to default
                run(finishedFillAnimation)
                ));
    }

    @Override
    public void onStarMissed() {
        // A missed star still advances progress, so it uses the same refresh.
        onStarCollected(); // count missing stars also
    }

    @Override
    public void onStarCollected() {
        // only do the animation if not already running
        if (!filledAnimationRunning) {
            stopEmittingRunnable.run();
            if (!topSpray.isEmitting()) {
                topSpray.startEmit(getX()+glow.getX(), getY()+glow.getY()+glow.getHeight()-34f,
                        -0.01f,0.015f);
            }
            if (!bottomSpray.isEmitting()) {
                bottomSpray.startEmit(getX()+glow.getX(), getY()+glow.getY(),
                        -0.01f,-0.01f);
            }
            // Same ratio-based resize as the filled case, but without the blink or reset steps.
            filledTable.clearActions();
            filledTable.addAction(sequence(
                    sizeTo(bar.getWidth() * ((float)level.getPlayController().getStarsManager().getCollectedStars()/(float)level.getPlayController().getStarsManager().getRequiredStars()), filledTable.getHeight(), .1f, Interpolation.circleOut),
                    run(stopEmittingRunnable) // stop emitting shine below and above the glow image
            ));
        }
    }

    @Override
    public void onStarsReset() {
        // set table size immediately
        filledTable.setSize(bar.getWidth() * ((float)level.getPlayController().getStarsManager().getCollectedStars()/
                (float)level.getPlayController().getStarsManager().getRequiredStars()), filledTable.getHeight());
        // reset star shield widget
        starShieldWidget.onReset();
    }

    @Override
    public void onStarProtected() {
        starShieldWidget.protect();
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Keeps the shield at the widget's new coordinates.
        starShieldWidget.setPosition(x, y);
    }
}
