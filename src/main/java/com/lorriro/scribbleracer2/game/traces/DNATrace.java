package com.lorriro.scribbleracer2.game.traces;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import app.RacerGame;
import app.game.trace.TraceBase;
import d.c.a.e_2;

/**
 * Trace that draws each segment as a single line inside one begin/end pair
 */
public class DNATrace extends TraceBase {

	public RacerGame game;
	public ShapeRenderer shapeRenderer;

	public DNATrace(RacerGame game, boolean needAds) {
		super(game, "DNA", needAds);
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
	 * sets nothing up itself and relies on beginDrawFrameBuffer having run first
	 */
	@Override
	public void drawFrameBuffer(float fromX, float fromY, float toX, float toY) {
		shapeRenderer.b(fromX, fromY, toX, toY);
	}

	@Override
	public void endDrawFrameBuffer() {
		shapeRenderer.l();
	}

	@Override
	public void init() {
		super.init();

		// opaque red, in the r, g, b, a order that BasicTrace.setColor passes
		shapeRenderer.a(1f, 0f, 0f, 1f);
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
