package com.lorriro.scribbleracer2.game.traces;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lorriro.scribbleracer2.Game;

public class BasicTrace extends Trace {

	public Game game;
	public ShapeRenderer shapeRenderer;

	public BasicTrace(Game game, boolean needAds) {
		super(game, "Basic", true);
		shapeRenderer = new ShapeRenderer();
		this.game = game;
	}

	@Override
	public void beginDrawFrameBuffer() {
		// Borrowing the sprite batch projection puts trace points in the same coordinates as
		// sprites.
		shapeRenderer.setProjectionMatrix(game.getSpriteBatch().getProjectionMatrix());
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
	}

	@Override
	public void draw() {

	}

	@Override
	public void drawFrameBuffer(float fromX, float fromY, float toX, float toY) {

		shapeRenderer.rectLine(fromX, fromY, toX, toY, 6f);
		// A circle 6 across, as wide as the line, rounds each joint between thick segments.
		shapeRenderer.circle(toX, toY, 3f);
	}

	@Override
	public void endDrawFrameBuffer() {
		shapeRenderer.end();
	}

	@Override
	public void init() {
		super.init();

		shapeRenderer.setColor(0f, 0f, 0f, 1f);
		Gdx.gl.glLineWidth(Math.max(1f, 5f));
		shapeRenderer.end();
	}

	@Override
	public void reset() {

	}

	@Override
	public int getCosts() {
		// Unlocked from the start (the constructor passes true), so it is never bought.
		return 0;
	}

	public void setColor(float r, float g, float b, float a) {
		shapeRenderer.setColor(r, g, b, a);
	}

	@Override
	public void update(float delta) {

	}
}
