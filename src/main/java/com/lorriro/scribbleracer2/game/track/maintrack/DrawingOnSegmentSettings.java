/*
 * Holds where one drawing sits on a main-track segment: its id, position, scale and rotation. It
 * is built either from explicit values or from a parsed data-file section.
 */
package com.lorriro.scribbleracer2.game.track.maintrack;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.file.DataFileSection;

public class DrawingOnSegmentSettings {
    private int drawingId;
    private Vector2 position = new Vector2();
    private float scaleOnTrack = 1;
    private float rotationOnTrack = 0;

    public DrawingOnSegmentSettings(int drawingId, Vector2 position, float scaleOnTrack, float rotationOnTrack) {
        this.drawingId = drawingId;
        this.position = position;
        this.scaleOnTrack = scaleOnTrack;
        this.rotationOnTrack = rotationOnTrack;
    }

    /**
     * Each named item must hold the boxed type cast here, otherwise a ClassCastException is
     * thrown.
     */
    public DrawingOnSegmentSettings(DataFileSection drawingSection) {
        this.drawingId = (Integer) drawingSection.getDataItemByName("id").getData();
        this.scaleOnTrack = (Float) drawingSection.getDataItemByName("scaleOnTrack").getData();
        this.rotationOnTrack = (Float) drawingSection.getDataItemByName("rotationOnTrack").getData();
        this.position = (Vector2) drawingSection.getDataItemByName("position").getData();
    }

    public int getDrawingId() {
        return drawingId;
    }

    /**
     * Returns the stored vector itself, not a copy; setPosition changes it in place, so every
     * holder of it sees the change.
     */
    public Vector2 getPosition() {
        return position;
    }
    public float getScaleOnTrack() {
        return scaleOnTrack;
    }
    public float getRotationOnTrack() {
        return rotationOnTrack;
    }

    public void setPosition(float x, float y) {
            this.position.set(x,y);
    }

    public void setScaleOnTrack(float scaleOnTrack) {
        this.scaleOnTrack = scaleOnTrack;
    }

    public void setRotationOnTrack(float rotationOnTrack) {
        this.rotationOnTrack = rotationOnTrack;
    }


}
