/*
 * Feeds scene input events into a TapDragDetector and turns the detector's callbacks into
 * overridable on* hooks. a(c_2) records the event's c() as target, and records the latest touch-up
 * or drag event as lastEvent, before forwarding coordinates. The anonymous handler reads both
 * fields and converts coordinates through target.b, so callbacks depend on a(c_2) having run
 * first. tmpPosition and origin are static and shared by every instance.
 */
package app.hud;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import d.c.a.v.a.b_2;
import d.c.a.v.a.c_2;
import d.c.a.v.a.d_2;

public class GestureInputListener implements d_2 {
	public final TapDragDetector gestures;
	public b_2 target;
	public InputEvent lastEvent;
	public static final Vector2 tmpPosition = new Vector2();
	public static final Vector2 origin = new Vector2();

	public GestureInputListener() {
		// Defaults passed in order: 20, 0.4, 1.1, 0.15.
		this(20f, 0.4f, 1.1f, 0.15f);
	}

	public GestureInputListener(float mindistance, float delay, float longPressSeconds, float velocityIterations) {
		gestures = new TapDragDetector(mindistance, delay, longPressSeconds, velocityIterations, new d.c.a.s.a_2.b_2() {
			// Per-listener vectors reused on every pinch callback.
			public final Vector2 origP1Begin = new Vector2();
			public final Vector2 origP2Begin = new Vector2();
			public final Vector2 origP1 = new Vector2();
			public final Vector2 origP2 = new Vector2();

			@Override
			public boolean a(float x, float y, int pointer, int button) {
				// No visual/event handling behaviors based on touch down.
				return true;
			}

			@Override
			public boolean a(float x, float y) {
				target.b(tmpPosition.c(x, y));
				// This hook receives target rather than an event, and its result is returned to
				// the detector.
				return onLongPress(target, tmpPosition.x, tmpPosition.y);
			}

			@Override
			public boolean b(float x, float y) {
				// Drag coordinates are passed on as received, without the target.b conversion used
				// for taps.
				onDrag(lastEvent, x, y);
				return true;
			}

			@Override
			public boolean c(float x, float y, int pointer, int button) {
				target.b(tmpPosition.c(x, y));
				// The detector's pointer value is passed in the position of onTap's count
				// parameter.
				onTap(lastEvent, tmpPosition.x, tmpPosition.y, pointer, button);
				return true;
			}

			@Override
			public boolean a(float velocityX, float velocityY, int button) {
				// Velocity is converted as a delta, so the target's position offset does not shift
				// it.
				toLocalDelta(tmpPosition.c(velocityX, velocityY));
				onFling(lastEvent, tmpPosition.x, tmpPosition.y, button);
				return true;
			}

			@Override
			public boolean a(float initialDistance, float distance, float x, float y) {
				// The focal point is converted first and saved into x and y, because tmpPosition
				// is reused for the distances next.
				toLocalDelta(tmpPosition.c(x, y));
				x = tmpPosition.x;
				y = tmpPosition.y;
				// The two distances are converted as a delta, not as a point pair.
				toLocalDelta(tmpPosition.c(initialDistance, distance));
				onZoom(lastEvent, tmpPosition.x, tmpPosition.y, x, y);
				return true;
			}

			// Converts a stage-space amount into the target's local space, relative to its local origin
			public final void toLocalDelta(Vector2 v) {
				// v and origin go through the same target.b call before v.g(origin), so origin is
				// left holding the converted stage origin rather than zero.
				target.b(v);
				target.b(origin.c(0f, 0f));
				v.g(origin);
			}

			@Override
			public boolean a(Vector2 op1, Vector2 op2, Vector2 p1, Vector2 p2) {
				// Each input is passed through .a into its own field vector before target.b
				// converts it, and onPinch receives those four field vectors.
				target.b(origP1Begin.a(op1));
				target.b(origP2Begin.a(op2));

				target.b(origP1.a(p1));
				target.b(origP2.a(p2));

				onPinch(lastEvent, origP1Begin, origP2Begin, origP1, origP2);
				return true;
			}
		});
	}

	@Override
	public boolean a(c_2 event) {
		if (!(event instanceof InputEvent))
			return false;
		InputEvent inputEvent = (InputEvent)event;
		switch (inputEvent.s()) {
			case touchDown:
				// lastEvent is not updated here, so detector callbacks fired during touchDown
				// still see the previous touch-up or drag event.
				target = inputEvent.c();
				inputEvent.e();
				gestures.touchDown(inputEvent.q(), inputEvent.r(), inputEvent.n(), inputEvent.k());
				target.b(tmpPosition.c(inputEvent.q(), inputEvent.r()));
				onTouchDown(inputEvent, tmpPosition.x, tmpPosition.y, inputEvent.n(), inputEvent.k());
				return true;
			case touchUp:
				// When inputEvent.t() is true, the touch focus was cancelled: the detector drops the
				// touch, and the touch-up is neither passed on nor handled.
				if (inputEvent.t()) {
					gestures.cancel();
					return false;
				}
				// Both fields are set before gestures.touchUp, because tap and fling callbacks
				// fired from inside it read them.
				lastEvent = inputEvent;
				target = inputEvent.c();
				gestures.touchUp(inputEvent.q(), inputEvent.r(), inputEvent.n(), inputEvent.k());
				target.b(tmpPosition.c(inputEvent.q(), inputEvent.r()));
				onTouchUp(inputEvent, tmpPosition.x, tmpPosition.y, inputEvent.n(), inputEvent.k());
				return true;
			case touchDragged:
				lastEvent = inputEvent;
				target = inputEvent.c();
				// No hook is called here directly; drag and pinch hooks arrive through the
				// detector's callbacks.
				gestures.touchDragged(inputEvent.q(), inputEvent.r(), inputEvent.n());
				return true;
		}
		// Any other input event type is reported as not handled.
		return false;
	}

	public TapDragDetector getGestures() {
		return gestures;
	}

	public void onTap(InputEvent event, float x, float y, int count, int button) {
	}

	public void onFling(InputEvent event, float velocityX, float velocityY, int button) {
		throw null;
	}

	public void onDrag(InputEvent event, float x, float y) {
	}

	public void onPinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1,
		Vector2 pointer2) {
	}

	public void onZoom(InputEvent event, float initialDistance, float distance, float x, float y) {
		throw null;
	}

	public boolean onLongPress(b_2 actor, float x, float y) {
		return false;
	}

	public void onTouchDown(InputEvent event, float x, float y, int pointer, int button) {
	}

	public void onTouchUp(InputEvent event, float x, float y, int pointer, int button) {
	}

}
