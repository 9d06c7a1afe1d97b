/*
 * Root of the libGDX application, which builds the shared services and runs the game's setup in
 * two stages. create() constructs the managers, shows the splash screen and queues the shared
 * atlas on the AssetManager. Each render() call advances asset loading, and the first time the
 * queue is empty it runs init(). init() reads the first-run preferences, builds the shared atlas
 * and skin, initialises game state and calls the platform handlers. Those handlers are injected
 * through the setters and must be set before init() runs, because they are called without null
 * checks. Ad removal is stored as an integer in the "SETTINGS" preferences, and a request made
 * before the screen manager exists is deferred to the next frame.
 */
package com.lorriro.scribbleracer2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.audio.MusicManager;
import com.lorriro.scribbleracer2.audio.SoundManager;
import com.lorriro.scribbleracer2.audio.pcm.AudioPlayerFactoryInterface;
import com.lorriro.scribbleracer2.drawing.DrawingsManager;
import com.lorriro.scribbleracer2.fonts.FontManager;
import com.lorriro.scribbleracer2.game.CommonSoundEffects;
import com.lorriro.scribbleracer2.game.ItemsManager;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.gamestate.AchievementsManager;
import com.lorriro.scribbleracer2.gamestate.ForReviewManager;
import com.lorriro.scribbleracer2.gamestate.GameState;
import com.lorriro.scribbleracer2.gamestate.invites.InvitesManager;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;
import com.lorriro.scribbleracer2.handlers.AdmobInterface;
import com.lorriro.scribbleracer2.handlers.FIRCloudMessagingInterface;
import com.lorriro.scribbleracer2.handlers.FIRInviteInterface;
import com.lorriro.scribbleracer2.handlers.FacebookInterface;
import com.lorriro.scribbleracer2.handlers.FileUtilsInterface;
import com.lorriro.scribbleracer2.handlers.GoogleAnalyticsInterface;
import com.lorriro.scribbleracer2.handlers.GoogleCloudMessagingInterface;
import com.lorriro.scribbleracer2.handlers.GoogleGameServicesInterface;
import com.lorriro.scribbleracer2.handlers.InAppPurchasesInterface;
import com.lorriro.scribbleracer2.handlers.InterstitialManagerInterface;
import com.lorriro.scribbleracer2.handlers.LeaderboardsAchievementsManagerInterface;
import com.lorriro.scribbleracer2.handlers.LocalNotificationManagerInterface;
import com.lorriro.scribbleracer2.handlers.ShareOthersInterface;
import com.lorriro.scribbleracer2.handlers.VideoAdManagerInterface;
import com.lorriro.scribbleracer2.purchase.PurchasesManager;
import com.lorriro.scribbleracer2.screens.ScreenManager;
import com.lorriro.scribbleracer2.screens.SplashScreen;
import com.lorriro.scribbleracer2.social.ImageDownloader;
import com.lorriro.scribbleracer2.social.ShareManager;
import com.lorriro.scribbleracer2.utils.ShaderAssetLoader;

import java.util.Random;

public class Game extends com.badlogic.gdx.Game implements InputProcessor {

	public SplashScreen splashScreen;
	/**
	 * Installed as Gdx's input processor in create(). Processors receive events in the order they
	 * were added, and dispatch stops at the first one that returns true.
	 */
	private InputMultiplexer inputMultiplexer;

	protected DrawingsManager drawingsManager;
	protected TextureAtlas sharedAtlasLinear;
	protected Skin sharedSkin;

    private SpriteBatch spriteBatch;
    private Shop shop;
    private AssetManager assetManager;
    private FontManager fontManager;
    public ItemsManager itemsManager;
	private ScreenManager screenManager;
	private Configuration configuration;
    private LanguagesManager languagesManager;
    protected GameState gameState;
	private PurchasesManager purchasesManager;
	private InvitesManager invitesManager;
    private Random random = new Random();
	protected MusicManager musicManager;
	protected SoundManager soundManager;
	private AudioPlayerFactoryInterface audioPlayerFactory;
	private ImageDownloader imageDownloader;
	/**
	 * Becomes true once, on the first frame where the asset queue is empty. It keeps init() from
	 * running again and lets saveGame() write.
	 */
	private boolean mInit = false;
    private FacebookInterface facebook;
	private ShareOthersInterface shareOthers;
    private AdmobInterface admob;
	private AdsManager adsManager;
	private InAppPurchasesInterface inAppPurchases;
	private VideoAdManagerInterface videoAdManager;
	private InterstitialManagerInterface interstitialManager;
	private GoogleAnalyticsInterface googleAnalytics;
	private GoogleGameServicesInterface googleGameServices;
	private GoogleCloudMessagingInterface googleCloudMessaging;
    private FIRCloudMessagingInterface firCloudMessaging;
    private FIRInviteInterface firInvite;
	private LeaderboardsAchievementsManagerInterface leaderboardAchievementsManager;
	private AchievementsManager achievementsManager;
	private FileUtilsInterface fileUtils;
    private LocalNotificationManagerInterface localNotificationManager;

