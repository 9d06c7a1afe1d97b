/*
 * Holds references to every subsystem. It builds most of them in n() and receives the rest through
 * setters, which must run before loadGame uses them. Each o() call runs loadGame once, after
 * assetManager.x() first returns true, then retries any queued settings save and calls
 * finishTransition, the physics update and the sound updates. saveSettings and isSettingsStale
 * share the SETTINGS preferences through the settingsKey marker. The object also registers itself
 * in its own input multiplexer.
 */
package app;

import com.badlogic.gdx.Application;
import com.lorriro.scribbleracer2.drawing.DrawingsManager;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;

import app.audio.EffectsPlayer;
import app.audio.SoundPlayer;
import app.audio.items.ItemListener;
import app.core.Analytics;
import app.core.Callback;
import app.core.FeatureFlags;
import app.core.FlagReader;
import app.core.Flagged;
import app.core.GameActivity;
import app.core.GameView;
import app.core.Lifecycle;
import app.core.MessageReceiver;
import app.core.Notifier;
import app.core.Recyclable;
import app.core.Renderer;
import app.core.Runner;
import app.core.Screen;
import app.core.Tagged;
import app.font.FontCache;
import app.game.GameSystems;
import app.game.SoundBank;
import app.save.SaveManager;
import game.screen.ScreenManager;
import game.screen.SplashScreen;
import app.shader.ShaderProgramLoader;
import app.share.ShareCache;
import app.share.ShareController;
import game.shop.ShopManager;
import app.game.state.AchievementManager;
import app.game.state.GameState;
import app.game.state.ReviewResetter;
import game.progress.invites.InviteManager;

import d.c.a.Gdx;
import d.c.a.InputMultiplexer;
import d.c.a.InputProcessor;
import d.c.a.Preferences;
import d.c.a.d_2;
import d.c.a.n.AssetManager;
import d.c.a.n.g.q.a_2;
import d.c.a.r.o.TextureAtlas;
import d.c.a.r.o.k;
import d.c.a.r.q.q;
import d.c.a.v.a.i.Skin;

import java.util.Random;

public class RacerGame extends d_2 implements InputProcessor{

    // marker written to the settings by saveSettings, checked by isSettingsStale
    public static String settingsKey = "noble";
    /**
     * isSettingsStale compares this value against the int obtained under settingsKey; any other
     * value makes the settings count as stale.
     */
    public static int settingsValue = 759;
    public Random random = new Random();
    public boolean initialized = false;
    /**
     * Stays true until loadGame reads the firstrun flag. firstStartupTime stays 0 until then, or
     * is set to the current time when the run is the first.
     */
    public boolean firstRun = true;
    public long firstStartupTime = 0;
    /**
     * Set by pause() and cleared by m(); m() does nothing unless it is set.
     */
    public boolean paused = false;
    /**
     * Checked once in n(), right after the splash screen is created, so it must be set before n()
     * runs to have any effect there.
     */
    public boolean debugEnabled = false;
    public String language;
    public ScreenManager input;
    public SplashScreen views;
    /**
     * controller, store, preferences, config, analytics, tracker, sound, player, hud, profile,
     * carData and progress are never created in this class. They arrive through setters, and
     * loadGame, initManagers and saveSettings dereference several of them.
     */
    public Screen controller;
    public Runner store;
    public GameActivity preferences;
    public Lifecycle config;
    public Analytics analytics;
    public GameView tracker;
    public Renderer sound;
    public Notifier player;
    public MessageReceiver hud;
    public Recyclable tracks;
    public boolean tutorialEnabled;
    public InviteManager hudManager;
    public FeatureFlags profile;
    public Callback carData;
    public FlagReader progress;
    public ShopManager screenManager;
    public GameSystems race;
    public TextureAtlas atlas;
    public Skin skin;
    public SaveManager saves;
    public SoundPlayer world;
    public GameState stages;
    public DrawingsManager drawings;
    public ShareController physics;
    public k assets;
    public AssetManager assetManager;
    public MusicPlayer music;
    public FontCache skins;
    public SoundBank soundBank;
    public LocaleStrings strings;
    public Shop shop;
    public EffectsPlayer effects;
    public AchievementManager ads;
    public InputMultiplexer inputMultiplexer;
    public GameConfig resources;
    /**
     * Set when saveSettings runs before input exists. o() then retries the save on every call
     * until input is present.
     */
    public boolean saveQueued = false;

    /**
     * Only stores the language; the LocaleStrings is built from it later in n().
     */
    public RacerGame(String language){

        this.language = language;
    }



