package game.screen;

/**
 * Part of the game that can have one shake and update routine.
 */
public interface Screen {
	void update();
	CameraShake getShake();
}
