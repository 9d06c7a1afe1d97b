/*
 * Runs a one-time onboarding sequence over the game and drawing screens, keeping each step's
 * completion in a libGDX Preferences file and in the game save. Game events call the public
 * methods, and each one checks the completed flags so the main steps run in a fixed order: first
 * info, then unlock, then play, then placed on track, then next unlock. The next-level and gift
 * hints are chosen from playAgain alongside that sequence. Most steps show the shared Tutorial
 * bubble through showTutorial and add a temporary stand-alone button to the stage; its listener
 * performs the real action, hides the bubble and removes itself. setStage and setLevel must be
 * called before the events that use stage and level.
 */
package com.lorriro.scribbleracer2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorriro.scribbleracer2.actions.ActionUtils;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.maintrack.DrawingOnSegmentSettings;
import com.lorriro.scribbleracer2.game.track.maintrack.MainTrackSegment;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.GiftWidget;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.drawing.GetDrawingButton;
import com.lorriro.scribbleracer2.widgets.main.DrawingsButton;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.DrawerButton;
import com.lorriro.scribbleracer2.widgets.tutorial.Tutorial;

public class TutorialManager {
    /**
     * Threshold on the number of game overs. At 0, any non-negative count meets it, so in practice
     * only minScoreSum gates the first-info step.
     */
    private final int minGameOverCount = 0;
    /**
     * Summed score needed before the first-info step can appear. For example, scores of 120, 90
     * and 100 add up to 310, which meets the threshold after the third game over.
     */
    private final int minScoreSum = 300;
    private int curGameOverCount = 0;
    private int curScoreSum = 0;
    /**
     * True only between blockInput and allowInput. handleBackButton reports it.
     */
    private boolean inputBlocked = false;
    private Game game;
    private Table blockInputTable;
    private Tutorial tutorial;
    private final String PREF_KEY = "TUTORIAL";
    private final String GAME_OVER_COUNT_KEY = "gameOverCount";
    private final String SCORE_SUM_KEY = "scoreSum";
    private final String COMPLETED_NEXT_LEVEL_INFO_KEY = "completedNextLevelInfo";
    private final String COMPLETED_FIRST_INFO_KEY = "completedFirstInfo";
    private final String COMPLETED_UNLOCK_BTN_KEY = "completedUnlockBtn";
    private final String COMPLETED_PLAY_BTN_KEY = "completedPlayBtn";
    private final String COMPLETED_PLACED_ON_TRACK_KEY = "completedPlacedOnTrack";
    private final String COMPLETED_NEXT_UNLOCK_KEY = "completedNextUnlock";
    private Preferences prefs;
    private boolean completedNextLevelInfo;
    private boolean completedFirstInfo;
    private boolean completedUnlockBtn;
    private boolean completedPlayBtn;
    private boolean completedPlacedOnTrack;
    private boolean completedNextUnlock;
    /**
     * Set when the first-info hint is shown. It lets showedDrawingScreen mark first info as
     * complete even though completedFirstInfo is still false at that point.
     */
    private boolean tutorialRunning = false;
    private Stage stage = null;
    /**
     * Per-instance countdowns that are not persisted. Each is decremented on every playAgain while
     * the matching gift condition holds, and the hint fires only on the call that reaches exactly
     * 0. Starting from 3, that is the third such call; later calls go negative and never fire
     * again for this instance.
     */
    private int gamesBeforeShowingSecondGiftHint = 3;
    private int gamesBeforeShowingThirdGiftHint = 3;
    private Skin skin;
    private GetDrawingButton getDrawingButton;
    private DrawingsButton drawingsBtn;
    /**
     * Remembered from showedDrawingScreen so the delayed play button in clickedFreeDrawing can
     * start the level on that screen.
     */
    private DrawingScreen drawingScreen = null;
    private Button playBtn;
    /**
     * Created only in playAgain's first-info branch. clickedNextBtn removes it without a null
     * check, so that branch must run first.
     */
    private Image placeholder;
    private Level level;
    private RoundShadowButton backBtn;

