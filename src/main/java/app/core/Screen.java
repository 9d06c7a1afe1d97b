/*
 * Declares pause, resume, readiness, an integer state, refresh and reset operations.
 */
package app.core;

public interface Screen {

	void pause();
	
	void resume();
	
	boolean isReady();
	
	int getState();
	
	void refresh();
	
	void reset();
}
