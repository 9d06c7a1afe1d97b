/*
 * Replays one point of the stored radius at x, y through the renderer's drawPoint, stamped with
 * the given frame.
 */
package app.render.command;

import app.level.LineRenderer;

public class PointCommand extends DrawCommand {
	public float x, y, radius;
	
	public PointCommand(float x, float y, float radius, int frame){
		super(frame);
		this.x = x;
		this.y = y;
		this.radius = radius;
	}
	
	@Override
	public void execute(LineRenderer renderer, boolean flush) {
		renderer.drawPoint(x, y, radius, flush);
	}

}
