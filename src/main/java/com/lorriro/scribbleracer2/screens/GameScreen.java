/*
 * Runs one race level. load() builds the Level for the active level id; init() builds the UI
 * stage, dialogs and flash and wires up input and the tutorial; resize() builds the cameras and
 * the screen shaker that render() needs. Each frame, render() advances the shaker, level and UI,
 * draws the level through the shared sprite batch inside the configured viewport with the shake
 * offset applied, then draws the stage on top. release() and reInit() remove and re-add the stage
 * and the level's play controller as input processors when the screen is left and returned to.
 */
package com.lorriro.scribbleracer2.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.StageFixed;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.screens.transition.TransitionableScreen;
import com.lorriro.scribbleracer2.widgets.Flash;
import com.lorriro.scribbleracer2.widgets.dialogs.ExitDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.moregamesrate.MoreGamesRateDialog;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;

public class GameScreen extends TransitionableScreen implements ShareShakeAndFlashScreen {

    private Stage stage;
    private GameScreenUI ui;
    private Level level;
    private ExitDialog exitDialog;
    private MoreGamesRateDialog moreGamesRateDialog;
    private OrthographicCamera camera;
    private ScreenShaker screenShaker;
    private OrthographicCamera fullCamera;
    private Flash flash;
    private int width;
    private int height;
    public GameScreen(Game game) {
        super(game);
        // Registers with the ads manager as soon as the screen exists, before load or init.
        game.getAdsManager().setGameScreen(this);
    }

    /**
     * Reads the level id from the levels manager at load time, so the level that is active then is
     * the one built.
     */
    @Override
    public void load() {
        super.load();
        loadLevel(game.getGameState().getLevelsManager().getActiveLevelId());
    }

    public void loadLevel(int levelId) {
        level = new Level(game, levelId, this);
        level.load();
    }

    /**
     * initStage() runs first because the UI, both dialogs and the flash all attach to that stage.
     * level.init() follows the input wiring, and the tutorial receives the same stage and level.
     */
    @Override
    public void init() {
        super.init();
        initStage();
        ui = new GameScreenUI(game, level, stage, this);
        exitDialog = new ExitDialog(game, stage);
        moreGamesRateDialog = new MoreGamesRateDialog(game, stage);
        flash = new Flash(game, stage, game.getSharedSkin());
        game.addInputProcessor(stage);
        game.addInputProcessor(level.getPlayController());
        level.init();
        Gdx.gl.glViewport(Configuration.viewportX, Configuration.viewportY, Configuration.viewportWidth, Configuration.viewportHeight);
        game.getGameState().getTutorialManager().setStage(stage);
        game.getGameState().getTutorialManager().setLevel(level);
        game.getGameState().getTutorialManager().showedGameScreen();
        game.getShareManager().setScreen(this);
        game.getCommonSoundEffects().playMenuMusic();
    }

    @Override
    public void reInit() {
        super.reInit();
        game.addInputProcessor(stage);
        game.addInputProcessor(level.getPlayController());
    }

    /**
     * Undoes reInit's input wiring and also releases the play controller. The level and stage stay
     * alive for a later reInit.
     */
    @Override
    public void release() {
        super.release();
        game.removeInputProcessor(stage);
        game.removeInputProcessor(level.getPlayController());
        level.getPlayController().release();
    }

