/*
 * Seeds drawing 0 of level 0 as unlocked, outlined and placed, then opens its paint UI. Every
 * check counts pixels of the canvas's active layer with Drive.count, after brush, colour, undo,
 * redo, fill and erase taps. Leaving with unsaved changes must bring up the save dialog, and
 * saving writes the paint file. A second run restarts from the stored state and compares the
 * reloaded painting with the recorded counts.
 */
package com.lorriro.scribbleracer2.drawings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.drawing.DrawingCanvas;
import com.lorriro.scribbleracer2.drawing.DrawingState;
import com.lorriro.scribbleracer2.widgets.dialogs.Dialog;
import com.lorriro.scribbleracer2.widgets.drawing.BrushSizeButton;
import com.lorriro.scribbleracer2.widgets.drawing.DrawingPaintUI;

import org.junit.Test;

import java.util.List;

public class PaintTest {

	private static DrawingPaintUI paintUI(Game game) {
		return Drive.ui(game).getDrawingUI().getPaintUI();
	}

	private static DrawingCanvas canvas(Game game) {
		return Drive.drawing(game, 0, 0).getCanvas();
	}

	private static Pixmap pixels(Game game) {
		// Read again after every action, so counts reflect the layer's current pixels.
		return canvas(game).activeLayer.getPixmap();
	}

	private static void tapPaint(Game game, String name) throws Exception {
		GameRunner.tap(GameRunner.get(paintUI(game), name));
	}

	/**
	 * Taps the colour button at the given row and column of the selector's private button grid. It
	 * returns a copy of the selected colour so later selections cannot alter it.
	 */
	private static Color pick(Game game, int row, int column) throws Exception {
		GameRunner.tap(GameRunner.<Actor[][]>get(paintUI(game).getColorSelector(), "buttons")[row][column]);
		return new Color(paintUI(game).getColorSelector().getSelectedColor());
	}

	/**
	 * Taps the paint button on every frame until the paint UI is visible.
	 */
	private static GameRunner.Step openPaint() {
		return game -> {
			GameRunner.tap(GameRunner.get(Drive.ui(game).getDrawingUI(), "paintBtn"));
			return paintUI(game).isVisible();
		};
	}

