/*
 * A reward countdown row: while the value is positive it shows a number, a coin icon and the
 * "toGo" text, and otherwise it shows the "winAPrize" text with a 0.97-then-1 action. Each text
 * element and the left arrow has a copy with color (0,0,0,1) placed 4 right and 4 down. setValue
 * re-lays out the row only when the value actually changes, and the shadow copies always follow
 * their labels afterwards.
 */
package app.hud;

import app.GroupedNumberLabel;
import app.RacerGame;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class RewardProgressRow extends Table {

    public GroupedNumberLabel valueLabel;

    /**
     * Starting at Integer.MIN_VALUE makes the first setValue call with any other int pass the
     * change check.
     */
    public int value = Integer.MIN_VALUE;

    public Label toGoLabel;
    public Label winPrizeLabel;

    public GroupedNumberLabel valueShadow;
    public Label toGoShadow;
    public Label winPrizeShadow;

    public Image coinIcon;

    public Image arrowLeft;
    public Image arrowRight;

    public RewardProgressRow(RacerGame game, Skin skin) {
        arrowLeft = new Image(skin.a("arrowSmall"));
        arrowLeft.d(1,-1);

        // arrowRight gets the same d(1,-1) as arrowLeft plus the black color, and it is later
        // placed 4 right and 4 down of arrowLeft, like the label shadows.
        arrowRight = new Image(skin.a("arrowSmall"));
        arrowRight.d(1,-1);
        arrowRight.c(0,0,0,1);

        coinIcon = new Image(skin.a("coinSmall"));

        valueLabel = game.getSkins().get("littleMono").createNumberLabel((String)null);
        toGoLabel = game.getSkins().get("little").createLabel((String)game.getStrings().get("toGo"));

        winPrizeLabel = game.getSkins().get("little").createLabel((String)game.getStrings().get("winAPrize"));

        valueShadow = game.getSkins().get("littleMono").createNumberLabel((String)null);
        valueShadow.c(0,0,0,1);
        toGoShadow = game.getSkins().get("little").createLabel((String)game.getStrings().get("toGo"));
        toGoShadow.c(0,0,0,1);
        winPrizeShadow = game.getSkins().get("little").createLabel((String)game.getStrings().get("winAPrize"));
        winPrizeShadow.c(0,0,0,1);

        toGoLabel.T();
        winPrizeLabel.T();

        toGoLabel.c(0f, 10f);

        valueLabel.c(-20f, 32f);

        coinIcon.c(0f, 8f);

        arrowLeft.c(0f, 0f);

        winPrizeLabel.c(-20f, 10f);

        // Each shadow position is its label's position shifted by +4 and -4, so valueLabel at
        // (-20, 32) puts valueShadow at (-16, 28).
        toGoShadow.c(toGoLabel.K()+4f, toGoLabel.L()-4f);
        valueShadow.c(valueLabel.K()+4f, valueLabel.L()-4f);
        arrowRight.c(arrowLeft.K()+4f, arrowLeft.L()-4f);
        winPrizeShadow.c(winPrizeLabel.K()+4f, winPrizeLabel.L()-4f);

        c(true);

        // In each pair the shadow is added before its label, so the label comes after its shadow
        // in the child order.
        b(arrowRight);
        b(arrowLeft);
        b(coinIcon);

        b(valueShadow);
        b(valueLabel);
        b(toGoShadow);
        b(toGoLabel);

        b(winPrizeShadow);
        b(winPrizeLabel);
    }

    public void setValue(int newValue) {

        if (value != newValue) {
            value = newValue;
            // Zero and negative values both take the prize branch.
            if (value > 0) {
                t();
                e(1);
                valueLabel.b(true);
                toGoLabel.b(true);
                winPrizeLabel.b(false);
                coinIcon.b(true);

                valueLabel.setNumber(value);

                // re-measure the text so the coin can be placed right after it
                valueLabel.V().a(valueLabel.W().a, valueLabel.X());

                // The coin goes 10 past the end of the measured number text, and "toGo" goes 10
                // past the coin. With the label at -20 and text 60 wide, the coin lands at 50; a
                // 30-wide coin then puts "toGo" at 90.
                coinIcon.c(valueLabel.K()+valueLabel.V().b + 10f, coinIcon.L());
                toGoLabel.c(coinIcon.K()+coinIcon.J()+10,toGoLabel.L());
                toGoShadow.c(toGoLabel.K()+4f, toGoLabel.L()-4f);
            } else {
                valueLabel.b(false);
                toGoLabel.b(false);
                winPrizeLabel.b(true);
                coinIcon.b(false);
                t();
                // The prize branch runs an action with 0.97 over 0.2 using Interpolation.j, then 1
                // over 0.5 using Interpolation.m.
                a(Actions.a(Actions.b(Actions.c(0.97f, 0.97f, 0.2f, Interpolation.j),Actions.c(1f, 1f, 0.5f, Interpolation.m))));
            }

            // This runs after either branch, so the shadows always mirror the number and N() flags
            // their labels have just been given.
            valueShadow.setNumber(valueLabel.getNumber());
            valueShadow.b(valueLabel.N());
            toGoShadow.b(toGoLabel.N());
            winPrizeShadow.b(winPrizeLabel.N());
        }
    }

}
