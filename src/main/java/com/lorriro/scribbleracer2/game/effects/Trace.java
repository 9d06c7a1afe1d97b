/*
 * Leaves a trail behind a GameObject. While active, a ring of 100 TraceParticles is refilled one
 * particle at a time after short random delays. Each new particle is placed at a random point
 * within 25 units of the object's centre on both axes. All particles are updated and drawn every
 * frame whether or not the trace is active, so switching it off lets existing particles fade out.
 */
package com.lorriro.scribbleracer2.game.effects;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.GameObject;

public class Trace {
	
	private GameObject gameObject;
	private Game game;
	
	private boolean active;
	private float delay;	
	
	private final int PARTICLE_COUNT = 100;
	private final float MIN_DELAY = 0.005f;
	private final float MAX_DELAY = 0.01f;
	private final float MAX_RANDOM_OFFSET = 25f;
	private TraceParticle[] particles = new TraceParticle[PARTICLE_COUNT];
	private int cur_particle_index = 0;
	
	public Trace(Game game, GameObject gameObject) {
		this.game = game;
		this.gameObject = gameObject;
		
		for(int i = 0; i < PARTICLE_COUNT; i++) {
			particles[i] = new TraceParticle(game);
		}
	}
	
	public void update(float dt) {
		if(active) {
			delay -= dt;
			// The index is advanced before use, so the first particle goes into slot 1, and the
			// oldest slot is overwritten once all 100 have been used.
			if(delay <= 0) {
				//create new particle
				cur_particle_index = cur_particle_index + 1;
				if(cur_particle_index >= PARTICLE_COUNT) {
					cur_particle_index = 0;
				}
				
				particles[cur_particle_index].create( 
						gameObject.getCenterPosition().x - MAX_RANDOM_OFFSET + game.getRandom().nextFloat() * MAX_RANDOM_OFFSET * 2, 
						gameObject.getCenterPosition().y - MAX_RANDOM_OFFSET + game.getRandom().nextFloat() *  MAX_RANDOM_OFFSET * 2
						);
				// The delay falls in [MIN_DELAY, 2 * MIN_DELAY), i.e. 0.005 to 0.01 seconds; since
				// at most one particle is created per update, frames longer than 0.01 seconds get
				// exactly one particle each.
				delay = game.getRandom().nextFloat() * MIN_DELAY + MIN_DELAY;
			} 
		}
		
		for(int i = 0; i < PARTICLE_COUNT; i++) {
			particles[i].update(dt);
		}

	}
	
	public void draw() {
		for(int i = 0; i < PARTICLE_COUNT; i++) {
			particles[i].draw();
		}		
	}

	public void addOffset(float xoffset, float yoffset) {
		for(int i = 0; i < PARTICLE_COUNT; i++) {
			particles[i].addOffset(xoffset, yoffset);
		}
	}

	public void setActive(boolean active) {
		this.active = active;	
	}
	
}
