/*
 * A gadget that, for a time set by its upgrade level, pulls nearby power-ups toward the player and
 * draws a pulsing field around them. activate starts the timer and sounds. update counts the timer
 * down only while the race is playing, captures power-ups in range into magnetizedPowerUps, moves
 * them inward, and keeps the sounds in step with pausing and the closing phase. Calls must come in
 * this order: load queues the sounds, init fetches them once loaded, and loadLevel supplies the
 * level that update and draw read.
 */
package com.lorriro.scribbleracer2.game.gadgets;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.audio.SoundWrapper;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.gadgets.magnet.MagnetGenerator;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObject;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectGenerator;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectGroup;
import com.lorriro.scribbleracer2.game.trackobjects.powerups.PowerUp;

import java.util.ArrayList;

public class Magnet extends Gadget {
	public float[] activeTimes;
	/**
	 * Seconds of effect left, where zero means inactive; update clamps it so it never ends below
	 * zero.
	 */
	public float activeTime;
	public Level level;
	public Sprite magnetFieldSprite;
	public Sprite magnetFieldSprite2;
	public Sprite magnetFieldSprite3;
	public MagnetGenerator magnetGenerator;
	/**
	 * Captured power-ups keep being pulled after the timer ends, until they are collected or free,
	 * but only while the race is playing.
	 */
	public ArrayList<PowerUp> magnetizedPowerUps;
	/**
	 * A scratch vector reused for offsets so that no vector is allocated each frame.
	 */
	public Vector2 tempVec;
	/**
	 * Set once the end sound has started, so it plays once per activation and the loop is not
	 * restarted after it.
	 */
	public boolean playedEndSound;
	/**
	 * Records that the loop was stopped while time remained, so it resumes when play continues.
	 */
	public boolean loopStoppedByPause;
	public SoundWrapper startSound;
	public SoundWrapper loopSound;
	public SoundWrapper endSound;
	
	public Magnet(Game game, GadgetsManager gadgetsManager, int currentUpgradeLevel) {
		super(game, gadgetsManager, "Magnet", currentUpgradeLevel);
		this.activeTimes = new float[Gadget.MAX_UPGRADE_LEVELS];
		this.magnetizedPowerUps = new ArrayList<PowerUp>();
		this.tempVec = new Vector2();
		this.playedEndSound = false;
		this.initActiveTimes();
	}
	
	@Override
	public void initCosts() {
		this.costs[0] = 550;
		this.costs[1] = 1375;
		this.costs[2] = 2750;
		this.costs[3] = 5500;
		this.costs[4] = 13750;
	}
	
	public final void initActiveTimes() {
		this.activeTimes[0] = 3.0f;
		this.activeTimes[1] = 3.75f;
		this.activeTimes[2] = 5.625f;
		this.activeTimes[3] = 9.84375f;
		this.activeTimes[4] = 19.6875f;
	}
	
	public boolean isActive() {
		return this.activeTime > 0;
	}
	
	/**
	 * Upgrade level 3 gives activeTimes[2], which is 5.625 seconds. Clearing the list drops
	 * pickups still in flight from an earlier activation. At upgrade level 0 the magnet stays
	 * inactive and plays no sound.
	 */
	public void activate() {
		if(this.getUpgradeLevel() > 0) {
			this.activeTime = this.activeTimes[this.getUpgradeLevel() - 1];
			this.playedEndSound = false;
			this.loopStoppedByPause = false;
			this.game.getSoundManager().playSound(this.startSound);
			this.game.getSoundManager().playLoopSound(this.loopSound);
			this.magnetizedPowerUps.clear();
		} else {
			this.activeTime = 0;
		}
	}
	
	@Override
	public void init() {
		super.init();
		this.magnetGenerator = new MagnetGenerator(this.game);
		
		this.magnetFieldSprite = this.game.getSharedAtlasLinear().createSprite("magnetField");
		this.magnetFieldSprite2 = this.game.getSharedAtlasLinear().createSprite("magnetField2");
		this.magnetFieldSprite3 = this.game.getSharedAtlasLinear().createSprite("magnetField2");
		this.magnetFieldSprite.setAlpha(0.4f);
		this.magnetFieldSprite2.setAlpha(0.3f);
		this.magnetFieldSprite3.setAlpha(0.3f);
		
		// The asset manager's get fails for files that are not yet loaded, so load must have
		// queued these and loading must have finished.
		this.startSound = new SoundWrapper(this.game.getAssetManager().get("sound/magnetStart.wav", Sound.class));
		this.loopSound = new SoundWrapper(this.game.getAssetManager().get("sound/magnetLoop.wav", Sound.class));
		this.endSound = new SoundWrapper(this.game.getAssetManager().get("sound/magnetEnd.wav", Sound.class));
	}
	
