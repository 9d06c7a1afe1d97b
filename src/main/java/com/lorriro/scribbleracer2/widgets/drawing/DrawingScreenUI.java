/*
 * Builds and runs the scene2d overlay for the drawing screen: the menu chooser, the paint UI,
 * currency widgets, unlock and complete buttons, dialogs, labels and the race progress bar. The
 * constructor creates every widget, wires the listeners and adds the actors to the stage in a
 * fixed order, which is also their drawing order (later is on top). The screen then drives it
 * through update each frame, show and hide, setDrawing when the selection changes, the paint and
 * level toggles, and handleBackButton. Shared state is a set of boolean flags (unlocking and
 * several visibility flags) that make repeated show and hide calls harmless and choose between
 * animation paths. Timed steps such as the unlock sequence run as actions on an empty table on the
 * stage.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.actions.ActionUtils;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.drawing.DrawingsManager;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.CoinsWidget;
import com.lorriro.scribbleracer2.widgets.ConfettiRain;
import com.lorriro.scribbleracer2.widgets.FadingBackground;
import com.lorriro.scribbleracer2.widgets.Flash;
import com.lorriro.scribbleracer2.widgets.GemsBtn;
import com.lorriro.scribbleracer2.widgets.GemsWidget;
import com.lorriro.scribbleracer2.widgets.ResourceWidget;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.NeedMoreResourcesDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.RateDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.SpinTheWheelDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.giftdialogs.GiftDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.shopdialog.ShopDialog;
import com.lorriro.scribbleracer2.widgets.main.DifficultySelector;
import com.lorriro.scribbleracer2.widgets.main.SaveMeView;

/**
 * Not an Actor itself: it only places its widgets on the Stage given to the constructor and keeps
 * references so later calls can animate them.
 */
public class DrawingScreenUI {

    private Game game;
    private DrawingScreen drawingScreen;

    private Skin skin;

    /**
     * Written by show and hide and read through isUIVisible; the other visibility flags track
     * separate widgets.
     */
    private boolean uiVisible = true;
    private RoundShadowButton backBtn;
    private DrawingUI drawingUI;
    private DrawingChooser drawingChooser;
    private FadingBackground background;
    private Label unlockedCountLabel;
    private Label tryAgainLabel;
    private Label finishItLabel;
    private Label finishItLabelShadow;
    private CoinsWidget coinsWidget;
    private GemsWidget gemsWidget;
    private GetDrawingButton getDrawingButton;

    private Table actionsTable;

    private Flash flash;
    private ConfettiRain confettiRain;

    private GemsBtn unlockWithGemsBtn;
    private ShopDialog shopDialog;
    private NeedMoreResourcesDialog needMoreResourcesDialog;
    private RateDialog rateDialog;
    private CompleteDrawingInstantly completeDrawingInstantly;
    private SpinTheWheelDialog spinTheWheelDialog;
    private SaveMeView saveMeView;
    private DrawingProgressBar drawingProgressBar;
    private DifficultySelector difficultySelector;

    /**
     * -1 cannot equal a real count, so the first update in a menu state always writes the counter
     * label.
     */
    private int unlockedCount = -1;
    private int completedCount = -1;
    /**
     * Set at the start of unlockDrawing and cleared by its timed step; setDrawing and
     * showOrHideComplteInstantly both read it.
     */
    private boolean unlocking = false;

