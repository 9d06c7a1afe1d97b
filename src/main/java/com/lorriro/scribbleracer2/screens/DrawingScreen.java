package com.lorriro.scribbleracer2.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.StageFixed;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingTrack;
import com.lorriro.scribbleracer2.screens.transition.TransitionableScreen;
import com.lorriro.scribbleracer2.widgets.drawing.DrawingPlacementOnTrack;
import com.lorriro.scribbleracer2.widgets.drawing.DrawingScreenUI;

import java.util.ArrayList;

/**
 * Drawing screen. A drawing level (the drawing's own track) is played from here, and a saved
 * drawing is placed on its main track. Levels are drawn through the screen's own camera and
 * shaker, then the UI stage is drawn on top.
 */
public class DrawingScreen extends TransitionableScreen implements ShareShakeAndFlashScreen {

    public Stage stage;
    public DrawingScreenUI ui;

    public Level level;

    public OrthographicCamera camera;
    public ScreenShaker screenShaker;
    public int viewportWidth, viewportHeight;

    public DrawingPlacementOnTrack drawingPlacementOnTrack;

    public State state = State.MENU;

    public enum State {
        MENU, LEVEL, FADING_OUT_MENU, FADING_OUT_LEVEL,
    }

    /**
     * The ads manager's game screen is cleared so that no earlier screen stays attached while this
     * screen is in use.
     */
    public DrawingScreen(Game game) {
        super(game);
        game.getAdsManager().setGameScreen(null);
    }

    @Override
    public String getName() {
        return "drawing";
    }

    /**
     * Undoes what init and reInit add: the stage's input processor, plus the level's play
     * controller while a level exists.
     */
    @Override
    public void release() {
        super.release();
        game.removeInputProcessor(stage);
        if (level != null)
            game.removeInputProcessor(level.getPlayController());
    }

    /**
     * State changes first. update() only calls exitLevel while in LEVEL, so this keeps it from
     * being called again on every frame.
     */
    public void exitLevel() {
        state = State.FADING_OUT_LEVEL;

        level.getPlayController().stop();
        // Win/lose results are read here, before the level is unloaded and nulled below.
        ui.hideLevel();
        if (level.isDrawing()) {
            if (level.getPlayController().isFinished()) {
                game.getGameState().getTutorialManager().finishedDrawing();
            } else {
                game.getGameState().getTutorialManager().gameOverDrawing();
            }
        }
        Drawing finishedDrawing = null;
        if (level.isDrawing() && level.getPlayController().isFinished() && level.getDrawing().getState().isFinishedFirstTime())
            finishedDrawing = level.getDrawing();
        if (level != null) {
            if (level.isDrawing())
                ((DrawingTrack) level.getTrack()).copyOutlineLayer();
            level.getPlayController().release();
            level.unload();
            game.removeInputProcessor(level.getPlayController());
            level = null;
        }
        // The menu reopens and the state returns to MENU only after the level is released.
        ui.show();
        // A drawing finished for the first time goes on to painting, as CompleteDrawingInstantly
        // does.
        if (finishedDrawing != null) {
            ui.showFlash();
            ui.showPaint();
            ui.showConfettiRain();
        }
        state = State.MENU;
    }

    public State getState() {
        return state;
    }

    public DrawingScreenUI getUI() {
        return ui;
    }

    public final void initStage() {
        stage = new StageFixed();
        stage.setViewport(new ExtendViewport(Configuration.GAME_WIDTH, Configuration.FULL_GAME_HEIGHT));

        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    /**
     * Places the drawing at its spot on the main track, reveals it there and then queues the
     * resetToMenu runnable on the stage.
     */
    public final void beginLevelPlay() {
        Drawing drawing = ui.getDrawingUI().getDisplay().getDrawing();

        Vector2 position = level.placeDrawing(drawing);

        // With no position the placement is neither positioned nor revealed, but the runnable
        // below is still queued.
        if (position != null) {
            float rotation = level.getDrawingRotationOnTrack(drawing);
            float scale = level.getDrawingScaleOnTrack(drawing);

            // placeDrawing returns the segment settings' own vector, so the mirrored position goes
            // into a copy. For example, GAME_HEIGHT 1920 turns y 150 into 1770, and a full width
            // 120 wider than the game width moves x 100 to 160 for positioning only.
            Vector2 start = new Vector2(position.x, Configuration.GAME_HEIGHT - position.y);
            // shift start by half the difference between the full width and the game width
            drawingPlacementOnTrack.setPosition(start.x + (Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f, start.y);
            stage.addActor(drawingPlacementOnTrack);
            drawingPlacementOnTrack.revealDrawing(drawing, level, start, scale, rotation);
        }

        stage.addAction(Actions.sequence(
                Actions.delay(5.0f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        resetToMenu();
                    }
                })));
    }

