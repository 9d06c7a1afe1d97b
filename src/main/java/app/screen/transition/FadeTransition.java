/*
 * Fades a full-screen colored rectangle in over the outgoing scene, or out from over the incoming
 * one. Fading out holds at progress 0 until finishing is set, which keeps the screen covered. Each
 * render derives alpha from progress and draws the rectangle. It then switches an optional loading
 * label's actions when full opacity is reached or left, and draws the label's stage if show built
 * it.
 */
package app.screen.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.GameConfig;
import app.GameStage;
import app.RacerGame;

public class FadeTransition extends Transition
{
	public ShapeRenderer shapes;
	public boolean fadingOut;
	public Stage stage;
	public Label overlay;
	public boolean fadedIn = false;

	public FadeTransition(RacerGame game, boolean fadingOut)
	{
		super(game);

		this.shapes = new ShapeRenderer();
		this.fadingOut = fadingOut;

		setColor(0.21484375f, 0.1875f, 0.265625f);
	}

	@Override
	public void render(TimedScene from, TimedScene to, float dt)
	{
		super.render(from, to, dt);

		// Fading out draws the incoming scene only once finishing is set, so nothing behind shows
		// through while the transition holds.
		if (fadingOut)
		{
			color.a = Math.max(0, 1 - getProgress());
			if (isFinishing())
			{
				to.render(dt);
			}
		}
		else
		{
			color.a = Math.min(1, getProgress());
			if (from != null)
			{
				from.render(dt);
			}
		}

		// 3042 = GL_BLEND
		Gdx.gl.glEnable(3042);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		shapes.setColor(color);
		shapes.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapes.end();

		// Alpha is exactly 1 only when a fade-in has ended or a fade-out is still held at progress
		// 0. fadedIn makes each action run once per crossing.
		if (color.a == 1 && overlay != null)
		{
			if (!fadedIn)
			{
				overlay.t();
				overlay.addAction(Actions.c(0));
				fadedIn = true;
			}
		}
		else if (fadedIn && overlay != null)
		{
			overlay.t();
			overlay.addAction(Actions.d(0));
			fadedIn = false;
		}

		if (stage != null)
		{
			stage.act(dt);
			stage.draw();
		}
	}

	@Override
	public boolean isHolding()
	{
		return fadingOut;
	}

	public void show()
	{
		createStage();
		
		overlay = game.getFonts().get("standardSmall").createLabel(game.getStrings().get("loading"));
		overlay.c(true);
		overlay.d(1);
		overlay.getColor().a = 0;
		stage.addActor(overlay);
	}

	public final void createStage()
	{
		stage = new GameStage();
		stage.setViewport(new d.c.a.w.r0.a_2(GameConfig.WIDTH, GameConfig.HEIGHT));
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}
}
