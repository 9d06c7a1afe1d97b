package com.lorriro.scribbleracer2.game.traces;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import app.RacerGame;
import app.game.trace.TraceBase;
import d.c.a.e_2;

/**
 * Trace that draws each segment as a line, with its own setup and close per segment
 */
public class RainbowTrace extends TraceBase {

	public RacerGame game;
	public ShapeRenderer shapeRenderer;

	public RainbowTrace(RacerGame game, boolean needAds) {
		super(game, "Rainbow", needAds);
		shapeRenderer = new ShapeRenderer();
		this.game = game;
	}

	@Override
	public void beginDrawFrameBuffer() {
		shapeRenderer.b(game.getAssets().b());
		shapeRenderer.a(ShapeRenderer.ShapeType.Line);
	}

	@Override
	public void draw() {

	}

	/**
	 * repeats the setup from beginDrawFrameBuffer and closes each segment before returning
	 */
	@Override
	public void drawFrameBuffer(float fromX, float fromY, float toX, float toY) {
		shapeRenderer.b(game.getAssets().b());
		shapeRenderer.a(ShapeRenderer.ShapeType.Line);
		shapeRenderer.b(fromX, fromY, toX, toY);
		shapeRenderer.l();
	}

	@Override
	public void endDrawFrameBuffer() {
		shapeRenderer.l();
	}

	@Override
	public void init() {
		super.init();

		// opaque green, in the r, g, b, a order that BasicTrace.setColor passes
		shapeRenderer.a(0f, 1f, 0f, 1f);
		// Math.max(1f, 5f) is always 5
		e_2.g.a(Math.max(1f, 5f));
		shapeRenderer.l();
	}

	@Override
	public void reset() {

	}

	@Override
	public void update(float delta) {

	}
}
