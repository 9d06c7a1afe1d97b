/*
 * Slide-in panel for the current quest: a title, the localized description, an optional "current /
 * required" counter and a gift button. show and hide animate the X position between -10 and -810,
 * making the panel visible at the start of the slide in and hidden at the end of the slide out.
 * forceHide jumps straight to the hidden spot. refreshQuest reads the quest manager, rebuilds the
 * texts, resizes the frame to fit and, once the quest is completed, swaps each plain label for a
 * crossed-out copy and makes the gift button blink. Pressing the gift button opens the gift dialog
 * and hides the panel at once.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;
import com.lorriro.scribbleracer2.gamestate.quests.Quest;
import com.lorriro.scribbleracer2.widgets.dialogs.giftdialogs.GiftDialog;

public class QuestWidget extends FrameWithShadow {
    private Game game;
    private Skin skin;
    private Image giftImage;
    private ShadowButton giftBtn;
    private Label descriptionLabel;
    private NumberLabel counterLabel;
    private NumberLabel requiredLabel;

    private Label crossedDescriptionLabel;
    private NumberLabel crossedCounterLabel;
    private NumberLabel crossedRequiredLabel;

    private Color btnBlinkColor1;
    private Color btnBlinkColor2;

    public QuestWidget(Game game, Skin skin, final GiftDialog giftDialog) {
        // 780 x 185 is only the starting size; refreshQuest sets the width again to fit the text.
        super(skin, Color.valueOf("0085cc"), null, 780, 185);

        this.game = game;
        this.skin = skin;

        Label titleLabel = game.getFontManager().getFont("standardSmallOrange")
            .createLabel(game.getLanguagesManager().getString("quest"));
        titleLabel.setPosition(10 + Configuration.UI_BORDER, 110);

        giftImage = new Image(skin.getDrawable("giftIconSmallInactive"));
        giftBtn = new ShadowButton(game, skin, ShadowButton.Size.S, Color.valueOf("aaff00"), false);
        giftBtn.addToButton(giftImage);
        giftBtn.setTransform(true);
        // Puts the origin at the center so any transform on the button is applied around its
        // middle.
        giftBtn.setOrigin(giftBtn.getWidth() * 0.5f, giftBtn.getHeight() * 0.5f);
        giftBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                giftDialog.showFromQuest();
                // Slides out with no delay as soon as the gift dialog is opened.
                hide(0);
            }
        });

        descriptionLabel = game.getFontManager().getFont("standardSmall").createLabel(null);
        counterLabel = game.getFontManager().getFont("standardSmall").createNumberLabel(null);
        requiredLabel = game.getFontManager().getFont("standardSmall").createNumberLabel(null);
        crossedDescriptionLabel = game.getFontManager().getFont("standardSmallCrossed").createLabel(null);
        crossedCounterLabel = game.getFontManager().getFont("standardSmallCrossed").createNumberLabel(null);
        crossedRequiredLabel = game.getFontManager().getFont("standardSmallCrossed").createNumberLabel(null);

        // Changes the line height in the crossed font's data, so multi-line crossed text uses 50
        // px line spacing.
        game.getFontManager().getFont("standardSmallCrossed").getBitMapFont().getData().setLineHeight(50);

        // Only the counter gets a fixed position here; refreshQuest places the other labels from
        // the measured text.
        counterLabel.setPosition(10 + Configuration.UI_BORDER, 40);

        btnBlinkColor1 = Color.valueOf("aaff00");
        btnBlinkColor2 = Color.valueOf("ffaa00");

        addContent(titleLabel);
        addContent(descriptionLabel);
        addContent(counterLabel);
        addContent(requiredLabel);
        addContent(crossedDescriptionLabel);
        addContent(crossedCounterLabel);
        addContent(crossedRequiredLabel);
        addContent(giftBtn);
    }

    /**
     * Does nothing unless a quest is active and its gift has not been collected yet.
     */
    public void show(float delay) {
        if (game.getGameState().getQuestManager().isActive() &&
            !game.getGameState().getQuestManager().isCollectedGift()) {

            // Refreshes first, because refreshQuest may force-hide the panel when there is no
            // quest, and show must then not slide it in.
            refreshQuest();

            if (game.getGameState().getQuestManager().getCurrentQuest() == null) {
                return;
            }

            // Cancels a running hide so the two slides don't fight over the position.
            clearActions();

            // The Y is read when show is called, so only X animates, to -10 over 0.4 s after the
            // delay.
            addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(true);
                    }
                }),
                Actions.moveTo(-10, getY(), 0.4f, Interpolation.circleOut)
            ));
        }
    }

    public void hide(float delay) {
        clearActions();

        // Slides out fast (0.1 s) and hides only after arriving, so the slide stays visible.
        addAction(Actions.sequence(
            Actions.delay(delay),
            Actions.moveTo(-810, getY(), 0.1f, Interpolation.circleIn),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    setVisible(false);
                }
            })
        ));
    }

    public void forceHide() {
        setPosition(-810, getY());
        setVisible(false);
    }

    /**
     * An inactive quest manager leads to an animated hide; an active one with no current quest
     * leads to an instant forceHide.
     */
    public void refreshQuest() {
        if (game.getGameState().getQuestManager().isActive()) {
            Quest quest = game.getGameState().getQuestManager().getCurrentQuest();

            if (quest != null) {
                // The text key is built from the quest id, e.g. id 3 gives "questDescription3".
                String description = game.getLanguagesManager().getString("questDescription" + quest.getId());
                descriptionLabel.setText(description);
                descriptionLabel.setSize(descriptionLabel.getPrefWidth(), descriptionLabel.getPrefHeight());
                // The crossed copy takes the plain label's preferred size, so both take up the
                // same area.
                crossedDescriptionLabel.setSize(descriptionLabel.getPrefWidth(), descriptionLabel.getPrefHeight());

                // Splits at the first line break of any style; the limit of 2 means split has 1 or
                // 2 entries.
                String[] split = description.split("\r\n|\r|\n",2);
                // Measures only the first line to get a minimum width; a later layout() call
                // overwrites this glyph layout.
                descriptionLabel.getGlyphLayout().setText(descriptionLabel.getStyle().font, split[0]);

                // Minimum width is the first-line width plus the button width plus a 110 px
                // margin.
                float minWidth = descriptionLabel.getGlyphLayout().width + giftBtn.getWidth() + 110;

                // A two-line description starts lower (Y 10) so both lines fit; a single line sits
                // at Y 60.
                if (split.length == 2) {
                    descriptionLabel.setPosition(Configuration.UI_BORDER + 10, 10);
                }
                else {
                    descriptionLabel.setPosition(Configuration.UI_BORDER + 10, 60);
                }

                // Starts from the plain, not-crossed state each time; the completed branch below
                // swaps it back if needed.
                crossedDescriptionLabel.setVisible(false);
                crossedCounterLabel.setVisible(false);
                crossedRequiredLabel.setVisible(false);
                descriptionLabel.setVisible(true);

                if (quest.isSingleGameQuest()) {
                    counterLabel.setVisible(false);
                    requiredLabel.setVisible(false);
                }
                else {
                    counterLabel.setVisible(true);
                    // The counter is clamped to the required value, e.g. current 12 of 10 shows
                    // "10 / ".
                    counterLabel.setNumber(Math.min(game.getGameState().getQuestManager().getCurrentValue(), quest.getRequiredValue()));
                    // The " / " is appended to the counter's own text, so the required number can
                    // start right at its end.
                    counterLabel.getText().append(" / ");
                    counterLabel.layout();

                    requiredLabel.setVisible(true);
                    requiredLabel.setNumber(quest.getRequiredValue());
                    // Example: counter at X 40 with "7 / " measured 50 px wide puts the required
                    // label at X 90, on the same row.
                    requiredLabel.setPosition(counterLabel.getGlyphLayout().width + counterLabel.getX(), counterLabel.getY());
                    requiredLabel.layout();

                    // Widens the minimum width if the counter row plus a 40 px margin is longer
                    // than the description row.
                    minWidth = Math.max(minWidth, counterLabel.getGlyphLayout().width + requiredLabel.getGlyphLayout().width + counterLabel.getX() + 40);
                }

                descriptionLabel.layout();

                // Height stays fixed at 185; width is the larger of minWidth and the description
                // width plus 80.
                setSize(Math.max(minWidth, descriptionLabel.getWidth() + 80), 185);
                // The button is placed again after the resize so it stays pinned to the right
                // edge.
                giftBtn.setPosition(getWidth() - giftBtn.getWidth() - Configuration.UI_BORDER, 85);
                // Clears the old blink so calling this again on a completed quest does not stack
                // more forever-actions.
                giftBtn.clearActions();
                giftBtn.getButton().clearActions();

                // The crossed copies always mirror the current texts and positions, even when they
                // stay hidden.
                crossedDescriptionLabel.setText(descriptionLabel.getText());
                crossedDescriptionLabel.layout();
                crossedDescriptionLabel.setPosition(descriptionLabel.getX(), descriptionLabel.getY());

                crossedCounterLabel.setText(counterLabel.getText());
                crossedCounterLabel.layout();
                crossedCounterLabel.setPosition(counterLabel.getX(), counterLabel.getY());

                crossedRequiredLabel.setText(requiredLabel.getText());
                crossedRequiredLabel.layout();
                crossedRequiredLabel.setPosition(requiredLabel.getX(), requiredLabel.getY());

                if (game.getGameState().getQuestManager().isCompleted()) {
                    giftBtn.setDisabled(false);
                    giftImage.setDrawable(skin.getDrawable("giftIconSmall"));
                    // Blinks the button between the two stored colors, holding each for 0.5 s.
                    giftBtn.getButton().addAction(
                        Actions.forever(Actions.sequence(
                            Actions.color(btnBlinkColor1),
                            Actions.delay(0.5f),
                            Actions.color(btnBlinkColor2),
                            Actions.delay(0.5f)
                        ))
                    );

                    // Each crossed copy takes its original's visibility, so a counter hidden for a
                    // single-game quest stays hidden.
                    crossedDescriptionLabel.setVisible(descriptionLabel.isVisible());
                    descriptionLabel.setVisible(false);

                    crossedCounterLabel.setVisible(counterLabel.isVisible());
                    counterLabel.setVisible(false);

                    crossedRequiredLabel.setVisible(requiredLabel.isVisible());
                    requiredLabel.setVisible(false);
                }
                else {
                    giftBtn.setDisabled(true);
                    giftImage.setDrawable(skin.getDrawable("giftIconSmallInactive"));
                }
            }
            else {
                forceHide();
            }
        }
        else {
            hide(0);
        }
    }
}
