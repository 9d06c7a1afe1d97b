package com.lorriro.scribbleracer2.play;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;

/**
 * Plays as a player does: touches go through the game's input processor at screen positions (of an
 * actor, or of a point of the game, y down). Private widgets are only looked up, never changed.
 */
final class Player {

	private Player() {
	}

	/** A step that taps the named widget of the game screen's UI once. */
	static GameRunner.Step tap(String... path) {
		return game -> {
			Object actor = GameRunner.ui(game);
			for (String name : path)
				actor = GameRunner.get(actor, name);
			GameRunner.tap((Actor) actor);
			return true;
		};
	}

	/** Done once the game has loaded and set itself up, while the splash still shows. */
	static boolean initialised(Game game) {
		return game.getSharedAtlasLinear() != null;
	}

	/** Unlocks drawings the way the wheel does, until the given number is unlocked. */
	static void unlockDrawings(Game game, int count) {
		while (game.getDrawingsManager().getUnlockedCount() < count)
			game.getDrawingsManager().unlockRandomDrawing(null);
	}
}