	/**
	 * Holds the defaults (true and 0) until init() replaces them with the stored preference
	 * values.
	 */
	private boolean firstRun = true;
	private long firstStartupTime = 0;
	protected CommonSoundEffects commonSoundEffects;
    private boolean paused = false;

	/**
	 * Can be set before create() runs, while splashScreen is still null, so create() passes it on
	 * to the splash screen once that exists.
	 */
	private boolean startFromGCMNotification = false;

	/**
	 * Set when removeAds() is called before the screen manager exists. render() then retries the
	 * removal on every frame until it succeeds.
	 */
	private boolean removeAdsASAP = false;

	private boolean reviewVersion;

    private boolean logMemoryDebug = false;
    /**
     * Starts at 2 so that the first logging frame prints at once. After that it prints roughly
     * every two seconds of summed frame time.
     */
    private float logMemoryTimer = 2.0f;

	//----SHARE------//
	private ShareManager shareManager;
    private boolean samsungVersion = false;
    private String language;

	/**
	 * The locale string is stored here and only used in create(), where it is handed to
	 * LanguagesManager.
	 */
	public Game(String language)
	{
		super();		
		this.language = language; 
	}	

	@Override
	public void create() {

		adsManager = new AdsManager(this);

		// enable back button on android
		Gdx.input.setCatchBackKey(true);

		inputMultiplexer = new InputMultiplexer();
		
		// The multiplexer is installed before any processor is added, because addInputProcessor()
		// dereferences it.
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		configuration = new Configuration();

        this.languagesManager = new LanguagesManager(this.language);
		purchasesManager = new PurchasesManager(this);
		invitesManager = new InvitesManager(this);
		
		spriteBatch = new SpriteBatch();

		assetManager = new AssetManager();
		// Registers a loader for ShaderProgram so that shader assets can be queued and fetched
		// through the asset manager.
		assetManager.setLoader(ShaderProgram.class, new ShaderAssetLoader(new InternalFileHandleResolver()));
		fontManager = new FontManager(this);
        fontManager.load();

		imageDownloader = new ImageDownloader(null, this);
        soundManager = new SoundManager();
        musicManager = new MusicManager();
        shop = new Shop(this);
        itemsManager = new ItemsManager(this);

		splashScreen = new SplashScreen(this);

		// Replays a notification-start request that arrived before the splash screen was built.
		if(startFromGCMNotification)
			splashScreen.setStartFromGCMNotification();

		// Game handles the back key in keyUp(). Its place in the multiplexer order sets which
		// processors see input before it.
		addInputProcessor(this);
		
		screenManager = new ScreenManager(this);
		gameState = new GameState(this);
        // The screen manager and game state are constructed before the splash screen is shown.
        screenManager.showScreen(splashScreen, false);

		drawingsManager = new DrawingsManager(this);

		achievementsManager = new AchievementsManager(this);

		shareManager = new ShareManager(this);
		shareManager.load();

        // Queued only; it is fetched in init() after update() reports that every queued asset is
        // loaded.
        getAssetManager().load("packlinear.atlas", TextureAtlas.class);

		commonSoundEffects = new CommonSoundEffects(this);
		commonSoundEffects.load();

	}

	public void setStartFromGCMNotification() {
		startFromGCMNotification = true;
		if(splashScreen != null)
			splashScreen.setStartFromGCMNotification();
	}

	public void resetStartFromGCMNotification() {
		startFromGCMNotification = false;
	}

	public boolean isStartFromGCMNotification() {
		return startFromGCMNotification;
	}

