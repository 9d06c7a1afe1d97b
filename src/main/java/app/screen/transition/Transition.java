/*
 * Base for one timed step of a screen change: update turns elapsed time into progress, and render
 * draws the effect.
 */
package app.screen.transition;

import com.badlogic.gdx.graphics.Color;

import app.RacerGame;

public abstract class Transition
{
	public float duration;
	public float elapsed;
	public float progress;
	public boolean finishing = false;
	public RacerGame game;

	public Color color = new Color();

	public Transition(RacerGame game)
	{
		this.game = game;
	}
	
	public float getProgress()
	{
		return progress;
	}

	public void update(float dt)
	{
		// A holding transition stands still until finishing is set. With duration 1 and dt 0.25,
		// progress runs 0.25, 0.5, 0.75, 1.0, and isComplete is then true.
		if (!isHolding() || finishing)
		{
			elapsed += dt;
			progress = elapsed / duration;
		}
	}

	public void render(TimedScene from, TimedScene to, float dt)
	{
	}

	public boolean isComplete()
	{
		return progress >= 1;
	}

	public void reset()
	{
		progress = elapsed = 0;
		finishing = false;
	}

	public boolean isHolding()
	{
		return false;
	}

	public void setDuration(float duration)
	{
		this.duration = duration;
	}

	public void setFinishing(boolean finishing)
	{
		this.finishing = finishing;
	}

	public void setColor(float r, float g, float b)
	{
		color.a(r, g, b, 1);
	}

	public boolean isFinishing()
	{
		return finishing;
	}
}