	@Override
	public void load() {
		this.game.getAssetManager().load("sound/magnetStart.wav", Sound.class);
		this.game.getAssetManager().load("sound/magnetLoop.wav", Sound.class);
		this.game.getAssetManager().load("sound/magnetEnd.wav", Sound.class);
	}
	
	@Override
	public void reset() {
		this.activeTime = 0;
		this.magnetizedPowerUps.clear();
	}
	
	@Override
	public void update(float dt, Vector3 pos) {
		// Before loadLevel, or when the magnet is not bought, nothing runs, including sound
		// handling.
		if(this.level != null &&
		   this.getUpgradeLevel() > 0)
		{
			if(this.activeTime > 0 && this.level.getPlayController().isPlaying()) {
				this.activeTime -= dt;
				// The clamp stops the last frame from leaving a negative time, so isActive and the
				// fade see exactly zero.
				this.activeTime = Math.max(0, this.activeTime);
				this.updateSprites(pos);
			}
			// Runs even after the timer ends, so captured pickups finish their flight.
			this.updatePowerUps(dt, pos);
			this.updateSound();
		}
	}
	
	public final void updateSound() {
		if(this.activeTime > 0 && this.level.getPlayController().isPlaying()) {
			// A loop stopped while the race was paused starts again on resume.
			if(this.loopStoppedByPause && !this.playedEndSound) {
				this.game.getSoundManager().playLoopSound(this.loopSound);
			}
			this.loopStoppedByPause = false;
			// The end sound starts when less than 1.2 seconds remain.
			if(this.activeTime < 1.2f && !this.playedEndSound) {
				this.playedEndSound = true;
				this.game.getSoundManager().stopSound(this.loopSound);
				this.game.getSoundManager().playSound(this.endSound);
			}
		} else {
			this.game.getSoundManager().stopSound(this.startSound);
			this.game.getSoundManager().stopSound(this.loopSound);
			this.game.getSoundManager().stopSound(this.endSound);
			// Once time has run out this is false, so a later resume does not restart the loop.
			this.loopStoppedByPause = this.activeTime > 0;
		}
	}
	
	public final void updatePowerUps(float dt, Vector3 pos) {
		ArrayList<TrackObjectGenerator> groups = this.level.getTrack().getTrackObjectsManager().getTrackObjectGenerators();
		
		if(this.activeTime > 0 && this.level.getPlayController().isPlaying()) {
			for(int i = 0; i < groups.size(); i++) {
				this.magnetizeTrackObjects(groups.get(i).getTrackObjects(), pos);
			}
		}
		
		if(this.level.getPlayController().isPlaying()) {
			// Pull magnetized pickups towards the player with increasing speed
			for(int i = this.magnetizedPowerUps.size() - 1; i >= 0; i--) {
				PowerUp powerUp = this.magnetizedPowerUps.get(i);
				this.tempVec.set(powerUp.getPosition().x + powerUp.getWidth() * 0.5f - pos.x,
						       powerUp.getPosition().y + powerUp.getHeight() * 0.5f - pos.y);
				
				// Speed grows by 80 on every call, regardless of dt.
				powerUp.setVelocity(powerUp.getVelocity() + 80.0f);
				// For example, at a distance of 100 with velocity 400 and dt 0.1, the new distance
				// is 60, and the pickup's centre is placed 60 units from pos in the same
				// direction.
				float newLength = Math.max(this.tempVec.len() - powerUp.getVelocity() * dt, 0);
				this.tempVec.nor().scl(newLength);
				
				powerUp.setPosition(pos.x + this.tempVec.x - powerUp.getWidth() * 0.5f,
						            pos.y + this.tempVec.y - powerUp.getHeight() * 0.5f);
				if(powerUp.isCollected() || powerUp.isFree()) {
					this.magnetizedPowerUps.remove(i);
				}
			}
		}
	}
	
