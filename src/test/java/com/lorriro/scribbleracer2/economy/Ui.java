package com.lorriro.scribbleracer2.economy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.screens.GameScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Helpers for the economy tests: preferences written before a start (as an earlier session left them), taps at an
 * actor's place on the screen through the game's input processor, and actors looked up on the current screen.
 */
final class Ui {

	private Ui() {
	}

	/** Adds key/value pairs to a preferences file under .prefs, before the game starts. */
	static void seed(String name, String... keyValues) throws Exception {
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

	/** Touches down and up at the middle of the actor (the inner button of a ShadowButton). */
	static void tap(Actor actor) {
		if (actor instanceof ShadowButton)
			actor = ((ShadowButton) actor).button;
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f));
		actor.getStage().stageToScreenCoordinates(point);
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) point.x, (int) point.y, 0, 0);
		input.touchUp((int) point.x, (int) point.y, 0, 0);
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

	/** Reads a private field (an actor or state the game keeps to itself). */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		throw new NoSuchFieldException(name);
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	/** Waits the given time of the stages' clock (which takes at most 1/30 s a frame), for animations and slides. */
	static GameRunner.Step seconds(float seconds) {
		float[] passed = {0};
		return game -> (passed[0] += Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f)) >= seconds;
	}

	/** Waits until the menu of the game screen is shown and its buttons have grown in. */
	static GameRunner.Step menuShown() {
		GameRunner.Step shown = GameRunner.gameScreenShown();
		GameRunner.Step settle = seconds(1f);
		return game -> shown.frame(game) && settle.frame(game);
	}
}
