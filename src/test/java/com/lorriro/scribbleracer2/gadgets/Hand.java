package com.lorriro.scribbleracer2.gadgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.game.PlayController;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.DrawerEntry;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.gadgets.GadgetsView;

/**
 * The player's hand for the gadget and trace tests: taps through the game's input processor at an actor's place on
 * the screen, clicks (touch down and up events on the actor) for buttons inside the drawer's scroll pane, and a finger
 * on the track. Private widgets are only looked up, never changed.
 */
final class Hand {

	private Hand() {
	}

	static DrawerEntry drawer(Game game) throws Exception {
		return GameRunner.get(GameRunner.ui(game), "gadgetsDrawerEntry");
	}

	static GadgetsView gadgetsView(Game game) throws Exception {
		return GameRunner.get(drawer(game), "view");
	}

	/** Opens or closes the gadgets drawer with its button. */
	static GameRunner.Step toggleDrawer() {
		return game -> {
			GameRunner.tap(drawer(game).getButton().getButton());
			return true;
		};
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

	/** Puts the finger on the start area and keeps it on the track centre of its row until the score is reached. */
	static GameRunner.Step raceTo(int score, float[] finger) {
		return game -> {
			PlayController play = GameRunner.play(game);
			if (!play.isStarted()) {
				finger[0] = play.getLastPlayedTouchPosition().x;
				finger[1] = play.getLastPlayedTouchPosition().y;
				Gdx.input.getInputProcessor().touchDown(GameRunner.screen(finger[0]), GameRunner.screen(finger[1]), 0, 0);
				return false;
			}
			if (play.isSaveMePhase())
				throw new AssertionError("crashed at score " + play.getScore());
			if (play.getScore() >= score)
				return true;
			Vector2 centre = GameRunner.level(game).getTrack().findNearTrackCenter(finger[0], finger[1], 155, 155, 90, 200);
			if (centre != null)
				finger[0] = centre.x;
			Gdx.input.getInputProcessor().touchDragged(GameRunner.screen(finger[0]), GameRunner.screen(finger[1]), 0);
			return false;
		};
	}
}
