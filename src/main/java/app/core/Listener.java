/*
 * Receives onChange and onRemoved calls. GameView adds and removes these listeners.
 */
package app.core;

public interface Listener {

	void onChange();
	
	void onRemoved();
}
