/*
 * A continuous emitter that recycles a fixed sprite pool. While active, step launches the next
 * sprite from origin at random intervals, and every visible sprite moves with its own decaying
 * speed, downward lag and fade. After stop, pending keeps stepping and drawing going until the
 * last sprite has fallen below y = 0 or faded. load must run before start, step or drawTo, because
 * it sizes the per-sprite arrays.
 */
package app.session.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import app.RacerGame;

import java.util.ArrayList;

public class ParticleTrail {
    public RacerGame game;
    public Array<Sprite> sprites;
    public ArrayList<Vector2> offsets;
    public ArrayList<Vector2> baseOffsets;
    public Vector2 origin;
    public Vector2 originOffset;
    
    public float[] speeds;
    public float[] lagY;
    public boolean active;
    /**
     * pending is recomputed on every step and is true while any sprite stayed visible during the
     * last move.
     */
    public boolean pending;
    public float fadeRate;
    public float emitInterval;
    public float lagRate;
    public float spread;
    public float damping;
    public float minInterval;
    public float maxInterval;
    public float emitTimer;
    public int nextIndex;

    public boolean blend;
    public boolean lagEnabled;
    
    public ParticleTrail(RacerGame game, TextureAtlas atlas, String assetName, int amount) {
        this.game = game;
        this.offsets = new ArrayList<Vector2>();
        this.baseOffsets = new ArrayList<Vector2>();
        this.origin = new Vector2();
        this.originOffset = new Vector2();
        
        this.active = false;
        this.pending = false;
        this.fadeRate = 0.0f;
        // emitInterval becomes the starting speed of each newly emitted sprite.
        this.emitInterval = 200.0f;
        this.lagRate = 500.0f;
        this.spread = 1.0f;
        this.damping = 1.5f;
        this.minInterval = 0.1f;
        this.maxInterval = 0.2f;
        this.emitTimer = 0.0f;
        this.nextIndex = 0;		
        this.blend    = true;
        this.lagEnabled = true;
        
        if (atlas != null && assetName != null) {
            load(atlas, assetName, amount);
        }
    }
    
    public void load(TextureAtlas atlas, String assetName, int amount) {
        offsets.clear();
        baseOffsets.clear();
        sprites = atlas.createSprites(assetName);
        for (int i = 0; i < amount; ++i)
            sprites.addAll(atlas.createSprites(assetName));
        speeds = new float[sprites.size];
        lagY   = new float[sprites.size];
        for (int i = 0; i < sprites.size; ++i) {
            offsets.add(new Vector2());
            baseOffsets.add(new Vector2());
        }
    }
    
    public void setFadeRate(float f) {
        fadeRate = f;
    }
    
    public void setDamping(float d) {
        damping = d;
    }
    
    public void setEmitInterval(float i) {
        emitInterval = i;
    }
    
    public void setSpread(float s) {
        spread = s;
    }
    
    public void step(float dt) {
        if (active || pending) {
            pending = false;
            
            emitTimer -= dt;
            if (emitTimer <= 0.0f && active) {
                emitNext();
                
                // The next emission waits a random time in [minInterval, maxInterval), which is
                // 0.1 to 0.2 by default.
                emitTimer = minInterval + game.getRandom().nextFloat() * (maxInterval - minInterval);
            }
            
            moveParticles(dt);
        }
    }

	public final void moveParticles(float dt) {
		for (int i = 0; i < sprites.size; ++i) {
			Sprite s     = sprites.get(i);
			float  alpha = s.getColor().a;
			
			// A sprite with alpha 0 is idle and is skipped until emitNext reuses it.
			if (alpha > 0) {
			    alpha = Math.max(alpha - fadeRate * dt, 0);
			    
			    Vector2 off = offsets.get(i);
			    s.setPosition(s.getX() + off.x * speeds[i] * dt,
			                  s.getY() + (off.y * speeds[i] - lagY[i]) * dt);
			    s.setAlpha(alpha);

			    // A sprite whose top has dropped below y = 0 is set to alpha 0, so it leaves the
			    // movement loop even when fadeRate is 0.
			    if (s.getY() + s.getHeight() > 0 && alpha > 0) {
			        pending = true;
			    } else {
			    	s.setAlpha(0.0f);
			    }
			    
			    speeds[i] -= damping * speeds[i] * dt;
			    speeds[i]  = Math.max(0, speeds[i]);
			    
			    // With lagRate 500 and dt 0.1, lagY gains 50 per step, so the downward shift keeps
			    // growing. When lag is disabled, lagY stays at the 0 set by emitNext.
			    if (lagEnabled)
			    	lagY[i] += lagRate * dt;
			}
		}
	}

