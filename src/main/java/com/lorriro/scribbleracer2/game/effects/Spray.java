/*
 * Emits particles continuously from a point instead of all at once. The sprites form a ring
 * buffer, and each emission recycles the next slot, resetting its position to the emit point and
 * giving it its own speed, drop and direction. Per-particle speed and drop live in arrays indexed
 * like the sprite pool, and a particle with alpha 0 counts as dead and is skipped. startEmit fixes
 * each slot's random direction offset and hides all sprites. After stopEmit, update and draw keep
 * running until every remaining particle has faded or fallen below y = 0.
 */
package com.lorriro.scribbleracer2.game.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.lorriro.scribbleracer2.Game;

import java.util.ArrayList;

//like the burst class but emits particles continuously
public class Spray {

	private Array<Sprite> explodingSprites;
	private ArrayList<Vector2> explodingDirections = new ArrayList<Vector2>();
	/**
	 * A random offset per slot, chosen once in startEmit and added to mainDirection each time that
	 * slot is emitted, so a slot keeps the same spread for the whole emitting session.
	 */
	private ArrayList<Vector2> explodingVariations = new ArrayList<Vector2>();
	private Vector2 startPosition = new Vector2();
	private Vector2 mainDirection = new Vector2();
	private boolean emitting = false;
	private float FADE_OUT_SPEED = 0;
	private float EXPLOSION_SPEED = 200f;
	private float EXPLOSION_DROP_SPEED = 500f;
	private float EXPLOSION_VARIATION = 1f;
	/**
	 * Per-particle drop and speed, sized to the sprite count in setSprites and reset for a slot
	 * whenever it is emitted.
	 */
	private float[] explodingDrop;
	private float[] explosionSpeed;
	private float explosionSlowdown = 1.5f;

	/**
	 * Set by updateExisting while any particle is alive and on screen; it keeps update and draw
	 * active after stopEmit.
	 */
	private boolean particlesVisible = false;
	
	private float minEmitDt = 0.1f;
	private float maxEmitDt = 0.2f;
	private float emitDt = 0;
	/**
	 * Next slot to recycle; it wraps to 0 after the last sprite, so once all slots have been used
	 * the oldest particle is reused.
	 */
	private int spriteIndexCursor = 0;
	private boolean additiveBlending = true;
	private boolean gravity = true;
	
	private Game game;
	
	public Spray(Game game, TextureAtlas atlas, String particleName, int duplications) {
		this.game = game;
		if(atlas != null && particleName != null) {
			setSprites(atlas, particleName, duplications);
		}
	}

	public void setSprites(TextureAtlas atlas, String particleName, int duplications) {
		explodingDirections.clear();
		explodingVariations.clear();
		explodingSprites = atlas.createSprites(particleName);
		int i;
		for (i = 0; i < duplications; i++) {
			explodingSprites.addAll(atlas.createSprites(particleName));			
		}
		explosionSpeed = new float[explodingSprites.size];
		explodingDrop = new float[explodingSprites.size];
		
		for (i = 0; i < explodingSprites.size; i++) {
			explodingDirections.add(new Vector2());
			explodingVariations.add(new Vector2());
		}		
	}
	
	public void setEmitInterval(float minEmitInterval, float maxEmitInterval) {
		minEmitDt = minEmitInterval;
		maxEmitDt = maxEmitInterval;
	}
	
	/**
	 * Read only in emitNew, so particles already emitted keep their old speed.
	 */
	public void setSpeed(float explosionSpeed) {
		EXPLOSION_SPEED = explosionSpeed;
	}

	public void setDropSpeed(float explosionDropSpeed) {
		EXPLOSION_DROP_SPEED = explosionDropSpeed;
	}
	
	public void setVariation(float explosionSpeedVariation) {
		EXPLOSION_VARIATION = explosionSpeedVariation;
	}
	
	public void setFadeOutSpeed(float fadeoutSpeed) {
		FADE_OUT_SPEED = fadeoutSpeed;
	}
	
	public void setSlowDown(float slowdown) {
		explosionSlowdown = slowdown;
	}
	
	public void update(float dt) {

		if (emitting || particlesVisible) {
			// Cleared here and set again by updateExisting if any particle is still alive and on
			// screen.
			particlesVisible = false;
			
			//emit new particle now and then
			emitDt -= dt;
			if(emitDt <= 0 && emitting) {
				emitNew();
				// The next interval is uniform in [minEmitDt, maxEmitDt), 0.1 to 0.2 seconds by
				// default; at most one particle is emitted per update, so intervals shorter than a
				// frame are capped by the frame rate.
				emitDt = minEmitDt + game.getRandom().nextFloat() * (maxEmitDt - minEmitDt);
			}
			
			//update existing
			updateExisting(dt);
		}	
	}
	