    public Notifier getPlayer() {
        return player;
    }

    public EffectsPlayer getEffects() {
        return effects;
    }

    public ShopManager getScreenManager() {
        return screenManager;
    }

    public Random getRandom() {
        return random;
    }

    public ScreenManager getInput(){
        return input;
    }

    public ShareController getPhysics() {
        return physics;
    }

    public MessageReceiver getHud() {
        return hud;
    }

    public TextureAtlas getAtlas() {
        return atlas;
    }

    public Skin getSkin() {
        return skin;
    }

    public Shop getShop() {
        return shop;
    }

    public SoundPlayer getWorld() {
        return world;
    }

    public k getAssets() {
        return assets;
    }

    public GameActivity getPreferences() {
        return preferences;
    }

    /**
     * Builds the subsystems in an order later steps rely on. The multiplexer exists before
     * addListener(this), and strings is ready before most of the managers that receive this. input
     * is created before setScreen shows views. The atlas name passed to getAssetManager().b here
     * is the same one loadGame reads back with a().
     */
    @Override
    public void n() {
        music = new MusicPlayer(this);
        Gdx.d.a(true);
        inputMultiplexer = new InputMultiplexer() ;
        Gdx.d.a(inputMultiplexer);
        resources = new GameConfig();
        strings   = new LocaleStrings(this.language);
        screenManager = new ShopManager(this);
        hudManager = new InviteManager(this);
        assets = new k();
        assetManager = new AssetManager();
        assetManager.a(q.class, new ShaderProgramLoader(new a_2()));
        skins = new FontCache(this);
        skins.loadFonts();
        new ShareCache(null, this);
        world = new SoundPlayer();
        effects = new EffectsPlayer();
        shop = new Shop(this);
        race = new GameSystems(this);
        views = new SplashScreen(this);
        // views is finished here before it is shown by setScreen below.
        if(debugEnabled) views.onFinish();
        addListener(this);
        input = new ScreenManager(this);
        stages = new GameState(this);
        input.setScreen(views, false);
        drawings = new DrawingsManager(this);
        ads = new AchievementManager(this);
        physics = new ShareController(this);
        // releaseSound and unloadAll run right after their objects are built, while loadSound and
        // createAll are called later from loadGame.
        physics.releaseSound();
        getAssetManager().b("packlinear.atlas", TextureAtlas.class);
        soundBank = new SoundBank(this);
        soundBank.unloadAll();
        saves = new SaveManager(this);
        saves.init();
    }


    @Override
    public void o() {
        super.o();
        // The value of Gdx.b.a() is added on each call, and the counter resets to 0 once it
        // reaches 2, so the two heap readings repeat at that interval.
        if(memoryLogging) {
            memoryTimer += Gdx.b.a();
            if (memoryTimer >= 2) {
                Gdx.a.b("Debug", "memory javaHeap: " + Gdx.a.c() + " .... " + System.currentTimeMillis());
                Gdx.a.b("Debug", "memory nativeHeap: " + Gdx.a.e());

                memoryTimer = 0;
            }
        }
        // initialized is set at the top of loadGame, so this branch runs at most once even when
        // later calls see assetManager.x() return true again.
        if(assetManager.x() && !initialized){
            loadGame();
        }
        // A deferred save is retried with refreshHud true, whatever the original call passed.
        if(saveQueued){
            this.saveSettings(true);
        }
        // getInput and getPhysics are dereferenced without checks, so this method needs n() to
        // have run first.
        getInput().finishTransition();
        getPhysics().update(Gdx.b.a());


        world.updateSounds();
        effects.update();
    }

    /**
     * skin is built from atlas, so the atlas fetch has to come before it. initManagers runs after
     * the stages, drawings, quests and race have been set up.
     */
    public final void loadGame(){
        initialized = true;
        getInput().resizeTransitions();
        soundBank.createAll();
        physics.loadSound();
        Preferences prefs = Gdx.a.a("SETTINGS");
        firstRun = prefs.a("firstrun", true);
        firstStartupTime = prefs.a("firstStartupTime", 0L);
        // On a first run, firstrun false and the current time are passed to prefs.b and analytics
        // is notified, so setAnalytics must have been called before this point. flush runs whether
        // or not the run is the first.
        if(firstRun){
            firstStartupTime = System.currentTimeMillis();
            prefs.b("firstrun", false);
            prefs.b("firstStartupTime", firstStartupTime);
            getAnalytics().onFirstRun();
        }
        prefs.flush();
        atlas = getAssetManager().a("packlinear.atlas", TextureAtlas.class);
        skin = new Skin(atlas);
        getStages().init();
        getDrawings().loadDrawings();
        getStages().getQuests().init();

        getRace().resetAll();
        initManagers();
        // The review check runs only when setTutorialEnabled(true) was called before loading.
        if(isTutorialEnabled()) {
            new ReviewResetter().checkForReview(this);
        }
        getStages().getSpecialOffer().check();
    }

