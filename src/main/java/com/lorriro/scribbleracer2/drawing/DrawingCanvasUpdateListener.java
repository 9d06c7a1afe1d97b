/*
 * Callback that Drawing.drawingUpdated calls on each registered listener.
 */
package com.lorriro.scribbleracer2.drawing;

public interface DrawingCanvasUpdateListener {
    public void onDrawingCanvasUpdate();
}
