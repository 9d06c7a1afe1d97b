/*
 * Gives track objects a four-corner outline, stored as x,y pairs in vertices and passed on to
 * intersectionPolygon, and bases both hit tests on it. setVertices must run before any hit test,
 * since vertices starts as all zeros.
 */
package app.game.track;

import com.badlogic.gdx.math.Vector2;

import d.c.a.r.o.j;
import d.c.a.t.f_2;
import d.c.a.t.i_2;

import app.RacerGame;

public abstract class ShapeObject extends TrackObject {

	public i_2 intersectionPolygon;
	public float[] vertices;

	public Vector2 intersectionP1, intersectionP2;

	public ShapeObject(RacerGame game) {
		super(game);

		intersectionPolygon = new i_2();
		vertices = new float[8];
		intersectionP1 = new Vector2();
		intersectionP2 = new Vector2();
	}

	/**
	 * If the segment does not cross the outline, the start point alone is checked against a box
	 * bounded by vertices 0 and 2 in x and vertices 1 and 5 in y.
	 */
	@Override
	public boolean isHit(float x1, float y1, float x2, float y2) {
		intersectionP1.c(x1, y1);
		intersectionP2.c(x2, y2);

		// the movement segment crosses the shape
		if (f_2.a(intersectionP1, intersectionP2, intersectionPolygon) == true) {
			return true;
		}

		if (vertices[0] <= x1 && vertices[2] >= x1 &&
			vertices[1] <= y1 && vertices[5] >= y1) {
			return true;
		}

		return false;
	}

	/**
	 * Treats the shape as an axis-aligned box, with x in [vertices[0], vertices[2]] and y in
	 * [vertices[1], vertices[7]], edges included.
	 */
	@Override
	public boolean isHit(float x, float y) {
		if (vertices[0] <= x && vertices[2] >= x &&
			vertices[1] <= y && vertices[7] >= y) {
			return true;
		}

		return false;
	}

	/**
	 * Builds the sprite's rectangle from its x, y, width and height. For example, x 10, y 20,
	 * width 30 and height 40 give the corners (10,20), (40,20), (40,60) and (10,60).
	 */
	public void setVertices(j sprite) {
		setVertices(
    		sprite.r(), sprite.s(),
       		sprite.r() + sprite.q(), sprite.s(),
    		sprite.r() + sprite.q(), sprite.s() + sprite.l(),
    		sprite.r(), sprite.s() + sprite.l()
    		);
	}

	public void setVertices(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		vertices[0] = x1;
		vertices[1] = y1;
		vertices[2] = x2;
		vertices[3] = y2;
		vertices[4] = x3;
		vertices[5] = y3;
		vertices[6] = x4;
		vertices[7] = y4;

		intersectionPolygon.a(vertices);
	}

}
