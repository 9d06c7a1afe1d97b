/*
 * Records drawing as frame-stamped commands so recent strokes can be undone and redone while older
 * ones are baked into a cached renderer. pending holds undoable commands in ascending frame order,
 * oldest at the bottom. undone holds stepped-back commands, latest frame on top. begin must run
 * before nextFrame or cull, because it creates batch.
 */
package app.render.command;

import app.RacerGame;
import app.level.Drawing;
import app.level.LineRenderer;
import d.c.a.r.b_2;

import java.util.Iterator;
import java.util.Stack;

public class CommandRecorder {
	public LineRenderer batch;//for use in culling
	public int frame = -1;
	public Stack<DrawCommand> pending = new Stack<DrawCommand>();
	public Stack<DrawCommand> undone = new Stack<DrawCommand>();
	
	public LineRenderer renderer = null;
	
	public int cullFrame = -1;
	/**
	 * Receives the renderer's color before a replay and is handed back to setColor afterwards, so
	 * color changes made by replayed commands do not last.
	 */
	public b_2 background = new b_2();
	
	public synchronized void addRect(float x, float y, float width, float height, float depth){
		discardRedo();
		pending.push(new RectCommand(x, y, width, height, depth, frame));
		
	}
	

	
	public synchronized void clearCommands(){
		pending.clear();
		undone.clear();
	}

	public void dispose() {
		if(batch != null){
			batch.dispose();
			batch = null;
		}
		clearCommands();
	}

	public void nextFrame() {
		frame++;
		cull();
	}
	
	public boolean canRedo() {
		return undone.size() > 0;
	}
	
	public boolean canUndo(){
		return pending.size() > 0;
	}

	public final synchronized void draw(){
		if(renderer == null) return;
		background.b(renderer.getColor());

		// Replay starts from the baked state in batch, then draws every pending command oldest
		// first.
		renderer.copyFrom(batch);
		
		Iterator<DrawCommand> iterator = pending.iterator();

		renderer.begin();
		while(iterator.hasNext()){
			iterator.next().execute(renderer, false);
		}
		renderer.end();
		
		renderer.setColor(background, false);
	}

	public synchronized void redo() {
		frame++;
		if(renderer == null) return;

		background.b(renderer.getColor());
		
		renderer.begin();
		// frame was already advanced: after stepping back from frame 7 to 6, this redo returns to
		// 7 and moves every frame-7 command back onto pending.
		while((!undone.isEmpty() && undone.peek().getFrame() <= frame)){
			DrawCommand c = undone.pop();
			c.execute(renderer, false);
			pending.push(c);
		}
		renderer.end();
		
		renderer.setColor(background, false);
	}


	public void undo() {
		stepBack(false);
	}
	
	public final synchronized void cull(){
		cullFrame = Math.max(frame - 5, cullFrame);//this is destructive: culled commands are baked into the batch and can no longer be undone
		Iterator<DrawCommand> iterator = pending.iterator();
		
		batch.begin();
		while(iterator.hasNext()){
			DrawCommand c = iterator.next();
			// Because pending is ascending, the first command newer than cullFrame ends the scan;
			// at frame 12, commands stamped 7 or earlier are baked.
			if(c.getFrame() > cullFrame){
				break;
			}
			c.execute(batch, false);
			iterator.remove();
		}
		batch.end();
	}
	
	public synchronized void addPoint(float x, float y, float radius){
		discardRedo();
		pending.push(new PointCommand(x, y, radius, frame));
	}

	public synchronized void addPath(b_2 path){
		discardRedo();
		pending.push(new PathCommand(path, frame));
	}
	

	public final synchronized void discardRedo(){
		undone.clear();//discard redo
		// Dropping commands stamped after the current frame keeps pending ascending before the new
		// command is pushed.
		while(!pending.isEmpty() && pending.peek().getFrame() > frame){
			pending.pop();
		}
	}
	
	public synchronized void stepBack(boolean forever){
		frame--;
		// Commands already baked by cull are no longer in pending, so stepping back never removes
		// them from the picture.
		while(!pending.isEmpty() && pending.peek().getFrame() > frame){
			if(forever){
				pending.pop();
			} else {
				undone.push(pending.pop());
			}
		}
		draw();//catch up to pending.
	}

	public void begin(RacerGame app, Drawing drawing, LineRenderer renderer) {
		this.renderer = renderer;
		if(batch == null){
			batch = new LineRenderer(app, drawing.getCamera());
		}
		batch.copyFrom(renderer);
	}
}
