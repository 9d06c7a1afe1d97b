package com.lorriro.scribbleracer2.screens.transition;

import com.badlogic.gdx.Gdx;
import com.lorriro.scribbleracer2.Game;

import java.util.Map;

/**
 * Super class for transitionable screens. Previous screen is showing while the
 * loading animation is running, and then, the new screen is shown.
 * 
 */
public abstract class TransitionableScreen implements UpdateableScreen {

	public static final String TAG = TransitionableScreen.class.getName();
	protected boolean loaded = false;
	protected Game game;
	protected Map<String, Object> parameters;
	
	/**
	 * Every entry point calls init() lazily, so it runs at most once until unload() clears the
	 * flag.
	 */
	private boolean init = false;
	
	public TransitionableScreen(final Game game) {
		this.game = game;
	}

	public void showEnterAnimation() {
		if (!init)
			init();
	}

	public void showLeaveAnimation() {
		if (!init)
			init();
	}

	public void load() {
		loaded = true;
	}

	public void unload() {
		loaded = false;
		// Clearing the flag makes the screen initialise again the next time it is shown.
		init = false;
	}

	/**
	 * Actions to re-build the UI of the screen.
	 */
	public void reInit() {
	}

	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void show() {
		if (!init)
			init();
	}
	
	public void showFromTransition() {
		if (!init)
			init();
		
		// Always resizes, even when already initialised, so the layout uses the current window
		// size.
		this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/**
	 * Overrides must call super.init(); otherwise the flag stays false and init() runs again on
	 * every frame.
	 */
	protected void init() {
		init = true;
	}
	
	@Override
	public void render(float delta) {
		if (!init)
			init();
		
		// Runs update() before the subclass renders the frame.
		update();
		
	}

	/**
	 * Event to treat when the Back button is pressed in Android
	 */
	public boolean handleBackButton() {
		return false;
	}

	public abstract String getName();

	public void release() {
	}
	
	public Map<String, Object> getParameters() {
		return parameters;
	}
	
	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
	}
	
	public void removeAds() {
	}
}
