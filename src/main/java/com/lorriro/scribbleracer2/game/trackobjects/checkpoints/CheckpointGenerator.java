/*
 * Places checkpoint markers on track segments from a pool of nine objects. For each new segment,
 * every drawing checkpoint lying on it takes the first free Checkpoint, placed at its coordinates
 * converted to canvas-local ones. The base update then scrolls and hit-tests the markers. With
 * drawing and dev mode on, each active marker is also re-placed from its drawing checkpoint every
 * frame.
 */
package com.lorriro.scribbleracer2.game.trackobjects.checkpoints;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingCheckpoint;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingCheckpointManager;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingTrack;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectGenerator;

public class CheckpointGenerator extends TrackObjectGenerator
{
	private DrawingCheckpointManager checkpointManager;

	public CheckpointGenerator(Game game, Level level, DrawingCheckpointManager checkpointManager)
	{
		super(game, level);

		this.checkpointManager = checkpointManager;
	}

	@Override
	protected void prepareTrackObjects()
	{
		// Only nine markers exist, so at most nine checkpoints show at once, and a further one on
		// a segment finds no free object and is skipped. The cast requires the level's track to be
		// a DrawingTrack.
		for (int i = 0; i < 9; i++)
			trackObjects.add(new Checkpoint(game, ((DrawingTrack) level.getTrack()).getCheckpointManager(), level));
	}

	@Override
	public void placeObjectsOnNewSegment(TrackCanvas trackCanvas, Vector2 scrollOffset)
	{
		for (int i = 0; i < checkpointManager.getDrawingCheckpoints().size(); i++)
		{
			DrawingCheckpoint currentDrawingCheckpoint = checkpointManager.getDrawingCheckpoints().get(i);

			if (trackCanvas.getTrackSegment().isPositionOnSegment(currentDrawingCheckpoint.getPosition().x, currentDrawingCheckpoint.getPosition().y))
			{
				// Activate the first free checkpoint object for this checkpoint
				for (int j = 0; j < trackObjects.size(); j++)
				{
					if (trackObjects.get(j).isFree())
					{
						Checkpoint currentCheckpointObject = (Checkpoint) trackObjects.get(j);

						// Global coordinates become local by subtracting the canvas's grid cell
						// and adding the scroll offset: with grid column 2 and a checkpoint at x =
						// 2 * GAME_WIDTH + 100, the marker lands at 100 + scrollOffset.x.
						currentCheckpointObject.activate(trackCanvas, currentDrawingCheckpoint.getPosition().x - trackCanvas.getGridPosX() * Configuration.GAME_WIDTH + scrollOffset.x,
								currentDrawingCheckpoint.getPosition().y - trackCanvas.getGridPosY() * Configuration.GAME_HEIGHT + scrollOffset.y, currentDrawingCheckpoint, scrollOffset);
						break;
					}
				}
			}
		}
	}

	public void update(float dt, float dX, float dY)
	{
		// Normal scrolling and hit tests run first; the dev-mode pass below then overwrites the
		// scrolled position.
		super.update(dt, dX, dY);
		
		if (level.isDrawing() && level.getDrawing().getSettings().isDevMode())
		{
			// Positions are recomputed from the canvas's current position instead of by adding
			// deltas, so a moved or rotated checkpoint shows its new place at once.
			for (int j = 0; j < trackObjects.size(); j++)
			{
				if (!trackObjects.get(j).isFree())
				{
					Checkpoint currentCheckpointObject = (Checkpoint) trackObjects.get(j);

					currentCheckpointObject.setPosition(
							((Checkpoint) trackObjects.get(j)).getDrawingCheckpoint().getPosition().x - trackObjects.get(j).getTrackCanvas().getGridPosX() * Configuration.GAME_WIDTH
									+ trackObjects.get(j).getTrackCanvas().getPosition().x,
							trackObjects.get(j).getTrackCanvas().getPosition().y
									+ (((Checkpoint) trackObjects.get(j)).getDrawingCheckpoint().getPosition().y - trackObjects.get(j).getTrackCanvas().getGridPosY()
											* Configuration.GAME_HEIGHT));
					
					((Checkpoint) trackObjects.get(j)).updateRotation();
				}
			}
		}
	}
}
