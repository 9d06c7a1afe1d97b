/*
 * Shows the session's score in a bar tinted lowColor and listens to the stars tracker. Of the
 * listener callbacks, only onStarsFull acts: it alternates color actions between highColor and
 * lowColor, with a count of 3. Every frame the label takes the current score, and the bar's e()
 * gets the label's measured width plus twice PADDING. reset measures for 99999 and stores the
 * negated J() in offsetX, which is the target for slideIn; slideOut targets 0.
 */
package app.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.GameConfig;
import app.GroupedNumberLabel;
import app.RacerGame;
import app.game.Level;
import app.game.LevelListener;

public class ScoreBar extends Table implements LevelListener {
    public Level screen;
    public GroupedNumberLabel scoreLabel;
    /**
     * Set to -J() by reset and slideIn; it is the first target argument of slideIn.
     */
    public float offsetX;

    /**
     * lowColor is the starting tint and the color each onStarsFull cycle ends on; highColor is the
     * other end.
     */
    public Color lowColor = Color.valueOf("cc0000");
    public Color highColor = Color.valueOf("ff0000");

    public ScoreBar(RacerGame game, Level screen, Skin skin) {
        super();

        this.screen = screen;

        scoreLabel = game.getSkins().get("standardSmallMono").createNumberLabel(null);

        a(skin.a("scoreBar"));
        b(lowColor);

        d(scoreLabel);

        // Registers at construction; no method here removes the listener.
        screen.getSession().getStars().addListener(this);
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        // Polls the score every frame, so no score event is needed.
        scoreLabel.setValue(screen.getSession().getScore());

        scoreLabel.i();
        scoreLabel.V().a(scoreLabel.W().a, scoreLabel.X());
        // With a measured width of 90 and PADDING of 10, the first argument is 110; the second
        // keeps d0().a().
        e(scoreLabel.V().b + GameConfig.PADDING * 2, d0().a());
    }

    public void reset() {
        // size the bar for the widest expected score
        scoreLabel.X().c(0);
        scoreLabel.X().a(99999);

        scoreLabel.i();
        scoreLabel.V().a(scoreLabel.W().a, scoreLabel.X());
        e(scoreLabel.V().b + GameConfig.PADDING * 2, d0().a());

        // offsetX comes from the width measured for 99999, not the current score; L() is kept as
        // the second value.
        offsetX = -J();

        c(offsetX, L());
    }

    /**
     * Calls t() first, then recomputes offsetX from the current J(), which a(delta) may have
     * changed since reset.
     */
    public void slideIn(float delay) {
        t();
        offsetX = -J();

        a(
            Actions.b(
                Actions.b(delay),
                Actions.b(offsetX, L(), 0.1f, Interpolation.j)));
    }

    /**
     * Targets 0 with 0.4f after the delay, against 0.1f for slideIn.
     */
    public void slideOut(float delay) {
        t();

        a(
            Actions.b(
                Actions.b(delay),
                Actions.b(0, L(), 0.4f, Interpolation.k)));
    }

    @Override
    public void onStarsFull() {
        a(
            Actions.a(3,
                Actions.b(
                    Actions.a(highColor, 0.5f),
                    Actions.a(lowColor, 0.5f))));
    }

    @Override
    public void onStarsChanged() {
        // no implementation
    }

    @Override
    public void onStarsReset() {
        // no implementation
    }

    @Override
    public void onStarEffect() {
        // no implementation
    }

    @Override
    public void onStarsRestored() {
        // no implementation
    }
}
