/*
 * Declares a view addressed by tile: drawings, long values and flags are set by tile coordinates.
 * It also covers listener registration, messages and counts, restoring state from bytes, and start
 * and stop hooks.
 */
package app.core;

import app.state.progress.Snapshot;

public interface GameView {

	void placeDrawing(int drawingId, int xTile, int yTile, Snapshot snapshot);

	void setLongAt(int xTile, int yTile, long state);

	void setFlagAt(int xTile, int yTile, boolean state);

	void addListener(Listener listener);
	
	void showMessage(String message);
	
	void showCount(String text, int count);
	
	void setAdActive(boolean active);

	void restoreState(byte[] in);
	
	void onStart();
	
	void removeListener(Listener listener);

	boolean isActive();

	void onStop();

	void refresh();

	boolean isPaused();

	void clear();
}
