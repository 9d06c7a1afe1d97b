package com.lorriro.scribbleracer2.gifts;

import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.game.PlayController;
import com.lorriro.scribbleracer2.game.track.AbstractTrack;
import com.lorriro.scribbleracer2.handlers.LocalNotificationManagerInterface;
import com.lorriro.scribbleracer2.screens.GameScreen;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Plays as a player does: touches and keys go through the game's input processor at the screen
 * position of an actor or a point of the game. Private widgets are only looked up.
 */
final class Play {

	private Play() {
	}

	/** Records what the game schedules: {seconds, id} per call, and the cancelled ids. */
	static class Notifications implements LocalNotificationManagerInterface {
		final List<int[]> scheduled = new ArrayList<>();
		final List<Integer> cancelled = new ArrayList<>();

		@Override
		public void scheduleNotification(int seconds, String title, String message, int id) {
			scheduled.add(new int[] {seconds, id});
		}

		@Override
		public void cancelNotification(int id) {
			cancelled.add(id);
		}
	}

	/** Writes a preferences file as the desktop backend reads it, before the game starts. */
	static void prefs(String name, String... keysAndValues) throws Exception {
		Properties properties = new Properties();
		for (int i = 0; i < keysAndValues.length; i += 2)
			properties.put(keysAndValues[i], keysAndValues[i + 1]);
		new File(".prefs").mkdirs();
		try (OutputStream out = new FileOutputStream(new File(".prefs", name))) {
			properties.storeToXML(out, null);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) throws Exception {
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

	static GameScreenUI ui(Game game) {
		return ((GameScreen) game.getScreenManager().getCurrentScreen()).getUI();
	}

	static PlayController play(Game game) throws Exception {
		return GameRunner.level(game).getPlayController();
	}

	static void tap(Actor actor) {
		Vector2 p = actor.localToScreenCoordinates(new Vector2(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f));
		Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** A step that taps the actor reached by the field path from the owner, once. */
	static GameRunner.Step tap(Owner owner, String... path) {
		return game -> {
			tap((Actor) field(owner.of(game), path));
			return true;
		};
	}

	interface Owner {
		Object of(Game game) throws Exception;
	}

	static Object field(Object owner, String... path) throws Exception {
		for (String name : path)
			owner = get(owner, name);
		return owner;
	}

	/** A step that presses Back (Backspace on desktop) once. */
	static GameRunner.Step back() {
		return game -> {
			Gdx.input.getInputProcessor().keyDown(Input.Keys.BACKSPACE);
			Gdx.input.getInputProcessor().keyUp(Input.Keys.BACKSPACE);
			return true;
		};
	}

	private static int screen(float gameUnits) {
		return (int) (gameUnits * Gdx.graphics.getHeight() / Configuration.FULL_GAME_HEIGHT);
	}

	/** Keeps the finger in the middle of the track on its row until the score has grown by the given points. */
	static GameRunner.Step race(int points) {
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
			AbstractTrack track = GameRunner.level(game).getTrack();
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

	/** Leaves the track and lifts the finger once the crash has shown the save-me view. */
	static GameRunner.Step crash() {
		return game -> {
			PlayController play = play(game);
			int y = screen(play.getTouchPositionNotTransformed().y);
			Gdx.input.getInputProcessor().touchDragged(2, y, 0);
			if (!play.isSaveMePhase())
				return false;
			Gdx.input.getInputProcessor().touchUp(2, y, 0, 0);
			return true;
		};
	}

	/** Taps Skip in the save-me view, then waits for the game over. */
	static GameRunner.Step skip() {
		boolean[] tapped = {false};
		return game -> {
			if (!tapped[0])
				tap((Actor) field(ui(game), "saveMeView", "skipBtn"));
			tapped[0] = true;
			return play(game).isGameOver();
		};
	}
}