	@Test
	public void brushSizesFillEraseColoursUndoRedoAndSaveAskedOnLeaving() throws Exception {
		GameRunner.freshStart();
		GameRunner.seed("TUTORIAL", Drive.TUTORIAL_DONE);
		GameRunner.seed("DRAWINGS", "UNLOCKED_0_0", "true", "OUTLINE_READY_0_0", "true", "PLACED_ON_TRACK_0_0", "true");
		// These arrays carry colours and pixel counts between lambdas and on into the second run.
		Color[] colour = new Color[2];
		int[] saved = new int[3];
		GameRunner.run(20000, GameRunner.gameScreenShown(), GameRunner.seconds(1), Drive.openDrawings(), GameRunner.seconds(1.5f),
				openPaint(), GameRunner.seconds(1.5f), game -> {
			colour[0] = pick(game, 5, 1);
			// A horizontal stroke at 80 percent of the canvas height, drawn with the default
			// brush.
			Drive.stroke(canvas(game), 0.2f, 0.8f, 0.5f, 0.8f, 0.8f, 0.8f);
			assertTrue(canvas(game).isSaveAvailable());
			// the large brush
			GameRunner.tap(GameRunner.<BrushSizeButton>get(paintUI(game), "brushSizeBtn").getMainButton());
			return true;
		}, GameRunner.seconds(0.8f), game -> {
			// The third sub-button is tapped once the brush size menu has had time to open.
			GameRunner.tap(GameRunner.<List<Actor>>get(GameRunner.get(paintUI(game), "brushSizeBtn"), "subButtons").get(2));
			return true;
		}, GameRunner.seconds(0.8f), game -> {
			colour[1] = pick(game, 5, 7);
			Drive.stroke(canvas(game), 0.2f, 0.5f, 0.5f, 0.5f, 0.8f, 0.5f);
			int thin = Drive.count(pixels(game), colour[0]);
			assertTrue(thin > 0);
			// The thick stroke must cover more than twice the pixels of the thin one; for example,
			// 400 thin pixels need over 800.
			assertTrue(Drive.count(pixels(game), colour[1]) > 2 * thin);
			// undo takes back the last stroke first, redo brings them back in their order
			tapPaint(game, "undoBtn");
			assertEquals(0, Drive.count(pixels(game), colour[1]));
			// Undoing the thick stroke leaves the thin stroke's count exactly unchanged.
			assertEquals(thin, Drive.count(pixels(game), colour[0]));
			return true;
		}, GameRunner.frames(2), game -> {
			tapPaint(game, "undoBtn");
			assertEquals(0, Drive.count(pixels(game), colour[0]));
			return true;
		}, GameRunner.frames(2), game -> {
			tapPaint(game, "redoBtn");
			assertTrue(Drive.count(pixels(game), colour[0]) > 0);
			assertEquals(0, Drive.count(pixels(game), colour[1]));
			return true;
		}, GameRunner.frames(2), game -> {
			tapPaint(game, "redoBtn");
			assertTrue(Drive.count(pixels(game), colour[1]) > 2 * Drive.count(pixels(game), colour[0]));
			return true;
		}, GameRunner.frames(2), game -> {
			// Undo removes the thick stroke again, then fill mode is selected. The one-point
			// stroke acts as a tap that starts a flood fill.
			tapPaint(game, "undoBtn");
			tapPaint(game, "fillBtn");
			Drive.stroke(canvas(game), 0.5f, 0.2f);
			return true;
		}, game -> !canvas(game).activeLayer.isWaitingForFloodFill(), GameRunner.seconds(0.5f), game -> {
			// a new step drops what was undone
			assertFalse(canvas(game).getUndoManager().isRedoAvailable());
			// The fill uses the still-selected second colour and must cover more than half of the
			// layer.
			assertTrue(Drive.count(pixels(game), colour[1]) > pixels(game).getWidth() * pixels(game).getHeight() / 2);
			int transparent = Drive.count(pixels(game), null);
			tapPaint(game, "eraseBtn");
			Drive.stroke(canvas(game), 0.1f, 0.3f, 0.5f, 0.3f, 0.9f, 0.3f);
			// An eraser stroke across the whole width at 30 percent height must add over 1000
			// transparent pixels.
			assertTrue(Drive.count(pixels(game), null) > transparent + 1000);
			// These counts are the reference for the painting reloaded in the second run.
			saved[0] = Drive.count(pixels(game), colour[0]);
			saved[1] = Drive.count(pixels(game), colour[1]);
			saved[2] = Drive.count(pixels(game), null);
			GameRunner.tap(GameRunner.get(Drive.ui(game), "backBtn"));
			return true;
		}, GameRunner.seconds(0.5f), game -> {
			// leaving with unsaved changes asks first
			Dialog dialog = GameRunner.get(paintUI(game), "saveDrawingDialog");
			assertTrue(dialog.isShowing());
			assertTrue(paintUI(game).isVisible());
			// The second child of the dialog's table is the option that saves and closes the paint
			// UI.
			GameRunner.tap(((Table) GameRunner.get(dialog, "dialog")).getChildren().get(1));
			assertFalse(paintUI(game).isVisible());
			assertTrue(Gdx.files.local(Drive.drawing(game, 0, 0).getPaintPath()).exists());
			return true;
		});
		// the next start loads the drawing's state and its painting
		GameRunner.run(20000, GameRunner.gameScreenShown(), game -> {
			DrawingState state = Drive.drawing(game, 0, 0).getState();
			assertTrue(state.isUnlocked() && state.isOutlineReady() && state.isPlacedOnTrack());
			assertFalse(Drive.drawing(game, 0, 1).getState().isUnlocked());
			return true;
		}, GameRunner.seconds(1), Drive.openDrawings(), GameRunner.seconds(1.5f), openPaint(), GameRunner.seconds(0.5f), game -> {
			// The tolerance is 2 percent of the saved count; for example, 10000 pixels allows 200
			// off.
			assertEquals(saved[0], Drive.count(pixels(game), colour[0]), saved[0] / 50);
			assertEquals(saved[1], Drive.count(pixels(game), colour[1]), saved[1] / 50);
			assertEquals(saved[2], Drive.count(pixels(game), null), saved[2] / 50);
			return true;
		});
	}
}
