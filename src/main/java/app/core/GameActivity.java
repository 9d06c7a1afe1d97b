/*
 * Declares lifecycle hooks, per-frame update and draw, and task handling for an activity.
 */
package app.core;

public interface GameActivity {
	
	boolean isFinished();
	
	boolean handle(Task task);
	
	void stop();
	
	void onDestroy();
	
	void onPause();
	
	void onResume();
	
	boolean isAvailable();
	
	void update();
	
	void draw();
}