    /**
     * Every object used here comes from a setter (preferences, controller, config, store, sound),
     * so all five must be set before loadGame runs.
     */
    public final void initManagers() {
        getPreferences().stop();
        getController().reset();
        getConfig().show();
        getStore().start();
        getSound().flush();
    }


    /**
     * Stale means the int from prefs.b(settingsKey, 0) differs from settingsValue; saveSettings
     * passes that pair to prefs.a, which is what this check looks for.
     */
    public boolean isSettingsStale(){

        Preferences prefs = Gdx.a.a("SETTINGS");
        int savedHash = prefs.b(settingsKey, 0);
        if(savedHash != settingsValue){
            return true;
        }
        return false;
    }

    /**
     * With 2 unlocked drawings this returns true; with 3 or more it returns false.
     */
    public boolean isEarlyGame(){
        return (getDrawings().getUnlockedCount()<3);
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isTutorialEnabled() {
        return tutorialEnabled;
    }

    /**
     * Set through setSamsung; openStorePage reads it only on Android.
     */
    public boolean samsung = false;
    public boolean isSamsung() {
        return samsung;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Passes one of three addresses to Gdx.f.a depending on the platform. On Android the samsung
     * flag picks between two addresses, iOS has its own, and any other platform gets none.
     */
    public void openStorePage(){
        if(Gdx.a.a() == Application.ApplicationType.Android) {
            if (isSamsung()) {
                Gdx.f.a("samsungapps://ProductDetail/com.example.scribbleracer2.samsung");
            } else {
                Gdx.f.a("market://details?id=com.example.scribbleracer2");
            }
        }else if(Gdx.a.a() == Application.ApplicationType.iOS){
            Gdx.f.a("http://itunes.apple.com/WebObjects/MZStore.woa/wa/viewContentsUserReviews?id=APP_STORE_ID&pageNumber=0&sortOrdering=2&type=Purple+Software&mt=8");
        }
    }

    /**
     * Does nothing until loadGame has set initialized, and skips a null stages or achievements
     * object.
     */
    public void refreshRaceHud() {
        if(getStages() != null && initialized) {
            if (getStages().getAchievements() != null) {
                getStages().getAchievements().refresh();
            }
        }
    }

    /**
     * n() passes the game itself here, which is why it creates the multiplexer before that call.
     */
    public void addListener(InputProcessor l){
        inputMultiplexer.a(l);
    }

    public void removeListener(InputProcessor l){
        inputMultiplexer.b(l);
    }

    public Screen getController() {
        return controller;
    }

    public MusicPlayer getMusic() {
        return music;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public SoundBank getLevels() {
        return soundBank;
    }

    public GameConfig getResources() {
        return resources;
    }

    public FontCache getSkins(){return skins;}

    public SaveManager getSaves() {
        return saves;
    }

    public DrawingsManager getDrawings() {
        return drawings;
    }

    public Recyclable getTracks() {
        return tracks;
    }

    public FeatureFlags getProfile() {
        return profile;
    }

    public Callback getCarData() {
        return carData;
    }

    /**
     * Acts only after pause() has set paused, so a call without a prior pause changes nothing. It
     * clears paused before resuming music, sounds, effects and the screen manager.
     */
    @Override
    public void m() {
        if (this.isPaused()) {
            super.m();
            paused = false;
            if (getMusic() != null) {
                getMusic().resume();
            }

            world.resumeSounds();
            effects.resumePlayback();
            if (getScreenManager() != null) {
                getScreenManager().restore();
            }
        }
    }

    /**
     * Tolerates world and effects being null. paused is set last, and m() checks it before doing
     * anything.
     */
    @Override
    public void pause() {
        super.pause();
        if (world != null) {
            world.pauseSounds();
        }
        if (effects != null) {
            effects.stop();
        }
        paused = true;
    }

    /**
     * Calls each subsystem in turn, then the asset manager and assets, and super.a() only after
     * all of them.
     */
    @Override
    public void a() {
        getSkins().finishAll();
        getRace().loadGadgets();
        getController().refresh();
        getMusic().initialize();
        getInput().disposeAll();
        getStore().run2();
        soundBank.loadAll();
        physics.unloadSound();
        getAssetManager().a();
        assets.a();
        super.a();

    }

    public GameState getStages() {
        return stages;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public GameView getTracker() {
        return tracker;
    }

    public Runner getStore() {
        return store;
    }

    public FlagReader getProgress() {
        return progress;
    }

    public Lifecycle getConfig() {
        return config;
    }

    public Renderer getSound() {
        return sound;
    }

    /**
     * Starts at 2, the threshold o() checks, so logging begins on the first call made with
     * memoryLogging on.
     */
    public float memoryTimer = 2;
    public boolean memoryLogging = false;


    @Override
    public boolean a(int keycode) {
        return false;
    }

    /**
     * For those two keycodes it plays the click and asks input to go back, returning true; every
     * other key returns false.
     */
    @Override
    public boolean b(int keycode) {
        // 4 is the Android back key, 67 is backspace
        if(keycode == 4 || keycode == 67){
            getLevels().playClick();
            getInput().goBack();
                return true;
        }
        return false;
    }

    @Override
    public boolean c(int keycode) {
        return false;
    }

    @Override
    public boolean a(char character) {
        return false;
    }

    @Override
    public boolean a(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean a(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean b(int x, int y) {
        return false;
    }

    @Override
    public boolean b(int x, int y, int pointer, int button) {
        return false;
    }

    public InviteManager getHudManager() {
        return hudManager;
    }

    public void setSamsung(boolean samsung) {
        this.samsung = samsung;
    }

    public AchievementManager getAds() {
        return ads;
    }

    public void unloadAsset(String assetName){
        if(this.getAssetManager().e(assetName)){
            getAssetManager().f(assetName);
        }
    }

    public GameSystems getRace() {
        return race;
    }

    public void setTutorialEnabled(boolean tutorialEnabled) {
        this.tutorialEnabled = tutorialEnabled;
    }

    /**
     * While input is null it only queues itself through saveQueued. Otherwise it passes the marker
     * pair to prefs.a and flushes. When a screen is current, it notifies that screen and resumes
     * the controller, so setController must have run. The HUD is refreshed only when asked.
     */
    public void saveSettings(boolean refreshHud){
        if(getInput() == null){
            saveQueued = true;
            return;
        }
        saveQueued = false;
        Preferences prefs = Gdx.a.a("SETTINGS");
        prefs.a(settingsKey, settingsValue);
        prefs.flush();
        if(getInput().getCurrent() != null){
            getInput().getCurrent().onSettingsSaved();
            getController().resume();
        }
        if(refreshHud) {
            refreshRaceHud();
        }
    }

    /**
     * Always passes true, so a click plays.
     */
    public void showDialog(String msg){
        showDialogOrPlay(msg, true);
    }

    public void showDialogOrPlay(String msg,boolean byButton){
        if(byButton)getLevels().playClick();
    }

    public void setController(Screen controller) {
        this.controller = controller;
    }

    public LocaleStrings getStrings() {
        return strings;
    }

    public void setStore(Runner store) {
        this.store = store;
    }

    public void setPreferences(GameActivity preferences) {
        this.preferences = preferences;
    }

    public void setConfig(Lifecycle config) {
        this.config = config;
    }

    public void setAnalytics(Analytics analytics) {
        this.analytics = analytics;
    }

    public void setTracker(GameView tracker) {
        this.tracker = tracker;
    }

    public void setProfile(FeatureFlags profile) {
        this.profile = profile;
    }

    public void setSound(Renderer sound) {
        this.sound = sound;
    }

    public void setPlayer(Notifier player) {
        this.player = player;
    }

    public void setHud(MessageReceiver hud) {
        this.hud = hud;
    }

    public void addItemListener(ItemListener tracker) {

    }
    /**
     * Saves the settings without a HUD refresh, and only when adActive is false on the given
     * SavedGame.
     */
    public void onGameSaved(SavedGame game) {
        if(!game.adActive){
            this.saveSettings(false);
        }
    }

    /**
     * Stores the given Recyclable as tracks, which getTracks then returns.
     */
    public void onItemChanged(Recyclable tracks) {
        this.tracks = tracks;

    }

    public void onShopEvent(Flagged progress) {
    }

    public void onSpeedChanged(Tagged profile) {

    }

    public void setCarData(Callback carData) {
        this.carData = carData;
    }

    public void setProgress(FlagReader progress) {
        this.progress = progress;
    }
}
