/*
 * Holds one race checkpoint's position, distance, rotation and list index, read from a level data
 * section or left at zero.
 */
package app.screen.game.race;

import com.badlogic.gdx.math.Vector2;

import app.data.DataSection;

public class Checkpoint {
    private int index;
    private Vector2 position = new Vector2();
    private float distance = 0;
    private float rotation = 0;

    /**
     * Each of the three named values must exist in the section and cast to Vector2 or Float; i is
     * the checkpoint's place in the list.
     */
    public Checkpoint(DataSection data, int i) {
        position = (Vector2)data.findValue("position").getValue ();
        distance = (Float)data.findValue("distance").getValue ();
        rotation = (Float)data.findValue("rotation").getValue ();
        index = i;
    }

    public float getDistance() {
        return distance;
    }

    public int getIndex() {
        return index;
    }

    public Vector2 getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float r) {
        rotation = r;
    }

    public Checkpoint() {
        position = new Vector2();
        distance = 0;
        rotation = 0;
    }
}
