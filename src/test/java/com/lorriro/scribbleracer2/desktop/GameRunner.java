package com.lorriro.scribbleracer2.desktop;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.screens.GameScreen;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Runs the real game through the desktop start in a window (Xvfb in CI), one step after another: each step is
 * called once a frame, after the game's own frame, until it returns true. The run ends when the last step is done,
 * or fails after maxFrames. The working directory (surefire's) holds the local files and preferences.
 */
public class GameRunner implements ApplicationListener {

	public interface Step {
		boolean frame(Game game) throws Exception;
	}

	private final Game game;
	private final Step[] steps;
	private final int maxFrames;
	private int step = 0;
	private int frames = 0;
	private Throwable failure;

	private GameRunner(Game game, int maxFrames, Step... steps) {
		this.game = game;
		this.maxFrames = maxFrames;
		this.steps = steps;
	}

	/** Deletes the preferences and local files of earlier runs. */
	public static void freshStart() {
		deleteRecursive(new File(".prefs"));
		deleteRecursive(new File("levels"));
		deleteRecursive(new File("sharing"));
	}

	private static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteRecursive(child);
		file.delete();
	}

	public static Game run(int maxFrames, Step... steps) throws Exception {
		return run(DesktopLauncher.createGame(), maxFrames, steps);
	}

	/** Runs a game built as DesktopLauncher.createGame() builds it, with one handler replaced by the test. */
	public static Game run(Game game, int maxFrames, Step... steps) throws Exception {
		GameRunner runner = new GameRunner(game, maxFrames, steps);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(540, 960);
		config.setForegroundFPS(60);
		config.setPreferencesConfig(".prefs/", Files.FileType.Local);
		new Lwjgl3Application(runner, config);
		if (runner.failure instanceof Exception)
			throw (Exception) runner.failure;
		if (runner.failure != null)
			throw new AssertionError(runner.failure);
		return game;
	}

	/** Waits until the splash has handed over to the game screen with its level loaded. */
	public static Step gameScreenShown() {
		return game -> game.getScreenManager().getCurrentScreen() instanceof GameScreen
				&& ((GameScreen) game.getScreenManager().getCurrentScreen()).getUI() != null;
	}

	public static Level level(Game game) throws Exception {
		Field field = GameScreen.class.getDeclaredField("level");
		field.setAccessible(true);
		return (Level) field.get(game.getScreenManager().getCurrentScreen());
	}

	/** Waits the given number of frames. */
	public static Step frames(int count) {
		int[] left = {count};
		return game -> --left[0] <= 0;
	}

	@Override
	public void create() {
		game.create();
	}

	@Override
	public void resize(int width, int height) {
		game.resize(width, height);
	}

	@Override
	public void render() {
		game.render();
		if (failure != null)
			return;
		try {
			frames++;
			while (step < steps.length && steps[step].frame(game))
				step++;
			if (step == steps.length)
				Gdx.app.exit();
			else if (frames > maxFrames)
				throw new AssertionError("step " + step + " not done after " + maxFrames + " frames");
		} catch (Throwable t) {
			failure = t;
			Gdx.app.exit();
		}
	}

	@Override
	public void pause() {
		game.pause();
	}

	@Override
	public void resume() {
		game.resume();
	}

	@Override
	public void dispose() {
		game.dispose();
	}
}
