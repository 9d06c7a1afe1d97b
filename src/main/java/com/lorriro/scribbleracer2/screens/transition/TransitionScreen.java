/*
 * Plays a list of TransitionEffects between a leaving screen and an entering screen. init must
 * come before render: it stores both screens, lets the leaving screen set itself up and starts
 * effect 0. Each render advances and draws the active effect. When effect 0 ends, the old screen
 * is released and, if asked, unloaded. Effect 1 starts only once the asset manager has finished
 * loading, and at that point the next screen is initialized. When every effect is done, the next
 * screen is handed to the screen manager and rendered directly.
 */
package com.lorriro.scribbleracer2.screens.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;

import java.util.ArrayList;

public class TransitionScreen implements UpdateableScreen {

	public static final String TAG = TransitionScreen.class.getName();
	protected ArrayList<TransitionEffect> transitionEffects;
	protected int currentTransitionEffect;
	protected TransitionableScreen current;
	protected TransitionableScreen next;
	protected boolean unloadPrevious;

	protected NinePatch loadingBar;
	protected Sprite background;
	protected float barWidth = 550;
	protected float barYPos = 134;
	protected ShapeRenderer shapeRenderer;
	protected OrthographicCamera camera;
	protected Color color;
	protected boolean showBar = true;
	protected Color fadeColor;

	private Game game;
	protected int framesToSkip = 0;

	public TransitionScreen(Game game) {
		this.game = game;
		shapeRenderer = new ShapeRenderer();
		camera = new OrthographicCamera(Configuration.GAME_WIDTH,
				Configuration.FULL_GAME_HEIGHT);
		camera.position
				.set(Configuration.GAME_WIDTH / 2.0f, Configuration.FULL_GAME_HEIGHT / 2.0f, 0);
		camera.update();
		shapeRenderer.setProjectionMatrix(camera.projection);
		color = new Color(162 / 256f, 206 / 256f, 94 / 256f, 1);

		fadeColor = new Color(1, 1, 1, 1);
	}

	public void init(TransitionableScreen current, TransitionableScreen next,
			ArrayList<TransitionEffect> transitionEffects, boolean unloadPrevious) {
		this.current = current;
		this.next = next;
		this.transitionEffects = transitionEffects;
		this.unloadPrevious = unloadPrevious;

		// The list must hold at least one effect, because effect 0 is fetched and started right
		// away.
		currentTransitionEffect = 0;

		if (current != null)
			current.showLeaveAnimation();

		// Configure the first transition effect
		transitionEffects.get(currentTransitionEffect).setAnimationStarted(true);
	}

	protected void setBackground() {
		background = game.getAssetManager().get("splashScreenAtlas.atlas", TextureAtlas.class)
				.createSprite("loadingBarNoBg");
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float dt) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// All effects done: hand over to the next screen and render it
		if (currentTransitionEffect >= transitionEffects.size()) {
			game.getScreenManager().setNextScreenToShow(next);
			next.render(dt);
		} else { // Apply the next effect
			// Start the entering animation for the second transition effect once loading is done
			if (game.getAssetManager().update() && currentTransitionEffect == 1
					&& !transitionEffects.get(1).isAnimationStarted()) {
				// AssetManager.update() is evaluated first on every frame, so loading also
				// advances during effect 0. Two frames with dt 0 keep the just-initialized
				// screen's setup time from advancing the entering effect.
				framesToSkip = 2;
				
				// Init the next screen
				next.showFromTransition();

				next.showEnterAnimation();

				transitionEffects.get(1).setAnimationStarted(true);

			}
			
			if (framesToSkip > 0) {
				framesToSkip--;
				dt = 0;
			}
			
			// For an enter effect, update adds time only after setAnimationStarted, so effect 1
			// stays at T 0 until loading completes.
			transitionEffects.get(currentTransitionEffect).update(dt);
			
			transitionEffects.get(currentTransitionEffect).render(current, next, dt);
			
			game.getSpriteBatch().setProjectionMatrix(camera.combined);
			Gdx.gl.glEnable(GL20.GL_BLEND);

			// Call the next TransitionEffect if finished
			if (transitionEffects.get(currentTransitionEffect).isFinished()) {
				// If the previous screen is not null, let's clean it
				if (currentTransitionEffect == 0 && current != null) {
					// Only the end of effect 0 frees the old screen.
					current.release();
					if (unloadPrevious)
						current.unload();
					current = null;
				}
				// With two effects, reaching index 2 makes the next frame take the hand-over
				// branch.
				currentTransitionEffect++;
			}
		}
	}

	protected void drawScreen() {
		if (showBar) {
			drawBar();

			// For a leaving effect alpha follows T, so T 0.3 gives 0.3; for an entering effect it
			// is 1 - T, giving 0.7. A finished effect keeps the last alpha.
			if (!transitionEffects.get(currentTransitionEffect).isEnterEffect()
					&& !transitionEffects.get(currentTransitionEffect)
							.isFinished()) {
				fadeColor.a = transitionEffects.get(currentTransitionEffect)
						.getT();
			} else {
				if (!transitionEffects.get(currentTransitionEffect)
						.isFinished())
					fadeColor.a = 1 - transitionEffects.get(
							currentTransitionEffect).getT();

			}
			background.setColor(fadeColor);
			game.getSpriteBatch().begin();
			background.draw(game.getSpriteBatch());
			game.getSpriteBatch().end();

		}
	}

	protected void drawBar() {
		// The bar grows with load progress and is centered horizontally; progress 0.5 gives 0.5 *
		// 550 = 275 units wide.
		float length = game.getAssetManager().getProgress() * barWidth;
		float barX = (Configuration.GAME_WIDTH - barWidth) / 2;

		loadingBar.setColor(fadeColor);
		game.getSpriteBatch().begin();
		loadingBar.draw(game.getSpriteBatch(), barX, barYPos, length,
				loadingBar.getTotalHeight());
		game.getSpriteBatch().end();
	}

	@Override
	public void resize(int arg0, int arg1) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void update() {

	}

	/**
	 * Needs init to have run first, since it walks transitionEffects; the dark tint goes with the
	 * bar shown, black otherwise.
	 */
	public void setShowBar(boolean showBar) {
		this.showBar = showBar;
		for (TransitionEffect transitionEffect : transitionEffects) {
			if (showBar)
				transitionEffect.setColor(55f / 256f, 48f / 256f, 68f / 256f);
			else
				transitionEffect.setColor(0f / 256f, 0f / 256f, 0f / 256f);
		}

	}
}