    /**
     * Disposes any earlier stage before replacing it. The ExtendViewport keeps at least GAME_WIDTH
     * by FULL_GAME_HEIGHT world units visible, and the true argument centres the stage camera.
     */
    private void initStage() {
        if (stage != null) {
            stage.dispose();
        }
        stage = new StageFixed();
        stage.setViewport(new ExtendViewport(Configuration.GAME_WIDTH, Configuration.FULL_GAME_HEIGHT));
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    /**
     * Unlike dispose(), also nulls level, so a later load() has to rebuild it.
     */
    @Override
    public void unload() {
        super.unload();
        if (level != null) {
            level.unload();
            level = null;
        }
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
    }

    /**
     * camera, screenShaker, level and ui must all exist, so resize() must have run after load()
     * and init() before the first frame.
     */
    @Override
    public void render(float dt) {
        screenShaker.update(dt);
        level.update(dt);
        ui.update(dt);
        
        // Clears the whole window to black first, then narrows the GL viewport to the configured
        // area so the level is drawn only there.
        Gdx.gl.glViewport(0, 0, width, height);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glViewport(Configuration.viewportX, Configuration.viewportY, Configuration.viewportWidth, Configuration.viewportHeight);
        // The shake offset is on the camera only around the level draw and is removed right after,
        // so the stage drawn later does not shake.
        screenShaker.preDraw();
        game.getSpriteBatch().setProjectionMatrix(camera.combined);
        game.getSpriteBatch().begin();
        level.draw();
        game.getSpriteBatch().end();
        screenShaker.postDraw();
        
        drawStage();
    }

    @Override
    public String getName() {
        return "game";
    }

    /**
     * Takes the window size in pixels. Configuration.resize(width, height) runs before the stage,
     * UI and cameras are rebuilt from Configuration values.
     */
    @Override
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        
        setupBannerPosition(height);
        
        Configuration.resize(width, height);
        if (stage != null) {
            stage.getViewport().update(width, height, true);
        }
        if (ui != null) {
            ui.resize();
        }
        // A new camera centred on the game area is passed to the level and to a fresh
        // ScreenShaker, so any shake in progress is dropped. The level must already be loaded
        // here.
        camera = new OrthographicCamera(Configuration.GAME_WIDTH, Configuration.FULL_GAME_HEIGHT);
        camera.position.set(Configuration.GAME_WIDTH * 0.5f, Configuration.FULL_GAME_HEIGHT * 0.5f, 0);
        camera.update();
        level.setCamera(camera);
        screenShaker = new ScreenShaker(game, camera);
        // fullCamera keeps the full game height, and its width is scaled by the window's width
        // over its height.
        float bgCameraWidth = (Configuration.FULL_GAME_HEIGHT / height) * width;
        fullCamera = new OrthographicCamera(bgCameraWidth, Configuration.FULL_GAME_HEIGHT);
        fullCamera.position.set(bgCameraWidth * 0.5f, Configuration.FULL_GAME_HEIGHT * 0.5f, 0);
        fullCamera.update();
    }

    private void setupBannerPosition(int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    /**
     * Only the play controller is paused. handleBackButton also calls this before opening the exit
     * dialog.
     */
    @Override
    public void pause() {
        level.getPlayController().pause();
    }

    @Override
    public void resume() {
        // Posted to run on a later frame on the render thread, and skipped when there are no game
        // services.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (game.getGoogleGameServices() != null) {
                    game.getGoogleGameServices().connectOnResume();
                }
            }
        });
        if (game.isStartFromGCMNotification()) {
        }
    }

    @Override
    public void dispose() {
        if (level != null) {
            level.unload();
        }
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
    }

    @Override
    public void update() {
    }

    /**
     * apply() resets the GL viewport to the stage's own, undoing the narrower one set for the
     * level in render().
     */
    public void drawStage() {
        stage.getViewport().apply();
        stage.act();
        stage.draw();
    }
    
    /**
     * Back goes first to the UI, then to closing the rate dialog, then to closing the exit dialog;
     * only if none takes it is play paused and the exit dialog opened. Always returning true means
     * ScreenManager never pops its back stack from this screen.
     */
    @Override
    public boolean handleBackButton() {
        if (!ui.handleBackButton() && !moreGamesRateDialog.cancel() && !exitDialog.cancel()) {
            pause();
            exitDialog.show();
        }
        return true;
    }

    public void showMoreGamesRateDialog() {
        moreGamesRateDialog.show();
    }

    @Override
    public void showShare() {
    }

    @Override
    public void showFlash() {
        flash.flash();
    }

    public void showAdsDialog() {
    }

    public void hideAdsDialog() {
    }

    @Override
    public ScreenShaker getScreenShaker() {
        return screenShaker;
    }

    /**
     * Only moves the bottom buttons; ui must already exist.
     */
    @Override
    public void removeAds() {
        ui.updateBottomBtnPositions();
    }

    public GameScreenUI getUI() {
        return ui;
    }

    private final int BANNER_BOTTOM_EDGE_POS = 355;
    
}
