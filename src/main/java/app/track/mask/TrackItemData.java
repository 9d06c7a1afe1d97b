/*
 * Reads one track item's id, scale, rotation and position from a data section, looking each value
 * up by key and casting it to the field's type.
 */
package app.track.mask;

import com.badlogic.gdx.math.Vector2;

import app.data.DataSection;

public class TrackItemData {
    public int itemId;
    public float scaleOnTrack;
    public float rotationOnTrack;
    public Vector2 position;

    /**
     * The defaults set first are overwritten by the lookups that follow, so each key must be
     * present with a value of the matching type.
     */
    public TrackItemData(DataSection list) {
        this.scaleOnTrack = 1;
        this.rotationOnTrack = 0;
        this.position = new Vector2();
        
        this.itemId = (int)list.findValue("id").getValue();
        this.scaleOnTrack = (float)
                list.findValue("scaleOnTrack").getValue();
        this.rotationOnTrack = (float)
                list.findValue("rotationOnTrack").getValue();
        this.position = (Vector2)
                list.findValue("position").getValue();
        
    }

    public int getItemId() {
        return this.itemId;
    }

    public Vector2 getPosition() {
        return this.position;
    }

    public float getRotationOnTrack() {
        return this.rotationOnTrack;
    }

    public float getScaleOnTrack() {
        return this.scaleOnTrack;
    }
}