    /**
     * Builds the full-size input blocker and the shared tutorial widgets, and loads progress from
     * preferences.
     */
    public TutorialManager(final Game game) {
        this.game = game;

        blockInputTable = new Table();
        blockInputTable.setSize(Configuration.FULL_GAME_WIDTH, Configuration.FULL_GAME_HEIGHT);
        blockInputTable.setTouchable(Touchable.enabled);

        prefs = Gdx.app.getPreferences(PREF_KEY);

        // Preferences.getInteger and getBoolean return 0 and false for missing keys, so a first
        // launch starts with no step completed and zero counters.
        curGameOverCount = prefs.getInteger(GAME_OVER_COUNT_KEY);
        curScoreSum = prefs.getInteger(SCORE_SUM_KEY);
        completedNextLevelInfo = prefs.getBoolean(COMPLETED_NEXT_LEVEL_INFO_KEY);
        completedFirstInfo = prefs.getBoolean(COMPLETED_FIRST_INFO_KEY);
        completedUnlockBtn = prefs.getBoolean(COMPLETED_UNLOCK_BTN_KEY);
        completedPlayBtn = prefs.getBoolean(COMPLETED_PLAY_BTN_KEY);
        completedPlacedOnTrack = prefs.getBoolean(COMPLETED_PLACED_ON_TRACK_KEY);
        completedNextUnlock = prefs.getBoolean(COMPLETED_NEXT_UNLOCK_KEY);

        skin = new Skin(game.getSharedAtlasLinear());

        tutorial = new Tutorial(game, this, skin);
        drawingsBtn = new DrawingsButton(game, skin);
        // The button only exists during the first-info step. Pressing it opens a new
        // DrawingScreen, which in turn leads to showedDrawingScreen being called.
        drawingsBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getGoogleAnalytics().trackShowFirstDrawingsScreen();
                game.getScreenManager().showScreen(new DrawingScreen(game), true);
            }
        });
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Advances two steps that have a "next" action: the first-info hint, reached via the
     * placeholder click, and the finished-drawing message.
     */
    public void clickedNextBtn() {
        if (!completedFirstInfo) {
            // Swaps the track placeholder for a hint that points at a drawings button, which is
            // added bottom-right above the ad banner.
            placeholder.remove();
            showTutorial(null, game.getLanguagesManager().getString("tutDrawingsBtn"), false,
                    250f + ((float) Configuration.FULL_GAME_WIDTH - (float) Configuration.GAME_WIDTH) * 0.5f, game.getAdmob().getBannerHeight() + 325, 450, 140, 0,
                    400f + ((float) Configuration.FULL_GAME_WIDTH - (float) Configuration.GAME_WIDTH) * 0.5f, -15 + game.getAdmob().getBannerHeight());
            stage.addActor(drawingsBtn);
            drawingsBtn.setPosition((float) (((float) Configuration.FULL_GAME_WIDTH - (float) Configuration.GAME_WIDTH) * 0.5f + Configuration.GAME_WIDTH - drawingsBtn.getWidth() - Configuration.UI_BORDER),
                    (float) (Configuration.UI_BORDER + game.getAdmob().getBannerHeight()));
            // Starts at scale 0 so growShowActor can animate it to full size over 0.5 seconds.
            drawingsBtn.setScale(0);
            ActionUtils.growShowActor(drawingsBtn, 0.5f);
        } else if (completedPlayBtn && !completedPlacedOnTrack) {
            tutorial.hide();
        }
    }

    /**
     * Score and game-over totals only accumulate until first info is completed. After that they
     * stay frozen, and they are saved on every game over.
     */
    public void gameOver(int score) {
        if (!completedFirstInfo) {
            curScoreSum += score;
            curGameOverCount++;
            game.getGoogleAnalytics().trackPhaseAScoreSum(curScoreSum);
            savePrefs();
        }
    }

    /**
     * Hides the next-level hint. The step is only marked complete if the next level is affordable
     * right now; otherwise the hint can be offered again by playAgain.
     */
    public void openLevelsDrawer() {
        if (!completedNextLevelInfo) {
            tutorial.hide();
            if (game.getGameState().getLevelsManager().getCostsForNextLevel() <= game.getShop().getGems()) {
                completedNextLevelInfo = true;
                savePrefs();
            }
        }
    }

    /**
     * Picks at most one tutorial to show after a round ends. The branch order sets priority: the
     * next-level hint, then the first-drawing info, then the first gift hint, and otherwise the
     * countdowns for the second and third gift hints.
     */
    public void playAgain(final GameScreenUI ui) {
        // Analytics events are only sent while no gift has been collected yet.
        if (game.getGameState().getGiftManager().getGiftCount() == 0) {
            if (curGameOverCount >= minGameOverCount) {
                game.getGoogleAnalytics().trackPhaseAMinGameOverCount();
            }
            if (game.getGameState().getGiftManager().isAvailable()) {
                game.getGoogleAnalytics().trackPhaseAGiftAvailable();
            }
        }
        // The horizontal offset ((FULL_GAME_WIDTH - GAME_WIDTH) * 0.5) recurring in these
        // positions is the margin that centres the GAME_WIDTH area inside the full width.
        if (!completedNextLevelInfo && game.getGameState().getLevelsManager().getCostsForNextLevel() <= game.getShop().getGems()) {
            showTutorial(null, game.getLanguagesManager().getString("tutNextLevelInfo"), false,
                    ((float) Configuration.FULL_GAME_WIDTH - (float) Configuration.GAME_WIDTH) * 0.5f + 300, Configuration.FULL_GAME_HEIGHT - 550, 520, 80, 2,
                            ((float) Configuration.FULL_GAME_WIDTH - (float) Configuration.GAME_WIDTH) * 0.5f + 500, Configuration.FULL_GAME_HEIGHT - 600);
            // A stand-alone levels drawer button with a news badge, placed over the real one.
            // Clicking it opens the real levels view through ui.showLevels.
            final DrawerButton levelsDrawerButton = new DrawerButton(game, skin, ShadowButton.Size.M, skin.getDrawable("levelsIcon"), Color.valueOf("0099e6"), true, null);
            levelsDrawerButton.setNewsAvailable(true, 1);
            levelsDrawerButton.setPosition((((float) Configuration.FULL_GAME_WIDTH - (float) Configuration.GAME_WIDTH) * 0.5f + Configuration.GAME_WIDTH - 161), Configuration.FULL_GAME_HEIGHT - 370);
            stage.addActor(levelsDrawerButton);
            levelsDrawerButton.getButton().addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // ChangeListener fires on both check and uncheck, so the action only runs when
                    // the button becomes checked.
                    if (levelsDrawerButton.getButton().isChecked()) {
                        levelsDrawerButton.remove();
                        ui.showLevels();
                        tutorial.hide();
                        if (level != null) {
                            level.getStartResumeAreaGenerator().enable();
                        }
                    }
                }
            });
            // Kept disabled while the hint waits for the button press, and re-enabled in the
            // listener above.
            if (level != null) {
                level.getStartResumeAreaGenerator().disable();
            }
        } else if (!completedFirstInfo && curScoreSum >= minScoreSum && curGameOverCount >= minGameOverCount && game.getShop().getCoins() >= 1500 && level.getLevelId() == 0) {
            tutorialRunning = true;
            game.getGoogleAnalytics().trackShowFirstDrawingInfo();
            showTutorial(game.getLanguagesManager().getString("tutFirstInfoHead"), game.getLanguagesManager().getString("tutFirstInfo"), true,
                    20f + ((float) Configuration.FULL_GAME_WIDTH - (float) Configuration.GAME_WIDTH) * 0.5f, 1250, 900, 300, 0,
                    150f + ((float) Configuration.FULL_GAME_WIDTH - (float) Configuration.GAME_WIDTH) * 0.5f, 930);
            if (level != null) {
                level.getStartResumeAreaGenerator().disable();
                // Drawing 6 of the drawing group 0 is the one whose slot on the first track
                // segment is marked by the placeholder.
                int firstDrawingId = 6;
                Drawing drawing = game.getDrawingsManager().getDrawing(0, firstDrawingId);
                Skin skin = new Skin(level.getTextureAtlas());
                placeholder = new Image(skin.getDrawable("placeholder"));
                placeholder.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        clickedNextBtn();
                    }
                });
                // Reads where drawing 6 sits on segment 0. If either the settings or the drawing
                // is missing, no placeholder is added to the stage.
                DrawingOnSegmentSettings drawingOnSegmentSettings = ((MainTrackSegment) level.getTrack().getSegments()[0]).getDrawingPosition(firstDrawingId);
                if (drawingOnSegmentSettings != null && drawing != null) {
                    // The placeholder is 70% of the drawing's scaled size. For example, a scaled
                    // width of 200 gives a placeholder width of 140.
                    placeholder.setSize(
                            drawing.getSettings().getDrawingSize().x * drawingOnSegmentSettings.getScaleOnTrack() * 0.7f,
                            drawing.getSettings().getDrawingSize().y * drawingOnSegmentSettings.getScaleOnTrack() * 0.7f
                    );
                    placeholder.setRotation(drawingOnSegmentSettings.getRotationOnTrack());

                    // The origin is set at minus half the size difference, which is the corner of
                    // the full scaled drawing rectangle. Rotation therefore pivots there rather
                    // than at the placeholder's own corner. With widths 200 and 140, the origin x
                    // is -30.
                    placeholder.setOrigin(
                            -(drawing.getSettings().getDrawingSize().x * drawingOnSegmentSettings.getScaleOnTrack() - placeholder.getWidth()) * 0.5f,
                            -(drawing.getSettings().getDrawingSize().y * drawingOnSegmentSettings.getScaleOnTrack() - placeholder.getHeight()) * 0.5f);

                    // Insets the placeholder by half the size difference so it sits centred in the
                    // drawing's rectangle. The track y is mirrored against GAME_HEIGHT. With
                    // widths 200 and 140, x is the margin plus 30 plus the position's x.
                    placeholder.setPosition(((float) Configuration.FULL_GAME_WIDTH - (float) Configuration.GAME_WIDTH) * 0.5f + (
                                    drawing.getSettings().getDrawingSize().x * drawingOnSegmentSettings.getScaleOnTrack() - placeholder.getWidth()) * 0.5f +
                            drawingOnSegmentSettings.getPosition().x,
                            (drawing.getSettings().getDrawingSize().y * drawingOnSegmentSettings.getScaleOnTrack() - placeholder.getHeight()) * 0.5f + (Configuration.GAME_HEIGHT - drawingOnSegmentSettings.getPosition().y));
                    stage.addActor(placeholder);
                }
            }
        } else if (curScoreSum >= minScoreSum && curGameOverCount >= minGameOverCount && game.getGameState().getGiftManager().getGiftCount() == 0 && game.getGameState()
                .getGiftManager().isAvailable()) {
            showGiftTutorial(ui, 1);
            game.getGoogleAnalytics().trackPhaseAShowGiftHint();
        } else {
            // The second hint counts down only while exactly one gift has been collected, and the
            // third only while exactly two have.
            if (game.getGameState().getGiftManager().getGiftCount() == 1 && game.getGameState().getGiftManager().isAvailable()) {
                gamesBeforeShowingSecondGiftHint--;
                if (gamesBeforeShowingSecondGiftHint == 0) {
                    showGiftTutorial(ui, 2);
                }
            }
            if (game.getGameState().getGiftManager().getGiftCount() == 2 && game.getGameState().getGiftManager().isAvailable()) {
                gamesBeforeShowingThirdGiftHint--;
                if (gamesBeforeShowingThirdGiftHint == 0) {
                    showGiftTutorial(ui, 3);
                }
            }
        }
    }

    /**
     * number selects the string key, so 1, 2 and 3 give tutGift1, tutGift2 and tutGift3. All three
     * hints share one position and one overlay gift widget.
     */
    private void showGiftTutorial(final GameScreenUI ui, int number) {
        showTutorial(null, game.getLanguagesManager().getString("tutGift" + number), false,
                ((float) Configuration.FULL_GAME_WIDTH - (float) Configuration.GAME_WIDTH) * 0.5f + 350, Configuration.FULL_GAME_HEIGHT - 350, 400, 140, 1,
                        ((float) Configuration.FULL_GAME_WIDTH - (float) Configuration.GAME_WIDTH) * 0.5f + 350, Configuration.FULL_GAME_HEIGHT - 360);
        final GiftWidget giftWidget = new GiftWidget(game, skin, true);
        giftWidget.setPosition(((float) Configuration.FULL_GAME_WIDTH - (float) Configuration.GAME_WIDTH) * 0.5f, Configuration.FULL_GAME_HEIGHT - Configuration.UI_BORDER - 32);
        // Forces the widget hidden first so that show(0.1f) animates in from a hidden state.
        giftWidget.forceHide();
        giftWidget.show(0.1f);
        stage.addActor(giftWidget);
        // Removes the overlay, then opens the real gift through the game screen UI and restores
        // the start/resume area disabled below.
        giftWidget.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                giftWidget.remove();
                ui.getGiftWidget().setSilent(true);
                ui.showGift();
                tutorial.hide();
                if (level != null) {
                    level.getStartResumeAreaGenerator().enable();
                }
            }
        });
        if (level != null) {
            level.getStartResumeAreaGenerator().disable();
        }
    }

    /**
     * Runs whenever the drawing screen appears. Only the first arrival after the first-info hint,
     * before the unlock step, closes that step.
     */
    public void showedDrawingScreen(DrawingScreen drawingScreen) {
        this.drawingScreen = drawingScreen;
        if ((completedFirstInfo || tutorialRunning) && !completedUnlockBtn) {
            drawingsBtn.remove();
            if (placeholder != null) {
                placeholder.remove();
            }
            // Marked complete here rather than in clickedNextBtn, so the step counts as done only
            // once the drawing screen is actually reached.
            completedFirstInfo = true;
            savePrefs();

            // schedule the gift notifications (time to next gift in seconds)
            game.getGameState().getGiftManager().scheduleNotifications((int) (game.getGameState().getGiftManager().getTimeToNextGift() / 1000));
        }
    }

    /**
     * First unlock of a free drawing. It blocks input for 6 seconds, then points at a play button
     * that starts the first level with that drawing.
     */
    public void clickedFreeDrawing() {
        if (completedFirstInfo && !completedUnlockBtn) {
            completedUnlockBtn = true;
            savePrefs();
            if (getDrawingButton != null) {
                getDrawingButton.remove();
            }
            tutorial.hide();
            game.getGoogleAnalytics().trackUnlockFirstDrawing();
            // blockInput must come first. It puts blockInputTable on the stage, and the table's
            // delayed action only advances while the stage acts on it.
            blockInput();
            blockInputTable.addAction(Actions.sequence(Actions.delay(6), Actions.run(new Runnable() {
                @Override
                public void run() {
                    allowInput();
                    showTutorial(null, game.getLanguagesManager().getString("tutPlayBtn"), false,
                            (Configuration.FULL_GAME_WIDTH) * 0.5f - 130, (Configuration.FULL_GAME_HEIGHT) * 0.5f - 660, 490, 130, 1,
                            (Configuration.FULL_GAME_WIDTH) * 0.5f + 120, Configuration.FULL_GAME_HEIGHT * 0.5f - 640);

                    // If no drawing screen has been reported yet, only the hint bubble appears and
                    // no play button is added.
                    if (drawingScreen != null) {
                        playBtn = new RoundShadowButton(game, skin, ShadowButton.Size.L, skin.getDrawable("playIcon"), Color.valueOf("aaff00"), false);
                        playBtn.setPosition((Configuration.FULL_GAME_WIDTH - playBtn.getWidth()) * 0.5f, Configuration.FULL_GAME_HEIGHT * 0.5f - 490);
                        playBtn.addListener(new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                game.getGoogleAnalytics().trackPlayFirstDrawing();
                                // The level is only started when the drawing chosen in the chooser
                                // is the one currently displayed. In both cases the hint and the
                                // button are removed.
                                if (drawingScreen.getUI().getDrawingChooser().getActiveDrawing()
                                        == drawingScreen.getUI().getDrawingUI().getDisplay().getDrawing()) {
                                    drawingScreen.showLevel(drawingScreen.getUI().getDrawingUI().getDisplay().getDrawing());
                                }
                                tutorial.hide();
                                playBtn.remove();
                            }
                        });
                        stage.addActor(playBtn);
                    }
                }
            })));
        }
    }

    public void gameOverDrawing() {
        if (completedUnlockBtn && !completedPlayBtn) {
        }
    }

    /**
     * Marks the play step done when the first drawing is finished. The message carries a next
     * button, and clickedNextBtn's second branch hides it.
     */
    public void finishedDrawing() {
        if (completedUnlockBtn && !completedPlayBtn) {
            completedPlayBtn = true;
            savePrefs();
            game.getGoogleAnalytics().trackFinishedFirstDrawing();
            showTutorial(null, game.getLanguagesManager().getString("tutFinishedDrawing"), true,
                    (Configuration.FULL_GAME_WIDTH) * 0.5f - 465, 400, 930, 230, -1, 0, 0);
        }
    }

    /**
     * After the first drawing is placed on the track, shows a hint pointing at a top-left back
     * button. That button goes through the screen manager's back handling and then removes itself.
     */
    public void placedDrawingOnTrack() {
        if (completedPlayBtn && !completedPlacedOnTrack) {
            completedPlacedOnTrack = true;
            savePrefs();
            game.getGoogleAnalytics().trackSaveFirstDrawing();
            showTutorial(null, game.getLanguagesManager().getString("tutPlacedDrawing"), false,
                    50, Configuration.FULL_GAME_HEIGHT - 335, 880, 130, 1,
                    90, Configuration.FULL_GAME_HEIGHT - 370);

            backBtn = new RoundShadowButton(game, skin, ShadowButton.Size.S, skin.getDrawable("backIcon"), Color.valueOf("00aaff"), false);
            backBtn.setPosition(Configuration.UI_BORDER, Configuration.FULL_GAME_HEIGHT - backBtn.getHeight() - Configuration.UI_BORDER);
            backBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    game.getScreenManager().handleBackButton();
                    tutorial.hide();
                    backBtn.remove();
                }
            });
            stage.addActor(backBtn);
        }
    }

    public void showedGameScreen() {
        if (completedPlacedOnTrack && !completedNextUnlock) {
        }
    }

    /**
     * Final step of the sequence. It can only complete after the drawing was placed on the track.
     */
    public void ackNextUnlock() {
        if (completedPlacedOnTrack && !completedNextUnlock) {
            completedNextUnlock = true;
            savePrefs();
        }
    }

    private void savePrefs() {
        savePrefs(true);
    }

    /**
     * Writes all eight values and flushes them to disk, then optionally triggers a full game save
     * so the save carries the same tutorial state.
     */
    private void savePrefs(boolean saveGame) {
        prefs.putInteger(GAME_OVER_COUNT_KEY, curGameOverCount);
        prefs.putInteger(SCORE_SUM_KEY, curScoreSum);
        prefs.putBoolean(COMPLETED_NEXT_LEVEL_INFO_KEY, completedNextLevelInfo);
        prefs.putBoolean(COMPLETED_FIRST_INFO_KEY, completedFirstInfo);
        prefs.putBoolean(COMPLETED_UNLOCK_BTN_KEY, completedUnlockBtn);
        prefs.putBoolean(COMPLETED_PLAY_BTN_KEY, completedPlayBtn);
        prefs.putBoolean(COMPLETED_PLACED_ON_TRACK_KEY, completedPlacedOnTrack);
        prefs.putBoolean(COMPLETED_NEXT_UNLOCK_KEY, completedNextUnlock);
        prefs.flush();
        // refreshFromSavedGameManager passes false, so values just read from a save are mirrored
        // into preferences without immediately writing the save again.
        if (saveGame) {
            game.saveGame();
        }
    }

    public boolean isCompletedFirstInfo() {
        return completedFirstInfo;
    }

    /**
     * Passing null for title shows the message without a heading. Every call moves the tutorial
     * onto the stage; addActor first detaches it from any parent, which brings it to the front. If
     * no stage is set, the content is still applied but nothing is attached.
     */
    private void showTutorial(String title, String msg, boolean addNextButton, float x, float y, float width, float height, int arrowIndex, float arrowX, float arrowY) {
        if (stage != null) {
            stage.addActor(tutorial);
        }
        tutorial.setPosition(x, y);
        tutorial.setContent(title, msg, addNextButton, arrowIndex, arrowX, arrowY);
        tutorial.show();
    }

    private void blockInput() {
        inputBlocked = true;

        // The table is touchable and added last, so it covers the whole stage and takes touches
        // before the actors beneath it.
        blockInputTable.setSize(stage.getWidth(), stage.getHeight());
        stage.addActor(blockInputTable);
    }

    private void allowInput() {
        inputBlocked = false;
        blockInputTable.remove();
    }

    /**
     * Returns true while input is blocked, during the 6-second delay in clickedFreeDrawing, so the
     * caller can swallow back presses.
     */
    public boolean handleBackButton() {
        return inputBlocked;
    }

    public int getCurGameOverCount() {
        return curGameOverCount;
    }

    public int getCurScoreSum() {
        return curScoreSum;
    }

    public boolean isCompletedNextLevelInfo() {
        return completedNextLevelInfo;
    }

    public boolean isCompletedUnlockBtn() {
        return completedUnlockBtn;
    }

    public boolean isCompletedPlayBtn() {
        return completedPlayBtn;
    }

    public boolean isCompletedPlacedOnTrack() {
        return completedPlacedOnTrack;
    }

    public boolean isCompletedNextUnlock() {
        return completedNextUnlock;
    }

    /**
     * Replaces all counters and flags with those from a saved game. Transient state such as
     * tutorialRunning and the gift hint countdowns is left unchanged.
     */
    public void refreshFromSavedGameManager(final SavedGame savedGame) {
        curGameOverCount = savedGame.tutorialCurGameOverCount;
        curScoreSum = savedGame.tutorialCurScoreSum;
        completedNextLevelInfo = savedGame.tutorialCompletedNextLevelInfo;
        completedFirstInfo = savedGame.tutorialCompletedFirstInfo;
        completedUnlockBtn = savedGame.tutorialCompletedUnlockBtn;
        completedPlayBtn = savedGame.tutorialCompletedPlayBtn;
        completedPlacedOnTrack = savedGame.tutorialCompletedPlacedOnTrack;
        completedNextUnlock = savedGame.tutorialCompletedNextUnlock;


        savePrefs(false);
    }

    public boolean isVisible() {
        return tutorial.isVisible();
    }

    /**
     * Sets all six completion flags in memory only. Nothing is written to preferences until the
     * next savePrefs call.
     */
    public void completeAllForReview() {
        completedNextLevelInfo = true;
        completedFirstInfo = true;
        completedUnlockBtn = true;
        completedPlayBtn = true;
        completedPlacedOnTrack = true;
        completedNextUnlock = true;
    }
}