    public DrawingScreenUI(final Game game, DrawingScreen drawingScreen, Stage stage){
        this.game = game;
        this.drawingScreen = drawingScreen;

        // Every drawable below is looked up by name in this skin, including the per-level
        // backgrounds named "bg" plus the level id.
        skin = new Skin(game.getSharedAtlasLinear());

        backBtn = new RoundShadowButton(game,skin, ShadowButton.Size.S,skin.getDrawable("backIcon"), Color.valueOf("00aaff"), false);
        backBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getScreenManager().handleBackButton();
            }
        });
        // Top-left corner in y-up stage coordinates: x is UI_BORDER, y is the full height minus
        // the button height minus UI_BORDER.
        backBtn.setPosition(Configuration.UI_BORDER, Configuration.FULL_GAME_HEIGHT - backBtn.getHeight() - Configuration.UI_BORDER);

        drawingChooser = new DrawingChooser(game, this, skin);
        // Moves the chooser down by half the full height minus 300. For a full height of 1280 that
        // is y = -(640 - 300) = -340.
        drawingChooser.setPosition(0, -(Configuration.FULL_GAME_HEIGHT*0.5f-300));
        // Needs the chooser's active drawing, so the chooser must be built first; the background
        // on the next line uses the same drawing's level id.
        drawingUI = new DrawingUI(game, drawingScreen, this, skin, drawingChooser.getActiveDrawing(), stage);
        background = new FadingBackground(skin.getDrawable("bg" + drawingChooser.getActiveDrawing().getLevelId()), 0.3f);

        // Starts with no text; update fills it with "unlocked/total" once the screen is in a menu
        // state.
        unlockedCountLabel = game.getFontManager().getFont("standardSmall").createLabel(null);

        tryAgainLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("tryAgain"));
        // Measures the text into the glyph layout now, so the width is known before centring: x =
        // (FULL_GAME_WIDTH - width) / 2, with a fixed y of 15.
        tryAgainLabel.getGlyphLayout().setText(tryAgainLabel.getStyle().font, tryAgainLabel.getText());
        tryAgainLabel.setPosition((Configuration.FULL_GAME_WIDTH - tryAgainLabel.getGlyphLayout().width) * 0.5f, 15);
        tryAgainLabel.setVisible(false);

        finishItLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("tutFinishIt"));
        finishItLabel.getGlyphLayout().setText(finishItLabel.getStyle().font, finishItLabel.getText());
        finishItLabel.setPosition((Configuration.FULL_GAME_WIDTH - finishItLabel.getGlyphLayout().width) * 0.5f, 630);
        finishItLabel.setVisible(false);
        // The black copy acts as a drop shadow. It sits 4 units right of and 4 units below the
        // label, and it is added to the stage first so it draws underneath.
        finishItLabelShadow = game.getFontManager().getFont("standardLargeBlack").createLabel(game.getLanguagesManager().getString("tutFinishIt"));
        finishItLabelShadow.layout();
        finishItLabelShadow.setPosition(finishItLabel.getX()+4, finishItLabel.getY()-4);
        finishItLabelShadow.setVisible(false);


        coinsWidget = new CoinsWidget(game, skin);
        gemsWidget = new GemsWidget(game, skin);
        // Tapping either coins or gems opens the shop. shopDialog is assigned further down, but
        // these listeners only run on user events after the constructor has finished.
        coinsWidget.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                shopDialog.show();
            }
        });
        gemsWidget.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                shopDialog.show();
            }
        });

        getDrawingButton = new GetDrawingButton(game, skin, this);

        actionsTable = new Table();

        flash = new Flash(game, stage, skin);

        confettiRain = new ConfettiRain(game, stage, skin);

        // The 20 passed here matches the 20-gem price that the listener checks and subtracts.
        unlockWithGemsBtn = new GemsBtn(game, skin, 20);
        unlockWithGemsBtn.setPosition((Configuration.FULL_GAME_WIDTH - unlockWithGemsBtn.getWidth()) * 0.5f, Configuration.FULL_GAME_HEIGHT * 0.5f - 260);
        // Transform plus a centred origin makes the scaleTo pop animations in
        // showOrHideUnlockWithGems grow and shrink around the button's middle, not its corner.
        unlockWithGemsBtn.setTransform(true);
        unlockWithGemsBtn.setOrigin(unlockWithGemsBtn.getWidth()*0.5f, unlockWithGemsBtn.getHeight() * 0.5f);
        unlockWithGemsBtn.setDisabledColor(Color.valueOf("aaff00"));
        unlockWithGemsBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Unlocks only when the player can afford 20 gems; otherwise it points the player
                // to the need-more-resources dialog for gems.
                if (game.getShop().getGems() >= 20){
                    if (drawingUI.getDisplay().getDrawing() != null){
                        // The drawing is unlocked and the manager is set to OK before
                        // unlockDrawing runs. setDrawing checks this state together with
                        // isUnlocking to pick startUnlockDrawing, and the gems are taken only
                        // after the animation has been started.
                        drawingUI.getDisplay().getDrawing().getState().unlock();
                        game.getDrawingsManager().setUnlockState(DrawingsManager.UnlockState.OK);
                        unlockDrawing(drawingUI.getDisplay().getDrawing(), false);
                        game.getShop().subtractGems(20, "unlockDrawing");
                        game.getDrawingsManager().analyticsTrackDrawingUnlock();
                        game.getAchievementsManager().unlockedDrawingWithGems();
                    }
                }else{
                    needMoreResourcesDialog.show(Shop.ResourceType.Gems);
                }
            }
        });


        //dialogs
        shopDialog = new ShopDialog(game, stage, true);
        needMoreResourcesDialog = new NeedMoreResourcesDialog(game, stage, shopDialog);
        rateDialog = new RateDialog(game, stage);
        // Kept local because only SaveMeView uses it.
        GiftDialog giftDialog = new GiftDialog(game, stage, skin, null);

        // Built after needMoreResourcesDialog because it needs that dialog when the player cannot
        // pay.
        completeDrawingInstantly = new CompleteDrawingInstantly(game, skin, needMoreResourcesDialog, this);

        spinTheWheelDialog = new SpinTheWheelDialog(game, stage, this);

        saveMeView = new SaveMeView(game, stage, skin, Configuration.FULL_GAME_WIDTH, needMoreResourcesDialog, giftDialog);

        drawingProgressBar = new DrawingProgressBar(game, skin);
        // Left edge of the centred game area plus the border: (FULL_GAME_WIDTH - GAME_WIDTH) / 2 +
        // UI_BORDER. With 800 and 720 and a border of 20 this gives 40 + 20 = 60. The y of
        // UI_BORDER is the bar's bottom resting place.
        drawingProgressBar.setPosition((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + Configuration.UI_BORDER, Configuration.UI_BORDER);
        drawingProgressBar.setVisible(false);

        difficultySelector = new DifficultySelector(game, skin);
        // Starts collapsed and hidden so showDifficultySelector has a zero-size starting point to
        // grow from.
        difficultySelector.setScale(0);
        difficultySelector.setVisible(false);
        difficultySelector.setPosition(Configuration.FULL_GAME_WIDTH * 0.5f - 40, Configuration.UI_BORDER + difficultySelector.getMinHeight()*0.5f);

        // Sets the initial state of both buttons for the starting drawing; later changes go
        // through setDrawing.
        showOrHideUnlockWithGems(drawingChooser.getActiveDrawing());
        showOrHideComplteInstantly(drawingChooser.getActiveDrawing());



        // The order of these calls is the z-order, with background first and the tutorial labels
        // and actionsTable on top.
        stage.addActor(background);
        stage.addActor(drawingChooser);
        stage.addActor(drawingUI);
        stage.addActor(difficultySelector);
        stage.addActor(saveMeView);
        stage.addActor(drawingProgressBar);
        stage.addActor(backBtn);
        stage.addActor(unlockedCountLabel);
        stage.addActor(coinsWidget);
        stage.addActor(gemsWidget);
        stage.addActor(getDrawingButton);
        stage.addActor(unlockWithGemsBtn);
        stage.addActor(completeDrawingInstantly);
        stage.addActor(tryAgainLabel);
        stage.addActor(finishItLabelShadow);
        stage.addActor(finishItLabel);
        // actionsTable holds no children. It is on the stage only so its actions are run every
        // frame, which lets unlockDrawing use it as a timer.
        stage.addActor(actionsTable);

    }

    /**
     * Brings back the menu UI that hide turned off. The back button's scale is reset to 1 so it
     * shows at full size, and the complete-instantly button is then checked again against the
     * current drawing.
     */
    public void show(){
        uiVisible = true;

        backBtn.setScale(1, 1);
        backBtn.setVisible(true);

        drawingUI.setVisible(true);

        drawingChooser.setVisible(true);
        background.setVisible(true);

        unlockedCountLabel.setVisible(true);
        coinsWidget.setVisible(true);
        gemsWidget.setVisible(true);

        // The two widgets get different second arguments (0 and 0.1), the same pairing used by
        // hidePaint and showPaint.
        coinsWidget.setClickable(true, 0f);
        gemsWidget.setClickable(true, 0.1f);
        getDrawingButton.setVisible(true);

        completeDrawingInstantly.setVisible(true);
        showOrHideComplteInstantly(drawingUI.getDisplay().getDrawing());
    }

    /**
     * Leaves the back button alone. The coin and gem widgets stay visible and only stop being
     * clickable, and the unlock-with-gems button is not touched.
     */
    public void hide(){
        uiVisible = false;
        drawingUI.setVisible(false);

        drawingChooser.setVisible(false);
        background.setVisible(false);

        unlockedCountLabel.setVisible(false);
        coinsWidget.setClickable(false, 0.1f);
        gemsWidget.setClickable(false, 0);
        getDrawingButton.setVisible(false);

        completeDrawingInstantly.setVisible(false);
    }

    public boolean isUIVisible() {
        return uiVisible;
    }

    /**
     * The drawing button and the counter label are kept up to date only while the screen is in
     * MENU or FADING_OUT_MENU. The coin and gem positions are set on every frame in every state.
     */
    public void update(float dt){
        if (drawingScreen.getState() == DrawingScreen.State.FADING_OUT_MENU || drawingScreen.getState() == DrawingScreen.State.MENU ){
            getDrawingButton.update(dt);
            getDrawingButton.setPosition(Configuration.FULL_GAME_WIDTH - getDrawingButton.getWidth() - Configuration.UI_BORDER, Configuration.UI_BORDER);

            // The label is rebuilt only when a count changes, so there is no setText and
            // re-measuring on every frame. A change in the completed count alone also rewrites it,
            // even though the text only shows the unlocked count.
            if (unlockedCount != drawingChooser.getUnlockedCount() || completedCount != drawingChooser.getCompletedCount()) {
                unlockedCount = drawingChooser.getUnlockedCount();
                completedCount = drawingChooser.getCompletedCount();
                unlockedCountLabel.setText(unlockedCount + "/" + drawingChooser.getDrawingsCount());
                unlockedCountLabel.getGlyphLayout().setText(unlockedCountLabel.getStyle().font, unlockedCountLabel.getText());
                // Bottom-left: x is UI_BORDER and y is half the text height plus UI_BORDER.
                unlockedCountLabel.setPosition(Configuration.UI_BORDER, unlockedCountLabel.getGlyphLayout().height * 0.5f + Configuration.UI_BORDER);

            }
        }

        // Both widgets are placed with x at the right edge of the full width on every frame, so a
        // change of FULL_GAME_WIDTH takes effect without resize handling them.
        coinsWidget.setPosition(Configuration.FULL_GAME_WIDTH, Configuration.FULL_GAME_HEIGHT - Configuration.UI_BORDER - 32);
        gemsWidget.setPosition(Configuration.FULL_GAME_WIDTH, Configuration.FULL_GAME_HEIGHT - Configuration.UI_BORDER - 130);
    }

    /**
     * The button animations restart only when the shown drawing actually changes, so picking the
     * same drawing again does not replay the pop. completeDrawingInstantly, the display and the
     * background are always updated.
     */
    public void setDrawing(Drawing drawing){
        if (drawingUI.getDisplay().getDrawing() != drawing) {
            showOrHideUnlockWithGems(drawing);
            showOrHideComplteInstantly(drawing);
        }
        completeDrawingInstantly.setDrawing(drawing);

        // During an unlock that the manager reports as OK, the display plays its unlock
        // transition; in every other case it simply shows the drawing.
        if (isUnlocking() && game.getDrawingsManager().getUnlockState() == DrawingsManager.UnlockState.OK){
            drawingUI.startUnlockDrawing(drawing);
        }else{
            drawingUI.setDrawing(drawing);
        }
        background.setBackground(skin.getDrawable("bg" + drawing.getLevelId()));
    }

    /**
     * The gem unlock is offered only for a locked drawing whose level is already unlocked.
     * clearActions stops any earlier pop, so fast switching does not stack sequences.
     */
    private void showOrHideUnlockWithGems(Drawing drawing){
        unlockWithGemsBtn.clearActions();
        if (drawing.getState().isLevelUnlocked() && !drawing.getState().isUnlocked()){
            // The sequence is: fade out in 0.1 s, snap to scale 0, wait 0.2 s, restore opacity at
            // once while still invisible at scale 0, then grow to full size over 0.5 s with a
            // swingOut overshoot. The full pop takes 0.8 s. The disabled flag changes at once,
            // before the animation.
            unlockWithGemsBtn.addAction(Actions.sequence(
                    Actions.fadeOut(0.1f),
                    Actions.scaleTo(0,0),
                    Actions.delay(0.2f),
                    Actions.fadeIn(0),
                    Actions.scaleTo(1,1, 0.5f, Interpolation.swingOut)
            ));
            unlockWithGemsBtn.setDisabled(false);
        }else{
            unlockWithGemsBtn.addAction(Actions.sequence(
                    Actions.fadeOut(0.1f),
                    Actions.scaleTo(0,0)
            ));
            unlockWithGemsBtn.setDisabled(true);
        }
    }

    /**
     * Offered only for an unlocked drawing whose outline is not ready, and never while an unlock
     * animation is running. It uses the same pop and shrink sequences as the gems button.
     */
    public void showOrHideComplteInstantly(Drawing drawing){
        completeDrawingInstantly.clearActions();
        if (drawing.getState().isUnlocked() && !drawing.getState().isOutlineReady() && !isUnlocking()){
            completeDrawingInstantly.addAction(Actions.sequence(
                    Actions.fadeOut(0.1f),
                    Actions.scaleTo(0,0),
                    Actions.delay(0.2f),
                    Actions.fadeIn(0),
                    Actions.scaleTo(1,1, 0.5f, Interpolation.swingOut)
            ));
            completeDrawingInstantly.setDisabled(false);
        }else{
            completeDrawingInstantly.addAction(Actions.sequence(
                    Actions.fadeOut(0.1f),
                    Actions.scaleTo(0,0)
            ));
            completeDrawingInstantly.setDisabled(true);
        }
    }

    /**
     * Timeline on actionsTable: at 0 s the chooser starts its unlock. At 2.5 s the flash plays,
     * the chooser and display finish, the unlocking flags clear and the complete button is checked
     * again. At 2.8 s the confetti falls. With alreadyUnlocked true, only the first step has any
     * effect.
     */
    public void unlockDrawing(final Drawing drawing, final boolean alreadyUnlocked){
        unlocking = true;
        drawing.getState().setUnlocking(true);
        // Any running try-again animation is cancelled and the label is hidden so it does not
        // overlap the unlock.
        tryAgainLabel.clearActions();
        tryAgainLabel.setVisible(false);

        unlockWithGemsBtn.clearActions();
        unlockWithGemsBtn.addAction(Actions.fadeOut(0.1f));
        unlockWithGemsBtn.setDisabled(true);

        // The combined drawable is asked for before the timed steps begin; the return value is not
        // kept here.
        drawing.getDrawingCombined().getCombinedDrawable(false);

        actionsTable.addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        drawingChooser.startUnlockDrawing(drawing, alreadyUnlocked);
                    }
                }),
                Actions.delay(2.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (!alreadyUnlocked) {
                            showFlash();
                            drawingChooser.finishUnlockDrawing(drawing);
                            drawingUI.finishUnlockDrawing(drawing);
                            unlocking = false;
                            drawing.getState().setUnlocking(false);
                            // Runs after unlocking is cleared, because showOrHideComplteInstantly
                            // refuses to show the button while isUnlocking is true.
                            showOrHideComplteInstantly(drawing);
                        }
                    }
                }),
                Actions.delay(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (!alreadyUnlocked) {
                            showConfettiRain();
                        }
                    }
                })
        ));
    }

    public DrawingChooser getDrawingChooser() {
        return drawingChooser;
    }

    public boolean isUnlocking() {
        return unlocking;
    }

    public void showFlash() {
        flash.flash();
    }

    public void showConfettiRain(){
        confettiRain.rain();
    }

    public void hideConfettiRain(){
        confettiRain.hide();
    }

    /**
     * The first handler whose cancel returns true takes the press, so the order sets the priority:
     * rate, wheel, need-more-resources, shop, the paint UI, and then hidePaint. The result is true
     * except in the wheel case with zero unlocked drawings, or when it takes hidePaint's result.
     */
    public boolean handleBackButton(){
        boolean needsImmediateBackAction = true;

        if (rateDialog.cancel()){

        }else if (spinTheWheelDialog.cancel()){
            if (game.getDrawingsManager().getUnlockedCount() == 0){
                needsImmediateBackAction = false;
            }
        }else if (needMoreResourcesDialog.cancel()){

        }else if (shopDialog.cancel()){

        }else if (drawingUI.handleBackButton()){

        }else {
            needsImmediateBackAction = hidePaint();
        }

        return needsImmediateBackAction;
    }

    /**
     * Returns drawingUI's result. The menu widgets come back (thumb image refreshed, fade-ins,
     * chooser and drawing button enabled) only when that result is true.
     */
    public boolean hidePaint(){
        boolean result = drawingUI.hidePaintUI();
        if (result){
            drawingChooser.getActiveDrawingThumb().updateImage(true);
            drawingChooser.addAction(Actions.fadeIn(0.1f));
            drawingChooser.enable();

            unlockedCountLabel.addAction(Actions.fadeIn(0.1f));
            coinsWidget.show(0);
            gemsWidget.show(0.1f);
            getDrawingButton.addAction(Actions.fadeIn(0.1f));
            getDrawingButton.setDisabled(false);
        }
        return result;
    }

    /**
     * The reverse of hidePaint. It runs with no condition and disables the chooser and the drawing
     * button so they cannot be used under the paint UI.
     */
    public void showPaint(){
        drawingUI.showPaintUI();
        drawingChooser.addAction(Actions.fadeOut(0.1f));
        drawingChooser.disable();

        unlockedCountLabel.addAction(Actions.fadeOut(0.1f));
        coinsWidget.hide(0.1f);
        gemsWidget.hide(0);
        getDrawingButton.addAction(Actions.fadeOut(0.1f));
        getDrawingButton.setDisabled(true);
    }

    /**
     * Clears any confetti from an unlock and blocks the drawing button while the level is shown;
     * hideLevel enables it again.
     */
    public void showLevel(){
        drawingUI.showLevel();
        hideConfettiRain();
        getDrawingButton.setDisabled(true);
    }

    public void hideLevel(){
        drawingUI.hideLevel();
        getDrawingButton.setDisabled(false);
    }

    public DrawingUI getDrawingUI() {
        return drawingUI;
    }

    public SaveMeView getSaveMeView() {
        return saveMeView;
    }

    public DrawingProgressBar getDrawingProgressBar() {
        return drawingProgressBar;
    }

    /**
     * The flag makes repeated calls harmless: a second hide does not restart the fade, and a
     * second show does not replay the pop.
     */
    private boolean backBtnVisible = true;
    public void hideBackBtn(){
        if (backBtnVisible) {
            backBtn.clearActions();
            backBtn.addAction(Actions.fadeOut(0.1f));
            backBtnVisible = false;
        }
    }

    public void showBackBtn(){
        if (!backBtnVisible) {
            backBtn.clearActions();
            // fadeOut left the alpha at 0. fadeIn(0) restores it at once while the scale is 0, and
            // the button then swings up to full size.
            backBtn.addAction(
                    Actions.sequence(
                            Actions.scaleTo(0,0),
                            Actions.fadeIn(0),
                            Actions.scaleTo(1,1, 0.5f, Interpolation.swingOut)
                    ));
            backBtnVisible = true;
        }
    }

    /**
     * progressBarVisible means the bar is at its bottom resting place. progressBarVisibleForSaveMe
     * means it is raised (y 550 on a first play, 270 for save-me). Each branch below sets at most
     * one of them, and both are false when the bar is hidden.
     */
    private boolean progressBarVisible = false;
    private boolean progressBarVisibleForSaveMe = false;
    public void hideProgressBar(){
        // Slides the bar from wherever it is to just below the screen (y = -height) in 0.1 s, then
        // hides it. The pulse and the tutorial label are stopped as well.
        if (progressBarVisible || progressBarVisibleForSaveMe) {
            drawingProgressBar.clearActions();
            drawingProgressBar.addAction(
                    Actions.sequence(
                            Actions.moveTo((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + Configuration.UI_BORDER, -drawingProgressBar.getHeight(), 0.1f, Interpolation.circleIn),
                            Actions.visible(false)
                    )
            );
            drawingProgressBar.stopPulseFinishLine();
            hideFinishItLabel();
            progressBarVisible = false;
            progressBarVisibleForSaveMe = false;
        }
    }

    public void showProgressBar(boolean firstPlay){
        // Raised mode applies on a first play or while save-me is active, unless the bar is
        // already raised. A first play goes to y 550 over 0.4 s and shows the "finish it" label;
        // save-me goes to y 270 over 0.2 s. Both start the finish-line pulse.
        if ((firstPlay || getSaveMeView().isActive()) && !progressBarVisibleForSaveMe) {
            drawingProgressBar.setVisible(true);
            drawingProgressBar.clearActions();
            if (firstPlay) {
                drawingProgressBar.addAction(
                        Actions.sequence(
                                Actions.moveTo((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + Configuration.UI_BORDER, 550, 0.4f, Interpolation.circle)
                        )
                );
                showFinishItLabel();
            } else {
                drawingProgressBar.addAction(
                        Actions.sequence(
                                Actions.moveTo((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + Configuration.UI_BORDER, 270, 0.2f, Interpolation.circle)
                        )
                );
            }
            drawingProgressBar.startPulseFinishLine();
            progressBarVisible = false;
            progressBarVisibleForSaveMe = true;
        }else if (!firstPlay && !getSaveMeView().isActive() && !progressBarVisible) {
            drawingProgressBar.setVisible(true);
            drawingProgressBar.clearActions();
            if (!progressBarVisibleForSaveMe) {
                drawingProgressBar.setPosition((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + Configuration.UI_BORDER, -drawingProgressBar.getHeight());
                drawingProgressBar.addAction(
                        Actions.sequence(
                                Actions.delay(0.5f),
                                Actions.moveTo((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + Configuration.UI_BORDER, Configuration.UI_BORDER, 0.4f, Interpolation.circleOut)
                        )
                );
            }else{
                drawingProgressBar.addAction(
                        Actions.sequence(
                                Actions.moveTo((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + Configuration.UI_BORDER, Configuration.UI_BORDER, 0.2f, Interpolation.circle)
                        )
                );
                drawingProgressBar.stopPulseFinishLine();
                hideFinishItLabel();
            }
            progressBarVisible = true;
            progressBarVisibleForSaveMe = false;
        }
    }

    /**
     * Both labels start at x = FULL_GAME_WIDTH, just off the right edge, and swing into the centre
     * after 0.5 s. The shadow's target is 4 units further right, and y is unchanged, which keeps
     * the 4-unit offset from the constructor.
     */
    private void showFinishItLabel(){
        finishItLabel.setVisible(true);
        finishItLabel.clearActions();
        finishItLabel.setPosition(Configuration.FULL_GAME_WIDTH, finishItLabel.getY());
        finishItLabel.addAction(
                Actions.sequence(
                        Actions.delay(0.5f),
                        Actions.moveTo((Configuration.FULL_GAME_WIDTH - finishItLabel.getGlyphLayout().width) * 0.5f, finishItLabel.getY(), 0.4f, Interpolation.swingOut)
                )
        );

        finishItLabelShadow.setVisible(true);
        finishItLabelShadow.clearActions();
        finishItLabelShadow.setPosition(Configuration.FULL_GAME_WIDTH, finishItLabelShadow.getY());
        finishItLabelShadow.addAction(
                Actions.sequence(
                        Actions.delay(0.5f),
                        Actions.moveTo((Configuration.FULL_GAME_WIDTH - finishItLabelShadow.getGlyphLayout().width) * 0.5f + 4f, finishItLabelShadow.getY(), 0.4f, Interpolation.swingOut)
                )
        );

    }
    /**
     * Each label slides fully past the left edge in 0.2 s and is then hidden. The label ends at
     * -width - 4 and the shadow at -width, so the shadow stays 4 units to the right.
     * hideProgressBar calls this even when the label was never shown.
     */
    private void hideFinishItLabel(){
        finishItLabel.clearActions();
        finishItLabel.addAction(
                Actions.sequence(
                        Actions.moveTo(-finishItLabel.getGlyphLayout().width-4, finishItLabel.getY(), 0.2f, Interpolation.swingIn),
                        Actions.visible(false)
                )
        );

        finishItLabelShadow.clearActions();
        finishItLabelShadow.addAction(
                Actions.sequence(
                        Actions.moveTo(-finishItLabelShadow.getGlyphLayout().width, finishItLabelShadow.getY(), 0.2f, Interpolation.swingIn),
                        Actions.visible(false)
                )
        );

    }

    /**
     * The same guard pattern as the back button, so repeated calls do not restart the grow or
     * shrink in ActionUtils.
     */
    private boolean difficultySelectorVisible = false;
    public void hideDifficultySelector(){
        if (difficultySelectorVisible) {
            ActionUtils.shrinkHideActor(difficultySelector, 0);
            difficultySelectorVisible = false;
        }
    }
    public void showDifficultySelector(){
        if (!difficultySelectorVisible) {
            ActionUtils.growShowActor(difficultySelector, 0.2f);
            difficultySelectorVisible = true;
        }
    }

    public NeedMoreResourcesDialog getNeedMoreResourcesDialog() {
        return needMoreResourcesDialog;
    }

    public RateDialog getRateDialog() {
        return rateDialog;
    }

    public SpinTheWheelDialog getSpinTheWheelDialog() {
        return spinTheWheelDialog;
    }

    /**
     * Returned only as a ResourceWidget, so callers see the general resource type and not the
     * coin-specific class.
     */
    public ResourceWidget getCoinsWidget() {
        return coinsWidget;
    }

    /**
     * Recomputes every position that depends on the full game size, using the same formulas as the
     * constructor. The complete-instantly button is placed only here, at half height minus 160,
     * which is 100 units above the gems button.
     */
    public void resize(){
        tryAgainLabel.setPosition((Configuration.FULL_GAME_WIDTH - tryAgainLabel.getGlyphLayout().width) * 0.5f, 15);

        finishItLabel.setPosition((Configuration.FULL_GAME_WIDTH - finishItLabel.getGlyphLayout().width) * 0.5f, 630);
        finishItLabelShadow.setPosition(finishItLabel.getX()+4, finishItLabel.getY()-4);

        unlockWithGemsBtn.setPosition((Configuration.FULL_GAME_WIDTH - unlockWithGemsBtn.getWidth()) * 0.5f, Configuration.FULL_GAME_HEIGHT * 0.5f - 260);

        completeDrawingInstantly.setPosition((Configuration.FULL_GAME_WIDTH - completeDrawingInstantly.getWidth()) * 0.5f, Configuration.FULL_GAME_HEIGHT * 0.5f - 160);
        saveMeView.resize(Configuration.FULL_GAME_WIDTH);

        // Puts the progress bar at its bottom resting position without reading progressBarVisible
        // or progressBarVisibleForSaveMe.
        drawingProgressBar.setPosition((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + Configuration.UI_BORDER, Configuration.UI_BORDER);

        difficultySelector.setPosition(Configuration.FULL_GAME_WIDTH * 0.5f - 40, Configuration.UI_BORDER + difficultySelector.getMinHeight()*0.5f);

        // The chooser and the paint UI lay out their own children.
        drawingChooser.resize();
        drawingUI.resize();
    }
}
