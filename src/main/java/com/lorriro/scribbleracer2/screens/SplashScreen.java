/*
 * Shows the splash image on a white background, then switches to GameScreen. load queues the
 * texture; init, reached through the base class's show or render, builds the batch and the sprite;
 * resize stores the window size and re-centers the sprite. Each render waits ten frames before
 * counting time. After one second it posts a single game-services connect. After two seconds, once
 * the saved game has loaded or seven seconds have passed, it shows GameScreen once.
 */
package com.lorriro.scribbleracer2.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.screens.transition.TransitionableScreen;

/**
 * Screen of the game that shows the splash and game logo when the player first
 * start the game.
 * 
 */
public class SplashScreen extends TransitionableScreen {

	private final float SPLASH_VISIBLE_TIME = 2.0f;
	/**
	 * Upper bound of 7 seconds, after which the main screen is shown even if the saved game has
	 * not finished loading.
	 */
	private final float SPLASH_VISIBLE_TIME_MAX = 6.0f + 1.0f;
	private final float GAME_SERVICES_DELAY = 1.0f;
	private float mSplashVisibleTime;
	private Sprite mSplashSprite;
	private SpriteBatch mSpriteBatch;

	private float mSplashWidth;
	private float mSplashHeight;
	private float mScaleFactor;

	private int mWidth;
	private int mHeight;
	private boolean mMainStarted;

	/**
	 * Frames to skip before mSplashVisibleTime starts to grow; init resets it to 10, and counting
	 * below zero afterwards has no further effect.
	 */
	private int waitFrames = 10;
	boolean startFromGCMNotification = false;

	private boolean gsConnectionStarted;

	public SplashScreen(Game game) {
		super(game);
		mSplashSprite = null;
		mMainStarted = false;
		mSplashVisibleTime = 0f;
		gsConnectionStarted = false;
	}

	@Override
	public void load() {
		game.getAssetManager().load("splash.png", Texture.class);
	}

	@Override
	public void unload() {
		super.unload();
		game.unloadAsset("splash.png");
		if (mSpriteBatch != null) {
			mSpriteBatch.dispose();
			mSpriteBatch = null;
		}
	}

	@Override
	protected void init() {
		super.init();

		mSpriteBatch = new SpriteBatch();
		Texture splashTexture = game.getAssetManager().get("splash.png",
				Texture.class);
		mSplashSprite = new Sprite(splashTexture);
		mSplashWidth = mSplashSprite.getWidth();
		mSplashHeight = mSplashSprite.getHeight();

		// With the origin at the bottom-left corner, scaling shrinks the sprite toward that
		// corner, which the centering math in computeSplashPosition relies on.
		mSplashSprite.setOrigin(0f, 0f);
		computeSplashPosition();

		waitFrames = 10;
	}

	public void setStartFromGCMNotification() {
		startFromGCMNotification = true;
	}

	private void computeSplashPosition() {
		if (mSplashSprite != null) {
			// Scales down to fit the width but never up; a window 540 wide and an image 1080 wide
			// give 0.5, and x = (540 - 540) * 0.5 = 0. Before the first resize mWidth is 0, which
			// gives scale 0 until resize recomputes it.
			mScaleFactor = Math.min(1, (float) mWidth / mSplashWidth);
			mSplashSprite.setScale(mScaleFactor);
			mSplashSprite.setPosition((mWidth - mSplashWidth * mScaleFactor)
					* 0.5f, (mHeight - mSplashHeight * mScaleFactor) * 0.5f);
		}
	}

	@Override
	public void update() {

	}

	@Override
	public void render(float dt) {
		super.render(dt);

		waitFrames--;
		if (waitFrames <= 0)
			mSplashVisibleTime += dt;

		if (mSplashVisibleTime > GAME_SERVICES_DELAY && !gsConnectionStarted) {
			gsConnectionStarted = true;
			// Runs the connect on the render thread at the start of a later frame; the flag set
			// just above keeps it to a single post.
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					if (game.getGoogleGameServices() != null)
						game.getGoogleGameServices().connectOnStart();

				}
			});
		}

		/** Show the main screen once the saved game is loaded or the maximum splash time is over **/
		if (mSplashVisibleTime > SPLASH_VISIBLE_TIME && !mMainStarted
				&& gsConnectionStarted
				&& (game.getGoogleGameServices().isFinishedSaveGameLoad() || mSplashVisibleTime > SPLASH_VISIBLE_TIME_MAX)) {
			// Set before the switch so the hand-over happens only once while this screen keeps
			// rendering.
			mMainStarted = true;

			game.getScreenManager().showScreen(new GameScreen(game), false);
			game.getGoogleAnalytics().trackPhaseAShowMainScreen();

		}
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		mSpriteBatch.begin();
		mSplashSprite.draw(mSpriteBatch);
		mSpriteBatch.end();
	}

	@Override
	public void resize(int width, int height) {
		mWidth = width;
		mHeight = height;
		Configuration.resize(width, height);

		computeSplashPosition();

	}

	@Override
	public void dispose() {
		if (mSpriteBatch != null) {
			mSpriteBatch.dispose();
			mSpriteBatch = null;
		}
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public String getName() {
		return "splash";
	}

}
