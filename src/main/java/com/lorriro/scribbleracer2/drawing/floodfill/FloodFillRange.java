/*
 * A horizontal span on row y, from column startX to endX.
 */
package com.lorriro.scribbleracer2.drawing.floodfill;

public class FloodFillRange {
	public int startX, endX;
	public int y;
	
	public FloodFillRange(int startX, int endX, int y){
		this.startX = startX;
		this.endX = endX;
		this.y = y;
	}
}
