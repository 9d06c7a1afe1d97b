/*
 * Base for collectible pickups drawn as a sprite on the track. Activation resets the timers; a
 * player hit marks the pickup collected once, starts its effect and floating label, then calls
 * applyPickup and awardScore. update raises the label until its time runs out and the effect has
 * ended, then frees the object for reuse; an uncollected pickup whose top drops to y 0 is recorded
 * as missed once.
 */
package app.track.pickup;

import com.badlogic.gdx.math.Vector2;

import app.RacerGame;
import app.game.Level;
import app.game.physics.MapTileLayer;
import app.game.track.ShapeObject;
import app.hud.TextBubble;
import d.c.a.r.o.f_2;
import d.c.a.r.o.g_2;
import d.c.a.r.o.j;

public abstract class Pickup extends ShapeObject {
	
	 
	
	public Level level;
	
	public String type;
	public TextBubble spinner;
	public j sprite;
	
	/**
	 * collected and passed are cleared only in free, so each fires at most once per activation.
	 */
	public boolean collected = false;
	public float age = 0;
	public float elapsed;
	
	public g_2.a_2 effectPlayer = null;
	public g_2 effect;
	/**
	 * Delta stored by update and used by draw for the effect.
	 */
	public float frameDelta;
	public boolean passed = false;
	
	
	public Pickup(RacerGame game, Level level, String type) {
		 super(game);
		this.level = level;
		this.type = type;
		
		 // Sprite and effect file are both looked up by type, e.g. "star" and "stareffect.p".
		 sprite = game.getAtlas().a(type);
		 
		 spinner = new TextBubble(game, game.getSkins().a("standardSmall"));
        // level may be null at construction; setLevel applies the theme colour later.
        if (level != null)
            spinner.setTextColor(level.getTheme().getTextColor());
		 
		 f_2 effectData = new f_2();
		 effectData.a(d.c.a.e_2.e.b(type + "effect.p"), game.getAtlas());
		 effect = new g_2(effectData,2,2);		 
	}
	
	public abstract String getLabel();
	public abstract void applyPickup();
	
        public void setLevel(Level level) {
            this.level = level;
            spinner.setTextColor(level.getTheme().getTextColor());
        }
        
	@Override
	public void activate(MapTileLayer mapTileLayer, float x,float y, Vector2 offset) {
		super.activate(mapTileLayer, x , y, offset);
		elapsed = 0;
		stickToTrack = true;
		age = 0;
	}
	
	public float getElapsed() {
		return elapsed;
	}
	
	public void setElapsed(float elapsed) {
		this.elapsed = elapsed;
	}
	
	public boolean isCollected() {
		return collected;
	}
         
        public void markPassed() {
            passed = true;
            game.getStages().getStatistics().recordMissed(type, level.getPlayer().getLevelId());
        }
        
        public void awardScore() {
            game.getStages().getStatistics().recordCollected(type, level.getPlayer().getLevelId(), 1);
            game.getAds().addCollected(type, 1);
        }

	@Override
	public void draw(float delta) {
		beginRotation(delta);
		
                if (!collected) {
                        
                    sprite.a(game.getAssets());
                }
                else {

                    if (effectPlayer != null) {
                        effectPlayer.a(game.getAssets(),frameDelta);

                        // Once u() is true, w() is called and the reference cleared; update waits
                        // for this null before freeing.
                        if (effectPlayer.u()) {
                                effectPlayer.w();
                            effectPlayer = null;
                        }
                    }

                    spinner.draw();
                }
		endRotation();
	}
	
	@Override
	public float getHeight() {
		return sprite.l();
	}
	
	@Override
	public float getWidth() {
		return sprite.q();
	}
	
	@Override
	public void free() {
		super.free();
		collected = false;
		passed = false;
	}
	
	@Override
	public void update(float delta) {
                
		frameDelta = delta;
		age+=delta;
                
		// A collected pickup leaves the track, and its label rises 270 per unit of delta while its
		// time, set to 1 on hit, counts down to 0.
		if (collected) {
			stickToTrack = false;
			spinner.setTime(Math.max(0, spinner.getTime() - delta));
			spinner.setPosition(spinner.getLabelX(), spinner.getLabelY() + delta * 270);
			if (effectPlayer == null && spinner.getTime()<= 0)
				free();
		}
		else if (getPosition().y + getHeight() <=0 && !passed) {
                    markPassed();
		}
	}

	@Override
	public void updatePosition(float x, float y) {
		sprite.b(x,y);
		setVertices(sprite);
	}

	@Override
	public void wasHitByPlayer() {
		// Later hits do nothing until free resets collected.
		if (!collected) {
	
			collected = true;
			effectPlayer = effect.b();
			effectPlayer.a(sprite.r() + sprite.q() * 0.5f, sprite.s() + sprite.l() * 0.5f);
			spinner.setText(getLabel());
			spinner.getTextBounds();
			spinner.setPosition(
				sprite.r() + (sprite.q() - spinner.getTextBounds().b) * 0.5f, 
				sprite.s() + sprite.l() * 0.5f);
			spinner.setTime(1f);
			// applyPickup runs before awardScore.
			applyPickup();
			awardScore();

		}
	}
}
