/*
 * Seeds a finished tutorial and an unlocked drawing 0 of level 0, opens the drawings screen and
 * taps play. It then races the drawing level through Drive.raceDrawing. Afterwards it checks that
 * the race passed a checkpoint, wrote an outline, thumbnail and finished state, and opened
 * painting.
 */
package com.lorriro.scribbleracer2.drawings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.screens.DrawingScreen;

import org.junit.Test;
public class DrawingRaceTest {

	@Test
	public void racingThroughTheCheckpointsToTheFinishWritesTheOutline() throws Exception {
		GameRunner.freshStart();
		GameRunner.seed("TUTORIAL", Drive.TUTORIAL_DONE);
		GameRunner.seed("DRAWINGS", "UNLOCKED_0_0", "true");
		boolean[] passedCheckpoint = {false};
		GameRunner.run(20000, GameRunner.gameScreenShown(), GameRunner.seconds(1), Drive.openDrawings(), GameRunner.seconds(1.5f), game -> {
			// The outline is not ready before the race, so the later check shows that the race
			// itself produced it.
			assertFalse(Drive.drawing(game, 0, 0).getState().isOutlineReady());
			GameRunner.tap(GameRunner.get(Drive.ui(game).getDrawingUI(), "playBtn"));
			return true;
		}, game -> Drive.screen(game).getState() == DrawingScreen.State.LEVEL, GameRunner.seconds(0.5f),
				Drive.raceDrawing(passedCheckpoint), game -> {
			Drawing drawing = Drive.drawing(game, 0, 0);
			assertTrue(passedCheckpoint[0]);
			assertTrue(drawing.getState().isOutlineReady());
			assertTrue(drawing.getState().isFinishedFirstTime());
			// the outline is the line the player drove, not the one completing instantly gives
			Pixmap outline = new Pixmap(Gdx.files.local(drawing.getOutlinePath()));
			Pixmap instant = new Pixmap(Gdx.files.internal(drawing.getInstantOutlinePath()));
			// Each pixel counts as set when its lowest byte, the alpha of an RGBA8888 value, is
			// above 127. The two images are compared only by that set/unset state.
			int differing = 0;
			// Both images are read within the outline's width and height, so the instant outline
			// must be at least as large.
			for (int y = 0; y < outline.getHeight(); y++)
				for (int x = 0; x < outline.getWidth(); x++)
					if (((outline.getPixel(x, y) & 0xff) > 127) != ((instant.getPixel(x, y) & 0xff) > 127))
						differing++;
			// More than 1000 disagreeing pixels shows that the driven line is not simply a copy of
			// the instant one.
			assertTrue(differing > 1000);
			assertTrue(Gdx.files.local(drawing.getDrawingThumb().getThumbPath()).exists());
			// a drawing finished for the first time goes on to painting
			assertTrue(Drive.ui(game).getDrawingUI().getPaintUI().isVisible());
			return true;
		});
	}
}
