/*
 * Loads a track's checkpoints from the drawing settings, tracks the furthest checkpoint passed and
 * the remaining lives, and notifies listeners. A pass that reaches a higher index plays a sound
 * and restores lives to 3; each rewind costs one life. The "last checkpoint" getters return the
 * entry at the last passed index, so list order must match the stored order. saveCheckpoints
 * writes the list back into the same settings section it was read from.
 */
package com.lorriro.scribbleracer2.game.track.drawingtrack;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.DrawingSettings;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.file.DataItem;

import java.util.ArrayList;
import java.util.List;

public class DrawingCheckpointManager {
	
	private Game game;
	
	private DrawingSettings settings;
	
	private float lastCheckpointSpeedFactor;
	
	private ArrayList<DrawingCheckpoint> drawingCheckpoints=new ArrayList<DrawingCheckpoint>();
	/**
	 * -1 means no checkpoint passed yet; the getters below return 0 or null in that state.
	 */
	private int lastPassedCheckpointIndex=-1;
	private int lives=3;
	
	private ArrayList<DrawingCheckpointListener> listener=new ArrayList<DrawingCheckpointListener>();

	public DrawingCheckpointManager(Game game, DrawingSettings settings) {
		this.game=game;
		this.settings=settings;
		
		// Only the first "Checkpoints" section is read; with none, the list stays empty.
		List<DataFileSection> checkpointsSections=settings.getDrawingSection().getSectionsByType("Checkpoints");
		if(checkpointsSections.size()>0){
			List<DataFileSection> checkpointSections=checkpointsSections.get(0).getSectionsByType("Checkpoint");
			for(int i=0;i<checkpointSections.size();i++){
				// The loop counter becomes the index, so an index always equals the checkpoint's
				// position in drawingCheckpoints.
				drawingCheckpoints.add(new DrawingCheckpoint(checkpointSections.get(i), i));
			}
		}
	}
	
	public void reset(){
		lastPassedCheckpointIndex=-1;
	}
	/**
	 * A pass only counts as progress when the index is higher than the last one. A repeated or
	 * lower index still overwrites lastPassedCheckpointIndex and the speed factor, and listeners
	 * are notified in every case. Example: last 2, pass 3 plays the sound and sets lives to 3;
	 * pass 1 afterwards sets the last index to 1 with no sound.
	 */
	public void passedCheckpoint(int index, float speedFactor){
		if(lastPassedCheckpointIndex<index){
			lives=3;				
			game.getCommonSoundEffects().playCheckpointSound();
		}
		lastPassedCheckpointIndex=index;
		lastCheckpointSpeedFactor=speedFactor;
		
		for(int i=0;i<listener.size();i++)
			listener.get(i).passedCheckpoint();
	}
	public boolean hasPassedCheckpoint(){
		return lastPassedCheckpointIndex!=-1;
	}
	public int getLives(){
		return lives;
	}
	public float getLastCheckpointPathDistance(){
		return hasPassedCheckpoint()?drawingCheckpoints.get(lastPassedCheckpointIndex).getDistance():0;
	}
	public Vector2 getLastCheckpointPosition(){
		return hasPassedCheckpoint()?drawingCheckpoints.get(lastPassedCheckpointIndex).getPosition():null;
	}
	public DrawingCheckpoint getLastCheckpoint(){
		return hasPassedCheckpoint()?drawingCheckpoints.get(lastPassedCheckpointIndex):null;
	}
	public ArrayList<DrawingCheckpoint> getDrawingCheckpoints(){
		return drawingCheckpoints;
	}
	
	public float getLastCheckpointSpeedFactor(){
		return lastCheckpointSpeedFactor;
	}
	
	/**
	 * Rebuilds the stored checkpoints from the in-memory list. Clearing the first section's
	 * children first keeps earlier entries from being duplicated; the section is created when it
	 * is missing.
	 */
	public void saveCheckpoints(){
		List<DataFileSection> checkpointsSections=settings.getDrawingSection().getSectionsByType("Checkpoints");
		DataFileSection checkpointsSection;
		if(checkpointsSections.size()>0){
			checkpointsSection=checkpointsSections.get(0);
			checkpointsSection.getSections().clear();
			checkpointsSection.getDataItems().clear();
		}else{
			checkpointsSection=new DataFileSection("Checkpoints", "");
			settings.getDrawingSection().getSections().add(checkpointsSection);
		}
			
		for(int i=0;i<drawingCheckpoints.size();i++){
			DataFileSection checkpointSection=new DataFileSection("Checkpoint", "");
			checkpointSection.getDataItems().add(new DataItem("position", drawingCheckpoints.get(i).getPosition(), Vector2.class));
			checkpointSection.getDataItems().add(new DataItem("distance", drawingCheckpoints.get(i).getDistance(), float.class));
			checkpointSection.getDataItems().add(new DataItem("rotation", drawingCheckpoints.get(i).getRotation(), float.class));
			checkpointsSection.getSections().add(checkpointSection);
		}
	}
	
	/**
	 * Lives are decremented before listeners hear of the rewind, so they already see the new
	 * count.
	 */
	public void rewind(){
		lives--;
		
		for(int i=0;i<listener.size();i++)
			listener.get(i).rewind();
	}
	
	public void addListener(DrawingCheckpointListener listener){
		this.listener.add(listener);
	}
	public void removeListener(DrawingCheckpointListener listener){
		this.listener.remove(listener);
	}
	
	

	

}
