package com.lorriro.scribbleracer2.play;

import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.game.PlayController;
import com.lorriro.scribbleracer2.game.track.AbstractTrack;
import com.lorriro.scribbleracer2.screens.GameScreen;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;

import java.lang.reflect.Field;

/**
 * Plays as a player does: touches go through the game's input processor at screen positions (of an
 * actor, or of a point of the game, y down). Private widgets are only looked up, never changed.
 */
final class Player {

	private Player() {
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

	/** A step that taps the named widget of the game screen's UI once. */
	static GameRunner.Step tap(String... path) {
		return game -> {
			Object actor = ui(game);
			for (String name : path)
				actor = get(actor, name);
			tap((Actor) actor);
			return true;
		};
	}

	/** Done once the game has loaded and set itself up, while the splash still shows. */
	static boolean initialised(Game game) {
		return game.getSharedAtlasLinear() != null;
	}

	/** The player presses the back key. */
	static boolean back(Game game) {
		Gdx.input.getInputProcessor().keyDown(Keys.BACK);
		Gdx.input.getInputProcessor().keyUp(Keys.BACK);
		return true;
	}

	/** Unlocks drawings the way the wheel does, until the given number is unlocked. */
	static void unlockDrawings(Game game, int count) {
		while (game.getDrawingsManager().getUnlockedCount() < count)
			game.getDrawingsManager().unlockRandomDrawing(null);
	}

	private static int screen(float gameUnits) {
		return (int) (gameUnits * Gdx.graphics.getHeight() / Configuration.FULL_GAME_HEIGHT);
	}

	/**
	 * Puts the finger on the start or resume area, then keeps it in the middle of the track on its
	 * row (as the game's own on-track test sees it) until the score has grown by the given points.
	 */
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

	/** Drags the finger off the track and lifts it once the crash has shown the save-me view. */
	static GameRunner.Step crash() {
		return game -> {
			PlayController play = play(game);
			Gdx.input.getInputProcessor().touchDragged(2, screen(play.getTouchPositionNotTransformed().y), 0);
			if (!play.isSaveMePhase())
				return false;
			Gdx.input.getInputProcessor().touchUp(2, screen(play.getTouchPositionNotTransformed().y), 0, 0);
			return true;
		};
	}
}
