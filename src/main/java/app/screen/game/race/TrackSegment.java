/*
 * Holds one trail piece as a start and an end point. set overwrites both vectors in place, so
 * pooled instances are reused without allocation.
 */
package app.screen.game.race;

import com.badlogic.gdx.math.Vector2;

public class TrackSegment {

    public Vector2 start = new Vector2();
    public Vector2 end = new Vector2();

    public void set(float x1, float y1, float x2, float y2) {
        this.start.c(x1, y1);
        this.end.c(x2, y2);
    }

    public Vector2 getEnd() {
        return this.end;
    }

    public Vector2 getStart() {
        return this.start;
    }
}
