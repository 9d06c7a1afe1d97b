package com.lorriro.scribbleracer2.gadgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.game.PlayController;
import com.lorriro.scribbleracer2.screens.GameScreen;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.DrawerEntry;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.gadgets.GadgetsView;

import java.lang.reflect.Field;

/**
 * The player's hand for the gadget and trace tests: taps through the game's input processor at an actor's place on
 * the screen, clicks (touch down and up events on the actor) for buttons inside the drawer's scroll pane, and a finger
 * on the track. Private widgets are only looked up, never changed.
 */
final class Hand {

	private Hand() {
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

	static Object ui(Game game) {
		return ((GameScreen) game.getScreenManager().getCurrentScreen()).getUI();
	}

	static DrawerEntry drawer(Game game) throws Exception {
		return get(ui(game), "gadgetsDrawerEntry");
	}

	static GadgetsView gadgetsView(Game game) throws Exception {
		return get(drawer(game), "view");
	}

	/** Opens or closes the gadgets drawer with its button. */
	static GameRunner.Step toggleDrawer() {
		return game -> {
			tap(drawer(game).getButton().getButton());
			return true;
		};
	}

	static void tap(Actor actor) {
		Vector2 p = actor.localToScreenCoordinates(new Vector2(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f));
		Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
	}

	static void click(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f));
		for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(actor.getStage());
			event.setStageX(p.x);
			event.setStageY(p.y);
			event.setTouchFocus(false);
			actor.fire(event);
		}
	}

	static PlayController play(Game game) throws Exception {
		return GameRunner.level(game).getPlayController();
	}

	static int screen(float gameUnits) {
		return (int) (gameUnits * Gdx.graphics.getHeight() / Configuration.FULL_GAME_HEIGHT);
	}

	/** Puts the finger on the start area and keeps it on the track centre of its row until the score is reached. */
	static GameRunner.Step race(int score, float[] finger) {
		return game -> {
			PlayController play = play(game);
			if (!play.isStarted()) {
				finger[0] = play.getLastPlayedTouchPosition().x;
				finger[1] = play.getLastPlayedTouchPosition().y;
				Gdx.input.getInputProcessor().touchDown(screen(finger[0]), screen(finger[1]), 0, 0);
				return false;
			}
			if (play.isSaveMePhase())
				throw new AssertionError("crashed at score " + play.getScore());
			if (play.getScore() >= score)
				return true;
			Vector2 centre = GameRunner.level(game).getTrack().findNearTrackCenter(finger[0], finger[1], 155, 155, 90, 200);
			if (centre != null)
				finger[0] = centre.x;
			Gdx.input.getInputProcessor().touchDragged(screen(finger[0]), screen(finger[1]), 0);
			return false;
		};
	}
}