	public final void updateSprites(Vector3 pos) {
		this.magnetFieldSprite.setPosition(pos.x - this.magnetFieldSprite.getWidth() * 0.5f,
			  		             pos.y - this.magnetFieldSprite.getHeight() * 0.5f);
		this.magnetFieldSprite2.setPosition(pos.x - this.magnetFieldSprite2.getWidth() * 0.5f,
			  					  pos.y - this.magnetFieldSprite2.getHeight() * 0.5f);
		this.magnetFieldSprite3.setPosition(pos.x - this.magnetFieldSprite3.getWidth() * 0.5f,
			  					  pos.y - this.magnetFieldSprite3.getHeight() * 0.5f);
		// Fade in at the start and fade out at the end of the active time
		float fade = 1f;
		// Both ramps last 0.2 seconds. With 5.625 seconds in total and 5.525 left, fade is 1 -
		// (5.525 - 5.425) / 0.2 = 0.5. With 0.1 seconds left, fade is also 0.5.
		if(this.activeTime < 0.2f) {
			fade = this.activeTime / 0.2f;
		} else if(this.activeTime > this.activeTimes[this.getUpgradeLevel() - 1] - 0.2f) {
			fade = 1f - (this.activeTime - (this.activeTimes[this.getUpgradeLevel() - 1] - 0.2f)) / 0.2f;
		}
		// alpha swings between 0 and 1 with activeTime * 3 radians, and a is then wrapped into 0
		// to 2π.
		float a = this.activeTime * 3f;
		float alpha = (1f + (float)Math.sin(a)) * 0.5f;
		while(a > Math.PI * 2f) {
			a -= Math.PI * 2f;
		}
	
		// alpha2 ramps from 0 to 1 over each half turn of a and snaps back at π/2 and 3π/2. alpha3
		// is the same ramp shifted by a quarter turn, so the two rings are half a ramp apart.
		float alpha2 = a > Math.PI * 0.5f && a < Math.PI * 1.5f
					   ? 1f - alpha
					   : alpha;
		float a2 = a;
		a2 += Math.PI * 0.5f;
		while(a2 > Math.PI * 2f) {
			a2 -= Math.PI * 2f;
		}
		float alpha3 = a2 > Math.PI * 0.5f && a2 < Math.PI * 1.5f
				       ? 1f - (1f + (float)Math.sin(a2)) * 0.5f
				       : (1f + (float)Math.sin(a2)) * 0.5f;
		// The main field breathes between 0.9 and 1.0 of its size. Each ring grows with its ramp
		// while its opacity falls from 0.3, so a large ring is faint.
		this.magnetFieldSprite.setScale((0.9f + alpha * 0.1f)  * fade);
		this.magnetFieldSprite2.setScale(alpha2 * fade);
		this.magnetFieldSprite2.setColor(1, 1, 1, (1f - alpha2 * fade) * 0.3f);
		this.magnetFieldSprite3.setScale(alpha3 * fade);
		this.magnetFieldSprite3.setColor(1, 1, 1, (1f - alpha3 * fade) * 0.3f);
	}
	
	@Override
	public void draw() {
		if(this.activeTime > 0 && this.level.getPlayController().isPlaying()) {
			int srcBlendFunc = this.game.getSpriteBatch().getBlendSrcFunc();
			// The batch's blend functions are saved and restored so that later draws are
			// unaffected.
			int dstBlendFunc = this.game.getSpriteBatch().getBlendDstFunc();
			// Additive blending (GL_SRC_ALPHA, GL_ONE) for the magnet field
			this.game.getSpriteBatch().setBlendFunction(770, 1);
			this.magnetFieldSprite.draw(this.game.getSpriteBatch());
			this.magnetFieldSprite2.draw(this.game.getSpriteBatch());
			this.magnetFieldSprite3.draw(this.game.getSpriteBatch());
			this.game.getSpriteBatch().setBlendFunction(srcBlendFunc, dstBlendFunc);
		}
	}
	
	public final void magnetizeTrackObjects(ArrayList<TrackObject> trackObjects, Vector3 pos) {
		TrackObject trackObject;
		PowerUp powerUp;
		
		for(int i = 0; i < trackObjects.size(); i++) {
			trackObject = trackObjects.get(i);
			if(trackObject instanceof PowerUp) {
				powerUp = (PowerUp)trackObject;
				// The contains check stops a pickup from being added twice while it is in flight.
				if(!this.magnetizedPowerUps.contains(powerUp) && !powerUp.isFree() && !powerUp.isCollected()) {
					this.tempVec.set(powerUp.getPosition().x + powerUp.getWidth() * 0.5f - pos.x,
							       powerUp.getPosition().y + powerUp.getHeight() * 0.5f - pos.y);
					// A pickup is captured when its centre lies within 300 units of pos.
					if(this.tempVec.len() < 300 * 1.0f) {
						trackObject.setCanvas(null);
						this.magnetizedPowerUps.add(powerUp);
					}
				}
			} else if(trackObject instanceof TrackObjectGroup) {
				// PowerUps nested in composite objects are found by recursing into their children.
				this.magnetizeTrackObjects(((TrackObjectGroup)trackObject).getTrackObjects(), pos);
			}
		}
	}
	
	@Override
	public void loadLevel(Level level) {
		this.level = level;
		// magnetGenerator is created in init, so init must run before this.
		this.magnetGenerator.setLevel(level);
	}
	
	@Override
	public void dispose() {
		// Each sound is set to null after disposal, so a second dispose skips it.
		super.dispose();
		
		if(this.startSound != null) {
			this.startSound.dispose();
			this.startSound = null;
		}
		if(this.loopSound != null) {
			this.loopSound.dispose();
			this.loopSound = null;
		}
		if(this.endSound != null) {
			this.endSound.dispose();
			this.endSound = null;
		}
	}
}
