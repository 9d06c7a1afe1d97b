/*
 * Edit command for a line from (x1,y1) to (x2,y2) with a given width, replayed through paintLine;
 * flood fill uses it with width 1 for each horizontal span of filled pixels.
 */
package com.lorriro.scribbleracer2.drawing.undo;

import com.lorriro.scribbleracer2.drawing.DrawingLayer;

public class DrawingEditRectLineCommand extends DrawingEditCommand {
    private float x1, y1;
    private float x2, y2;
    private float width;
    
    public DrawingEditRectLineCommand(float x1, float y1, float x2, float y2, float width, int undoIndex) {
        super(undoIndex);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.width = width;
    }

    @Override
    public void execute(DrawingLayer editLayer, boolean captureCommand) {
        editLayer.paintLine(x1, y1, x2, y2, width, captureCommand);
    }
}
