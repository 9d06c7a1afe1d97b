/*
 * Builds the page that shows one Drawing: a centered canvas, a row of share, play and paint
 * buttons under it, a hashtag label above it, and an edit toolbar. changeDrawing and showDrawing
 * swap the shown drawing with a fade, shrink and grow animation. Each swap moves the drawing's
 * ColorListener onto the toolbar's action menu and clears inputEnabled until the canvas animation
 * reaches its runnable. lockControls and revealDrawing switch between edit mode (toolbar shown,
 * buttons faded and untouchable, canvas moved up) and view mode. Play and paint act only when
 * input is enabled and the upgrade panel is not busy.
 */
package app.drawing.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import app.drawing.IconButton;
import app.level.Drawing;

public class DrawingPage extends Table {


    private RacerGame game;


    private Skin skin;
    /**
     * Drawing to be displayed
     */
    private Drawing currentDrawing;

    private DrawingDisplay canvas;

    private Button playButton, shareButton, paintButton;
    private EditToolbar bottomBar;
    private boolean inputEnabled = true;

    private Label catLabel;

    /**
     * Y of the canvas in view mode; the buttons sit 280 below it and the label 910 above it. The
     * constructor and layoutPage recompute it from GameConfig.height, so the 750 initializer is
     * replaced before it is used.
     */
    private float contentTop = 750f;

    public DrawingPage(final RacerGame game, final DrawingScreen screen, final DrawingMenu menu, final Skin skin, Drawing drawing, Group appIcon) {
        this.skin = skin;
        this.game = game;

        // Example: a height of 1920 gives 960 - 210 = 750.
        contentTop = (((float) GameConfig.height) *.5f) - 210f;


        canvas = new DrawingDisplay(game, menu, skin, skin.getDrawable("bgDrawing0"), 900, 900);
        playButton = new IconButton(game, skin, ShadowButton.Size.L, skin.getDrawable("playIcon"), Color.valueOf("aaff00"), false);
        shareButton = new IconButton(game, skin,ShadowButton.Size.L, skin.getDrawable("shareIcon"), Color.valueOf("00aaff"), false);
        paintButton = new IconButton(game, skin, ShadowButton.Size.L, skin.getDrawable("paintIcon"), Color.valueOf("ffaa00"), false);

//        initialize canvas
        canvas.setPosition(((float) GameConfig.width) * .5f - canvas.getOriginX(), contentTop);
        canvas.setSize(450f, 450f);


        bottomBar = new EditToolbar(game, screen, skin, canvas, appIcon);
        // The toolbar's x is the screen's horizontal center itself, not offset by the toolbar's
        // width, and its y is a fixed 1220 below the top.
        bottomBar.setPosition(((float) GameConfig.width - 0f) * .5f, (float) GameConfig.height - 1220f);

        // All three buttons share y = contentTop - 280; play is centered on its own width, share
        // sits 300 to its left and paint 300 to its right.
        playButton.setPosition(((float) GameConfig.width - playButton.getWidth()) * .5f, contentTop - 280f);
        shareButton.setPosition(((float) GameConfig.width - shareButton.getWidth()) * .5f - 300f, contentTop - 280f);
        paintButton.setPosition(((float) GameConfig.width - paintButton.getWidth()) * .5f + 300f, contentTop - 280f);


//// button actions
        playButton.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
//                make sure that the drawing being launched is being displayed
                if(screen.getLevelRenderer().getDrawingView().getCurrentDrawing() == currentDrawing && inputEnabled && !menu.getUpgradePanel().isBusy()){
                    screen.startLevel(currentDrawing);
                }
            }
        });
        paintButton.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
//                make sure that the drawing being launched is being displayed
                if(screen.getLevelRenderer().getDrawingView().getCurrentDrawing() == currentDrawing && inputEnabled && !menu.getUpgradePanel().isBusy()){
                    // The renderer's sketch is cleared before the paint event is logged.
                    screen.getLevelRenderer().clearSketch();
                    openPaintScreen(currentDrawing.getInfo().getId());
                }
            }
        });
        shareButton.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
