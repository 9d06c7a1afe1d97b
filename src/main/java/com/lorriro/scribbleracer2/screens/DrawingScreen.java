package com.lorriro.scribbleracer2.screens;

import com.badlogic.gdx.math.Vector2;

import d.c.a.r.i_2;
import d.c.a.v.a.g_2;
import d.c.a.v.a.h.a_2;
import racer.game.core.Dimensions;
import racer.game.core.GameStage;
import racer.game.core.ScribbleGame;
import app.level.Drawing;
import app.game.Level;
import app.screen.game.race.RaceState;
import racer.game.core.screen.GameScreen;
import racer.game.core.screen.ScreenOverlay;
import racer.game.core.screen.base.BaseScreen;
import racer.game.core.ui.MenuLayer;
import racer.game.core.ui.ScreenFader;
import app.drawing.panel.DrawingMenu;
import app.drawing.panel.PreviewCell;

import java.util.ArrayList;

public class DrawingScreen extends BaseScreen implements GameScreen {

    public g_2 stage;
    public DrawingMenu levelRenderer;
    public MenuLayer menu;

    public Level level;

    public ScreenFader actionQueue;
    public i_2 camera;
    public Dimensions config;
    public ScreenOverlay overlay;
    public int viewportWidth, viewportHeight;

    public PreviewCell sketchController;

    public State state = State.MENU;

    public enum State {
        MENU, LEVEL, FADING_OUT_MENU, FADING_OUT_LEVEL,
    }

    /**
     * The platform listener is cleared so that no earlier listener stays attached while this
     * screen is in use.
     */
    public DrawingScreen(ScribbleGame game) {
        super(game);
        game.getPlatform().setListener(null);
    }

    @Override
    public String getName() {
        return "drawing";
    }

    /**
     * Undoes what onShow adds: the stage's input processor, plus the level controller's while a
     * level exists.
     */
    @Override
    public void onHide() {
        super.onHide();
        game.removeInputProcessor(stage);
        if (level != null)
            game.removeInputProcessor(level.getController());
        game.getPlatform().setFlags(false, false);
    }

    @Override
    public void onLeave() {
        super.onLeave();

        reset();
    }

    /**
     * State changes before the fade starts. update() only calls exitLevel while in LEVEL, so this
     * keeps it from being queued again on every frame while the fade runs.
     */
    public void exitLevel() {
        state = State.FADING_OUT_LEVEL;

        level.getController().fadeOut();
        actionQueue.fadeOutThen(new Runnable(){
            @Override
            public void run() {
                // Score and win/lose results are read here, before the level is disposed and
                // nulled below.
                levelRenderer.closeLevel();
                if (level.getDrawing().getScore().isRecord()) {
                    levelRenderer.showNewRecord();
                }
                if (level.getController().isWon()) {
                    game.getSystems().getSession().onLevelWon();
                } else {
                    game.getSystems().getSession().onLevelLost();
                }
                if (level != null) {
                    if (level.isPlayerControlled())
                        ((RaceState)level.getMode()).complete();
                    level.getController().finish();
                    level.dispose();
                    game.removeInputProcessor(level.getController());
                    level = null;
                }
                // The menu reopens and the state returns to MENU only after the level is released.
                levelRenderer.openMenu();
                actionQueue.fadeIn();
                state = State.MENU;
            }
        });
    }

    public State getState() {
        return state;
    }

    public DrawingMenu getLevelRenderer() {
        return levelRenderer;
    }

    public final void initStage() {
        stage = new GameStage();
        stage.a(new d.c.a.w.r0.a_2(Dimensions.width, Dimensions.height));

        stage.C().a(d.c.a.e_2.b.getWidth(), d.c.a.e_2.b.getHeight(), true);
    }

