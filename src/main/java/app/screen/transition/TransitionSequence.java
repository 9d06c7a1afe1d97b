/*
 * Plays a list of transitions one after another between an outgoing and an incoming scene, then
 * hands the incoming scene to the input as the screen. The outgoing scene is passed along only
 * during the first transition. When that transition completes, the scene exits, is reset if
 * restoreFrom is set, and is dropped.
 */
package app.screen.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import app.GameConfig;
import app.RacerGame;

import java.util.ArrayList;

public class TransitionSequence implements Updatable
{
	public ArrayList<Transition> transitions;
	public int index;
	public TimedScene from;
	public TimedScene to;
	public boolean restoreFrom;
	public RacerGame game;
	public ShapeRenderer shapes;
	public OrthographicCamera camera;
	public int skipFrames = 0;

	public TransitionSequence(RacerGame game)
	{
		this.game = game;

		this.shapes = new ShapeRenderer();
		camera = new OrthographicCamera(GameConfig.WIDTH, GameConfig.HEIGHT);
		camera.position.set(GameConfig.WIDTH / 2.0f, GameConfig.HEIGHT / 2.0f, 0);
		camera.update();
		shapes.setProjectionMatrix(camera.d_5);
		new Color(0.6328125f, 0.8046875f, 0.3671875f, 1);
		new Color(1, 1, 1, 1);
	}

	public void start(TimedScene from, TimedScene to, ArrayList<Transition> transitions, boolean restoreFrom)
	{
		this.from = from;
		this.to = to;
		this.transitions = transitions;
		this.restoreFrom = restoreFrom;
		this.index = 0;

		if (from != null)
		{
			from.activate();
		}

		// The list must not be empty. The first transition is set finishing so it runs even if it
		// would otherwise hold.
		transitions.get(0).setFinishing(true);
	}

	/**
	 * Uses the list passed to start, so call start first.
	 */
	public void setDarkMode(boolean darkMode)
	{
		for (Transition t : transitions)
		{
			if (darkMode)
			{
				t.setColor(0.21484375f, 0.1875f, 0.265625f);
			}
			else
			{
				t.setColor(0, 0, 0);
			}
		}
	}

	@Override
	public void render(float dt)
	{
		Gdx.gl.glClearColor(0, 0, 0, 1);
		// 16384 = GL_COLOR_BUFFER_BIT
		Gdx.gl.glClear(16384);

		if (index >= transitions.size())
		{
			game.getInput().setScreen(to);
			to.render(dt);
			return;
		}

		// When the asset manager's x() returns true during the second transition, the incoming
		// scene is started and resized and that transition is released from holding. The next two
		// frames then get zero time, so its progress does not advance yet.
		if (game.getAssetManager().x() && index == 1 && !transitions.get(1).isFinishing()) {
			skipFrames = 2;
			to.startAndResize();

			to.ensureStarted();

			transitions.get(1).setFinishing(true);
		}

		if (skipFrames > 0)
		{
			skipFrames--;
			dt = 0;
		}

		transitions.get(index).update(dt);
		transitions.get(index).render(from, to, dt);
		game.getAssets().b(camera.f);

		// 3042 = GL_BLEND
		Gdx.gl.glEnable(3042);

		if (transitions.get(index).isComplete())
		{
			if (index == 0 && from != null)
			{
				from.onExit();

				if (restoreFrom)
				{
					from.reset();
				}

				from = null;
			}

			index++;
		}
	}

	/**
	 * The remaining Screen callbacks do nothing here; all the work happens in render.
	 */
	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void m()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void q()
	{
	}

	@Override
	public void r()
	{
	}

	@Override
	public void step()
	{
	}
}
