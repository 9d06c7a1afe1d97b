/*
 * Turns touch input from the first two pointers into GestureListener calls: tap with a running
 * count, long press through a Timer task, pan, pinch, zoom, panStop and fling. A single touch
 * stays a tap candidate (touchHeld) until it leaves the tap square; after that, drags become pans.
 * A second pointer switches to pinch mode (tapPending), measured against the points saved when it
 * went down. Lifting one of the two fingers ends the pinch and continues as a pan with the other.
 * VelocityTracker supplies pan deltas and fling velocity.
 */
package app.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;

public class TapDragDetector extends InputAdapter {

	/**
	 * Half the side of the tap square. With a value of 20, a release 19 units from the down point
	 * still taps, while one 20 units away does not.
	 */
	private float tapSquareSize;
	private GestureListener listener;

	private float longPressDelay;
	/**
	 * Seconds converted to nanoseconds; for example, 0.4 s becomes 400,000,000.
	 */
	private long tapIntervalNanos;
	private long flingWindowNanos;
	private boolean tapPending;
	private boolean dragging;
	/**
	 * Set by cancel() or by a long press the listener handles. touchUp and touchDragged then
	 * report nothing until the next single-finger touchDown clears it.
	 */
	private boolean cancelled;
	private boolean touchHeld;
	private float downX;
	private float downY;
	private int tapCount;
	private long lastTapTime;
	private float lastTapX;
	private float lastTapY;
	private int button;
	private int pointer;
	private long touchDownTime;
	private final VelocityTracker tracker = new VelocityTracker();

	Vector2 startPoint = new Vector2();
	private final Vector2 secondaryPoint = new Vector2();
	private final Vector2 savedStartPoint = new Vector2();
	private final Vector2 savedSecondaryPoint = new Vector2();

	private final Task longPressTask = new Task() {
		public void run () {
			// The listener's return value becomes cancelled, so a handled long press suppresses
			// the tap, panStop and fling on release.
			if (!cancelled) cancelled = listener.longPress(startPoint.x, startPoint.y);
		}
	};

	/** @param tapSquareSize width and height in pixels of a square around the initial touchDown event within which a tap is
	 *           valid
	 * @param tapCountInterval max time in seconds that can pass between taps
	 * @param longPressDuration time to wait in seconds before a touch down gesture is considered a long press
	 * @param maxFlingDelay max time in seconds between the last tracked movement and the touch up for a fling event to be
	 *           reported */
	public TapDragDetector (float tapSquareSize, float tapCountInterval, float longPressDuration,
		float maxFlingDelay, GestureListener listener) {
		this.tapSquareSize = tapSquareSize;
		this.tapIntervalNanos = (long)(tapCountInterval * 1000000000);
		this.longPressDelay = longPressDuration;
		this.flingWindowNanos = (long)(maxFlingDelay * 1000000000);
		this.listener = listener;
	}

	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		return touchDown((float)x,(float)y, pointer, button);
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {
		return touchUp((float)x,(float)y,pointer,button);
	}

	public void cancel () {
		longPressTask.cancel();
		cancelled = true;
	}

	public boolean isDragging () {
		return dragging;
	}

	public boolean touchDown (float x, float y, int pointer, int button) {
		if (pointer > 1) return false;
		if (pointer == 0) {
			startPoint.set(x, y);
			touchDownTime = Gdx.input.getCurrentEventTime();
			tracker.reset(x, y, touchDownTime);
			// The first finger goes down again while the second is still held, so pinch mode
			// resumes with fresh baselines.
			if (Gdx.input.isTouched(1)) {
				touchHeld = false;
				tapPending = true;
				savedStartPoint.set(startPoint);
				savedSecondaryPoint.set(secondaryPoint);
				longPressTask.cancel();
			} else {
				touchHeld = true;
				tapPending = false;
				cancelled = false;
				downX = x;
				downY = y;
				if (!longPressTask.isScheduled())
					Timer.schedule(longPressTask, longPressDelay);
			}
		} else { // Start of a multi-touch gesture.
			secondaryPoint.set(x, y);
			touchHeld = false;
			tapPending = true;
			savedStartPoint.set(startPoint);
			savedSecondaryPoint.set(secondaryPoint);
			longPressTask.cancel();
		}
		return listener.touchDown(x, y, pointer, button);
	}

	public boolean touchUp (float x, float y, int pointer, int button) {
		if (pointer > 1) return false;

		if (touchHeld && !isWithinTapSquare(x, y, downX, downY)) touchHeld = false;
		boolean wasPanning = dragging;
		dragging = false;
		longPressTask.cancel();
		// A cancelled gesture has still cleared dragging and the long-press task before this
		// return.
		if (cancelled) return false;

		if (touchHeld) {
			// The count continues only for the same button and pointer, within tapIntervalNanos of
			// the previous tap and inside the square around it. For example, a second tap 0.3 s
			// later with a 0.4 s interval yields a count of 2.
			if (this.button != button || this.pointer != pointer || TimeUtils.nanoTime() - lastTapTime > tapIntervalNanos
				|| !isWithinTapSquare(x, y, lastTapX, lastTapY)) tapCount = 0;
			tapCount++;
			lastTapTime = TimeUtils.nanoTime();
			lastTapX = x;
			lastTapY = y;
			this.button = button;
			this.pointer = pointer;
			touchDownTime = 0;
			return listener.tap(x, y, tapCount, button);
		}

		// Lifting one of two fingers ends the pinch and hands over to panning. The tracker
		// restarts at the remaining finger's last point, so the first pan delta is not a jump.
		if (tapPending) {
			tapPending = false;
			listener.pinchStop();
			dragging = true;

			if (pointer == 0) {
                // Transition from pinch to pan with the 1st finger.
                tracker.reset(secondaryPoint.x, secondaryPoint.y, Gdx.input.getCurrentEventTime());
            } else {
                // Transition from pinch to pan with the 2nd finger.
                tracker.reset(startPoint.x, startPoint.y, Gdx.input.getCurrentEventTime());
            }
			return false;
		}

		boolean panned = false;
		// dragging was cleared above, so this test reduces to wasPanning.
		if (wasPanning && !dragging) panned = listener.panStop(x, y, pointer, button);
		touchDownTime = 0;

		long time = Gdx.input.getCurrentEventTime();
		// Flings only if the last tracked sample is within flingWindowNanos of the release; the
		// result is ORed with panStop's.
		if (time - tracker.lastTime < flingWindowNanos) {
			tracker.addSample(x, y, time);
			panned = listener.fling(tracker.getVelocityX(), tracker.getVelocityY(), button) || panned;
		}

		return panned;
	}

