package com.lorriro.scribbleracer2.gifts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.handlers.LocalNotificationManagerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays as a player does: touches go through the game's input processor at the screen
 * position of an actor. Private widgets are only looked up.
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

	/** A step that taps the actor reached by the field path from the owner, once. */
	static GameRunner.Step tap(Owner owner, String... path) {
		return game -> {
			GameRunner.tap((Actor) field(owner.of(game), path));
			return true;
		};
	}

	interface Owner {
		Object of(Game game) throws Exception;
	}

	static Object field(Object owner, String... path) throws Exception {
		for (String name : path)
			owner = GameRunner.get(owner, name);
		return owner;
	}

	/** Taps Skip in the save-me view, then waits for the game over. */
	static GameRunner.Step skip() {
		boolean[] tapped = {false};
		return game -> {
			if (!tapped[0])
				GameRunner.tap((Actor) field(GameRunner.ui(game), "saveMeView", "skipBtn"));
			tapped[0] = true;
			return GameRunner.play(game).isGameOver();
		};
	}
}
