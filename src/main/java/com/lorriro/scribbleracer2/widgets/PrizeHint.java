/*
 * Shows a small hint that reads as a number, a coin icon and a "to go" text with an arrow, or
 * switches to a pulsing "win a prize" text once the value is zero or below. Each visible piece has
 * a black copy drawn behind it, shifted 4 right and 4 down, as a drop shadow. The constructor
 * builds and stacks all actors once. setValue then picks which ones are visible, moves the coin
 * icon and text to sit after the number, and keeps the shadow copies in step.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;

public class PrizeHint extends Table {
    private Game game;

    private Image arrowImage;
    private Image arrowShadowImage;
    private Image coinsImage;
    private NumberLabel valueLabel;
    private Label toGoLabel;
    private Label winLabel;
    private NumberLabel valueShadowLabel;
    private Label toGoShadowLabel;
    private Label winShadowLabel;

    /**
     * Starts at Integer.MIN_VALUE so the first setValue call with any other value passes the
     * change check and sets up the widgets.
     */
    private int value = Integer.MIN_VALUE;

    public PrizeHint(Game game, Skin skin) {
        this.game = game;

        arrowImage = new Image(skin.getDrawable("arrowSmall"));
        // A Y scale of -1 mirrors the arrow vertically about its origin.
        arrowImage.setScale(1, -1);

        arrowShadowImage = new Image(skin.getDrawable("arrowSmall"));
        arrowShadowImage.setScale(1, -1);
        arrowShadowImage.setColor(0, 0, 0, 1);

        coinsImage = new Image(skin.getDrawable("coinSmall"));
        valueLabel = game.getFontManager().getFont("littleMono").createNumberLabel(null);
        toGoLabel = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("toGo"));

        winLabel = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("winAPrize"));

        valueShadowLabel = game.getFontManager().getFont("littleMono").createNumberLabel(null);
        valueShadowLabel.setColor(0, 0, 0, 1);
        toGoShadowLabel = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("toGo"));
        toGoShadowLabel.setColor(0, 0, 0, 1);

        winShadowLabel = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("winAPrize"));
        winShadowLabel.setColor(0, 0, 0, 1);

        toGoLabel.layout();
        winLabel.layout();
        toGoLabel.setPosition(0, 10);
        valueLabel.setPosition(-20, 32);
        // Only this Y (toGo's Y minus 2) lasts; setValue recomputes the X from the width of the
        // number.
        coinsImage.setPosition(toGoLabel.getX(), toGoLabel.getY() - 2);
        arrowImage.setPosition(0, 0);
        winLabel.setPosition(-20, 10);

        // Shadows sit 4 px right and 4 px down from their originals; the toGo shadow is moved
        // again in setValue whenever toGoLabel moves.
        toGoShadowLabel.setPosition(toGoLabel.getX() + 4, toGoLabel.getY() - 4);
        valueShadowLabel.setPosition(valueLabel.getX() + 4, valueLabel.getY() - 4);
        arrowShadowImage.setPosition(arrowImage.getX() + 4, arrowImage.getY() - 4);
        winShadowLabel.setPosition(winLabel.getX() + 4, winLabel.getY() - 4);

        // Scene2d groups apply scale to their children only with transform on, so the pulse action
        // in setValue would otherwise have no visible effect.
        setTransform(true);

        // Add order is draw order, so each shadow is added just before its original and is drawn
        // beneath it.
        addActor(arrowShadowImage);
        addActor(arrowImage);
        addActor(coinsImage);
        addActor(valueShadowLabel);
        addActor(valueLabel);
        addActor(toGoShadowLabel);
        addActor(toGoLabel);
        addActor(winShadowLabel);
        addActor(winLabel);
    }

    public void setValue(int value) {
        if (this.value != value) {
            this.value = value;

            if (value > 0) {
                float coinsGap = 10;

                // Stops any pulse left from the prize state and resets a scale that may have been
                // caught mid-pulse.
                clearActions();
                setScale(1);

                valueLabel.setVisible(true);
                toGoLabel.setVisible(true);
                winLabel.setVisible(false);
                coinsImage.setVisible(true);

                valueLabel.setNumber(value);
                // Measures the new number text right away so the width is current before the next
                // layout pass.
                valueLabel.getGlyphLayout().setText(valueLabel.getStyle().font, valueLabel.getText());
                // Example: label at X -20, "250" measured 40 px wide, gap 10: the coin icon goes
                // to X 30, and toGo goes to 30 + coin width + 10.
                coinsImage.setPosition(valueLabel.getX() + valueLabel.getGlyphLayout().width + coinsGap, coinsImage.getY());
                toGoLabel.setPosition(coinsImage.getX() + coinsImage.getWidth() + coinsGap, toGoLabel.getY());

                toGoShadowLabel.setPosition(toGoLabel.getX() + 4, toGoLabel.getY() - 4);
            }
            else {
                // Covers zero and every negative value.
                valueLabel.setVisible(false);
                toGoLabel.setVisible(false);
                winLabel.setVisible(true);
                coinsImage.setVisible(false);

                clearActions();

                // Pulses forever: it shrinks to 97% in 0.2 s, then swings back to full size in 0.5
                // s, until a positive value clears it.
                addAction(Actions.forever(Actions.sequence(
                    Actions.scaleTo(0.97f, 0.97f, 0.2f, Interpolation.circleIn),
                    Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.swingOut)
                )));
            }

            // In the prize branch, valueLabel keeps its last number while hidden, and the shadow
            // copies that number too.
            valueShadowLabel.setNumber(valueLabel.getNumber());
            valueShadowLabel.setVisible(valueLabel.isVisible());
            toGoShadowLabel.setVisible(toGoLabel.isVisible());
            winShadowLabel.setVisible(winLabel.isVisible());
        }
    }
}