	public void setLagEnabled(boolean lagEnabled) {
		this.lagEnabled = lagEnabled;
	}
    
    public boolean isActive() {
        return active;
    }
    
    public void stop() {
        active = false;
    }
    
    /**
     * Returns the normalized direction field itself, not the position, so changing it changes
     * later emissions.
     */
    public Vector2 getOrigin() {
        return originOffset;
    }
    
    public void setOriginOffset(float nx, float ny) {
        originOffset.set(nx, ny).nor();
    }
    
    public void setOrigin(float x, float y) {
        origin.set(x, y);
    }
    
    public void setEmitRange(float min, float max) {
    	this.minInterval = min;
    	this.maxInterval = max;
    }
    
    public void setLagRate(float l) {
    	lagRate = l;
    }

	public final void emitNext() {
		Sprite s = sprites.get(nextIndex);
		s.setAlpha(1.0f);
		s.setPosition(origin.x - s.getWidth() * 0.5f,
		              origin.y - s.getHeight() * 0.5f);
		speeds[nextIndex] = emitInterval;
		lagY[nextIndex]   = 0.0f;
		// The direction is the normalized originOffset plus this slot's jitter from start, and it
		// is not normalized again, so sprites fan out around the main direction.
		offsets.get(nextIndex).set(originOffset.x + baseOffsets.get(nextIndex).x,
		                           originOffset.y + baseOffsets.get(nextIndex).y);
		++nextIndex;
		// Slots are reused round robin, so once the pool is full the oldest sprite is restarted.
		if (nextIndex >= sprites.size) {
		    nextIndex = 0;
		}
	}
    
    
    public void drawTo(Batch batch) {
        if (active || pending) {
    		int src = 0, dst = 0;
    		if (blend) {
    			src = batch.getBlendSrcFunc();
    			dst = batch.getBlendDstFunc();
    			// Additive blending applies only to this draw. The saved functions are restored
    			// afterwards so that later sprites on the batch are unaffected.
    			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
    		}
            for (int i = 0; i < sprites.size; ++i) {
            	sprites.get(i).draw(batch);
            }
    		if (blend) {
    			batch.setBlendFunction(src, dst);    			
    		}
        }
    }

    public void setBlend(boolean blend) {
        this.blend = blend;
    }
    
	public void start(Vector2 pos, float nx, float ny) {
		start(pos.x, pos.y, nx, ny);
	}

	public void start(float x, float y, float nx, float ny) {
		active = true;
		origin.set(x, y);
		originOffset.set(nx, ny).nor();
	
		// Every slot gets new jitter in [-spread/2, spread/2) and is hidden, so sprites from an
		// earlier run vanish. emitTimer is kept, so emission begins once the running countdown
		// reaches 0.
		for (int i = 0; i < sprites.size; ++i) {
		    float randomX = (game.getRandom().nextFloat() - 0.5f) * spread;
		    float randomY = (game.getRandom().nextFloat() - 0.5f) * spread;
		    baseOffsets.get(i).set(randomX, randomY);
		    sprites.get(i).setAlpha(0.0f);
		}
	}

    public void setOrigin(Vector2 v) {
        origin.set(v);
    }

	public void update(Color c) {
	    for (int i = 0; i < sprites.size; ++i) {
	        // Each sprite keeps its own alpha, because alpha marks whether that particle is alive.
	        sprites.get(i).setColor(c.r, c.g, c.b, sprites.get(i).getColor().a);
	    }
	}
}
