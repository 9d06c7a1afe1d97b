/*
 * Edit command for a circle with a centre and radius, replayed through paintCircle; execute passes
 * on captureCommand, which replays here set to false.
 */
package com.lorriro.scribbleracer2.drawing.undo;

import com.lorriro.scribbleracer2.drawing.DrawingLayer;

public class DrawingEditCircleCommand extends DrawingEditCommand {
    private float x,y;
    private float radius;
    
    public DrawingEditCircleCommand(float x, float y, float radius, int undoIndex) {
        super(undoIndex);
        this.x = x;
        this.y = y;
        this.radius = radius;
    }    

    @Override
    public void execute(DrawingLayer editLayer, boolean captureCommand) {
        editLayer.paintCircle(x, y, radius, captureCommand);
    }
}
