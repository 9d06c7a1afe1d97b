/*
 * Edit command for a colour change; the colour is copied into its own Color at construction, so
 * later changes to the caller's Color do not affect the recorded value.
 */
package com.lorriro.scribbleracer2.drawing.undo;

import com.badlogic.gdx.graphics.Color;
import com.lorriro.scribbleracer2.drawing.DrawingLayer;

public class DrawingEditColorCommand extends DrawingEditCommand {
    
    private Color color = new Color();
    
    public DrawingEditColorCommand(Color color, int undoIndex) {
        super(undoIndex);
        this.color.set(color);
    }    

    @Override
    public void execute(DrawingLayer editLayer, boolean captureCommand) {
        editLayer.setColor(color, captureCommand);
    }
}
