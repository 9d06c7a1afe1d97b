package com.lorriro.scribbleracer2.economy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.screens.GameScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the economy tests: actors looked up on the current screen.
 */
final class Ui {

	private Ui() {
	}

	static Stage stage(Game game) {
		if (game.getScreenManager().getCurrentScreen() instanceof DrawingScreen)
			return ((DrawingScreen) game.getScreenManager().getCurrentScreen()).stage;
		return ((GameScreen) game.getScreenManager().getCurrentScreen()).getUI().getStage();
	}

	/** All actors of the type on the current screen's stage, in drawing order. */
	static <T extends Actor> List<T> all(Game game, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(stage(game).getRoot(), type, found);
		return found;
	}

	static <T extends Actor> T first(Game game, Class<T> type) {
		return all(game, type).get(0);
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
		if (type.isInstance(actor))
			found.add(type.cast(actor));
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				collect(child, type, found);
	}

	/** Waits until the menu of the game screen is shown and its buttons have grown in. */
	static GameRunner.Step menuShown() {
		GameRunner.Step shown = GameRunner.gameScreenShown();
		GameRunner.Step settle = GameRunner.seconds(1f);
		return game -> shown.frame(game) && settle.frame(game);
	}
}
