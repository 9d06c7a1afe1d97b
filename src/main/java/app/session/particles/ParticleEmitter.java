/*
 * A one-shot burst: emit places every sprite at one point, each with a jittered direction. update
 * then moves them with a shared decaying speed, a growing downward pull and a shared fade. The
 * burst lasts until every sprite has dropped below y = 0 or faded out, and draw renders only while
 * it is active.
 */
package app.session.particles;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import app.RacerGame;

import java.util.ArrayList;

public class ParticleEmitter {
	
	private static final float DEFAULT_INITIAL_SPEED = 2000;
	private static final float DEFAULT_GRAVITY		 = 5000;
	private static final float DEFAULT_DAMPING 		 = 1.5f;
	private static final float DEFAULT_ALPHA 		 = 1.0f;
	
	public RacerGame game;
	
	public Array<Sprite> sprites;
		
	public ArrayList<Vector2> velocities;
	public boolean active;
	public float fadeRate;
	public float initialSpeed;
	public float gravity;
	public float spread;
	
	public float speed;
	public float verticalSpeed;
	public float damping;
	public float alpha;
	
	public ParticleEmitter(RacerGame game, TextureAtlas drawings, String assetName, int particleCount) {
		velocities = new ArrayList<Vector2>();
		
		active = false;
		fadeRate = 0;
		initialSpeed = DEFAULT_INITIAL_SPEED;
		gravity = DEFAULT_GRAVITY;
		spread = 1;
		
		speed = initialSpeed;
		damping = DEFAULT_DAMPING;
		alpha = DEFAULT_ALPHA;
				
		this.game = game;
		
		if (drawings != null && assetName != null) {
			load(drawings, assetName, particleCount);
		}
	}
	
	public void load(TextureAtlas drawings, String assetName, int particleCount) {
		velocities.clear();
		// createSprites gives one sprite per atlas region with this name, and particleCount more
		// copies are appended, so one region with particleCount 10 yields 11 particles, each with
		// its own velocity.
		sprites = drawings.createSprites(assetName);
		for (int i = 0; i < particleCount; i++) {
			sprites.addAll(drawings.createSprites(assetName));
		}
		for (int i = 0; i < sprites.size; i++) {
			velocities.add(new Vector2());
		}
	}
	
	public void setFadeRate(float fadeRate) {
		this.fadeRate = fadeRate;
	}	
	
	public void setSpeed(float speed) {
		this.initialSpeed = speed;
		this.speed = initialSpeed;
	}
	
	public void setSpread(float spread) {
		this.spread = spread;
	}
	
	public void update(float delta) {
		if (active) {
			// active is cleared here and set again only if some sprite still has its top above y =
			// 0 and alpha above 0, so the burst ends by itself.
			active = false;
			
			alpha -= fadeRate * delta;
			alpha = Math.max(alpha, 0);
			
			for (int i = 0; i < sprites.size; i++) {
				Sprite s = sprites.get(i);
				Vector2 velocity = velocities.get(i);			
					
				s.setPosition(s.getX() + velocity.x * speed * delta, s.getY() + (velocity.y * speed - verticalSpeed) * delta);
				s.setAlpha(alpha);

				if (s.getY() + s.getHeight() > 0 && alpha > 0) {
					active = true;
				}
			}
			
			// With damping 1.5 and delta 0.1, speed 2000 drops to 1700. verticalSpeed grows by
			// gravity times delta, 500 per such step with the default gravity, which pulls
			// particles down ever faster.
			speed -= damping * speed * delta;
			speed = Math.max(0, speed);
			
			verticalSpeed += gravity * delta;
		}
	}

	public void setGravity(float gravity) {
		this.gravity = gravity;
	}

	public void draw() {
		if (active) {
			for (int i = 0; i < sprites.size; i++) {
				sprites.get(i).draw(game.getAssets());
			}
		}
	}
	
	public void emit(float x, float y, float normX, float normY) {
		active = true;
		speed = initialSpeed;
		verticalSpeed = 0;
		alpha = 1.0f;
		
		for (int i = 0; i < sprites.size; i++) {
			velocities.get(i).set(normX, normY).nor();
			
			// Jitter is uniform in [-spread/2, spread/2) on each axis and is added after
			// normalizing. With spread 1 and direction (0, 1), x lands in [-0.5, 0.5) and y in
			// [0.5, 1.5).
			float randomX = (game.getRandom().nextFloat() - 0.5f) * spread;
			float randomY = (game.getRandom().nextFloat() - 0.5f) * spread;
			
			velocities.get(i).add(randomX, randomY);
			sprites.get(i).setPosition(x - sprites.get(i).getWidth() * 0.5f, y - sprites.get(i).getHeight() * 0.5f);
			sprites.get(i).setAlpha(1.0f);
		}
	}
}