	@Override
	public void render() {

		super.render();

        if(logMemoryDebug)
        {
            logMemoryTimer = logMemoryTimer+ Gdx.graphics.getDeltaTime();
            // Example: at 60 frames per second each delta is about 0.0167, so a log line appears
            // about every 120 frames.
            if(logMemoryTimer >= 2)
            {
                Gdx.app.log("Debug", "memory javaHeap: "+ Gdx.app.getJavaHeap() + " .... "+System.currentTimeMillis() );
                Gdx.app.log("Debug", "memory nativeHeap: "+ Gdx.app.getNativeHeap());

                logMemoryTimer = 0;
            }
        }

		// update() returns true when the queue is empty. Assets queued later make it return false
		// again, but mInit keeps init() from running a second time.
		if(getAssetManager().update()) {
			if(!mInit)
			{
				init();
			}
		}

		// Retries a deferred ad removal. The save inside it is skipped by saveGame() until mInit
		// is true.
		if(	removeAdsASAP)
			removeAds(true);

		// draw loaded screen
		screenManager.render();

		shareManager.update(Gdx.graphics.getDeltaTime());
		soundManager.update();
		musicManager.update();
	}

	private void init() {

		// Set before the remaining steps, so saveGame() calls made during them are allowed to
		// write.
		mInit = true;

		getScreenManager().init();
		commonSoundEffects.init();
		shareManager.init();

		Preferences prefs = Gdx.app.getPreferences("SETTINGS");
		firstRun = prefs.getBoolean("firstrun", true);
		firstStartupTime = prefs.getLong("firstStartupTime", 0);
		// On the first launch, the launch time is recorded and firstrun is stored as false, so
		// later launches read false and keep the saved time.
		if(firstRun)
		{
			firstStartupTime = System.currentTimeMillis();
			prefs.putBoolean("firstrun", false);
			prefs.putLong("firstStartupTime", firstStartupTime);
			getGoogleAnalytics().trackFirstRun();
		}

		prefs.flush();

		// AssetManager.get needs the asset to be loaded; init() only runs after update() has
		// reported the queue empty.
		sharedAtlasLinear = getAssetManager().get("packlinear.atlas", TextureAtlas.class);
		sharedSkin = new Skin(sharedAtlasLinear);

		getGameState().init();
		getDrawingsManager().init();
		getItemsManager().init();

		// Each handler is dereferenced directly, so every setter must have been called before the
		// first frame on which loading finishes.
		initNativeHandlers();

		if(isReviewVersion()) {
			ForReviewManager forReviewManager = new ForReviewManager();
			forReviewManager.init(this);
		}

		// Runs last, after game state, drawings, items and handlers have all been initialised.
		getGameState().getSpecialOfferManager().maybeStartOffer();
	}

	public boolean isFirstRun() {
		return firstRun;
	}

	public boolean isAdFreeInitialTime() {
		// Example: 2 unlocked drawings gives true, and 3 or more gives false.
		boolean adFreeInitialTime = getDrawingsManager().getUnlockedCount() < 3;
		return adFreeInitialTime;
	}

	private void initNativeHandlers()
	{
        getVideoAdManager().init();
		getAdmob().init();
		getInterstitialManager().initNative();
		getInAppPurchases().init();
		getLeaderboardAchievementsManager().init();
	}

