package app.game;

/**
 * Callbacks for the stars of a round: full, changed, reset, a miss the shield could not stop
 * (restored to none) and a protected miss (effect).
 */
public interface LevelListener
{
	void onStarsFull();
	void onStarsChanged();
	void onStarsReset();
	void onStarsRestored();
	void onStarEffect();
}
