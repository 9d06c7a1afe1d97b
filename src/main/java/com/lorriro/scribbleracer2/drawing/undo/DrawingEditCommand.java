/*
 * Base of the replayable edit commands; each holds the undo step it belongs to, which the undo
 * manager compares with its current step to undo, redo or merge commands.
 */
package com.lorriro.scribbleracer2.drawing.undo;

import com.lorriro.scribbleracer2.drawing.DrawingLayer;

public abstract class DrawingEditCommand {
    private int undoIndex;
    
    public DrawingEditCommand(int undoIndex) {
        this.undoIndex = undoIndex;
    }
    
    public int getUndoIndex() {
        return undoIndex;
    }
    
    public void setUndoIndex(int undoIndex) {
        this.undoIndex = undoIndex;
    }
    
    public abstract void execute(DrawingLayer editLayer, boolean captureCommand);
}
