package com.lorriro.scribbleracer2.desktop;

import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.PlayController;
import com.lorriro.scribbleracer2.game.track.AbstractTrack;
import com.lorriro.scribbleracer2.screens.GameScreen;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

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

	/** Waits the given time of the stages' clock (which takes at most 1/30 s a frame), for animations and slides. */
	public static Step seconds(float seconds) {
		float[] passed = {0};
		return game -> (passed[0] += Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f)) >= seconds;
	}

	/** Adds key/value pairs to a preferences file under .prefs, before the game starts. */
	public static void seed(String name, String... keyValues) throws Exception {
		File file = new File(".prefs", name);
		file.getParentFile().mkdirs();
		Properties properties = new Properties();
		if (file.exists())
			try (InputStream in = new FileInputStream(file)) {
				properties.loadFromXML(in);
			}
		for (int i = 0; i < keyValues.length; i += 2)
			properties.setProperty(keyValues[i], keyValues[i + 1]);
		try (OutputStream out = new FileOutputStream(file)) {
			properties.storeToXML(out, null);
		}
	}

	/** Reads a private field (an actor or state the game keeps to itself). */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the super class
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static void setField(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	public static GameScreenUI ui(Game game) {
		return ((GameScreen) game.getScreenManager().getCurrentScreen()).getUI();
	}

	public static PlayController play(Game game) throws Exception {
		return level(game).getPlayController();
	}

	/** Touches down and up at the middle of the actor through the game's input processor. */
	public static void tap(Actor actor) {
		Vector2 p = actor.localToScreenCoordinates(new Vector2(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f));
		Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** The player presses the back key. */
	public static boolean back(Game game) {
		Gdx.input.getInputProcessor().keyDown(Keys.BACK);
		Gdx.input.getInputProcessor().keyUp(Keys.BACK);
		return true;
	}

	/** Screen pixels of a length in game units. */
	public static int screen(float gameUnits) {
		return (int) (gameUnits * Gdx.graphics.getHeight() / Configuration.FULL_GAME_HEIGHT);
	}

	/**
	 * Puts the finger on the start or resume area, then keeps it in the middle of the track on its
	 * row (as the game's own on-track test sees it) until the score has grown by the given points.
	 */
	public static Step race(int points) {
		float[] finger = new float[2];
		int[] target = {-1};
		return game -> {
			PlayController play = play(game);
			if (target[0] < 0) {
				finger[0] = play.getLastPlayedTouchPosition().x;
				finger[1] = play.getLastPlayedTouchPosition().y;
				target[0] = play.getScore() + points;
				Gdx.input.getInputProcessor().touchDown(screen(finger[0]), screen(finger[1]), 0, 0);
				return false;
			}
			assertFalse("crashed at score " + play.getScore(), play.isSaveMePhase() || play.isGameOver());
			if (play.isPlaying() && play.getScore() >= target[0])
				return true;
			AbstractTrack track = level(game).getTrack();
			int left = (int) finger[0], right = left;
			while (left > 0 && track.isPositionOnTrack(left - 1, finger[1]))
				left--;
			while (right < Configuration.GAME_WIDTH && track.isPositionOnTrack(right + 1, finger[1]))
				right++;
			finger[0] = (left + right) * 0.5f;
			Gdx.input.getInputProcessor().touchDragged(screen(finger[0]), screen(finger[1]), 0);
			return false;
		};
	}

	/** Drags the finger off the track and lifts it once the crash has shown the save-me view. */
	public static Step crash() {
		return game -> {
			PlayController play = play(game);
			Gdx.input.getInputProcessor().touchDragged(2, screen(play.getTouchPositionNotTransformed().y), 0);
			if (!play.isSaveMePhase())
				return false;
			Gdx.input.getInputProcessor().touchUp(2, screen(play.getTouchPositionNotTransformed().y), 0, 0);
			return true;
		};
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