	public SpriteBatch getSpriteBatch()
	{
		return spriteBatch;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public Configuration getConfiguration()
	{
		return configuration;
	}

    public LanguagesManager getLanguagesManager()
    {
        return this.languagesManager;
    }

	public FontManager getFontManager() {
		return fontManager;
	}

	public Random getRandom()
	{
		return random;
	}

	/**
	 * Processors added later come after the earlier ones in the multiplexer, so they only see
	 * events that those earlier ones did not consume.
	 */
	public void addInputProcessor(InputProcessor inputProcessor)
	{
		inputMultiplexer.addProcessor(inputProcessor);
	}
	
	public void removeInputProcessor(InputProcessor inputProcessor)
	{
		inputMultiplexer.removeProcessor(inputProcessor);
	}
	

	@Override
	public void dispose() {

		fontManager.dispose();
		itemsManager.dispose();
		getAdmob().dispose();
		getAdsManager().dispose();
		getScreenManager().dispose();
		getInAppPurchases().dispose();
		commonSoundEffects.unload();
		shareManager.unload();

        getAssetManager().dispose();
		spriteBatch.dispose();
		super.dispose();

	}

	/**
	 * Ads count as removed only when the stored integer under adsKey equals adsValue. A missing
	 * key reads as 0, which differs, so ads are active by default.
	 */
	static public String adsKey = "noble";
	static public int adsValue = 759;
	public boolean isAdActive() {
		Preferences prefs = Gdx.app.getPreferences("SETTINGS");
		return prefs.getInteger(adsKey, 0) != adsValue;
	}

    public boolean isPremium()
    {
        return !isAdActive();
    }

	/**
	 * Before the screen manager exists the call only sets removeAdsASAP. After that it persists
	 * the marker, asks the current screen to remove its ads and hides the banner, and saves when
	 * saveGame is true. The banner is only hidden when a current screen exists.
	 */
	public void removeAds(boolean saveGame) {
		if(this.getScreenManager() == null)
		{
			removeAdsASAP = true;

		}else{
			removeAdsASAP = false;
			Preferences prefs = Gdx.app.getPreferences("SETTINGS");
			prefs.putInteger(adsKey, adsValue);
			prefs.flush();
			if(this.getScreenManager().getCurrentScreen() != null)
			{
				this.getScreenManager().getCurrentScreen().removeAds();
				getAdmob().hide();
			}

			if(saveGame)
				saveGame();
		}
	}
	
	@Override
	public boolean keyDown(int keycode) {



		// Returns false so that key-down events pass on to the processors after this one.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		boolean processed = false;

        // BACK covers the device back button and BACKSPACE covers keyboards. Returning true stops
        // later processors from receiving the event.
        if(keycode == Keys.BACK || keycode == Keys.BACKSPACE){
			getCommonSoundEffects().playClickSound();
			screenManager.handleBackButton();
			processed = true;
		}

		return processed;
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

	public void buttonClicked(String name)
	{
		buttonClicked(name, true);
	}

	/**
	 * The only effect is the click sound when playSound is true; name does not change what
	 * happens.
	 */
	public void buttonClicked(String name, boolean playSound)
	{
		if(playSound)
            getCommonSoundEffects().playClickSound();
	}

	public ScreenManager getScreenManager()
	{
		return this.screenManager;
	}

	public GameState getGameState()
	{
		return gameState;
	}

	public void setFacebook(FacebookInterface facebook) {
		this.facebook = facebook;
	}
	
	public FacebookInterface getFacebook()
	{
		return facebook;
	}

	public void setAdmob(AdmobInterface admob)
	{
		this.admob = admob;
	}

	public AdmobInterface getAdmob() {
		return admob;
	}

	public PurchasesManager getPurchasesManager() {
		return purchasesManager;
	}

	public void setInAppPurchases(InAppPurchasesInterface inAppPurchases) {
		this.inAppPurchases = inAppPurchases;
	}
	
	public InAppPurchasesInterface getInAppPurchases() {
		return inAppPurchases;
	}

	public void setVideoAdManager(VideoAdManagerInterface videoAdManager)
    {
        this.videoAdManager = videoAdManager;
    }

    public VideoAdManagerInterface getVideoAdManager() {
		return videoAdManager;
	}

	public void setInterstitialManager(InterstitialManagerInterface interstitialManager)
	{
		this.interstitialManager = interstitialManager;
	}

	public InterstitialManagerInterface getInterstitialManager() {
		return interstitialManager;
	}

	public AdsManager getAdsManager() {
		return adsManager;
	}

	public void setGoogleAnalytics(GoogleAnalyticsInterface googleAnalytics) {
		this.googleAnalytics = googleAnalytics;
	}

	public GoogleAnalyticsInterface getGoogleAnalytics()
	{
		return googleAnalytics;
	}

	public void setGoogleGameServices(GoogleGameServicesInterface googleGameServices)
	{
		this.googleGameServices = googleGameServices;
	}
	
	public GoogleGameServicesInterface getGoogleGameServices()
	{
		return googleGameServices;
	}

	public void setGoogleCloudMessaging(GoogleCloudMessagingInterface googleCloudMessaging) {
		this.googleCloudMessaging = googleCloudMessaging;
	}

    public GoogleCloudMessagingInterface getGoogleCloudMessaging() {
        return googleCloudMessaging;
    }

	public void setLeaderboardAchievementsManager(LeaderboardsAchievementsManagerInterface leaderboardAchievementsManager)
	{
		this.leaderboardAchievementsManager = leaderboardAchievementsManager;
	}
	
	public LeaderboardsAchievementsManagerInterface getLeaderboardAchievementsManager() { return leaderboardAchievementsManager; }
	
	public AchievementsManager getAchievementsManager() { return achievementsManager; }
	
	public void setFileUtils(FileUtilsInterface fileUtils) {
		this.fileUtils = fileUtils;
	}
	
	public FileUtilsInterface getFileUtils() {
		return this.fileUtils;
	}

	public ImageDownloader getImageDownloader() {
		return this.imageDownloader;
	}

	public void rateGame()
	{

		// Chooses the store page from the platform type and the flag set by setSamsungVersion().
		// On any other platform the method does nothing.
		if(Gdx.app.getType() == Application.ApplicationType.Android) {

			if(isSamsungVersion())
			{
				Gdx.net.openURI("samsungapps://ProductDetail/com.examplestudio.scribbleracer2.samsung");

			}else{
				Gdx.net.openURI("market://details?id=com.examplestudio.scribbleracer2");
			}

		}else if(Gdx.app.getType() == Application.ApplicationType.iOS) {
            Gdx.net.openURI("http://itunes.apple.com/WebObjects/MZStore.woa/wa/viewContentsUserReviews?id=APP_STORE_ID&pageNumber=0&sortOrdering=2&type=Purple+Software&mt=8");
		}

	}

	@Override
	public void pause() {
		super.pause();
		if (soundManager != null) soundManager.pausedGame();
		if (musicManager != null) musicManager.pausedGame();

        paused = true;
	}

	@Override
	public void resume() {
		// soundManager and musicManager are used without null checks here, so create() must
		// already have run. Purchases are restored on every resume.
		super.resume();
        paused = false;

		if (getAdsManager() != null) {
			getAdsManager().resumeGame();
		}
		
		soundManager.resumedGame();
		musicManager.resumedGame();

		if(getPurchasesManager() != null)
            getPurchasesManager().restore();
	}

	public boolean isPaused() {
		return this.paused;
	}

	public MusicManager getMusicManager() {
        return this.musicManager;
    }
	
	public SoundManager getSoundManager() {
		return this.soundManager;
	}

	public void setAudioPlayerFactory(AudioPlayerFactoryInterface audioPlayerFactory)
    {
        this.audioPlayerFactory = audioPlayerFactory;
    }

    public AudioPlayerFactoryInterface getAudioPlayerFactory()
    {
        return audioPlayerFactory;
    }

	/**
	 * Checks isLoaded first, so names that were never loaded are not passed to unload.
	 */
	public void unloadAsset(String fname) {
		if(this.getAssetManager().isLoaded(fname))
			this.getAssetManager().unload(fname);
	}

	public Shop getShop()
	{
		return shop;
	}

    public DrawingsManager getDrawingsManager() {
        return drawingsManager;
    }

	public ItemsManager getItemsManager() {
		return itemsManager;
	}

    public TextureAtlas getSharedAtlasLinear() {
        return sharedAtlasLinear;
    }

    public Skin getSharedSkin() {
        return sharedSkin;
    }

	public void setSamsungVersion(boolean samsungStoreVersion) {
		samsungVersion = samsungStoreVersion;
	}

	public boolean isSamsungVersion() {
		return samsungVersion;
	}

    public void setLocalNotification(LocalNotificationManagerInterface localNotificationManager) {
		this.localNotificationManager = localNotificationManager;
    }

	public LocalNotificationManagerInterface getLocalNotificationManager(){
		return localNotificationManager;
	}

    public ShareManager getShareManager() {
        return shareManager;
    }

	public void setShareOthers(ShareOthersInterface shareOthers) {
		this.shareOthers = shareOthers;
	}

	public ShareOthersInterface getShareOthers()
	{
		return shareOthers;
	}

    /*** Saved Game related ****/
    public void refreshFromSavedGameManager(SavedGame savedgame)
    {
		if(!savedgame.adActive)
			removeAds(false);
    }

    /**
     * Writes nothing until init() has finished and the saved-game manager exists. Calls made
     * earlier are dropped, not queued.
     */
    public void saveGame()
    {
        if(this.getGameState() != null) {
			// don't save before initialization has completed
			if(mInit && this.getGameState().getSavedGameManager() != null)
           		this.getGameState().getSavedGameManager().saveGame();
        }
    }

    /*** Saved Game relate ends ***/

	public CommonSoundEffects getCommonSoundEffects()
    {
        return commonSoundEffects;
    }

    public void setFIRCloudMessaging(FIRCloudMessagingInterface firCloudMessaging)
    {
        this.firCloudMessaging = firCloudMessaging;
    }

	public FIRCloudMessagingInterface getFIRCloudMessaging() {
		return firCloudMessaging;
	}

	public void setReviewVersion(boolean reviewVersion) {
		this.reviewVersion = reviewVersion;
	}

	public boolean isReviewVersion() {
		return reviewVersion;
	}

	public InvitesManager getInvitesManager()
	{
		return this.invitesManager;
	}

    public void setFIRInvite(FIRInviteInterface firInviteInterface) {
		firInvite =  firInviteInterface;
    }


	public FIRInviteInterface getFirInvite()
	{
		return this.firInvite;
	}
}
