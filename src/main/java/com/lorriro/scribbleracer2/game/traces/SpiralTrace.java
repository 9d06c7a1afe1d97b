package com.lorriro.scribbleracer2.game.traces;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.balancing.Coins;

/**
 * Trace that draws each segment as a single line inside one begin/end pair
 */
public class SpiralTrace extends Trace {

	public Game game;
	public ShapeRenderer shapeRenderer;

	public SpiralTrace(Game game, boolean needAds) {
		super(game, "Spiral", needAds);
		shapeRenderer = new ShapeRenderer();
		this.game = game;
	}

	@Override
	public void beginDrawFrameBuffer() {
		shapeRenderer.setProjectionMatrix(game.getSpriteBatch().getProjectionMatrix());
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
	}

	@Override
	public void draw() {

	}

	/**
	 * sets nothing up itself and relies on beginDrawFrameBuffer having run first
	 */
	@Override
	public void drawFrameBuffer(float fromX, float fromY, float toX, float toY) {
		shapeRenderer.line(fromX, fromY, toX, toY);
	}

	@Override
	public void endDrawFrameBuffer() {
		shapeRenderer.end();
	}

	@Override
	public void init() {
		super.init();

		// opaque blue, in the r, g, b, a order that BasicTrace.setColor passes
		shapeRenderer.setColor(0f, 0f, 1f, 1f);
		// Math.max(1f, 5f) is always 5
		Gdx.gl.glLineWidth(Math.max(1f, 5f));
		shapeRenderer.end();
	}

	@Override
	public void reset() {

	}

	@Override
	public int getCosts() {
		// No price for this trace is kept anywhere in the code; this one is taken from the
		// balancing scale (Rainbow, Spiral, DNA in TracesManager order get tiers 3, 4, 5).
		return Coins.COIN_VALUE_4;
	}

	@Override
	public void update(float delta) {

	}
}