    /**
     * Called after the painted drawing was saved. A drawing already on the track only closes the
     * paint UI, while one not yet placed is placed on its main track.
     */
    public void savedDrawing() {
        Drawing drawing = ui.getDrawingUI().getDisplay().getDrawing();

        if (drawing.getState().isPlacedOnTrack()) {
            ui.hidePaint();
        } else {
            startLevelFadeIn(drawing);
            drawing.getState().setPlacedOnTrack();
        }
    }

    /**
     * Ends the placement: the paint UI closes as the menu reopens. The level is released last,
     * after the state returns to MENU.
     */
    public final void resetToMenu() {
        ui.hideLevel();
        drawingPlacementOnTrack.remove();

        ui.show();
        ui.hidePaint();
        game.getGameState().getTutorialManager().placedDrawingOnTrack();

        state = State.MENU;

        if (level != null) {
            level.unload();
            level = null;
        }
    }

    /**
     * Any previous level and its play controller's input are released first, so update() cannot
     * pick up a stale level while in FADING_OUT_MENU.
     */
    public void showLevel(final Drawing drawing) {
        if (level != null) {
            level.unload();
            game.removeInputProcessor(level.getPlayController());
            level = null;
        }

        state = State.FADING_OUT_MENU;

        ui.showLevel();
        // The level's assets load from here on. Until they are loaded update() waits.
        createLevel(drawing);
    }

    /**
     * Same as showLevel, but the menu is left as it is and the main track of the drawing's level
     * is built.
     */
    public final void startLevelFadeIn(final Drawing drawing) {
        if (level != null) {
            level.unload();
            game.removeInputProcessor(level.getPlayController());
            level = null;
        }

        state = State.FADING_OUT_MENU;

        createLevelByIndex(drawing.getLevelId());
    }

    // starts the level once its assets are loaded and keeps the save-me view in sync with the level
    @Override
    public void update() {
        // The asset manager also has to be finished, so a level created mid-load waits in
        // FADING_OUT_MENU.
        if (state == State.FADING_OUT_MENU && level != null && game.getAssetManager().isFinished()) {
            // A main track level is only built to place a new drawing on it.
            level.init(!level.isDrawing());
            if (level.isDrawing()) {
                game.addInputProcessor(level.getPlayController());
            } else {
                beginLevelPlay();
            }
            ui.hide();
            state = State.LEVEL;
        }
        if (state == State.LEVEL) {
            if (level.getPlayController().isStarted()) {
                if (level.getPlayController().isSaveMePhase()) {
                    // These checks only show or hide the view when its state differs, so it is
                    // not shown again on every frame.
                    if (!ui.getSaveMeView().isActive()) {
                        ui.getSaveMeView().show();
                    }
                } else if (ui.getSaveMeView().isActive()) {
                    ui.getSaveMeView().hide();
                }
            } else if (level.getPlayController().isGameOver()) {
                // The save-me view is closed before leaving, so it is not left open over the menu.
                if (ui.getSaveMeView().isActive()) {
                    ui.getSaveMeView().hide();
                }
                exitLevel();
            }
        }
    }

    /**
     * Returning true consumes the back press. A blocking tutorial swallows it, and in a level the
     * save-me view handles it first. Otherwise the outline drawn so far is recorded and the level is
     * exited. Every other state, including the fading ones, falls through to the UI.
     */
    @Override
    public boolean handleBackButton() {
        if (game.getGameState().getTutorialManager().handleBackButton())
            return true;
        else if (state == State.LEVEL) {
            if (ui.getSaveMeView().handleBackButton())
                return true;
            else {
                if (level.isDrawing())
                    ((DrawingTrack) level.getTrack()).recordOutline();
                exitLevel();
                return true;
            }
        } else
            return ui.handleBackButton();
    }

