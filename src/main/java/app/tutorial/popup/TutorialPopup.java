/*
 * Tutorial message box built from a coloured card with up to two text lines, an optional next
 * button that calls controller.onDrawingsClicked, three arrow images and an overlay table.
 * showMessage fills the labels, sizes the card from the measured label sizes, lays out the labels,
 * attaches at most one arrow and shows or detaches the button. showPopup gives the overlay screen
 * size and starts its action. hidePopup resets the overlay to 1 by 1 and detaches the arrows. The
 * c and e overrides forward to the card, so callers position and size the card rather than this
 * table.
 */
package app.tutorial.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import app.TutorialController;
import app.hud.ItemCard;
import app.hud.RoundIconButton;

import java.util.ArrayList;

public class TutorialPopup extends Table {

    public ItemCard panel;
    public Table overlay;
    public Label firstLabel;
    public Label secondLabel;
    public RoundIconButton nextButton;
    public ArrayList<Image> arrows = new ArrayList<Image>();
    /**
     * Set by showMessage and passed by showPopup to panel.b, so a message without a second line
     * ends with panel.b(false).
     */
    public boolean hasSecondLine = true;


    public TutorialPopup(final RacerGame game, final TutorialController controller, Skin skin) {
        panel = new ItemCard(skin, Color.valueOf("0088cc"), null, 700, 300);
        overlay = new Table();
        overlay.a(skin.a("greyalpha"));
        // The overlay starts at 1 by 1; showPopup passes the screen size and hidePopup passes 1, 1
        // again.
        overlay.e(1, 1);
        overlay.c(1, 1, 1, 0);
        overlay.setTouchable(Touchable.enabled);
        b(overlay);
        b(panel);


        firstLabel = game.getSkins().getStyle("standardSmallOrange").createLabel((String) null);
        secondLabel = game.getSkins().getStyle("standardSmall").createLabel((String) null);


        panel.addContent(firstLabel);
        panel.addContent(secondLabel);

        nextButton = new RoundIconButton(game, skin, ShadowButton.Size.S, skin.a("nextIcon"), Color.valueOf("aaff00"), false);

        nextButton.b(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                controller.onDrawingsClicked();
            }
        });

        // Arrow index i uses drawable tutorialArrow0 to tutorialArrow2, and showMessage's arrow
        // argument selects by this index.
        for (int i = 0; i < 3; i++) {
            arrows.add(new Image(skin.a("tutorialArrow" + i)));
        }


        overlay.c(0, 0);
        b(false);

    }

    public void showMessage(String firstLine, String secondLine, boolean showButton,
                            int arrow, float x, float y) {
        float popupWidth = 0;
        float popupHeight = 0;
        // Width is the widest label and height is the sum of the heights. For example, labels of
        // 400x30 and 300x30 with a 60-high button and padding p give width 400+2p and height
        // 30+30+p+p+60+2p.
        if (firstLine != null) {
            firstLabel.a(firstLine);
            firstLabel.T();
            popupWidth = Math.max(popupWidth, firstLabel.V().b);
            popupHeight += firstLabel.V().c;
        } else {
            firstLabel.a("");
        }
        if (secondLine != null) {
            secondLabel.a(secondLine);
            hasSecondLine = true;
            secondLabel.T();
            popupWidth = Math.max(popupWidth, secondLabel.V().b);
            popupHeight += secondLabel.V().c;

            if (firstLine != null) {
              popupHeight += GameConfig.PADDING;
            }
        } else {
            hasSecondLine = false;
        }
        if (showButton) {
            popupHeight += GameConfig.PADDING + nextButton.z();

        }

        popupWidth += GameConfig.PADDING * 2;
        popupHeight += GameConfig.PADDING * 2;
        // The e override below also passes the size to panel, and the label layout reads
        // panel.z(), so sizing must come first.
        e(popupWidth, popupHeight);


        if (firstLine != null) {

            firstLabel.c(GameConfig.PADDING, panel.z() - firstLabel.V().c * 0.5f - GameConfig.PADDING);
            secondLabel.c(GameConfig.PADDING, firstLabel.L() - firstLabel.V().c * 0.5f - GameConfig.PADDING - secondLabel.V().c * 0.5f);
        } else {
            secondLabel.c(GameConfig.PADDING, panel.z() - secondLabel.V().c * 0.5f - GameConfig.PADDING);
        }

        // Every arrow first gets P(); only the one whose index equals arrow goes back through b
        // with x, y. An out-of-range value such as -1 leaves no arrow.
        for (int i = 0; i < arrows.size(); i++) {
            arrows.get(i).P();
            if (i == arrow) {
                b(arrows.get(i));
                arrows.get(i).c(x, y);
            }
        }

        if (showButton) {
            panel.b(nextButton);
            // Uses panel.J() and nextButton.J(), and sets the second value to PADDING + 10.
            nextButton.c(panel.J() - nextButton.J() -
                    GameConfig.PADDING, GameConfig.PADDING + 10);
        } else {
            nextButton.P();
        }

        panel.c(1000);
    }

    @Override
    public void c(float x, float y) {
        panel.c(x, y);
    }

    @Override
    public void e(float width, float height) {
        super.e(width, height);
        panel.e(width, height);

    }


    public void hidePopup() {
        // Undoes showPopup: the overlay gets 1, 1 instead of the screen size and is passed false,
        // as are this table and panel.
        overlay.t();
        overlay.e(1, 1);
        overlay.b(false);
        b(false);
        panel.b(false);
        for (int i = 0; i < arrows.size(); i++) {
            arrows.get(i).P();
        }
        P();
    }

    public void showPopup() {
        b(true);
        overlay.e(GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT);
        overlay.b(true);
        overlay.t();
        overlay.a(Actions.c(0.20f));

        // panel gets hasSecondLine from the last showMessage, so showMessage must run before this
        // for the value to match the current message.
        panel.b(hasSecondLine);
    }
}
