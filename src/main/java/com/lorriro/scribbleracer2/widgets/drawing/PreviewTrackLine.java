/*
 * Draws a half-transparent black preview stroke as a Trace that costs nothing and does nothing in
 * draw, update or reset. Each drawFrameBuffer call must come after beginDrawFrameBuffer, which
 * takes the sprite batch's projection, and before endDrawFrameBuffer, since ShapeRenderer draws
 * only between begin and end.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.traces.Trace;
import com.lorriro.scribbleracer2.utils.CustomShader;

public class PreviewTrackLine extends Trace {
	
	public Game game;
	
	public ShapeRenderer shapeRenderer = new ShapeRenderer(5000, CustomShader.createScaledAlphaShader());

	public PreviewTrackLine(Game game) {
		super(game, "Preview", true);
		this.game = game;
		init();
	}

	@Override
	public void beginDrawFrameBuffer() {
		shapeRenderer.setProjectionMatrix(this.game.getSpriteBatch().getProjectionMatrix());
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
	}

	@Override
	public void drawFrameBuffer(float x, float y, float width, float height) {
		shapeRenderer.rectLine(x, y, width, height, 10f);
		shapeRenderer.circle(width, height, 5f);
	}

	@Override
	public void endDrawFrameBuffer() {
		shapeRenderer.end();
	}

	@Override
	public void init() {
		shapeRenderer.setColor(0, 0, 0, 0.5f);
		shapeRenderer.end();
	}

	@Override
	public void draw() {
		
		
	}

	@Override
	public void update(float delta) {
		
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public int getCosts() {
		// The preview line is no trace a player can buy.
		return 0;
	}

}