//                if no menu items are being animated
                if(!menu.getUpgradePanel().isBusy()) {
                    // The shared area is the canvas rectangle inset by 10 on every side, e.g. a
                    // 450 by 450 canvas at (315, 750) gives 430 by 430 at (325, 760). Only the
                    // upgrade panel is checked here, not inputEnabled.
                    game.getPhysics().showShareDialog(canvas.getX() + 10, canvas.getY() + 10, canvas.getWidth() - 20, canvas.getHeight() - 20, "#Scribbled" + currentDrawing.getInfo().getId() + " @ExampleGame ", false, "drawing", currentDrawing.getInfo().getId());
                }
            }
        });


        catLabel = game.getSkins().getLabelStyle("standardSmall").newLabel("#ScribbledCat");
        catLabel.setPosition(((float) GameConfig.width)*.5f - 450f, contentTop + 910f);

        addActor(playButton);
        addActor(shareButton);
        addActor(paintButton);
        addActor(catLabel);
        // Actors draw in the order they are added, so the canvas draws over the buttons and label,
        // and the toolbar draws over everything.
        addActor(canvas);
        addActor(bottomBar);
        // The first drawing goes through the same animated path; currentDrawing is still null, so
        // no listener is removed.
        changeDrawing(drawing);
    }
    /**
     * This lasts only until a later changeDrawing or showDrawing sets the flag back to true.
     */
    public void disableInput(){
        inputEnabled = false;
    }

    public DrawingDisplay getCanvasView(){
        return canvas;
    }

    public EditToolbar getBottomBar() {
        return bottomBar;
    }

    /**
     * Returns whatever bottomBar.onBackPressed returns; calling it passes the back press to the
     * toolbar.
     */
    public boolean isBottomBarReady(){
        if(bottomBar.onBackPressed()){
            return true;
        }
        return false;
    }

    /**
     * Tweens the scale back to 1 over 0.3 s, undoing enlargeCanvas.
     */
    public void dimCanvas(){
        canvas.addAction(Actions.scaleTo(1f, 1f, .3f, Interpolation.pow2Out));
    }

    /**
     * Leaves edit mode only when the toolbar reports editing. It makes the buttons touchable
     * again, hides the toolbar, slides the canvas back to contentTop and replays the button
     * entrance. In any other case it does nothing and returns false.
     */
    public boolean revealDrawing(){
        if(bottomBar.isEditing()) {
            playButton.setTouchable(Touchable.enabled);
            shareButton.setTouchable(Touchable.enabled);
            paintButton.setTouchable(Touchable.enabled);
            bottomBar.hideToolbar();
            canvas.addAction(Actions.moveTo(((float) GameConfig.width) * .5f - canvas.getOriginX(), contentTop, .2f, Interpolation.pow2Out));
            canvas.enableEditing();
            catLabel.addAction(Actions.fadeIn(0.1f));
            updateButtonStates();

            return true;
        }
        return false;
    }


    public void layoutPage(){
        // Recomputed after a screen size change. The canvas keeps its current y, so an edit-mode
        // position survives.
        contentTop = (((float) GameConfig.height) * .5f) - 210f;

        canvas.setPosition(((float) GameConfig.width) * .5f - canvas.getOriginX(), canvas.getY());

        bottomBar.setPosition(((float) GameConfig.width - 0f) * .5f, (float) GameConfig.height - 1220f);
        bottomBar.repositionModeButtons();


        playButton.setPosition(((float) GameConfig.width - playButton.getWidth()) * .5f, contentTop - 280f);
        shareButton.setPosition(((float) GameConfig.width - shareButton.getWidth()) * .5f - 300f, contentTop - 280f);
        paintButton.setPosition(((float) GameConfig.width - paintButton.getWidth()) * .5f + 300f, contentTop - 280f);

    }

    /**
     * Play always pops in after 0.3 s. Share and paint appear after 0.2 s and 0.4 s only for
     * unlocked drawings; otherwise they are hidden and disabled. Each sequence first snaps to
     * scale zero so the swingOut starts from nothing.
     */
    private void updateButtonStates(){
        playButton.addAction(Actions.sequence(Actions.scaleTo(0f, 0f),Actions.delay(.3f), Actions.fadeIn(0f),  Actions.scaleTo(1f, 1f, .5f, Interpolation.swingOut)));
            if(currentDrawing.getStatus().isUnlocked()){
                shareButton.setVisible(true);
                paintButton.setVisible(true);
                shareButton.setDisabled(false);
                paintButton.setDisabled(false);

                shareButton.addAction(Actions.sequence(Actions.scaleTo(0f, 0f),Actions.delay(.2f), Actions.fadeIn(0f),  Actions.scaleTo(1f, 1f, .5f, Interpolation.swingOut)));
                paintButton.addAction(Actions.sequence(Actions.scaleTo(0f, 0f),Actions.delay(.4f), Actions.fadeIn(0f),  Actions.scaleTo(1f, 1f, .5f, Interpolation.swingOut)));

            } else {
                shareButton.setVisible(false);
                paintButton.setVisible(false);
                shareButton.setDisabled(true);
                paintButton.setDisabled(true);
            }
    }

    public void enlargeCanvas(){
        // Doubles the scale over 0.3 s with linear timing.
        canvas.addAction(Actions.scaleTo(2f, 2f, .3f));
    }
    /**
     * Enters edit mode. The canvas first jumps to the action menu's top y and then slides to 1040
     * below the screen top, while the buttons lose touch and they and the label fade out.
     */
    public void lockControls(){
        canvas.setY(bottomBar.getActionMenu().getTopY());
//        hide ui items
        playButton.setTouchable(Touchable.disabled);
        shareButton.setTouchable(Touchable.disabled);
        paintButton.setTouchable(Touchable.disabled);

        bottomBar.showToolbar();
        canvas.addAction(Actions.moveTo(((float) GameConfig.width) * .5f - canvas.getOriginX(), (float) GameConfig.height - 1040f, .2f, Interpolation.pow2Out));

        shareButton.addAction(Actions.fadeOut(.1f));
        playButton.addAction(Actions.fadeOut(.1f));
        paintButton.addAction(Actions.fadeOut(.1f));
        catLabel.addAction(Actions.fadeOut(.1f));
    }


    /**
     * The same drawing only re-enables input. A new drawing has the old drawing's listener
     * detached before its own is attached. The canvas fades and shrinks, is placed (finished
     * drawings at contentTop, others 100 lower), receives the drawing, grows back and then
     * re-enables input.
     */
    public void changeDrawing(final Drawing drawing){
        if(currentDrawing != drawing) {
            if(currentDrawing != null) {
                // The drawing's listener is cast to ColorListener; a listener of another type
                // throws ClassCastException.
                bottomBar.getActionMenu().removeListener((ColorListener) currentDrawing.getListener());
            }

            currentDrawing = drawing;
            // Clearing drops any swap still in progress, so that swap's runnables never run.
            canvas.clearActions();

            bottomBar.getActionMenu().addListener((ColorListener) currentDrawing.getListener());

            inputEnabled = false;
            canvas.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.scaleTo(0f, 0f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (drawing.getStatus().isFinished()) {
                        canvas.setPosition(((float) GameConfig.width) * .5f - canvas.getOriginX(), contentTop);
                    } else {
                        canvas.setPosition(((float) GameConfig.width) * .5f - canvas.getOriginX(), contentTop - 100f);
                    }
                    canvas.setDrawing(drawing);

                }
            }), Actions.fadeIn(0f), Actions.scaleTo(1f, 1f, .5f, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    inputEnabled = true;
                }
            })));

