package com.lorriro.scribbleracer2.drawings;

import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.game.PlayController;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingTrack;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.screens.GameScreen;
import com.lorriro.scribbleracer2.widgets.drawing.DrawingScreenUI;

import java.util.List;

/**
 * Plays the drawing jobs as a player does: touches go through the game's input processor at the screen
 * position of an actor or of a point of the game (y down). Private widgets are only looked up.
 */
final class Drive {

	static final String[] TUTORIAL_DONE = {"completedNextLevelInfo", "true", "completedFirstInfo", "true",
			"completedUnlockBtn", "true", "completedPlayBtn", "true", "completedPlacedOnTrack", "true", "completedNextUnlock", "true"};

	private Drive() {
	}

	static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	static Drawing drawing(Game game, int levelId, int id) {
		return game.getDrawingsManager().getDrawing(levelId, id);
	}

	static DrawingScreen screen(Game game) {
		return (DrawingScreen) game.getScreenManager().getCurrentScreen();
	}

	static DrawingScreenUI ui(Game game) {
		return screen(game).getUI();
	}

	/** Taps the game screen's drawings button and waits until the drawings screen shows its menu. */
	static GameRunner.Step openDrawings() {
		boolean[] tapped = {false};
		return game -> {
			if (!tapped[0] && game.getScreenManager().getCurrentScreen() instanceof GameScreen) {
				GameRunner.tap(GameRunner.get(GameRunner.ui(game), "drawingsBtn"));
				tapped[0] = true;
			}
			return game.getScreenManager().getCurrentScreen() instanceof DrawingScreen && ui(game) != null
					&& screen(game).getState() == DrawingScreen.State.MENU;
		};
	}

	/** Taps the next thumbnail of the chooser, once the strip has settled, until the given drawing shows. */
	static GameRunner.Step browseTo(int levelId, int id) {
		return game -> {
			Drawing target = drawing(game, levelId, id);
			if (ui(game).getDrawingUI().getDisplay().getDrawing() == target)
				return true;
			ScrollPane pane = GameRunner.get(ui(game).getDrawingChooser(), "scrollPane");
			List<Actor> thumbs = GameRunner.get(ui(game).getDrawingChooser(), "drawingsList");
			int active = game.getDrawingsManager().getDrawings().indexOf(ui(game).getDrawingChooser().getActiveDrawing());
			if (pane.getVisualScrollX() == pane.getScrollX() && ui(game).getDrawingChooser().getActions().size == 0
					&& ui(game).getDrawingChooser().getActiveDrawing() != target)
				GameRunner.tap(thumbs.get(active + 1));
			return false;
		};
	}

	/**
	 * Races the drawing level of the drawings screen: the finger goes down on the start area, moves in
	 * 20 frames to the screen centre, where the camera keeps the point of the drawing's camera path, and
	 * stays there until the game's finish logic ends the race and the screen is back in its menu.
	 */
	static GameRunner.Step raceDrawing(boolean[] passedCheckpoint) {
		float[] finger = new float[3];
		return game -> {
			DrawingScreen screen = screen(game);
			if (finger[2] == 0) {
				PlayController play = screen.level.getPlayController();
				finger[0] = play.getLastPlayedTouchPosition().x;
				finger[1] = play.getLastPlayedTouchPosition().y;
				input().touchDown(GameRunner.screen(finger[0]), GameRunner.screen(finger[1]), 0, 0);
			} else if (screen.level != null) {
				PlayController play = screen.level.getPlayController();
				assertFalse("crashed", play.isSaveMePhase());
				float t = Math.min(1, finger[2] / 20f);
				input().touchDragged(GameRunner.screen(finger[0] + (Configuration.GAME_WIDTH * 0.5f - finger[0]) * t),
						GameRunner.screen(finger[1] + (Configuration.GAME_HEIGHT * 0.5f - finger[1]) * t), 0);
				passedCheckpoint[0] |= ((DrawingTrack) screen.level.getTrack()).getCheckpointManager().hasPassedCheckpoint();
			} else {
				input().touchUp(GameRunner.screen(Configuration.GAME_WIDTH * 0.5f), GameRunner.screen(Configuration.GAME_HEIGHT * 0.5f), 0, 0);
				return screen.getState() == DrawingScreen.State.MENU;
			}
			finger[2]++;
			return false;
		};
	}

	/** Draws a stroke on the canvas through the given points (fractions of the canvas size). */
	static void stroke(Actor canvas, float... xy) {
		for (int i = 0; i < xy.length; i += 2) {
			Vector2 p = canvas.localToScreenCoordinates(new Vector2(canvas.getWidth() * xy[i], canvas.getHeight() * xy[i + 1]));
			if (i == 0)
				input().touchDown((int) p.x, (int) p.y, 0, 0);
			else
				input().touchDragged((int) p.x, (int) p.y, 0);
			if (i == xy.length - 2)
				input().touchUp((int) p.x, (int) p.y, 0, 0);
		}
	}

	/** Counts the opaque pixels of the given colour (or, for null, the transparent pixels). */
	static int count(Pixmap pixmap, Color color) {
		int n = 0;
		Color c = new Color();
		for (int y = 0; y < pixmap.getHeight(); y++)
			for (int x = 0; x < pixmap.getWidth(); x++) {
				Color.rgba8888ToColor(c, pixmap.getPixel(x, y));
				if (color == null ? c.a < 0.1f : c.a > 0.9f && Math.abs(c.r - color.r) < 0.05f
						&& Math.abs(c.g - color.g) < 0.05f && Math.abs(c.b - color.b) < 0.05f)
					n++;
			}
		return n;
	}
}
