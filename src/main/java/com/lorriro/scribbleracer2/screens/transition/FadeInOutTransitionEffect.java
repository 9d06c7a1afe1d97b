/*
 * Covers the screen with a colored rectangle whose alpha follows the effect's progress. When
 * fadeIn is true it fades from opaque to clear over the next screen; otherwise it fades from clear
 * to opaque over the current screen. init builds a stage holding a centered loading label. While
 * the cover is fully opaque that label is made visible, and it is hidden again as soon as alpha
 * drops.
 */
package com.lorriro.scribbleracer2.screens.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.StageFixed;

/**
 * TransitionEffect - Enter: Fade in - Leave: Fade out
 * 
 */
public class FadeInOutTransitionEffect extends TransitionEffect {
	public static final String TAG = FadeInOutTransitionEffect.class.getName();
	private ShapeRenderer shapeRenderer;
	private boolean fadeIn;
	private boolean showingLoadingLabel = false;
	private Label loadingLabel;
	private Stage stage;

	public FadeInOutTransitionEffect(Game game, boolean fadeIn) {
		super(game);
		shapeRenderer = new ShapeRenderer();
		setColor(55f / 256f, 48f / 256f, 68f / 256f);
		this.fadeIn = fadeIn;
	}

	public void init() {
		initStage();
		loadingLabel = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("loading"));
		loadingLabel.setFillParent(true);
		loadingLabel.setAlignment(Align.center);
		loadingLabel.getColor().a = 0f;
		stage.addActor(loadingLabel);
	}
	
	private void initStage() {
		stage = new StageFixed();
		stage.setViewport(new ExtendViewport(Configuration.GAME_WIDTH, Configuration.FULL_GAME_HEIGHT));
		stage.getViewport().update(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), true);
	}
	
	@Override
	void render(TransitionableScreen current, TransitionableScreen next,
			float dt) {
		super.render(current, next, dt);

		if (fadeIn) {
			// getT can pass 1 on the last frame, so the clamp keeps alpha in range; T 0.25 gives
			// 0.75. The next screen is drawn only after TransitionScreen starts this effect.
			color.a = Math.max(0f, 1f - getT());
			if (isAnimationStarted())
				next.render(dt);
		} else {
			color.a = Math.min(1f, getT());
			if (current != null)
				current.render(dt);
		}

		// Blending lets a partly transparent rectangle show the screen underneath.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(color);
		shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		shapeRenderer.end();

		if (color.a == 1f && loadingLabel != null) {
			// The flag means each zero-length fade action is added once per change of state rather
			// than on every frame.
			if (!showingLoadingLabel) {
				loadingLabel.clearActions();
				loadingLabel.addAction(Actions.fadeIn(0.0f));
				showingLoadingLabel = true;
			}
		} else if (showingLoadingLabel && loadingLabel != null) {
			loadingLabel.clearActions();
			loadingLabel.addAction(Actions.fadeOut(0.0f));
			showingLoadingLabel = false;
		}

		if (stage != null) {
			stage.act(dt);
			stage.draw();
		}
	}

	@Override
	public boolean isEnterEffect() {
		return fadeIn;
	}

}
