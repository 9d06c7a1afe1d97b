package com.lorriro.scribbleracer2.game.gadgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import d.c.a.o.b_2;
import d.c.a.r.o.j;
import app.RacerGame;
import app.audio.SoundEffect;
import app.game.Level;
import app.game.magnet.MagnetSegment;
import app.session.gadgets.Gadget;
import app.session.gadgets.GadgetsManager;
import app.game.track.CompositeObject;
import app.game.track.ObjectGroup;
import app.game.track.TrackObject;
import app.track.pickup.Pickup;

import java.util.ArrayList;

/**
 * While active, pulls pickups within 300 units of the player towards the player. The active time
 * depends on the upgrade level.
 */
public class Magnet extends Gadget {
	public float[] activeTimes;
	public float activeTime;
	public Level level;
	public j magnetFieldSprite;
	public j magnetFieldSprite2;
	public j magnetFieldSprite3;
	public MagnetSegment magnetGenerator;
	public ArrayList<Pickup> magnetizedPowerUps;
	public Vector2 tempVec;
	public boolean playedEndSound;
	public SoundEffect startSound;
	public SoundEffect loopSound;
	public SoundEffect endSound;
	
	public Magnet(RacerGame game, GadgetsManager gadgetsManager, int currentUpgradeLevel) {
		super(game, gadgetsManager, "Magnet", currentUpgradeLevel);
		this.activeTimes = new float[Gadget.MAX_UPGRADE_LEVELS];
		this.magnetizedPowerUps = new ArrayList<Pickup>();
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
	
	/**
	 * Seconds per upgrade level. Each step multiplies the previous one by 1.25, 1.5, 1.75 and 2: 3
	 * → 3.75 → 5.625 → 9.84375 → 19.6875.
	 */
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
	 * Re-activating while active restarts the full timer and the sounds. It also empties the pull
	 * list, so pickups already in flight stop moving.
	 */
	public void activate() {
		if(this.getUpgradeLevel() > 0) {
			this.activeTime = this.activeTimes[this.getUpgradeLevel() - 1];
			this.playedEndSound = false;
			this.game.getWorld().playSound(this.startSound);
			this.game.getWorld().loopSound(this.loopSound);
			this.magnetizedPowerUps.clear();
		} else {
			this.activeTime = 0;
		}
	}
	
	@Override
	public void init() {
		super.init();
		this.magnetGenerator = new MagnetSegment(this.game);
		
		this.magnetFieldSprite = this.game.getAtlas().a("magnetField");
		this.magnetFieldSprite2 = this.game.getAtlas().a("magnetField2");
		this.magnetFieldSprite3 = this.game.getAtlas().a("magnetField2");
		this.magnetFieldSprite.b(0.4f);
		this.magnetFieldSprite2.b(0.3f);
		this.magnetFieldSprite3.b(0.3f);
		
		this.startSound = new SoundEffect(this.game.getAssetManager().a("sound/magnetStart.wav", b_2.class));
		this.loopSound = new SoundEffect(this.game.getAssetManager().a("sound/magnetLoop.wav", b_2.class));
		this.endSound = new SoundEffect(this.game.getAssetManager().a("sound/magnetEnd.wav", b_2.class));
	}
	
	@Override
	public void load() {
		this.game.getAssetManager().b("sound/magnetStart.wav", b_2.class);
		this.game.getAssetManager().b("sound/magnetLoop.wav", b_2.class);
		this.game.getAssetManager().b("sound/magnetEnd.wav", b_2.class);
	}
	
	@Override
	public void reset() {
		this.activeTime = 0;
		this.magnetizedPowerUps.clear();
	}
	
	@Override
	public void update(float dt, Vector3 pos) {
		// Nothing runs before loadLevel has set a level.
		if(this.level != null &&
		   this.getUpgradeLevel() > 0)
		{
			if(this.activeTime > 0 && this.level.getRaceState().isRunning()) {
				this.activeTime -= dt;
				// The clamp keeps fade at or above 0 and lets isActive turn false.
				this.activeTime = Math.max(0, this.activeTime);
				this.updateSprites(pos);
			}
			// This runs even after the timer expires, so pickups already pulled in finish their
			// flight.
			this.updatePowerUps(dt, pos);
			this.updateSound();
		}
	}
	
	public final void updateSound() {
		if(this.activeTime > 0 && this.level.getRaceState().isRunning()) {
			// The end sound plays once, when less than 1.2 s remain; activate clears the flag
			// again.
			if(this.activeTime < 1.2f && !this.playedEndSound) {
				this.playedEndSound = true;
				this.game.getWorld().stopSound(this.loopSound);
				this.game.getWorld().playSound(this.endSound);
			}
		} else {
			// Expiry or a paused race stops all three sounds on every frame.
			this.game.getWorld().stopSound(this.startSound);
			this.game.getWorld().stopSound(this.loopSound);
			this.game.getWorld().stopSound(this.endSound);
		}
	}
	
	public final void updatePowerUps(float dt, Vector3 pos) {
		ArrayList<ObjectGroup> groups = this.level.getTrack().getGenerator().getObjectGroups();
		
		if(this.activeTime > 0 && this.level.getRaceState().isRunning()) {
			for(int i = 0; i < groups.size(); i++) {
				this.magnetizeTrackObjects(groups.get(i).getTrackObjects(), pos);
			}
		}
		
		if(this.level.getRaceState().isRunning()) {
			// Pull magnetized pickups towards the player with increasing speed
			for(int i = this.magnetizedPowerUps.size() - 1; i >= 0; i--) {
				Pickup powerUp = this.magnetizedPowerUps.get(i);
				this.tempVec.c(powerUp.getPosition().x + powerUp.getWidth() * 0.5f - pos.x,
						       powerUp.getPosition().y + powerUp.getHeight() * 0.5f - pos.y);
				
				// elapsed rises by 80 each frame and acts as a speed. At elapsed 800 and dt 1/60
				// the gap shrinks by about 13.3 units that frame.
				powerUp.setElapsed(powerUp.getElapsed() + 80.0f);
				// The gap is clamped at 0, so the pickup comes to rest centred on the player and
				// does not overshoot.
				float newLength = Math.max(this.tempVec.c() - powerUp.getElapsed() * dt, 0);
				this.tempVec.e().a(newLength);
				
				// The gap is measured from centre to centre; subtracting the half sizes converts
				// it back to a corner position.
				powerUp.setPosition(pos.x + this.tempVec.x - powerUp.getWidth() * 0.5f,
						            pos.y + this.tempVec.y - powerUp.getHeight() * 0.5f);
				if(powerUp.isCollected() || powerUp.isFree()) {
					this.magnetizedPowerUps.remove(i);
				}
			}
		}
	}
	
	public final void updateSprites(Vector3 pos) {
		this.magnetFieldSprite.b(pos.x - this.magnetFieldSprite.q() * 0.5f,
			  		             pos.y - this.magnetFieldSprite.l() * 0.5f);
		this.magnetFieldSprite2.b(pos.x - this.magnetFieldSprite2.q() * 0.5f,
			  					  pos.y - this.magnetFieldSprite2.l() * 0.5f);
		this.magnetFieldSprite3.b(pos.x - this.magnetFieldSprite3.q() * 0.5f,
			  					  pos.y - this.magnetFieldSprite3.l() * 0.5f);
		// Fade in at the start and fade out at the end of the active time
		float fade = 1f;
		// For example, at 0.1 s left fade is 0.5, and 0.1 s after a 3 s activation starts (2.9
		// left) it is also 0.5.
		if(this.activeTime < 0.2f) {
			fade = this.activeTime / 0.2f;
		} else if(this.activeTime > this.activeTimes[this.getUpgradeLevel() - 1] - 0.2f) {
			fade = 1f - (this.activeTime - (this.activeTimes[this.getUpgradeLevel() - 1] - 0.2f)) / 0.2f;
		}
		float a = this.activeTime * 3f;
		float alpha = (1f + (float)Math.sin(a)) * 0.5f;
		// Wrapping only serves the half-cycle tests below; alpha is computed before it and sin is
		// periodic.
		while(a > Math.PI * 2f) {
			a -= Math.PI * 2f;
		}
	
		// The pulse is mirrored through the middle half of the cycle; alpha3 applies the same rule
		// a quarter cycle later.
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
		this.magnetFieldSprite.d((0.9f + alpha * 0.1f)  * fade);
		this.magnetFieldSprite2.d(alpha2 * fade);
		this.magnetFieldSprite2.c(1, 1, 1, (1f - alpha2 * fade) * 0.3f);
		this.magnetFieldSprite3.d(alpha3 * fade);
		this.magnetFieldSprite3.c(1, 1, 1, (1f - alpha3 * fade) * 0.3f);
	}
	
	@Override
	public void draw() {
		if(this.activeTime > 0 && this.level.getRaceState().isRunning()) {
			// The current blend function is saved and restored afterwards so that later drawing is
			// unaffected.
			int srcBlendFunc = this.game.getAssets().n();
			int dstBlendFunc = this.game.getAssets().q();
			// Additive blending (GL_SRC_ALPHA, GL_ONE) for the magnet field
			this.game.getAssets().a(770, 1);
			this.magnetFieldSprite.a(this.game.getAssets());
			this.magnetFieldSprite2.a(this.game.getAssets());
			this.magnetFieldSprite3.a(this.game.getAssets());
			this.game.getAssets().a(srcBlendFunc, dstBlendFunc);
		}
	}
	
	public final void magnetizeTrackObjects(ArrayList<TrackObject> trackObjects, Vector3 pos) {
		TrackObject trackObject;
		Pickup powerUp;
		
		for(int i = 0; i < trackObjects.size(); i++) {
			trackObject = trackObjects.get(i);
			if(trackObject instanceof Pickup) {
				powerUp = (Pickup)trackObject;
				// The contains check keeps a pickup from being added twice.
				if(!this.magnetizedPowerUps.contains(powerUp) && !powerUp.isFree() && !powerUp.isCollected()) {
					this.tempVec.c(powerUp.getPosition().x + powerUp.getWidth() * 0.5f - pos.x,
							       powerUp.getPosition().y + powerUp.getHeight() * 0.5f - pos.y);
					if(this.tempVec.c() < 300 * 1.0f) {
						trackObject.setCanvas(null);
						this.magnetizedPowerUps.add(powerUp);
					}
				}
			} else if(trackObject instanceof CompositeObject) {
				// Pickups nested in composite objects are found by recursing into their children.
				this.magnetizeTrackObjects(((CompositeObject)trackObject).getChildren(), pos);
			}
		}
	}
	
	@Override
	public void loadLevel(Level level) {
		this.level = level;
		this.magnetGenerator.attachLevel(level);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		// Each sound is nulled after release so a second dispose does not release it again.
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
