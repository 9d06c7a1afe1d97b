/*
 * Base for replayable draw operations, each stamped with its recording frame for undo, redo and
 * culling.
 */
package app.render.command;

import app.level.LineRenderer;

public abstract class DrawCommand {
	public int frame;
	
	public DrawCommand(int startFrame){
		frame = startFrame;
	}
	
	public int getFrame(){
		return frame;
	}
	
	public abstract void execute(LineRenderer renderer, boolean flush);
}
