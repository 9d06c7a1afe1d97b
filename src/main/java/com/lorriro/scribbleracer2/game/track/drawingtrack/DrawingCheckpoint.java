/*
 * Holds one checkpoint on a drawn track: its position, its distance along the path, its rotation
 * and its index in the manager's list. Values are either read from a stored data section or left
 * at zero and later set.
 */
package com.lorriro.scribbleracer2.game.track.drawingtrack;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.file.DataFileSection;

public class DrawingCheckpoint {
	
	private Vector2 position=new Vector2();
	private float distance=0;
	private float rotation=0;
	private int index;

	/**
	 * Zeroes position, distance and rotation; index keeps its default of 0.
	 */
	public DrawingCheckpoint(){
		position=new Vector2();
		distance=0;
		rotation=0;
	}
	/**
	 * Reads the items named "position", "distance" and "rotation" from the section and casts them
	 * to the field types; the caller passes the list position as the index.
	 */
	public DrawingCheckpoint(DataFileSection checkpointSection, int index){
		position=(Vector2)checkpointSection.getDataItemByName("position").getData();
		distance=(float)checkpointSection.getDataItemByName("distance").getData();
		rotation=(float)checkpointSection.getDataItemByName("rotation").getData();
		this.index=index;
	}

	public Vector2 getPosition() {
		return position;
	}

	public float getDistance() {
		return distance;
	}
	public float getRotation(){
		return rotation;
	}
	public int getIndex(){
		return index;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}
	public void setRotation(float rotation){
		this.rotation=rotation;
	}
	
	
	
	
}
