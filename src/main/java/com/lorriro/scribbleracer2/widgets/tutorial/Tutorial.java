/*
 * Builds a tutorial overlay: a full-screen greyed backdrop, a framed window with a title, a
 * message and an optional next button, and three arrow images, of which at most one is attached at
 * a time. setContent fills the labels, sizes the window from the measured text, then places the
 * labels, arrow and button. show fades the backdrop in and reveals the window only if the last
 * content had a message. hide collapses the overlay and detaches it from its parent, and pressing
 * the button calls the manager's clickedNextBtn.
 */
package com.lorriro.scribbleracer2.widgets.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.TutorialManager;
import com.lorriro.scribbleracer2.widgets.FrameWithShadow;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import java.util.ArrayList;

public class Tutorial extends Table {

    /**
     * Arrows come from drawables tutorialArrow0 to tutorialArrow2, so their list index is the
     * arrowIndex that setContent selects.
     */
    private ArrayList<Image> tutorialArrows = new ArrayList<Image>();
    /**
     * setContent sets this to false when the message is null, so the next show greys the screen
     * but leaves the window hidden.
     */
    private boolean displayWindow = true;
    private FrameWithShadow window;
    private Table greyedBg;
    private Label titleLabel;
    private Label msgLabel;
    private RoundShadowButton btn;

    public Tutorial(Game game, final TutorialManager tutorialManager, Skin skin) {
        // create window
        window = new FrameWithShadow(skin, Color.valueOf("0088cc"), null, 700, 300);

        // create greyed bg
        greyedBg = new Table();
        greyedBg.setBackground(skin.getDrawable("greyalpha"));
        // The backdrop starts as a transparent 1x1 table; show stretches it over the whole game
        // area and hide shrinks it back.
        greyedBg.setSize(1, 1);
        greyedBg.setColor(1, 1, 1, 0);
        greyedBg.setTouchable(Touchable.enabled);
        addActor(greyedBg);

        // window itself
        addActor(window);

        titleLabel = game.getFontManager().getFont("standardSmallOrange").createLabel(null);
        msgLabel = game.getFontManager().getFont("standardSmall").createLabel(null);
        window.addContent(titleLabel);
        window.addContent(msgLabel);

        // button
        btn = new RoundShadowButton(game, skin, ShadowButton.Size.S, skin.getDrawable("nextIcon"), Color.valueOf("aaff00"), false);
        btn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                tutorialManager.clickedNextBtn();
            }
        });


        // tutorial arrows
        for (int i = 0; i < 3; i++) {
            tutorialArrows.add(new Image(skin.getDrawable("tutorialArrow" + i)));
        }

        // position
        greyedBg.setPosition(0, 0);

        // The overlay stays hidden until show is called.
        setVisible(false);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Sizing the tutorial also sizes the window to the same dimensions, which is how
        // setContent sizes the window.
        window.setSize(width, height);
    }

    @Override
    public void setPosition(float x, float y) {
        // Only the window moves; the table keeps its own position, so the backdrop at 0,0 and the
        // arrows stay where they were.
        window.setPosition(x, y);
    }

    public void show() {
        setVisible(true);

        // greyed bg
        greyedBg.setSize(Configuration.FULL_GAME_WIDTH, Configuration.FULL_GAME_HEIGHT);
        greyedBg.setVisible(true);
        // Clearing first stops an unfinished fade from an earlier call from running alongside the
        // new one.
        greyedBg.clearActions();
        greyedBg.addAction(Actions.fadeIn(0.2f));

        // window
        window.setVisible(displayWindow);
    }

    public void hide() {
        greyedBg.clearActions();
        greyedBg.setSize(1, 1);
        greyedBg.setVisible(false);
        setVisible(false);

        // window
        window.setVisible(false);

        // images
        for (int i = 0; i < tutorialArrows.size(); i++) {
            tutorialArrows.get(i).remove();
        }

        // After this the overlay has no parent, so it must be added to a stage again before the
        // next show.
        remove();
    }

    public void setContent(String title, String msg, boolean addNextButton, int arrowIndex, float arrowX, float arrowY) {
        // Width ends as the wider text and height as the stacked sum; for example, a 200x30 title,
        // a 400x60 message and an 80-tall button give a width of 400 and a height of 170 + 2 *
        // UI_BORDER, then a window border of UI_BORDER is added on each side.
        float width = 0;
        float height = 0;

        // create content first
        // title
        if (title != null) {
            titleLabel.setText(title);
            titleLabel.layout();
            width = Math.max(width, titleLabel.getGlyphLayout().width);
            height += titleLabel.getGlyphLayout().height;
        } else {
            titleLabel.setText("");
        }
        // msg

        if (msg != null) {
            msgLabel.setText(msg);
            displayWindow = true;
            msgLabel.layout();
            width = Math.max(width, msgLabel.getGlyphLayout().width);
            height += msgLabel.getGlyphLayout().height;

            if (title != null) {
                height += Configuration.UI_BORDER;
            }

        } else {
            displayWindow = false;
        }

        // button
        if (addNextButton) {
            height += Configuration.UI_BORDER + btn.getHeight();
        }

        // set window size
        setSize(Configuration.UI_BORDER * 2 + width, Configuration.UI_BORDER * 2 + height);

        // title
        if (title != null) {
            // Labels are placed from the window's bottom; the message sits below the title by half
            // of each label's height plus a border.
            titleLabel.setPosition(Configuration.UI_BORDER,
                    window.getHeight() - titleLabel.getGlyphLayout().height * 0.5f - Configuration.UI_BORDER);
            msgLabel.setPosition(Configuration.UI_BORDER,
                    titleLabel.getY() - titleLabel.getGlyphLayout().height * 0.5f - Configuration.UI_BORDER - msgLabel.getGlyphLayout().height * 0.5f);
        } else {

            // set only msg
            msgLabel.setPosition(Configuration.UI_BORDER,
                    window.getHeight() - msgLabel.getGlyphLayout().height * 0.5f - Configuration.UI_BORDER);
        }

        // arrow
        for (int i = 0; i < tutorialArrows.size(); i++) {
            // Every arrow is detached first, so only the requested one remains; an index outside 0
            // to 2 shows none.
            tutorialArrows.get(i).remove();
            if (i == arrowIndex) {
                addActor(tutorialArrows.get(i));
                tutorialArrows.get(i).setPosition(arrowX, arrowY);
            }
        }


        // button
        if (addNextButton) {
            window.addActor(btn);
            // The button is placed in the bottom-right corner, 10 units above the border.
            btn.setPosition(window.getWidth() - btn.getWidth() - Configuration.UI_BORDER, Configuration.UI_BORDER + 10);
        } else {
            btn.remove();
        }

        // Raising the window's z-index keeps it drawn above the backdrop and the newly added
        // arrow.
        window.setZIndex(1000);
    }
}
