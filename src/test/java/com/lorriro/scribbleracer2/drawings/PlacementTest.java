/*
 * Seeds drawing 0 of level 0 as unlocked with a ready outline but not placed, then taps save in
 * its paint UI. The screen switches to LEVEL on level 0's main track, not the drawing track, and
 * shows the placement widget. It then returns to MENU by itself with the level and widget gone and
 * painting closed. The level's last new drawing segment drops from 1 to 0 along the way.
 */
package com.lorriro.scribbleracer2.drawings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.screens.DrawingScreen;

import org.junit.Test;

public class PlacementTest {

	@Test
	public void savingAFinishedDrawingPlacesItOnItsMainTrack() throws Exception {
		GameRunner.freshStart();
		GameRunner.seed("TUTORIAL", Drive.TUTORIAL_DONE);
		GameRunner.seed("DRAWINGS", "UNLOCKED_0_0", "true", "OUTLINE_READY_0_0", "true");
		GameRunner.run(20000, GameRunner.gameScreenShown(), game -> {
			// Before saving, the level's last new drawing segment is 1.
			assertEquals(1, game.getGameState().getLevelsManager().getLevelMetaData(0).getLastNewDrawingSegment());
			return true;
		}, GameRunner.seconds(1), Drive.openDrawings(), GameRunner.seconds(1.5f), game -> {
			GameRunner.tap(GameRunner.get(Drive.ui(game).getDrawingUI(), "paintBtn"));
			return Drive.ui(game).getDrawingUI().getPaintUI().isVisible();
		}, GameRunner.seconds(1.5f), game -> {
			GameRunner.tap(GameRunner.get(Drive.ui(game).getDrawingUI().getPaintUI(), "saveBtn"));
			return true;
		}, game -> Drive.screen(game).getState() == DrawingScreen.State.LEVEL, game -> {
			// the main track of the drawing's level reveals it on the segment that holds it
			DrawingScreen screen = Drive.screen(game);
			assertFalse(screen.level.isDrawing());
			assertEquals(0, screen.level.getLevelId());
			assertNotNull(screen.drawingPlacementOnTrack.getStage());
			assertTrue(Drive.drawing(game, 0, 0).getState().isPlacedOnTrack());
			// Placing the drawing sets the segment index to 0.
			assertEquals(0, game.getGameState().getLevelsManager().getLevelMetaData(0).getLastNewDrawingSegment());
			return true;
		}, game -> Drive.screen(game).getState() == DrawingScreen.State.MENU, game -> {
			DrawingScreen screen = Drive.screen(game);
			assertNull(screen.level);
			assertNull(screen.drawingPlacementOnTrack.getStage());
			assertFalse(screen.getUI().getDrawingUI().getPaintUI().isVisible());
			return true;
		});
	}
}