    /**
     * Objects below that take the stage are created after initStage().
     */
    @Override
    public void init() {
        super.init();

        initStage();

        ui = new DrawingScreenUI(game, this, stage);

        drawingPlacementOnTrack = new DrawingPlacementOnTrack(game, stage, this);

        game.addInputProcessor(stage);
        Gdx.gl.glViewport(Configuration.viewportX, Configuration.viewportY, Configuration.viewportWidth, Configuration.viewportHeight);

        game.getGameState().getTutorialManager().setStage(stage);
        game.getGameState().getTutorialManager().setLevel(null);
        game.getGameState().getTutorialManager().showedDrawingScreen(this);

        game.getShareManager().setScreen(this);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    /**
     * Adds back the input processors that release removed, for a screen that stayed loaded and is
     * shown again.
     */
    @Override
    public void reInit() {
        super.reInit();
        game.addInputProcessor(stage);

        if (level != null) {
            if (level.isDrawing())
                game.addInputProcessor(level.getPlayController());

            level.reInit();
        }
    }

    /**
     * This can run before init, hence the null checks. The camera is rebuilt from the resized
     * Configuration on each call, given to any live level, and the shaker is recreated around it.
     */
    @Override
    public void resize(int width, int height) {

        viewportWidth = width;
        viewportHeight = height;

        Configuration.resize(width, height);
        if (stage != null)
            stage.getViewport().update(width, height, true);

        if (ui != null)
            ui.resize();

        camera = new OrthographicCamera(Configuration.GAME_WIDTH, Configuration.FULL_GAME_HEIGHT);
        camera.position.set(Configuration.GAME_WIDTH * 0.5f, Configuration.FULL_GAME_HEIGHT * 0.5f, 0.0f);
        camera.update();

        if (level != null)
            level.setCamera(camera);

        screenShaker = new ScreenShaker(game, camera);
    }

    /**
     * Releases every drawing's combined image, the placement, the current level and the chooser's
     * thumbnails. The screen starts fresh the next time it is loaded.
     */
    @Override
    public void unload() {
        super.unload();

        ArrayList<Drawing> d = game.getDrawingsManager().getDrawings();
        for (int i = 0; i < d.size(); i++) {
            d.get(i).getDrawingCombined().dispose();
        }

        drawingPlacementOnTrack.dispose();

        if (level != null) {
            level.unload();
            level = null;
        }

        ui.getDrawingChooser().dispose();

        if (stage != null) {
            stage.dispose();
            stage = null;
        }
    }

    @Override
    public void dispose() {
        if (level != null) {
            level.unload();
        }
    }

    @Override
    public void showShare() {
    }

    @Override
    public void showFlash() {
        ui.showFlash();
    }

    @Override
    public ScreenShaker getScreenShaker() {
        return screenShaker;
    }

    /**
     * resize must have run first, because camera and screenShaker are only created there.
     */
    @Override
    public void render(float delta) {
        super.render(delta);

        screenShaker.update(delta);

        if (level != null) {
            // The level is updated and drawn in LEVEL and FADING_OUT_LEVEL, so it stays visible
            // until it is released. It is skipped during FADING_OUT_MENU even once it exists.
            if (state == State.LEVEL || state == State.FADING_OUT_LEVEL) {
                level.update(delta);
                drawingPlacementOnTrack.update(delta);

                // The back button is hidden only while a drawing level runs.
                if (level.getPlayController().isStarted() && level.isDrawing()) {
                    ui.hideBackBtn();
                } else {
                    ui.showBackBtn();
                }

                if (level.isDrawing())
                    if (level.getPlayController().isStarted()) {
                        ui.hideDifficultySelector();
                        ui.showProgressBar(false);
                    } else if (!level.getPlayController().isGameOver()) {
                        ui.showDifficultySelector();
                        if (game.getGameState().getTutorialManager().isVisible()) {
                            ui.hideProgressBar();
                        } else {
                            ui.showProgressBar(true);
                        }
                    } else {
                        ui.hideDifficultySelector();
                        ui.hideProgressBar();
                    }

                // A main track level never shows the progress bar.
                if (!level.isDrawing()) {
                    ui.hideProgressBar();
                }

            } else {
                ui.showBackBtn();
                ui.hideProgressBar();
                ui.hideDifficultySelector();
            }
        } else {
            ui.showBackBtn();
            ui.hideProgressBar();
            ui.hideDifficultySelector();
        }

        ui.update(delta);

        // Clears the whole window first, then narrows to the game viewport so the area outside it
        // stays cleared.
        Gdx.gl.glViewport(0, 0, viewportWidth, viewportHeight);
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Gdx.gl.glViewport(Configuration.viewportX, Configuration.viewportY, Configuration.viewportWidth,
                Configuration.viewportHeight);

        if (level != null) {
            if (state == State.LEVEL || state == State.FADING_OUT_LEVEL) {

                // preDraw and postDraw bracket only the level draw, so the shake offset never
                // reaches the stage.
                screenShaker.preDraw();
                game.getSpriteBatch().setProjectionMatrix(camera.combined);

                game.getSpriteBatch().begin();
                level.draw();
                game.getSpriteBatch().end();

                screenShaker.postDraw();
            }
        }

        // draw stage
        drawStage();

        if (level != null) {
            if (state == State.LEVEL || state == State.FADING_OUT_LEVEL) {
                // draw the placement's burst above the stage

                Gdx.gl.glViewport(Configuration.viewportX, Configuration.viewportY, Configuration.viewportWidth,
                        Configuration.viewportHeight);

                // The projection is set again because drawing the stage comes in between.
                game.getSpriteBatch().setProjectionMatrix(camera.combined);

                game.getSpriteBatch().begin();
                drawingPlacementOnTrack.draw();
                game.getSpriteBatch().end();
            }
        }
    }

    /**
     * The stage's viewport is applied again because render narrowed glViewport for the level.
     */
    public void drawStage() {
        stage.getViewport().apply();
        stage.act();
        stage.draw();
    }

    public final void createLevel(Drawing drawing) {
        level = new Level(game, drawing, this);
        level.load();
        level.setCamera(camera);
        ui.getSaveMeView().setLevel(level);
        ui.getDrawingProgressBar().setLevel(level);
    }

    /**
     * Unlike createLevel, this does not hand the level to the save-me view or the progress bar.
     */
    public final void createLevelByIndex(final int startLevelIndex) {
        level = new Level(game, startLevelIndex, this);
        level.load();
        level.setCamera(camera);
    }

    /**
     * Static accessors that expose this screen's fields and calls to code outside the class.
     */
    public static Game getGame(DrawingScreen instance) {
        return instance.game;
    }

    public static Level setLevel(DrawingScreen instance, Level level) {
        return instance.level = level;
    }

    public static Stage getStage(DrawingScreen instance) {
        return instance.stage;
    }

    public static State setState(DrawingScreen instance, State state) {
        return instance.state = state;
    }

    public static void setLevelByIndex(DrawingScreen instance, int index) {
        instance.createLevelByIndex(index);
    }

    public static void callCreateLevel(DrawingScreen instance, Drawing drawing) {
        instance.createLevel(drawing);
    }

    public static void callResetToMenu(DrawingScreen instance) {
        instance.resetToMenu();
    }

    public static DrawingScreenUI getLevelRendererOf(DrawingScreen instance) {
        return instance.ui;
    }

    public static Level getLevel(DrawingScreen instance) {
        return instance.level;
    }

    public static Game getGameForRendering(DrawingScreen instance) {
        return instance.game;
    }

    public static Game getGameForLevel(DrawingScreen instance) {
        return instance.game;
    }

    public static Game getGameForStage(DrawingScreen instance) {
        return instance.game;
    }

    public static DrawingPlacementOnTrack getInputHandler(DrawingScreen instance) {
        return instance.drawingPlacementOnTrack;
    }
}
