/*
 * Pairs a position with a radius; the given Vector2 is stored by reference, not copied.
 */
package app.game.physics;

import com.badlogic.gdx.math.Vector2;

public class Anchor {
	public Vector2 position;
	public float radius;
	public Anchor(Vector2 pos, float radius) {
		position = pos;
		this.radius = radius;
	}
}
