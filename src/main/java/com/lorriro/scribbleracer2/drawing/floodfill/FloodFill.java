/*
 * Scanline flood fill that finds the connected region of pixels equal to seedColor around a start
 * point on a background thread and records it as one-pixel-high line commands. The worker thread
 * takes spans from a queue, and each span pushes its neighbours in the rows above and below. It
 * captures each span into the undo manager directly and posts a matching line command to the
 * render thread. update, called from the render loop, replays the buffered commands onto
 * paintEditLayer. The pixmap itself is never painted; pixelsChecked keeps any pixel from being put
 * into two spans. The pixmap passed in is disposed by this class in both branches.
 */
package com.lorriro.scribbleracer2.drawing.floodfill;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.lorriro.scribbleracer2.drawing.DrawingLayer;
import com.lorriro.scribbleracer2.drawing.undo.DrawingEditCommand;
import com.lorriro.scribbleracer2.drawing.undo.DrawingEditRectLineCommand;
import com.lorriro.scribbleracer2.drawing.undo.DrawingEditUndoManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

public class FloodFill {

    /**
     * Spans already recorded whose rows above and below still have to be scanned.
     */
    private Queue<FloodFillRange> ranges = new LinkedList<FloodFillRange>();
    /**
     * Indexed [x][y] and sized to the pixmap, so every coordinate tested must be in range.
     */
    private boolean[][] pixelsChecked;
    private Pixmap pixmap;
    private int newColor;
    private int seedColor;
    private DrawingEditUndoManager undoManager;
    /**
     * Only used on the render thread: filled by posted runnables and drained by update.
     */
    private Stack<DrawingEditCommand> commandBuffer = new Stack<DrawingEditCommand>();
    private boolean filling = false;
	/**
	 * Set by the runnable posted after the last span, so when it is seen, every span command has
	 * already been pushed.
	 */
	private boolean resetFilling = false;
    private DrawingLayer paintEditLayer;

    public FloodFill(DrawingLayer paintEditLayer) {
        this.paintEditLayer = paintEditLayer;
    }

    public void floodFill(final Pixmap pixmap, final int x, final int y, final int seedColor, final int newColor, DrawingEditUndoManager undoManager) {
        this.undoManager = undoManager;
        // Filling with the seed colour would change nothing, so no thread is started and the
        // pixmap is disposed at once.
        if (seedColor != newColor) {
            resetFilling = false;
			filling = true;
            new Thread(new Runnable() {
                public void run() {
                    FloodFill.this.pixmap = pixmap;
                    FloodFill.this.seedColor = seedColor;
                    FloodFill.this.newColor = newColor;
                    FloodFill.this.ranges.clear();
                    FloodFill.this.pixelsChecked = new boolean[FloodFill.this.pixmap.getWidth()][FloodFill.this.pixmap.getHeight()];
                    FloodFill.this.linearFill(x, y);
                    // Breadth-first over spans; each span examines one row above and one below
                    // along its full width.
                    while (!FloodFill.this.ranges.isEmpty()) {
                        FloodFillRange range = FloodFill.this.ranges.remove();
                        int upY = range.y - 1;
                        int downY = range.y + 1;
                        for (int px = range.startX; px <= range.endX; px++) {
                            // The range.y > 0 test keeps upY from reaching -1; the test below
                            // keeps downY under the height.
                            if (range.y > 0 && (!FloodFill.this.pixelsChecked[px][upY]) && FloodFill.this.checkPixel(px, upY)) {
                                FloodFill.this.linearFill(px, upY);
                            }
                            if (range.y < (FloodFill.this.pixmap.getHeight() - 1) && (!FloodFill.this.pixelsChecked[px][downY]) && FloodFill.this.checkPixel(px, downY)) {
                                FloodFill.this.linearFill(px, downY);
                            }
                        }
                    }
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							resetFilling = true;
							pixmap.dispose();
						}
					});
                }
            }).start();
        } else {
            pixmap.dispose();
        }
    }

    /**
     * Extends a run left and right from x while pixels match the seed colour and are unvisited,
     * then records it; the pixel at x is included without its own colour test.
     */
    private void linearFill(final int x, final int y) {
        int lFillLoc = x; //the location to check/fill on the left
        do {
            pixelsChecked[lFillLoc][y] = true;

            lFillLoc--;     //decrement
        } while (lFillLoc >= 0 && !pixelsChecked[lFillLoc][y] && checkPixel(lFillLoc, y));
        // The loop stops one past the last match, so this steps back: with x=5 and matches at
        // 3..5, it exits at 2 and is corrected to 3.
        lFillLoc++;

        int rFillLoc = x; //the location to check/fill on the right
        do {
            pixelsChecked[rFillLoc][y] = true; 

            rFillLoc++;     //increment
        } while (rFillLoc < pixmap.getWidth() && !pixelsChecked[rFillLoc][y] && checkPixel(rFillLoc, y));
        rFillLoc--;

        final int finalLFillLoc = lFillLoc;
        final int finalRFillLoc = rFillLoc;

        // Pixmap rows count from the top, layer coordinates from the bottom: y becomes
        // height-(y+0.5), the row's centre, so with height 190 row 0 maps to 189.5. The end x is
        // rFillLoc+1 so the line covers the last pixel's full width.
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                commandBuffer.push(new DrawingEditRectLineCommand(finalLFillLoc, (pixmap.getHeight() - (y + 0.5f)), finalRFillLoc + 1.0f, (pixmap.getHeight() - (y + 0.5f)),1.f,0));
            }
        });
        
        // captureRectLine is synchronized, so calling it from this worker thread holds the
        // manager's lock.
        if(undoManager != null) {
            undoManager.captureRectLine(lFillLoc, (pixmap.getHeight() - (y + 0.5f)), rFillLoc + 1.0f, (pixmap.getHeight() - (y + 0.5f)),1.f);
        }
        
        FloodFillRange r = new FloodFillRange(lFillLoc, rFillLoc, y);
        ranges.add(r);
    }

    /**
     * Exact match on the packed colour value; nearly equal colours count as borders.
     */
    private boolean checkPixel(int x, int y) {
        int pixel = pixmap.getPixel(x, y);
        return pixel == seedColor;
    }

    public void update(float dt) {
        if(isFilling()) {
            Iterator<DrawingEditCommand> it = commandBuffer.iterator();
            paintEditLayer.beginPaintShapeBulk();
                while(it.hasNext()) {
                    DrawingEditCommand cmd = it.next();
                    cmd.execute(paintEditLayer, false);
                }
            paintEditLayer.endPaintShapeBulk();
			// Checked after draining, so the commands posted before the finishing runnable are
			// painted before filling ends.
			if(resetFilling) {
				filling = false;
				resetFilling = false;
			}
        }

        // Cleared every frame, so commands arriving while filling is false are dropped.
        commandBuffer.clear();
    }

    public boolean isFilling() {
        return filling;
    }
}
