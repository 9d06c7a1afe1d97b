/*
 * Runs the level editor as a Game. create builds the shared services, routes all input through one
 * multiplexer, shows the editor start screen and queues the shared linear atlas for loading.
 * render drives asset loading each frame and runs init once, when the asset manager first reports
 * that everything is loaded. Only after that does the screen manager render, so anything needing
 * the atlas or skin relies on this order. The class is also the first input processor in the chain
 * and turns BACK or DEL key releases into the screen manager's back action.
 */
package com.lorriro.scribbleracer2.leveleditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.LanguagesManager;
import com.lorriro.scribbleracer2.audio.MusicManager;
import com.lorriro.scribbleracer2.audio.SoundManager;
import com.lorriro.scribbleracer2.drawing.DrawingsManager;
import com.lorriro.scribbleracer2.fonts.FontManager;
import com.lorriro.scribbleracer2.game.CommonSoundEffects;
import com.lorriro.scribbleracer2.game.ItemsManager;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.gamestate.GameState;
import com.lorriro.scribbleracer2.handlers.FileUtilsInterface;
import com.lorriro.scribbleracer2.leveleditor.screens.LevelEditorStartScreen;
import com.lorriro.scribbleracer2.screens.ScreenManager;
import com.lorriro.scribbleracer2.utils.ShaderAssetLoader;

import java.util.Random;

public class LevelEditor extends Game implements InputProcessor {

    private ScreenManager screenManager;
    private AssetManager assetManager;
    private SpriteBatch spriteBatch;
    private Shop shop;
    private InputMultiplexer inputMultiplexer;
    private Configuration configuration;
    private LanguagesManager languagesManager;
    private FontManager fontManager;
    private FileUtilsInterface fileUtils;

    /**
     * One generator shared by everything that asks the game for randomness.
     */
    private Random random = new Random();
    private String language;

    /**
     * Set by init so that it runs only once; it also gates screenManager.render.
     */
    private boolean mInit = false;
    private boolean paused = false;

    public LevelEditor(String language) {
        super(language);
        this.language = language;
    }

    @Override
    public void create() {
        // Lets the back key reach keyUp instead of being handled by the platform.
        Gdx.input.setCatchBackKey(true);
        inputMultiplexer = new InputMultiplexer();
        // All processors, including this class, receive input through this multiplexer, which
        // offers each event in registration order until one returns true.
        Gdx.input.setInputProcessor(inputMultiplexer);
        configuration = new Configuration();
        languagesManager = new LanguagesManager(language);
        spriteBatch = new SpriteBatch();
        assetManager = new AssetManager();
        assetManager.setLoader(ShaderProgram.class, new ShaderAssetLoader(new InternalFileHandleResolver()));
        fontManager = new FontManager(this);
        fontManager.load();
        shop = new Shop(this);
        // itemsManager, soundManager, musicManager, drawingsManager, gameState,
        // commonSoundEffects, sharedAtlasLinear and sharedSkin are not declared in this class, so
        // they are fields of Game.
        itemsManager = new ItemsManager(this);
        soundManager = new SoundManager();
        musicManager = new MusicManager();
        // Added before the screen manager and start screen exist, so this class comes ahead of any
        // processors they register.
        addInputProcessor(this);
        screenManager = new ScreenManager(this);
        LevelEditorStartScreen levelEditorStartScreen = new LevelEditorStartScreen(this);
        // The start screen is shown before the atlas has loaded, but screenManager.render is not
        // called until init has run.
        screenManager.showScreen(levelEditorStartScreen, false);
        drawingsManager = new DrawingsManager(this);
        gameState = new GameState(this);
        // The atlas is only queued here; it is fetched in init once loading completes.
        getAssetManager().load("packlinear.atlas", TextureAtlas.class);
        commonSoundEffects = new CommonSoundEffects(this);
        commonSoundEffects.load();
    }

    @Override
    public void render() {
        // screen is the field from Game. It is rendered every frame, whatever the loading state,
        // before the loading step.
        if (screen != null) {
            screen.render(Gdx.graphics.getDeltaTime());
        }

        // update advances the load queue and returns true once all queued assets are loaded; init
        // follows on the first such frame only.
        if (assetManager.update()) {
            if (!mInit) {
                init();
            }
        }

        if (mInit) {
            screenManager.render();
        }
    }

    private void init() {
        mInit = true;
        // Needs packlinear.atlas to be loaded, which the check in render ensures before calling
        // init.
        sharedAtlasLinear = getAssetManager().get("packlinear.atlas", TextureAtlas.class);
        sharedSkin = new Skin(sharedAtlasLinear);
        gameState.init();
        getItemsManager().init();
    }

    @Override
    public SpriteBatch getSpriteBatch() {
        return spriteBatch;
    }

    @Override
    public Shop getShop() {
        return shop;
    }

    @Override
    public AssetManager getAssetManager() {
        return assetManager;
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    @Override
    public LanguagesManager getLanguagesManager() {
        return languagesManager;
    }

    @Override
    public FontManager getFontManager() {
        return fontManager;
    }

    @Override
    public Random getRandom() {
        return random;
    }

    @Override
    public void addInputProcessor(InputProcessor processor) {
        inputMultiplexer.addProcessor(processor);
    }

    @Override
    public void removeInputProcessor(InputProcessor processor) {
        inputMultiplexer.removeProcessor(processor);
    }

    @Override
    public void dispose() {
        getAssetManager().dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Returning true consumes the release, so later processors never see BACK or DEL key-ups;
        // keyDown passes everything on.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.DEL) {
            screenManager.handleBackButton();
            return true;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void buttonClicked(String buttonName) {
        // Delegates with sound enabled.
        buttonClicked(buttonName, true);
    }

    @Override
    public void buttonClicked(String buttonName, boolean sound) {

    }

    @Override
    public ScreenManager getScreenManager() {
        return screenManager;
    }

    @Override
    public void setFileUtils(FileUtilsInterface fileUtils) {
        this.fileUtils = fileUtils;
    }

    @Override
    public FileUtilsInterface getFileUtils() {
        return fileUtils;
    }

    @Override
    public void pause() {
        // Only records the flag reported by isPaused.
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void unloadAsset(String fileName) {
        // Checked first so that a name that is not loaded is skipped instead of being passed to
        // AssetManager.unload.
        if (getAssetManager().isLoaded(fileName)) {
            getAssetManager().unload(fileName);
        }
    }
}