	@Override
	public boolean touchDragged (int x, int y, int pointer) {
		return touchDragged((float)x,(float)y,pointer);
	}

	public boolean touchDragged (float x, float y, int pointer) {
		if (pointer > 1) return false;
		if (cancelled) return false;
		if (pointer == 0) {
			startPoint.set(x, y);
		} else {
			secondaryPoint.set(x, y);
		}

		if (tapPending) {
			if (listener == null) return false;
			// pinch receives both baselines and both current points. zoom receives the initial and
			// current finger distances, for example 100 and 150 when the fingers spread.
			boolean handled = listener.pinch(savedStartPoint, savedSecondaryPoint, startPoint, secondaryPoint);
			handled = listener.zoom(savedStartPoint.dst(savedSecondaryPoint), startPoint.dst(secondaryPoint)) || handled;
			return handled;
		}

		tracker.addSample(x, y, Gdx.input.getCurrentEventTime());
		// Leaving the tap square ends the tap candidate and cancels the long press. From then on,
		// every drag is a pan with the delta since the previous sample.
		if (touchHeld && !isWithinTapSquare(x, y, downX, downY)) {
			longPressTask.cancel();
			touchHeld = false;
		}

		if (!touchHeld) {
			dragging = true;
			return listener.pan(x, y, tracker.deltaX, tracker.deltaY);
		}
		return false;
	}

	private boolean isWithinTapSquare (float x, float y, float centerX, float centerY) {
		return Math.abs(x - centerX) < tapSquareSize && Math.abs(y - centerY) < tapSquareSize;
	}

	/** Sets the maximum size in pixels of a rectangle. If the touch moves outside the rectangle, tap, long press, and stop events
	 * will no longer be triggered. The rectangle is centered on the position the touch went down. */
	public void setTapSquareSize (float halfTapSquareSize) {
		this.tapSquareSize = halfTapSquareSize;
	}

	/**
	 * Keeps the last ten position deltas and time gaps in ring buffers. Velocity is the mean delta
	 * divided by the mean gap in seconds; for example, 5-unit steps every 16 ms give 312.5 units
	 * per second.
	 */
	static class VelocityTracker {
		int sampleSize = 10;
		float lastX, lastY;
		float deltaX, deltaY;
		long lastTime;
		int numSamples;
		float[] meanX = new float[sampleSize];
		float[] meanY = new float[sampleSize];
		long[] meanTime = new long[sampleSize];

		public void reset (float x, float y, long timeInNanos) {
			lastX = x;
			lastY = y;
			deltaX = 0;
			deltaY = 0;
			numSamples = 0;
			for (int i = 0; i < sampleSize; i++) {
				meanX[i] = 0;
				meanY[i] = 0;
				meanTime[i] = 0;
			}
			lastTime = timeInNanos;
		}

		public void addSample (float x, float y, long timeInNanos) {
			deltaX = x - lastX;
			deltaY = y - lastY;
			lastX = x;
			lastY = y;
			long deltaTime = timeInNanos - lastTime;
			lastTime = timeInNanos;
			// The slot wraps modulo sampleSize, so the eleventh sample overwrites the first.
			int index = numSamples % sampleSize;
			meanX[index] = deltaX;
			meanY[index] = deltaY;
			meanTime[index] = deltaTime;
			numSamples++;
		}

		public float getVelocityX () {
			float meanX = average(this.meanX, numSamples);
			float meanTime = averageLong(this.meanTime, numSamples) / 1000000000.0f;
			// With no samples, averageLong returns 0, so this returns 0 instead of dividing.
			if (meanTime == 0) return 0;
			return meanX / meanTime;
		}

		public float getVelocityY () {
			float meanY = average(this.meanY, numSamples);
			float meanTime = averageLong(this.meanTime, numSamples) / 1000000000.0f;
			if (meanTime == 0) return 0;
			return meanY / meanTime;
		}

		private float average (float[] values, int numSamples) {
			// Only filled slots count: the smaller of sampleSize and the number of samples taken.
			numSamples = Math.min(sampleSize, numSamples);
			float sum = 0;
			for (int i = 0; i < numSamples; i++)
				sum += values[i];
			return sum / numSamples;
		}

		private long averageLong (long[] values, int numSamples) {
			numSamples = Math.min(sampleSize, numSamples);
			long sum = 0;
			for (int i = 0; i < numSamples; i++)
				sum += values[i];
			if (numSamples == 0) return 0;
			return sum / numSamples;
		}
	}
}