    /**
     * Places the sketch controller at the drawing's start point and then queues the resetToMenu
     * runnable on the stage.
     */
    public final void beginLevelPlay() {
        Drawing db = levelRenderer.getDrawingPanel().getSelector().getSelectedDrawing();

        Vector2 start = level.getStartPosition(db);
        level.getTrack().reset();

        // With no start position the sketch controller is neither positioned nor started, but the
        // runnable below is still queued.
        if (start != null) {
            // Only y is written back into start, so start() receives the mirrored y with the
            // unshifted x. For example, levelHeight 600 turns y 150 into 450, and levelWidth 1000
            // with width 800 moves x 100 to 200 for positioning only.
            float angleRad = level.getStartAngle(db);
            float startDist = level.getStartDistance(db);

            // mirror on the x axis
            start.y = Dimensions.levelHeight - start.y;
            // shift start by half the difference between the level width and the screen width
            sketchController.c(start.x + (Dimensions.levelWidth - Dimensions.width) * 0.5f, start.y);
            stage.a(sketchController);
            sketchController.start(db, level, start, angleRad, startDist);
        }

        stage.a(a_2.b(
                a_2.b(5.0f), a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        resetToMenu();
                    }
                })));
    }

    /**
     * Stats are recorded for every finish. An incomplete score replays the same drawing by index
     * with its score reset, while a complete one shows the finish panel.
     */
    public void finishLevel() {
        Drawing db = levelRenderer.getDrawingPanel().getSelector().getSelectedDrawing();
        game.getSystems().getStats().record(db.getIndex());

        if (db.getScore().isComplete()) {
            levelRenderer.fadeOut();
            stage.a(a_2.b(a_2.a(0.5f, a_2.a(new Runnable() {
                @Override
                public void run() {
                    levelRenderer.getFinishPanel().fadeIn();
                }
            }))));
        } else {
            startLevelFadeIn(db);
            db.getScore().reset();
        }
    }

    /**
     * Uses FADING_OUT_LEVEL like exitLevel, so the level keeps rendering while the screen fades.
     * The level is released last, after the menu reopens.
     */
    public final void resetToMenu() {
        state = State.FADING_OUT_LEVEL;
        actionQueue.fadeOutThen(new Runnable() {
            @Override
            public void run() {
                levelRenderer.closeLevel();
                sketchController.P();

                levelRenderer.openMenu();
                getLevelRenderer().fadeOut();
                actionQueue.fadeIn();
                game.getSystems().getSession().onReturnToMenu();

                state = State.MENU;
                stage.a(a_2.b(a_2.a(0.5f, a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        getLevelRenderer().getFinishPanel().fadeIn();
                    }
                }))));

                if (level != null) {
                    level.dispose();
                    level = null;
                }
            }
        });
    }

    /**
     * Any previous level and its controller's input are released first, so update() cannot pick up
     * a stale level while in FADING_OUT_MENU.
     */
    public void startLevel(final Drawing drawing) {
        if (level != null) {
            level.dispose();
            game.removeInputProcessor(level.getController());
            level = null;
        }

        state = State.FADING_OUT_MENU;

        levelRenderer.hideMenu();
        // The level is only built once the fade-out completes. Until then level is null and
        // update() waits.
        actionQueue.fadeOutThen(new Runnable() {
            @Override
            public void run() {
                createLevel(drawing);
            }
        });
    }

    /**
     * Same as startLevel, but the menu is left as it is and the level is rebuilt from the
     * drawing's index.
     */
    public final void startLevelFadeIn(final Drawing drawing) {
        if (level != null) {
            level.dispose();
            game.removeInputProcessor(level.getController());
            level = null;
        }

        state = State.FADING_OUT_MENU;

        actionQueue.fadeOutThen(new Runnable() {
            @Override
            public void run() {
                createLevelByIndex(drawing.getIndex());
            }
        });
    }

    // starts the level once the menu has faded out and keeps the pause panel in sync with the level
    @Override
    public void update() {
        // The loader also has to be finished, so a level created mid-load waits in
        // FADING_OUT_MENU.
        if (state == State.FADING_OUT_MENU && level != null && game.getLoader().isFinished()) {
            level.setPlayerControlled(!level.isPlayerControlled());
            if (level.isPlayerControlled()) {
                game.addInputProcessor(level.getController());
            } else {
                beginLevelPlay();
            }
            levelRenderer.enterLevel();
            actionQueue.fadeIn();
            state = State.LEVEL;
        }
        if (state == State.LEVEL) {
            if (level.getController().isRunning()) {
                if (level.getController().isPaused()) {
                    // These checks only open or close the panel when its state differs, so it is
                    // not reopened on every frame.
                    if (!levelRenderer.getPausePanel().isOpen()) {
                        levelRenderer.getPausePanel().open();
                    }
                } else if (levelRenderer.getPausePanel().isOpen()) {
                    levelRenderer.getPausePanel().close();
                }
            } else if (level.getController().isFinished()) {
                // The pause panel is closed before leaving, so it is not left open over the menu.
                if (levelRenderer.getPausePanel().isOpen()) {
                    levelRenderer.getPausePanel().close();
                }
                exitLevel();
            }
        }
    }

    @Override
    public void refreshMenu() {
        menu.refresh();
    }

    /**
     * Returning true consumes the back press. A blocking session swallows it, and in a level the
     * pause panel handles it first. Otherwise a player-controlled race is aborted and then exited.
     * Every other state, including the fading ones, falls through to the menu.
     */
    @Override
    public boolean onBack() {
        if (game.getSystems().getSession().isBlocking())
            return true;
        else if (state == State.LEVEL) {
            if (levelRenderer.getPausePanel().handleBack())
                return true;
            else {
                if (level.isPlayerControlled())
                    ((RaceState)level.getMode()).abort();
                exitLevel();
                return true;
            }
        } else
            return levelRenderer.handleBack();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Objects below that take the stage are created after initStage().
        game.getAudio().stop();

        config = new Dimensions();

        initStage();

        levelRenderer = new DrawingMenu(game, this, stage);

        actionQueue = new ScreenFader(stage, game.getAssets());

        menu = new MenuLayer(game, stage, game.getAssets());
        sketchController = new PreviewCell(game, stage, this);

        game.addInputProcessor(stage);

        game.getSystems().getSession().setStage(stage);
        game.getSystems().getSession().setLevel((Level)null);
        game.getSystems().getSession().setScreen(this);

        game.getEvents().register(this);

        // The drawing list is shown only when at least one drawing exists.
        if (game.getDrawings().count() > 0)
            levelRenderer.getDrawingList().show();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShow() {
        super.onShow();
        game.addInputProcessor(stage);

        if (level != null) {
            if (level.isPlayerControlled())
                game.addInputProcessor(level.getController());

            level.restore();
        }
    }

    /**
     * This can run before onCreate, hence the null checks. The camera is rebuilt from the resized
     * Dimensions on each call, given to any live level, and the overlay is recreated around it.
     */
    @Override
    public void onResize(int width, int height) {

        viewportWidth = width;
        viewportHeight = height;

        Dimensions.resize(width, height);
        if (stage != null)
            stage.C().a(width, height, true);

        if (levelRenderer != null)
            levelRenderer.resize();

        camera = new i_2(Dimensions.width, Dimensions.height);
        camera.a.c(Dimensions.width * 0.5f, Dimensions.height * 0.5f, 0.0f);
        camera.a();

        if (level != null)
            level.setCamera(camera);

        overlay = new ScreenOverlay(game, camera);
    }

    /**
     * Clears every drawing's preview, the sketch controller, the current level and the selection.
     * onLeave relies on this to start fresh.
     */
    @Override
    public void reset() {
        ArrayList<Drawing> d = game.getDrawings().getAll();
        for (int i = 0; i < d.size(); i++) {
            d.get(i).resetPreview();
        }

        sketchController.reset();

        if (level != null) {
            level.dispose();
            level = null;
        }

        levelRenderer.getDrawingPanel().getSelector().clear();
        levelRenderer.getPreviewPanel().refresh();
    }

    @Override
    public ScreenOverlay getOverlay() {
        return overlay;
    }

    @Override
    public void onRender(float delta) {
        super.onRender(delta);

        if (level != null) {
            // The level is updated and drawn in LEVEL and FADING_OUT_LEVEL, so it stays visible
            // while fading out. It is skipped during FADING_OUT_MENU even once it exists.
            if (state == State.LEVEL || state == State.FADING_OUT_LEVEL) {
                level.update(delta);
                sketchController.update(delta);

                // The timer is hidden only for a player-controlled level that has not started yet.
                if (!level.getController().isStarted() && level.isPlayerControlled()) {
                    levelRenderer.hideTimer();
                } else {
                    levelRenderer.showTimer();
                }

                if (level.isPlayerControlled())
                    if (level.getController().isRunning()) {
                        levelRenderer.hideStartButton();
                        levelRenderer.showInfo(false);
                    } else if (!level.getController().isFinished()) {
                        levelRenderer.showStartButton();
                        if (game.getSystems().getSession().isPaused()) {
                            levelRenderer.hideInfo();
                        } else {
                            levelRenderer.showInfo(true);
                        }
                    } else {
                        levelRenderer.hideStartButton();
                        levelRenderer.hideInfo();
                    }

                // A level that is not player-controlled never shows the info panel.
                if (!level.isPlayerControlled()) {
                    levelRenderer.hideInfo();
                }

            } else {
                levelRenderer.hideTimer();
                levelRenderer.hideInfo();
                levelRenderer.hideStartButton();
            }
        } else {
            levelRenderer.hideTimer();
            levelRenderer.hideInfo();
            levelRenderer.hideStartButton();
        }

        levelRenderer.update(delta);

        overlay.update(delta);

        // make sure the screen is completely cleared (16384 is the colour buffer bit)
        d.c.a.e_2.g.e(0, 0, viewportWidth, viewportHeight);
        d.c.a.e_2.g.a(0.0f, 0.0f, 0.0f, 1.0f);
        d.c.a.e_2.g.s(16384);

        // Later drawing is limited to the Dimensions viewport, while the clear above covers the
        // whole window.
        d.c.a.e_2.g.e(Dimensions.viewportX, Dimensions.viewportY, Dimensions.viewportWidth,
                Dimensions.viewportHeight);

        if (level != null) {
            if (state == State.LEVEL || state == State.FADING_OUT_LEVEL) {

                overlay.begin();
                game.getBatch().setProjection(camera.f);

                game.getBatch().begin();
                level.render();
                game.getBatch().end();

                overlay.end();
            }
        }

        // draw stage
        configureStage(stage);

        if (level != null) {
            if (state == State.LEVEL || state == State.FADING_OUT_LEVEL) {
                // draw sketches above the stage

                d.c.a.e_2.g.e(Dimensions.viewportX, Dimensions.viewportY, Dimensions.viewportWidth,
                        Dimensions.viewportHeight);

                // The projection is set again because drawing the stage comes in between.
                game.getBatch().setProjection(camera.f);

                game.getBatch().begin();
                sketchController.render();
                game.getBatch().end();
            }
        }
    }

    public void configureStage(g_2 s) {
        s.C().a();
        s.t();
        s.w();
    }

    public final void createLevel(Drawing drawing) {
        level = new Level(game, drawing, this);
        level.init();
        level.setCamera(camera);
        levelRenderer.getPausePanel().setLevel(level);
        levelRenderer.getHud().setLevel(level);
    }

    /**
     * Unlike createLevel, this does not hand the level to the pause panel or the HUD.
     */
    public final void createLevelByIndex(final int startLevelIndex) {
        level = new Level(game, startLevelIndex, this);
        level.init();
        level.setCamera(camera);
    }

    /**
     * Static accessors that expose this screen's fields and calls to code outside the class.
     */
    public static ScribbleGame getGame(DrawingScreen instance) {
        return instance.game;
    }

    public static Level setLevel(DrawingScreen instance, Level level) {
        return instance.level = level;
    }

    public static g_2 getStage(DrawingScreen instance) {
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

    public static DrawingMenu getLevelRendererOf(DrawingScreen instance) {
        return instance.levelRenderer;
    }

    public static Level getLevel(DrawingScreen instance) {
        return instance.level;
    }

    public static ScribbleGame getGameForRendering(DrawingScreen instance) {
        return instance.game;
    }

    public static ScribbleGame getGameForLevel(DrawingScreen instance) {
        return instance.game;
    }

    public static ScribbleGame getGameForStage(DrawingScreen instance) {
        return instance.game;
    }

    public static ScreenFader getActionQueue(DrawingScreen instance) {
        return instance.actionQueue;
    }

    public static PreviewCell getInputHandler(DrawingScreen instance) {
        return instance.sketchController;
    }
}
