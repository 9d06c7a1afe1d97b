/*
 * A single fading, growing trail puff: create sets it to START_ALPHA at a position, and each
 * update lowers alpha by DECAY per second while scaling the sprite up, so it lives 0.15 / 0.5 =
 * 0.3 seconds before draw skips it.
 */
package com.lorriro.scribbleracer2.game.effects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lorriro.scribbleracer2.Game;

public class TraceParticle {

	private Game game;
	
	private Sprite sprite;
	private float alpha = 0;
	
	private final float DECAY = 0.5f;
	private final float START_ALPHA = 0.15f;
	private final float FINAL_SCALE = 30f;
	
	public TraceParticle(Game game) {
		this.game = game;
	}
	
	public void update(float dt) {
		if(alpha > 0) {
			alpha -= DECAY * dt;
		}

		if(alpha > 0) {
			sprite.setAlpha(alpha);
			// Scale grows from 1 at full START_ALPHA toward FINAL_SCALE as alpha nears 0; at alpha
			// 0.075 it is 1 + 0.5 * 29 = 15.5.
			sprite.setScale(1 + (1-(alpha / START_ALPHA)) * (FINAL_SCALE - 1));
		}
	}
	
	public void draw() {
		if(alpha > 0) {
			sprite.draw(game.getSpriteBatch());
		}
	}
	
	public void create(float x, float y) {
		alpha = START_ALPHA;
		sprite.setPosition(x, y);
	}
	
	public void addOffset(float xoffset, float yoffset) {
		sprite.setPosition(sprite.getX() + xoffset, sprite.getY() + yoffset);
	}
}
