/*
 * Replays one rectangle by forwarding its five stored numbers unchanged to the renderer's
 * drawRect; the frame stamp matters only to the recorder, not to the drawing.
 */
package app.render.command;

import app.level.LineRenderer;

public class RectCommand extends DrawCommand {
	public float x, y, width, height, depth;
	
	public RectCommand(float x, float y, float width, float height, float depth, int startFrame){
		super(startFrame);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.depth = depth;
	}

	@Override
	public void execute(LineRenderer renderer, boolean flush) {
		renderer.drawRect(x, y, width, height, depth, flush);
	}

}
