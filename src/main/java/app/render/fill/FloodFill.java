package app.render.fill;

import com.badlogic.gdx.graphics.Pixmap;

import app.level.LineRenderer;
import app.render.command.CommandRecorder;
import app.render.command.DrawCommand;
import app.render.command.RectCommand;
import d.c.a.e_2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

/**
 * 
 * This is an implementation of the four-directional scanline algorithm for
 * flood fill<br>
 * The fill runs on a background thread. Every filled span is queued as a line
 * command that render() draws, and is also added to the recorder when one is given.
 * isRunning() stays true until the fill has finished and its last commands have
 * been drawn; the source pixmap is released once the fill is done.
 *
 */
public class FloodFill {
	
	public Pixmap pixmap;
	public int replacementColor;
	public int targetColor;

	/**
	 * Spans already filled whose rows above and below have not been scanned yet.
	 */
	public Queue<FillSpan> queue = new LinkedList<FillSpan>();
	
	/**
	 * Indexed [x][y]. A pixel is marked before its span is queued, so no span is ever filled
	 * twice.
	 */
	public boolean[][] visited;
	
	public Stack<DrawCommand> commands = new Stack<DrawCommand>();
	
	public boolean running = false;
	public boolean pendingFlush = false;
	public LineRenderer renderer;
	public CommandRecorder recorder;
	
	public FloodFill(LineRenderer lr){
		renderer = lr;
	}
	
	/**
	 * Marks and extends one row from the seed over unvisited pixels matching targetColor, then
	 * queues the run. The seed is marked without a colour test, so callers check it first.
	 */
	public final void fillScanline(int x, int y){
		int origin = x;
		
		do {
			visited[x][y] = true;
			x--;
		} while(x >= 0 && (!visited[x][y] && matchesTarget(x, y)));

		// The loop stops one step past the run, so the first filled pixel is x + 1. With a seed at
		// 5 and matches on 3..7, x ends at 2 and start is 3.
		int start = x + 1;
		x = origin;
		do {
			visited[x][y] = true;
			x++;
		} while(x < pixmap.A() && (!visited[x][y] && matchesTarget(x, y)));
		// Same overshoot on the right: x ends at 8, so end is 7 and the run is inclusive.
		x = x - 1;
		int end = x;
		// start, end and y are captured by the Runnable, so none of them may be reassigned after
		// this point.
		e_2.a.a(new Runnable(){
			@Override
			public void run() {
				// Row y is flipped as pixmap.y() - y - 0.5, so y = 0 with pixmap.y() = 100 gives
				// 99.5. The span 3..7 is passed as 3 to 8, which takes in the last pixel's right
				// edge.
				commands.push(new RectCommand(start, (pixmap.y() - y) - 0.5f, end + 1, (pixmap.y() - y) - 0.5f, 1, 0));
			}
		});
		// The recorder receives the same shape, stamped with its current frame.
		if(recorder != null){
			recorder.addRect(start, (pixmap.y() - y) - 0.5f, end + 1, (pixmap.y() - y) - 0.5f, 1);
		}
		FillSpan span = new FillSpan(start, end, y);
		queue.add(span);
	}

	
	public final boolean matchesTarget(int x, int y){
		return pixmap.b(x, y) == targetColor;
	}

	public void startFill(final Pixmap pixmap, final int x, final int y, final int targetColor, final int replacementColor, CommandRecorder recorder){
		this.recorder = recorder;
		// Filling with the colour already present changes nothing, so no thread starts and running
		// keeps its old value.
		if(targetColor == replacementColor){
			pixmap.a();
			return;
		}
		pendingFlush = false;
		running = true;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				FloodFill.this.pixmap = pixmap;
				FloodFill.this.targetColor = targetColor;
				FloodFill.this.replacementColor = replacementColor;
				
				queue.clear();
				// A fresh array for each fill, sized pixmap.A() by pixmap.y().
				visited = new boolean[pixmap.A()][pixmap.y()];
				
				fillScanline(x, y);
				while(!queue.isEmpty()){
					FillSpan span = queue.remove();
					
					int up = span.y - 1;
					int down = span.y + 1;
					for(int i = span.startX; i <= span.endX; i++){
						// span.y > 0 keeps up inside the array, and the visited test skips pixels
						// a neighbouring span has already taken.
						if(span.y > 0 && !visited[i][up] && matchesTarget(i, up)){
							fillScanline(i, up);
						}
						
						// This bound does the same for the row below.
						if(span.y < pixmap.y() - 1 && !visited[i][down] && matchesTarget(i, down)){
							fillScanline(i, down);
						}
					}
				}
				// Runs only after the queue is drained, so pendingFlush means every span has been
				// queued.
				e_2.a.a(new Runnable(){
					@Override
					public void run() {
						pendingFlush = true;
						pixmap.a();
					}
				})
				;
			}
		}).start();
	}
	
	/**
	 * Draws this frame's spans only while a fill runs. When pendingFlush is seen, this draw is the
	 * last one and running turns false.
	 */
	public void render(float delta){
		if(isRunning()){
			Iterator<DrawCommand> iter = commands.iterator();
			renderer.begin();
			while(iter.hasNext()){
				iter.next().execute(renderer, false);
			}
			renderer.end();
			if(pendingFlush){
				running = false;
				pendingFlush = false;
			}
		}
		// Cleared on every call, so each queued span is drawn at most once.
		commands.clear();
	}
	
	public boolean isRunning(){
		return running;
	}
}
