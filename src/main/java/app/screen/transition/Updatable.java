/*
 * A Screen with a step method, which TimedScene.render calls each frame.
 */
package app.screen.transition;

import game.screen.Screen;

public interface Updatable extends Screen
{
	void step();
}
