/*
 * Declares show and title calls, visibility, pause, resume and destroy hooks, and per-frame update
 * and draw.
 */
package app.core;

public interface Lifecycle {

	void show();
	
	void showTitle(String title);

	boolean isVisible();

	void onDestroy();

	void onPause();
	
	void onResume();
	
	boolean isFinished();

	void update();
	
	void draw();
}
