package app.game;

/**
 * Callbacks for a level's start, end, restart, pause and resume.
 */
public interface LevelListener
{
	void onLevelStart();
	void onLevelEnd();
	void onLevelRestart();
	void onLevelPause();
	void onLevelResume();
}
