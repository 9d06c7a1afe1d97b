/*
 * Animates a one-shot particle explosion. setSprites builds a pool of sprites with a matching list
 * of direction vectors. explode places all of them at one point and gives each a random direction.
 * update then moves them each frame using a shared speed that decays, a downward drop that grows,
 * and a shared alpha that fades. The caller must call update and draw every frame. Particles are
 * drawn only while isExploding is true, which lasts until every particle has dropped fully below y
 * = 0 or faded out.
 */
package com.lorriro.scribbleracer2.game.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.lorriro.scribbleracer2.Game;

import java.util.ArrayList;

public class Burst {

	/**
	 * Index-aligned with explodingDirections; setSprites rebuilds both together, and
	 * explodingSprites stays null until it runs, so explode, setTintColor and addOffset need it
	 * first.
	 */
	private Array<Sprite> explodingSprites;
	private ArrayList<Vector2> explodingDirections = new ArrayList<Vector2>();
	private boolean exploding = false;
	private boolean drawPlayer = true;
	private float FADE_OUT_SPEED = 0;
	private float EXPLOSION_SPEED = 2000f;
	private float EXPLOSION_DROP_SPEED = 5000f;
	private float EXPLOSION_VARIATION = 1f;
	private float explodingDrop;
	/**
	 * Current speed shared by all particles; explode resets it to EXPLOSION_SPEED and update
	 * shrinks it.
	 */
	private float explosionSpeed = EXPLOSION_SPEED;
	private float explosionSlowdown = 1.5f;
	
	private Game game;
	
	//shared alpha of all particles
	float alpha = 1;

	 
	public Burst(Game game, TextureAtlas atlas, String particleName, int duplications) {
		this.game = game;
		if(atlas != null && particleName != null) {
			setSprites(atlas, particleName, duplications);
		}
	}
	
	/**
	 * Creates one sprite for every atlas region named particleName, then adds that set again once
	 * per duplication, so n matching regions and 3 duplications give 4n particles, each paired
	 * with a fresh direction vector.
	 */
	public void setSprites(TextureAtlas atlas, String particleName, int duplications) {
		explodingDirections.clear();
		explodingSprites = atlas.createSprites(particleName);
		int i;
		for (i = 0; i < duplications; i++) {
			explodingSprites.addAll(atlas.createSprites(particleName));			
		}
		for (i = 0; i < explodingSprites.size; i++) {
			explodingDirections.add(new Vector2());
		}		
	}
	
	/**
	 * Sets both the base speed and the current speed, so a burst already in flight also jumps to
	 * the new value.
	 */
	public void setSpeed(float explosionSpeed) {
		EXPLOSION_SPEED = explosionSpeed;
		this.explosionSpeed = EXPLOSION_SPEED;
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
	
	public void update(float dt) {

		if (exploding) {
			// Cleared first and set again only if some particle still has its top edge above y = 0
			// and alpha is positive; when none does, the burst ends and draw stops rendering it.
			exploding = false;
			alpha -= FADE_OUT_SPEED * dt;
			alpha = Math.max(alpha, 0);
			for (int i = 0; i < explodingSprites.size; i++) {
				
				Sprite particle = explodingSprites.get(i);
				Vector2 particleDir = explodingDirections.get(i);
				particle.setPosition(particle.getX() + particleDir.x * explosionSpeed * dt, 
						particle.getY() + (particleDir.y * explosionSpeed - explodingDrop) * dt);
				particle.setAlpha(alpha);
				if(particle.getY() + particle.getHeight() > 0 && alpha > 0) {
					exploding = true;
				}
			}
			// Exponential decay: with slowdown 1.5 and dt 0.016, a speed of 2000 drops by 48 to
			// 1952. The drop grows linearly instead, so after one second at the default drop
			// speed, 5000 is subtracted from each particle's upward velocity.
			explosionSpeed -= (explosionSlowdown * explosionSpeed) * dt;
			explosionSpeed = Math.max(0, explosionSpeed);
			explodingDrop += EXPLOSION_DROP_SPEED * dt;
		}
	
	}
	
	public void draw() {

		if (exploding) {
			for (int i = 0; i < explodingSprites.size; i++) {
				explodingSprites.get(i).draw(game.getSpriteBatch());
			}
		}

	}
	
	public boolean isExploding() {
		return exploding;
	}

	public void explode(Vector2 startPosition, float mainDirectionX, float mainDirectionY) {
		explode(startPosition.x, startPosition.y, mainDirectionX, mainDirectionY);
	}
	
	public void explode(float startPositionX, float startPositionY, float mainDirectionX, float mainDirectionY) {
		exploding = true;
		drawPlayer = false;
		explosionSpeed = EXPLOSION_SPEED;
		explodingDrop = 0;
		alpha = 1;
		for (int i = 0; i < explodingSprites.size; i++) {
			// The main direction is normalised, then a random offset in [-0.5, 0.5) times
			// EXPLOSION_VARIATION is added on each axis without renormalising, so particles fly at
			// different speeds; with main direction (0, 1) and variation 2, x lands in [-1, 1) and
			// y in [0, 2).
			explodingDirections.get(i).set(mainDirectionX, mainDirectionY).nor();
			
			float xVariation = (game.getRandom().nextFloat() - 0.5f) * EXPLOSION_VARIATION;
			float yVariation = (game.getRandom().nextFloat() - 0.5f) * EXPLOSION_VARIATION;
			explodingDirections.get(i).add(xVariation, yVariation);

			// Centres each sprite on the start point.
			explodingSprites.get(i).setPosition(startPositionX - explodingSprites.get(i).getWidth() * 0.5f, startPositionY - explodingSprites.get(i).getHeight() * 0.5f);
			explodingSprites.get(i).setAlpha(1f);
		}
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
