/*
 * Keeps its own b_2 instance, loaded from the argument through b, and on replay passes it to the
 * renderer's setColor.
 */
package app.render.command;

import app.level.LineRenderer;
import d.c.a.r.b_2;

public class PathCommand extends DrawCommand {
	public b_2 path = new b_2();
	
	public PathCommand(b_2 path, int startFrame){
		super(startFrame);
		this.path.b(path);
	}
	
	@Override
	public void execute(LineRenderer renderer, boolean flush) {
		renderer.setColor(path, flush);
	}

}
