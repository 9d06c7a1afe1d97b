/*
 * Declares drawing operations addressed by tile: move, place a drawing with a snapshot, and set
 * values. It also covers text output and a final flush.
 */
package app.core;

import app.state.progress.Snapshot;

public interface Renderer {

	void clearAll();

	void moveTo(int xTile, int yTile);

	void placeAt(int xTile, int yTile, int drawingId, Snapshot snapshot);

	void setLongAt(int xTile, int yTile, long value);

	void drawText(String text);

	void drawTextAt(String text, int x, int y);

	void flush();
}
