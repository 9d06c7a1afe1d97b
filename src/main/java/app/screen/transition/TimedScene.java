/*
 * Base for scenes driven by a transition sequence, tracking started and finished flags. The first
 * render marks the scene started, and every render then calls step.
 */
package app.screen.transition;

import com.badlogic.gdx.Gdx;

import app.RacerGame;

public abstract class TimedScene implements Updatable
{
	public boolean finished = false;
	public boolean started = false;

	public RacerGame game;

	public TimedScene(RacerGame game)
	{
		this.game = game;
	}

	@Override
	public void render(float dt)
	{
		if (!started)
		{
			markStarted();
		}

		step();
	}

	public abstract String getName();

	public boolean isOpaque()
	{
		return false;
	}

	public void onEnter()
	{
	}

	public void onExit()
	{
	}

	public void onResume()
	{
	}

	public void markStarted()
	{
		this.started = true;
	}

	public boolean isFinished()
	{
		return finished;
	}

	public void finish()
	{
		finished = true;
	}

	public void ensureStarted()
	{
		if (!started)
		{
			markStarted();
		}
	}

	/**
	 * Besides starting the scene, this passes the current window size to resize.
	 */
	public void startAndResize()
	{
		if (!started)
		{
			markStarted();
		}

		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void activate()
	{
		if (!started)
		{
			markStarted();
		}
	}

	@Override
	public void q()
	{
		if (!started)
		{
			markStarted();
		}
	}

	/**
	 * Clearing both flags lets the next render start the scene again, as when a sequence restores
	 * its outgoing scene.
	 */
	public void reset()
	{
		finished = false;
		started = false;
	}
}