	private void emitNew() {
		Sprite particle = explodingSprites.get(spriteIndexCursor);
		particle.setAlpha(1);
		particle.setPosition(startPosition.x - particle.getWidth() * 0.5f, startPosition.y - particle.getHeight() * 0.5f);
		explosionSpeed[spriteIndexCursor] = EXPLOSION_SPEED;
		explodingDrop[spriteIndexCursor] = 0;
		// Direction is mainDirection plus the slot's fixed variation, not renormalised.
		explodingDirections.get(spriteIndexCursor).set(mainDirection.x + explodingVariations.get(spriteIndexCursor).x, 
														mainDirection.y + explodingVariations.get(spriteIndexCursor).y);
		spriteIndexCursor++;
		if(spriteIndexCursor >= explodingSprites.size) {
			spriteIndexCursor = 0;
		}
	}
	
	private void updateExisting(float dt) {
		for (int i = 0; i < explodingSprites.size; i++) {
			
			Sprite particle = explodingSprites.get(i);
			float alpha = particle.getColor().a;
			// Alpha 0 marks a free slot, so it is neither moved nor slowed.
			if(alpha > 0) {
				alpha = Math.max(alpha - FADE_OUT_SPEED * dt, 0);
				Vector2 particleDir = explodingDirections.get(i);
				particle.setPosition(particle.getX() + particleDir.x * explosionSpeed[i] * dt, 
						particle.getY() + (particleDir.y * explosionSpeed[i] - explodingDrop[i]) * dt);

				particle.setAlpha(alpha);
				
				if(particle.getY() + particle.getHeight() > 0 && alpha > 0) {
					particlesVisible = true;
				} else {
					// A particle that has dropped fully below y = 0 is killed by zeroing its
					// alpha, which makes the check above skip it from then on.
					particle.setAlpha(0f);
				}

				// Same exponential slowdown as Burst, but per particle: with slowdown 1.5 and dt
				// 0.02, a speed of 200 becomes 194.
				explosionSpeed[i] -= (explosionSlowdown * explosionSpeed[i]) * dt;
				explosionSpeed[i] = Math.max(0, explosionSpeed[i]);
				
				// With gravity off, the drop stays at the 0 set in emitNew.
				if(gravity) {
					explodingDrop[i] += EXPLOSION_DROP_SPEED * dt;
				}
			}
		
		}
	}
	
	public void draw(Batch spriteBatch) {
		if(emitting || particlesVisible) {
			// Holds the batch's current blend functions so they can be restored after the additive
			// pass.
			int srcFunc = 0;
			int dstFunc = 0;
			if(additiveBlending) {
				srcFunc = spriteBatch.getBlendSrcFunc();
				dstFunc = spriteBatch.getBlendDstFunc();
				// Additive blending: each source colour, scaled by its alpha, is added to what is
				// already drawn.
				spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}
			
			// Dead particles are drawn too, but they are invisible at alpha 0.
			for (int i = 0; i < explodingSprites.size; i++) {
				explodingSprites.get(i).draw(spriteBatch);
			}
			
			if(additiveBlending) {
				spriteBatch.setBlendFunction(srcFunc, dstFunc);
			}
		}
	}
	
	public void setAdditiveBlending(boolean additiveBlending) {
		this.additiveBlending = additiveBlending;
	}
	
	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}
	public boolean isEmitting() {
		return emitting;
	}

	public void startEmit(Vector2 startPosition, float mainDirectionX, float mainDirectionY) {
		startEmit(startPosition.x, startPosition.y, mainDirectionX, mainDirectionY);
	}
	
	public void startEmit(float startPositionX, float startPositionY, float mainDirectionX, float mainDirectionY) {
		emitting = true;
		this.startPosition.set(startPositionX, startPositionY);
		this.mainDirection.set(mainDirectionX, mainDirectionY).nor();
		
		for (int i = 0; i < explodingSprites.size; i++) {
			float xVariation = (game.getRandom().nextFloat() - 0.5f) * EXPLOSION_VARIATION;
			float yVariation = (game.getRandom().nextFloat() - 0.5f) * EXPLOSION_VARIATION;
			explodingVariations.get(i).set(xVariation, yVariation);
			// Hides every particle, including ones left over from a previous session, so only
			// newly emitted ones show.
			explodingSprites.get(i).setAlpha(0);
		}
	}

	public void setStartPosition(Vector2 startPosition) {
		this.startPosition.set(startPosition);
	}
	
	public void setMainDirection(float mainDirectionX, float mainDirectionY) {
		this.mainDirection.set(mainDirectionX, mainDirectionY).nor();
	}
	
	/**
	 * Returns the live field, so changing the returned vector changes the direction of later
	 * emissions.
	 */
	public Vector2 getMainDirection() {
		return mainDirection;
	}
	
	public void setEmitPosition(float startPositionX, float startPositionY) {
		this.startPosition.set(startPositionX, startPositionY);
	}
	
	public void stopEmit() {
		emitting = false;
	}
	
	public void setTintColor(Color color) {
		for (int i = 0; i < explodingSprites.size; i++) {
			explodingSprites.get(i).setColor(color);
		}
	}
	
	public void addOffset(float xoffset, float yoffset) {
		for (int i = 0; i < explodingSprites.size; i++) {
			Sprite particle = explodingSprites.get(i);
			particle.setPosition(particle.getX() + xoffset, particle.getY() + yoffset);
		}
	}
}
