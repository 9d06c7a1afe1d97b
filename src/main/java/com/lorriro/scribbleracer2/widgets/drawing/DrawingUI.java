/*
 * Shows one drawing at a time in a 900x900 display, with play, share and paint buttons below it, a
 * hashtag label above it and a paint panel, and animates each change with scene2d actions.
 * setDrawing and startUnlockDrawing move the paint panel's color-selector listener from the old
 * drawing's canvas to the new one. They also clear pending actions before queuing new ones, so
 * tweens never stack. They keep play and paint clicks blocked through buttonsEnabled until the
 * display's pop-in finishes. showPaintUI and hidePaintUI slide the display between its resting
 * height displayPos and a higher paint height, and resize recomputes displayPos and repositions
 * the children.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class DrawingUI extends Table {
    private Drawing drawing;
    private Button shareBtn;
    private Button playBtn;
    private Button paintBtn;
    private DrawingDisplay display;
    private DrawingScreen drawingScreen;
    private Skin skin;
    private Game game;
    private Label hashTagLabel;
    private DrawingPaintUI paintUI;
    /**
     * Read by the play and paint listeners, not by share. It is set to false whenever a new
     * drawing is animated in and set back to true by a run action at the end of that animation, or
     * by disableButtons and setDrawing.
     */
    private boolean buttonsEnabled = true;
    /**
     * The y of the display's resting position; the initial 750 is replaced in the constructor and
     * in resize by a value derived from FULL_GAME_HEIGHT.
     */
    private float displayPos = 750;

    public DrawingUI(final Game g, final DrawingScreen ds, final DrawingScreenUI dsui, Skin s, Drawing d, Stage stage) {
        drawingScreen = ds;
        skin = s;
        game = g;

        // For example, if FULL_GAME_HEIGHT were 1600, this gives 800 - 520 + 310 = 590, and the
        // buttons below would sit at 590 - 280 = 310.
        displayPos = Configuration.FULL_GAME_HEIGHT * 0.5f - 520 + 310;
        display = new DrawingDisplay(game, dsui, skin, skin.getDrawable("bgDrawing0"), 900, 900);

        playBtn = new RoundShadowButton(game, skin, ShadowButton.Size.L, skin.getDrawable("playIcon"), Color.valueOf("aaff00"), false);
        shareBtn = new RoundShadowButton(game, skin, ShadowButton.Size.L, skin.getDrawable("shareIcon"), Color.valueOf("00aaff"), false);
        paintBtn = new RoundShadowButton(game, skin, ShadowButton.Size.L, skin.getDrawable("paintIcon"), Color.valueOf("ffaa00"), false);

        display.setPosition(Configuration.FULL_GAME_WIDTH * 0.5f - display.getOriginX(), displayPos);
        // Puts the origin at the centre of the 900x900 display, so scaleTo tweens grow from the
        // middle and later centering subtracts 450 from half the screen width.
        display.setOrigin(450, 450);

        paintUI = new DrawingPaintUI(game, ds, skin, display, stage);
        paintUI.setPosition((Configuration.FULL_GAME_WIDTH - 0) * 0.5f, Configuration.FULL_GAME_HEIGHT - 1660 + 440);

        // The three buttons share one row 280 below displayPos, with play centred, share 300 to
        // its left and paint 300 to its right.
        playBtn.setPosition((Configuration.FULL_GAME_WIDTH - playBtn.getWidth()) * 0.5f, displayPos - 280);
        shareBtn.setPosition((Configuration.FULL_GAME_WIDTH - shareBtn.getWidth()) * 0.5f - 300, displayPos - 280);
        paintBtn.setPosition((Configuration.FULL_GAME_WIDTH - paintBtn.getWidth()) * 0.5f + 300, displayPos - 280);

        playBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // Acts only if this widget's drawing is the chooser's active one, no pop-in
                // animation is pending and the spin-the-wheel dialog is closed.
                if (ds.getUI().getDrawingChooser().getActiveDrawing() == drawing && buttonsEnabled && !dsui.getSpinTheWheelDialog().isShowing()) {
                    ds.showLevel(drawing);
                }
            }
        });

        paintBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (ds.getUI().getDrawingChooser().getActiveDrawing() == drawing && buttonsEnabled && !dsui.getSpinTheWheelDialog().isShowing()) {
                    ds.getUI().showPaint();
                    analyticsTrackPaint(drawing.getSettings().getName());
                }
            }
        });
        // Shares a screenshot of the display rectangle inset by 10 on each side, with a hashtag
        // built from the drawing's name, and ignores buttonsEnabled.
        shareBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (!dsui.getSpinTheWheelDialog().isShowing()) {
                    game.getShareManager().shareScreenshot(display.getX() + 10, display.getY() + 10, display.getWidth() - 20, display.getHeight() - 20, "#Scribbled" + drawing.getSettings().getName() + " @ScribbleRacer ", false, "drawing", drawing.getSettings().getName());
                }
            }
        });

        // The initial text is replaced by updateHashTag once setDrawing runs at the end of the
        // constructor.
        hashTagLabel = game.getFontManager().getFont("standardSmall").createLabel("#ScribbledCat");
        // The label starts 450 left of centre, and 780 + 130 = 910 above displayPos.
        hashTagLabel.setPosition(Configuration.FULL_GAME_WIDTH * 0.5f - 300 - 150, displayPos + 780 + 130);

        addActor(this.playBtn);
        addActor(this.shareBtn);
        addActor(this.paintBtn);
        addActor(this.hashTagLabel);
        // The display and paint panel are added last, so they draw over the buttons and the label.
        addActor(this.display);
        addActor(this.paintUI);

        // The drawing field is still null here, so setDrawing skips removing a listener and only
        // adds one to d's canvas.
        setDrawing(d);
    }

    public void show() {
    }

    public void hide() {
    }

    /**
     * Passing the current drawing again only re-enables the buttons. A new drawing must not be
     * null, because its canvas and state are read at once.
     */
    public void setDrawing(final Drawing newDrawing) {
        if (drawing != newDrawing) {
            if (drawing != null) {
                // Detaching the old canvas ensures that color changes reach only the drawing on
                // show.
                paintUI.getColorSelector().removeListener(drawing.getCanvas());
            }
            drawing = newDrawing;

            display.clearActions();
            paintUI.getColorSelector().addListener(drawing.getCanvas());
            buttonsEnabled = false;
            // The display fades out over 0.1s and collapses to scale 0. While hidden, it is
            // repositioned and given the new drawing, with locked drawings placed 100 lower. It
            // then pops back to full size over 0.5s with swingOut.
            display.addAction(Actions.sequence(
                    Actions.fadeOut(0.1f),
                    Actions.scaleTo(0,0),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (newDrawing.getState().isUnlocked()) {
                                display.setPosition(Configuration.FULL_GAME_WIDTH * 0.5f - display.getOriginX(), displayPos);
                            } else {
                                display.setPosition(Configuration.FULL_GAME_WIDTH * 0.5f - display.getOriginX(), displayPos - 100);
                            }
                            display.setDrawing(newDrawing);
                        }
                    }),
                    Actions.fadeIn(0),
                    Actions.scaleTo(1,1,0.5f, Interpolation.swingOut),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // This runs about 0.6s after setDrawing, once the pop-in has ended.
                            buttonsEnabled = true;
                        }
                    })
            ));

            updateHashTag(newDrawing);

            shareBtn.clearActions();
            playBtn.clearActions();
            paintBtn.clearActions();

            // Buttons:
            if (newDrawing.getState().isUnlocked()) {
                // For an unlocked drawing, share fades out and its sequence then calls
                // showButtons, which pops play back in and pops share and paint only if the
                // outline is ready.
                shareBtn.addAction(Actions.sequence(
                        Actions.fadeOut(0.1f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                showButtons();
                            }
                        })
                ));
                playBtn.addAction(Actions.fadeOut(0.1f));
                paintBtn.addAction(Actions.fadeOut(0.1f));
            } else {
                // For a locked drawing, all three buttons fade and collapse to scale 0 and stay
                // that way until a later call brings them back.
                shareBtn.addAction(Actions.sequence(
                        Actions.fadeOut(0.1f),
                        Actions.scaleTo(0,0)
                ));
                playBtn.addAction(Actions.sequence(
                        Actions.fadeOut(0.1f),
                        Actions.scaleTo(0,0)
                ));
                paintBtn.addAction(Actions.sequence(
                        Actions.fadeOut(0.1f),
                        Actions.scaleTo(0,0)
                ));
            }

        } else {
            buttonsEnabled = true;
        }
    }

    /**
     * When the outline is ready, the text is swapped while the label is faded out, and it fades
     * back in after 0.5s. Otherwise the label takes the new text but stays invisible.
     */
    private void updateHashTag(final Drawing newDrawing) {
        hashTagLabel.clearActions();
        if (newDrawing.getState().isOutlineReady()) {
            hashTagLabel.addAction(Actions.sequence(
                    Actions.fadeOut(0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            hashTagLabel.setText("#Scribbled" + newDrawing.getSettings().getName());
                        }
                    }),
                    Actions.delay(0.5f),
                    Actions.fadeIn(0.1f)
            ));

        } else {
            hashTagLabel.addAction(Actions.sequence(
                    Actions.fadeOut(0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            hashTagLabel.setText("#Scribbled" + newDrawing.getSettings().getName());
                        }
                    })
            ));
        }
    }

    /**
     * Clicks stay blocked until setDrawing is called again or a queued pop-in action finishes.
     */
    public void disableButtons() {
        buttonsEnabled = false;
    }

    /**
     * Reads the drawing field, so that field must already hold the drawing on show. Each button is
     * first set to scale 0 and then grows back, with share after 0.2s, play after 0.3s and paint
     * after 0.4s.
     */
    private void showButtons() {
        playBtn.addAction(Actions.sequence(
                Actions.scaleTo(0,0),
                Actions.delay(0.3f),
                Actions.fadeIn(0),
                Actions.scaleTo(1,1,0.5f, Interpolation.swingOut)
        ));
        if (drawing.getState().isOutlineReady()) {
            shareBtn.setVisible(true);
            paintBtn.setVisible(true);
            shareBtn.setDisabled(false);
            paintBtn.setDisabled(false);
            shareBtn.addAction(Actions.sequence(
                    Actions.scaleTo(0,0),
                    Actions.delay(0.2f),
                    Actions.fadeIn(0),
                    Actions.scaleTo(1,1,0.5f, Interpolation.swingOut)
            ));
            paintBtn.addAction(Actions.sequence(
                    Actions.scaleTo(0,0),
                    Actions.delay(0.4f),
                    Actions.fadeIn(0),
                    Actions.scaleTo(1,1,0.5f, Interpolation.swingOut)
            ));
        } else {
            // Without a ready outline, share and paint are hidden and disabled, while play is
            // still popped in above.
            shareBtn.setVisible(false);
            paintBtn.setVisible(false);
            shareBtn.setDisabled(true);
            paintBtn.setDisabled(true);
        }

    }

    /**
     * The parameter shadows the field. Comparing the two shows whether to do a full pop-out and
     * pop-in with the level's background, or only slide the current display back to its rest
     * height over 0.1s before startUnlock.
     */
    public void startUnlockDrawing(final Drawing drawing) {
        // Display:
        display.clearActions();

        if (this.drawing != drawing) {
            display.addAction(Actions.sequence(
                    Actions.fadeOut(0.1f),
                    Actions.scaleTo(0,0),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            display.setBackground(skin.getTiledDrawable("bgDrawing" + drawing.getLevelId()));
                            display.setPosition(Configuration.FULL_GAME_WIDTH * 0.5f - display.getOriginX(), displayPos);
                            display.startUnlock();
                            buttonsEnabled = true;
                        }
                    }),
                    Actions.fadeIn(0),
                    Actions.scaleTo(1,1,0.5f, Interpolation.swingOut)
            ));
            updateHashTag(drawing);

            // this.drawing still holds the old drawing here, because the field is reassigned only
            // below.
            paintUI.getColorSelector().removeListener(this.drawing.getCanvas());
        } else {
            display.addAction(Actions.sequence(
                    Actions.moveTo(Configuration.FULL_GAME_WIDTH * 0.5f - display.getOriginX(), displayPos, 0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            display.setPosition(Configuration.FULL_GAME_WIDTH * 0.5f - display.getOriginX(), displayPos);
                            display.startUnlock();
                            buttonsEnabled = true;
                        }
                    })
            ));
        }

        this.drawing = drawing;
        paintUI.getColorSelector().addListener(this.drawing.getCanvas());
        // This is set synchronously, so it takes effect before the queued run actions set it back
        // to true on a later frame.
        buttonsEnabled = false;

        // Buttons
        shareBtn.clearActions();
        playBtn.clearActions();
        paintBtn.clearActions();

        shareBtn.addAction(Actions.sequence(
                Actions.fadeOut(0.1f),
                Actions.scaleTo(0,0)
        ));
        // Only play comes back, after a 3s delay; share and paint stay collapsed.
        playBtn.addAction(Actions.sequence(
                Actions.fadeOut(0.1f),
                Actions.scaleTo(0,0),
                Actions.delay(3),
                Actions.fadeIn(0),
                Actions.scaleTo(1,1,0.5f, Interpolation.swingOut)
        ));
        paintBtn.addAction(Actions.sequence(
                Actions.fadeOut(0.1f),
                Actions.scaleTo(0,0)
        ));

    }

    public void finishUnlockDrawing(Drawing drawing) {
        display.finishUnlock(drawing);
    }

    /**
     * The display slides up to FULL_GAME_HEIGHT - 1040 over 0.2s. The buttons are made untouchable
     * and faded, so hidden buttons cannot be clicked while painting.
     */
    public void showPaintUI() {
        display.showPaintUI(paintUI.getColorSelector().getSelectedColor());
        playBtn.setTouchable(Touchable.disabled);
        shareBtn.setTouchable(Touchable.disabled);
        paintBtn.setTouchable(Touchable.disabled);
        paintUI.show();
        display.addAction(Actions.moveTo(Configuration.FULL_GAME_WIDTH * 0.5f - display.getOriginX(), Configuration.FULL_GAME_HEIGHT - 1600 + 560, 0.2f, Interpolation.circleOut));
        shareBtn.addAction(Actions.fadeOut(0.1f));
        playBtn.addAction(Actions.fadeOut(0.1f));
        paintBtn.addAction(Actions.fadeOut(0.1f));
        hashTagLabel.addAction(Actions.fadeOut(0.1f));
    }

    /**
     * Returns false when the paint panel is not visible, so the caller can handle the event
     * another way. Otherwise it reverses showPaintUI and pops the buttons back through
     * showButtons.
     */
    public boolean hidePaintUI() {
        if (paintUI.isVisible()) {
            playBtn.setTouchable(Touchable.enabled);
            shareBtn.setTouchable(Touchable.enabled);
            paintBtn.setTouchable(Touchable.enabled);
            paintUI.hide();
            display.addAction(Actions.moveTo(Configuration.FULL_GAME_WIDTH * 0.5f - display.getOriginX(), displayPos, 0.2f, Interpolation.circleOut));
            display.hidePaintUI();
            hashTagLabel.addAction(Actions.fadeIn(0.1f));

            showButtons();
            return true;
        }
        return false;
    }

    public void showLevel() {
        // Scales around the 450,450 origin, so the display doubles in place.
        display.addAction(Actions.scaleTo(2, 2, 0.3f));
    }

    public void hideLevel() {
        display.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.circleOut));
    }

    public DrawingDisplay getDisplay() {
        return display;
    }

    public boolean handleBackButton() {
        return paintUI.handleBackButton();
    }

    public DrawingPaintUI getPaintUI() {
        return paintUI;
    }

    /**
     * The display keeps its current y and is only re-centred horizontally. The new displayPos
     * takes effect at the next animation that moves the display to rest.
     */
    public void resize() {
        displayPos = Configuration.FULL_GAME_HEIGHT * 0.5f - 520 + 310;
        display.setPosition(Configuration.FULL_GAME_WIDTH * 0.5f - display.getOriginX(), display.getY());
        paintUI.setPosition((Configuration.FULL_GAME_WIDTH - 0) * 0.5f, Configuration.FULL_GAME_HEIGHT - 1660 + 440);
        paintUI.resize();
        playBtn.setPosition((Configuration.FULL_GAME_WIDTH - playBtn.getWidth()) * 0.5f, displayPos - 280);
        shareBtn.setPosition((Configuration.FULL_GAME_WIDTH - shareBtn.getWidth()) * 0.5f - 300, displayPos - 280);
        paintBtn.setPosition((Configuration.FULL_GAME_WIDTH - paintBtn.getWidth()) * 0.5f + 300, displayPos - 280);
    }

    private void analyticsTrackPaint(String drawingName) {
        game.getGoogleAnalytics().trackSelectContent("paintDrawing", drawingName);
    }
}
