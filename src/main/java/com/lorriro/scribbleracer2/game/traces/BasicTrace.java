package com.lorriro.scribbleracer2.game.traces;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import app.RacerGame;
import app.game.trace.TraceBase;
import d.c.a.e_2;

/**
 * Trace that draws each segment as a filled shape inside one begin/end pair
 */
public class BasicTrace extends TraceBase {

	public RacerGame game;
	public ShapeRenderer shapeRenderer;

	public BasicTrace(RacerGame game, boolean needAds) {
		super(game, "Basic", true);
		shapeRenderer = new ShapeRenderer();
		this.game = game;
	}

	@Override
	public void beginDrawFrameBuffer() {
		shapeRenderer.b(game.getAssets().b());
		shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
	}

	@Override
	public void draw() {

	}

	/**
	 * sets nothing up itself and relies on beginDrawFrameBuffer having run first
	 */
	@Override
	public void drawFrameBuffer(float fromX, float fromY, float toX, float toY) {

		shapeRenderer.a(fromX, fromY, toX, toY, 6f);
		shapeRenderer.a(toX, toY, 3f);
	}

	@Override
	public void endDrawFrameBuffer() {
		shapeRenderer.l();
	}

	@Override
	public void init() {
		super.init();

		// starts as opaque black until setColor changes it
		shapeRenderer.a(0f, 0f, 0f, 1f);
		// Math.max(1f, 5f) is always 5
		e_2.g.a(Math.max(1f, 5f));
		shapeRenderer.l();
	}

	@Override
	public void reset() {

	}

	public void setColor(float r, float g, float b, float a) {
		shapeRenderer.a(r, g, b, a);
	}

	@Override
	public void update(float delta) {

	}
}
