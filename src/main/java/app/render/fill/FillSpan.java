/*
 * One horizontal run of filled pixels, startX to endX inclusive, on row y.
 */
package app.render.fill;

public class FillSpan {
	public int startX, endX;
	public int y;
	
	public FillSpan(int startX, int endX, int y){
		this.startX = startX;
		this.endX = endX;
		this.y = y;
	}
}