//        update the catLabel text
            updateCatLabel(drawing);
////    animate the buttons out
            shareButton.clearActions();
            playButton.clearActions();
            paintButton.clearActions();

            // Finished drawings fade the buttons, and updateButtonStates then scales them back in
            // once share has faded. For unfinished drawings all three fade and stay at scale zero.
            if (drawing.getStatus().isFinished()) {
                shareButton.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        updateButtonStates();
                    }
                })));
                playButton.addAction(Actions.fadeOut(.1f));
                paintButton.addAction(Actions.fadeOut(.1f));

            } else {
                shareButton.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.scaleTo(0f, 0f)));
                playButton.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.scaleTo(0f, 0f)));
                paintButton.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.scaleTo(0f, 0f)));
            }
        } else {
            inputEnabled = true;
        }
    }

    /**
     * Unlike changeDrawing, this always animates. A different drawing gets the shrink and grow
     * with background "bgDrawing" plus its index; the same drawing only slides back to contentTop
     * over 0.1 s. Both paths lock the canvas with animation and re-enable input in their runnable.
     */
    public void showDrawing(final Drawing drawing){
        canvas.clearActions();

        if(currentDrawing != drawing) {
//            hide the display screen
            canvas.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.scaleTo(0f, 0f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    canvas.setBackground(skin.getRegion("bgDrawing" + drawing.getBackgroundIndex()));
                    canvas.setPosition(((float) GameConfig.width) * .5f - canvas.getOriginX(), contentTop);
                    canvas.lockWithAnimation();
                    inputEnabled = true;
                }
            }), Actions.fadeIn(0f), Actions.scaleTo(1f, 1f, .5f, Interpolation.swingOut)));

            updateCatLabel(drawing);
            // currentDrawing must be non-null here; the constructor's changeDrawing call sets it.
            bottomBar.getActionMenu().removeListener((ColorListener) currentDrawing.getListener());
        } else {
            canvas.addAction(Actions.sequence(Actions.moveTo(((float) GameConfig.width) * .5f - canvas.getOriginX(), contentTop, .1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    canvas.setPosition(((float) GameConfig.width) * .5f - canvas.getOriginX(), contentTop);
                    canvas.lockWithAnimation();
                    inputEnabled = true;
                }
            })));

        }

        currentDrawing = drawing;
        bottomBar.getActionMenu().addListener((ColorListener) currentDrawing.getListener());
        // Cleared after the canvas sequence is queued. That sequence's runnable runs on a later
        // frame, so input returns when the canvas reaches it.
        inputEnabled = false;
        paintButton.clearActions();
        shareButton.clearActions();
        playButton.clearActions();
        paintButton.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.scaleTo(0f, 0f)));
        // Play comes back after a 3 s delay; share and paint stay at scale zero.
        playButton.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.scaleTo(0f, 0f), Actions.delay(3f), Actions.fadeIn(0f), Actions.scaleTo(1f, 1f, .5f, Interpolation.swingOut)));
        shareButton.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.scaleTo(0f, 0f)));



    }

    /**
     * An unlocked drawing fades the label out, swaps the text, waits 0.5 s and fades it back in. A
     * locked one swaps the text but leaves the label faded out.
     */
    private void updateCatLabel(final Drawing drawing) {
        catLabel.clearActions();
        if(drawing.getStatus().isUnlocked()){
//                    update the cat label
            catLabel.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    catLabel.setText("#Scribbled" + drawing.getInfo().getId());
                }
            }), Actions.delay(.5f), Actions.fadeIn(0.1f)));
        } else {
            catLabel.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    catLabel.setText("#Scribbled" + drawing.getInfo().getId());
                }
            })));
        }
    }


    public void setCanvasDrawing(Drawing drawing) {
        // Delegates to the canvas without touching currentDrawing, listeners or buttons.
        this.canvas.showDrawing(drawing);
    }

    /**
     * Logs that this drawing was opened for painting.
     */
    private void openPaintScreen(String drawingId) {
        // Only logs an analytics event with the id; no screen change happens here.
        game.getAnalytics().logEvent("paintDrawing", drawingId);

    }
}
