/*
 * Shows a centered splash image on a white background, fires a one-time tracker callback after one
 * second, and then hands over to a new GameScreen. markStarted loads the image and lays it out.
 * a(int, int) records the window size and lays the image out again, and a(float) advances the
 * timing and draws each frame.
 */
package game.screen;

import com.badlogic.gdx.graphics.Texture;

import app.GameConfig;
import app.RacerGame;
import app.screen.transition.TimedScene;
import d.c.a.e_2;
import d.c.a.r.o.j;
import d.c.a.r.o.k;

/**
 * Splash screen.
 */
public class SplashScreen extends TimedScene {
	// region ATTRIBUTES
	public int width, height;
	public float imageWidth, imageHeight;
	public float scale;
	/**
	 * Counts down once per frame, so time only starts to accumulate from the tenth call of
	 * a(float).
	 */
	public int delay = 10;
	public j splash = null;
	public k splashLoader;
	public boolean finished2 = false;
	public float elapsed = 0;
	public boolean loaded = false;
	// endregion

	// region CTOR
	public SplashScreen(RacerGame game) {
		super(game);
	}
	// endregion

	// region METHODS
	@Override public void markStarted() {
		super.markStarted();

		splashLoader = new k();
		splash = new j(game.getAssetManager().a("splash.png", Texture.class));
		imageWidth = splash.q();
		imageHeight = splash.l();

		splash.a(0, 0);
		layoutSplash();

		delay = 10;
	}

	@Override public void finish() {
		game.getAssetManager().b("splash.png", Texture.class);
	}

	@Override public void reset() {
		super.reset();

		// Unloads the image that markStarted requested.
		game.unloadAsset("splash.png");
	}

	@Override public void a() {}

	@Override public void b() {}

	@Override public void a(float elapsed) {
		super.a(elapsed);

		--delay;

		if (delay <= 0) {
			this.elapsed += elapsed;
		}

		// loaded makes the callback run once, after one second of counted time.
		if (this.elapsed > 1 && !loaded) {
			loaded = true;
			e_2.a.a(new Runnable() {
				@Override public void run() {
					if (getGame(SplashScreen.this).getTracker() != null) {
						getHost(SplashScreen.this).getTracker().onSplashShown();
					}
				}
			});
		}

		// After two seconds, the game screen starts once the tracker is absent or ready and the
		// profile is loaded, or unconditionally after seven seconds; finished2 prevents a repeat.
		if (this.elapsed > 2 && !finished2 && loaded && (((game.getTracker() == null || game.getTracker().isReady()) && game.getProfile().isLoaded()) || this.elapsed > 7)) {
			finished2 = true;
			game.getInput().setScreen(new GameScreen(game), false);
			game.getAnalytics().onGameStarted();
		}

		e_2.g.a(1, 1, 1, 1);
		e_2.g.s(16384);

		splashLoader.o();
		splash.a(splashLoader);
		splashLoader.l();
	}

	@Override public void a(int width, int height) {
		this.width = width;
		this.height = height;

		GameConfig.resize(width, height);

		layoutSplash();
	}

	@Override public void onShown() {}

	@Override public void pause() {}

	@Override public void onTransitionOut() {}

	public void redraw() {}

	@Override public String getName() {
		return "splash";
	}
	// endregion

	//<editor-fold desc="helpers">
	public final void layoutSplash() {
		if (splash != null) {
			// Scales down to fit the width but never enlarges. For example, width 400 with an
			// 800-wide image gives a scale of 0.5. The image is then centered: height 600 with a
			// 600-high image at that scale gives y 150.
			scale = Math.min(1, width / imageWidth);
			splash.d(scale);
			splash.b((width - imageWidth * scale) * 0.5f, (height - imageHeight * scale) * 0.5f);
		}
	}

	private static RacerGame getHost(SplashScreen $this) { return $this.game; }
	private static RacerGame getGame(SplashScreen $this) { return $this.game; }
	//</editor-fold>
}
