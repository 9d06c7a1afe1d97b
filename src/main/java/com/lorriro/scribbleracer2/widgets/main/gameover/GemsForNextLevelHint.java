/*
 * Floating hint near the gems widget that shows how many gems are still needed for the next level.
 * Once none are missing, it shows a pulsing message instead, and clicking it opens the level
 * screen. The owner calls setValue with the missing count, which repositions the hint and switches
 * between two label sets. A positive count shows the value, the gem icon and two text lines; zero
 * or less shows two notice lines with the gem icon. The enough flag records which set is showing
 * and enables the click.
 */
package com.lorriro.scribbleracer2.widgets.main.gameover;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.widgets.GemsWidget;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;

public class GemsForNextLevelHint extends Table {
    private Game game;
    private Image arrowImage;
    private Image gemsImage;
    private NumberLabel valueLabel;
    private Label textLabel1;
    private Label textLabel2;
    private Label enoughGems1;
    private Label enoughGems2;
    private GemsWidget gemsWidget;
    /**
     * True while the notice set is showing; it gates the click and keeps setValue from re-laying
     * out and restarting the pulse on every call.
     */
    private boolean enough = false;


    public GemsForNextLevelHint(final Game game, Skin uiSkin, GemsWidget gemsWidget, final Level level, final GameScreenUI gameScreenUI) {
        this.game = game;
        this.gemsWidget = gemsWidget;

        arrowImage = new Image(uiSkin.getDrawable("arrowSmall"));
        gemsImage = new Image(uiSkin.getDrawable("gemSmall"));
        valueLabel = game.getFontManager().getFont("littleMono").createNumberLabel(null);
        textLabel1 = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("toGo"));
        textLabel2 = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("forNextLevel"));
        enoughGems1 = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("tutNextLevel1"));
        enoughGems2 = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("tutNextLevel2"));
        // Laying out the labels now fills their glyph layouts, whose widths setValue uses for
        // centring.
        textLabel2.layout();
        textLabel1.layout();
        enoughGems1.layout();
        enoughGems2.layout();
        textLabel2.setPosition(0, 0);
        textLabel1.setPosition(0, 45);
        valueLabel.setPosition(0, 67);
        gemsImage.setPosition(0, 48);
        arrowImage.setPosition(50, 100);
        enoughGems1.setPosition(0, 45);
        enoughGems2.setPosition(-70, 0);
        // enoughGems2 is the reference line: setValue centres enoughGems1 and the icon over its
        // width.
        enoughGems2.setAlignment(Align.center);

        // Transform is needed for the scale pulse to affect how the children are drawn.
        setTransform(true);

        addActor(arrowImage);
        addActor(gemsImage);
        addActor(valueLabel);
        addActor(textLabel1);
        addActor(textLabel2);
        addActor(enoughGems1);
        addActor(enoughGems2);

        // Initial spot only; setValue moves the hint on every call.
        setPosition(720, 1590);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Clicks do nothing until enough gems are available; then the run is reset and the
                // levels screen opens.
                if (enough) {
                    level.getPlayController().reset();
                    gameScreenUI.showLevels();
                }
            }
        });
    }

    public void setValue(int value) {
        // The x position follows the gems bar width on every call: it is 160 further left than
        // GAME_WIDTH minus that width.
        setPosition(Configuration.GAME_WIDTH - gemsWidget.getBarWidth() - 160, Configuration.FULL_GAME_HEIGHT - 330);

        final float gemsGap = 10;

        if (value > 0) {
            enough = false;
            valueLabel.setVisible(true);
            textLabel1.setVisible(true);
            textLabel2.setVisible(true);
            enoughGems1.setVisible(false);
            enoughGems2.setVisible(false);

            valueLabel.setNumber(value);
            valueLabel.getGlyphLayout().setText(valueLabel.getStyle().font, valueLabel.getText());

            // Width of the row made of value, gap, icon, gap and text, which is centred over
            // textLabel2. For example, textLabel2 300, value 40, icon 30 and textLabel1 100 give a
            // width of 190, the value at 55, the icon at 105 and textLabel1 at 145.
            float width = valueLabel.getGlyphLayout().width + gemsGap*2 + gemsImage.getWidth() + textLabel1.getGlyphLayout().width;
            valueLabel.setPosition((textLabel2.getGlyphLayout().width - width) * 0.5f, valueLabel.getY());
            gemsImage.setPosition(valueLabel.getX() + valueLabel.getGlyphLayout().width + gemsGap, gemsImage.getY());
            textLabel1.setPosition(gemsImage.getX() + gemsImage.getWidth() + gemsGap, textLabel1.getY());
        }
        else {
            if (!enough) {
                enough = true;
                valueLabel.setVisible(false);
                textLabel1.setVisible(false);
                textLabel2.setVisible(false);
                enoughGems1.setVisible(true);
                enoughGems2.setVisible(true);

                // Same centring for the notice row: enoughGems1 plus the icon are centred over
                // enoughGems2, offset by enoughGems2's x.
                float width = enoughGems1.getGlyphLayout().width + gemsGap + gemsImage.getWidth();
                enoughGems1.setPosition(enoughGems2.getX() + (enoughGems2.getGlyphLayout().width - width) * 0.5f, enoughGems1.getY());
                gemsImage.setPosition(enoughGems1.getX() + enoughGems1.getGlyphLayout().width + gemsGap, gemsImage.getY());

                // Pulse: a quick squeeze to 97% followed by a springy return, repeated forever;
                // earlier actions are cleared first.
                clearActions();
                addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.97f, 0.97f, 0.2f, Interpolation.circleIn), Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut))));
            }
        }
    }
}
