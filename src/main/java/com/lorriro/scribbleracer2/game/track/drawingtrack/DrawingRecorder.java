/*
 * An empty class with no fields or methods.
 */
package com.lorriro.scribbleracer2.game.track.drawingtrack;

public class DrawingRecorder {

}
