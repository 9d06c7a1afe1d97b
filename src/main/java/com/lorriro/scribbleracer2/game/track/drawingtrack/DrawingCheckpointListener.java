/*
 * Receives notice from the checkpoint manager when a checkpoint is passed or a rewind happens.
 */
package com.lorriro.scribbleracer2.game.track.drawingtrack;

public interface DrawingCheckpointListener {
		
	public void passedCheckpoint();
	public void rewind();
	
	
	
}
