/*
 * Keeps a list of a_2 actions and steps them each frame, dropping any whose a(delta) returns true;
 * subclasses supply duration, range, offset and alpha.
 */
package app.game;

import com.badlogic.gdx.math.Vector2;
import d.c.a.v.a.a_2;

import java.util.ArrayList;

public abstract class EffectGroup {

	public ArrayList<a_2> actions;

	public EffectGroup() {
		actions = new ArrayList<a_2>();
	}

	public abstract void setDuration(float duration);

	public abstract void setRange(float x, float y);

	public abstract float getDuration();

	public abstract Vector2 getOffset();

	public abstract void setAlpha(float alpha);

	public void updateAll(float delta) {

		boolean completed;
		// Going backward keeps unvisited indices stable after a removal; the size check covers an
		// action that shrank the list during its own call.
		for (int i = actions.size() - 1; i >= 0; i--) {
			completed = actions.get(i).a(delta);
			if (completed) {
				if (i < actions.size()) {
					actions.remove(actions.get(i));
				}
			}
		}
	}
}
