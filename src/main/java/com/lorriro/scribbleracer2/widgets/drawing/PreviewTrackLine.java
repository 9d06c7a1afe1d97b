package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import app.RacerGame;
import app.game.trace.TraceBase;
import app.shader.ShaderPresets;

public class PreviewTrackLine extends TraceBase {
	
	public RacerGame game;
	
	public ShapeRenderer shapeRenderer = new ShapeRenderer(5000, ShaderPresets.createScaledAlphaShader());

	public PreviewTrackLine(RacerGame game) {
		// init runs here because the shapeRenderer field is only initialized after the superclass
		// constructor returns.
		super(game, "Preview", true);
		this.game = game;
		init();
	}

	@Override
	public void beginDrawFrameBuffer() {
		shapeRenderer.b(this.game.getAssets().b());
		shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
	}

	@Override
	public void drawFrameBuffer(float x, float y, float width, float height) {
		shapeRenderer.a(x, y, width, height, 10f);
		shapeRenderer.a(width, height, 5f);
	}

	@Override
	public void endDrawFrameBuffer() {
		shapeRenderer.l();
	}

	@Override
	public void init() {
		shapeRenderer.a(0, 0, 0, 0.5f);
		shapeRenderer.l();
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

}
