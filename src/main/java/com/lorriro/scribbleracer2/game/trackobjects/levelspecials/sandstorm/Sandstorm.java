package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.sandstorm;

import com.badlogic.gdx.math.Vector2;

import d.c.a.t.g_2;
import d.c.a.v.a.h.a_2;
import app.GameConfig;
import app.RacerGame;
import app.actions.PositionTween;
import app.actions.ValueTween;
import app.game.Level;
import app.game.track.SpriteObject;
import app.game.track.TrackObject;
import app.session.particles.ParticleTrail;
import app.game.physics.MapTileLayer;

import java.util.ArrayList;

/**
 * A roaming storm drawn in two layers: a bottom sprite that moves to random targets, and an upper
 * sprite that is pulled back once it gets more than 130 away.
 */
public class Sandstorm extends TrackObject {

	public final float BREAK_TIME = 10;
	public SpriteObject sandstorm;
	public SpriteObject sandstormBottom;
	public SandstormGenerator generator;
	public Level level;
	public Vector2 tempVec = new Vector2();
	public PositionTween moveToAction;
	public ArrayList<ParticleTrail> dusts = new ArrayList<ParticleTrail>();
	public boolean offScreen = false;
	/**
	 * -1 means unlimited. Any other value is seconds left, counted down only while the race runs.
	 */
	public float lifeTime = 0;
	public Runnable freeRunnable = new Runnable() {

		@Override
		public void run() {
			free();
		}
	};
	public Sandstorm(RacerGame game, Level l, SandstormGenerator generator) {
		super(game);
		this.level = l;
		this.generator = generator;
		sandstorm = new SpriteObject(level.getAtlas().a("sandstorm"));
		sandstormBottom = new SpriteObject(level.getAtlas().a("sandstormBottom"));
		ValueTween vt = new ValueTween(sandstorm);
		vt.setValue(-9000);
		vt.setDuration(1);
		sandstorm.addAction(a_2.a(vt));
		vt = new ValueTween(sandstormBottom);
		vt.setValue(-9000);
		vt.setDuration(1);
		sandstormBottom.addAction(a_2.a(vt));
		moveToAction = new PositionTween(sandstormBottom);
		
		// Eight dust trails with angles 0, 45, ... 315, so together they cover a full turn.
		for (int i = 0; i < 8; i++) {
			ParticleTrail trail = new ParticleTrail(game, game.getAtlas(), "smoke", 10);
			float r = 45 * i;
			trail.setBaseOffset(g_2.e(r), g_2.b(r));
			trail.setBlend(false);
			trail.setEmitting(false);
			trail.setFadeRate(0.25f);
			trail.setLagY(300);
			trail.setColor(d.c.a.r.b_2.a("d9ad57"));
			dusts.add(trail);
		}
	}

	private void findNewTarget(){
		float tx = game.getRandom().nextFloat() * GameConfig.screenWidth;
		float ty = game.getRandom().nextFloat() * GameConfig.screenHeight;
		// && binds tighter than ||, so this reads: car off screen, OR (a limited lifetime ran out
		// AND it is not the unlimited -1).
		if (level.getRace().getCar().isOffScreen() || lifeTime < 0 && lifeTime != -1){
			ty = GameConfig.screenHeight + sandstorm.getSpriteHeight();  // target lies above the visible screen
			offScreen = true;
		} else {
			offScreen = false;
		}
		moveToAction.setEndPosition(tx, ty);
		// Each move lasts BREAK_TIME / 2, which is 5 seconds.
		moveToAction.setDuration(BREAK_TIME / 2);
		moveToAction.setInterpolation(d.c.a.t.e_2.h);
		moveToAction.start();
		// Only an expired storm gets BREAK_TIME and freeRunnable attached, and that runnable calls
		// free().
		if (lifeTime == -1 || lifeTime > 0)
			sandstormBottom.addAction(moveToAction);
		else
			sandstormBottom.addAction(a_2.b(moveToAction, a_2.b(BREAK_TIME), a_2.a(freeRunnable)));
	}
	
	public void activate(MapTileLayer trackTiles, float x, float y, Vector2 startVectorInTileLayer, float lifeTimeInSeconds) {
		super.activate(trackTiles, x, y, startVectorInTileLayer);
		this.lifeTime = lifeTimeInSeconds;
		sandstorm.setRange(200, GameConfig.screenHeight + sandstorm.getSpriteHeight());
		sandstormBottom.setRange(500, GameConfig.screenHeight + sandstorm.getSpriteHeight());
		for (int i = 0; i < dusts.size(); i++) {
			ParticleTrail trail = dusts.get(i);
			Vector2 v = sandstormBottom.getSpriteCenter();
			float x2 = 45 * i;
			trail.resetAt(v, g_2.e(x2), g_2.b(x2));
		}
	}

	/**
	 * Left empty on purpose; the generator calls draw(dt, pass) so that every bottom layer is
	 * drawn before any top layer.
	 */
	@Override
	public void draw(float dt) {

	}

	public void draw(float dt, int pass) {
		if (pass == 0){
			for (int i = 0; i < dusts.size(); i++) {
				dusts.get(i).drawTo(game.getAssets());
			}
			sandstormBottom.drawSprite(game.getAssets());
		} else {
			sandstorm.drawSprite(game.getAssets());
		}
	}

	@Override
	public void free() {
		super.free();
		// Slot 0 holds the action added in the constructor, and slot 1 holds the current move.
		if (sandstormBottom.getActions().size() > 1)
			sandstormBottom.getActions().remove(1);
	}

	@Override
	public boolean isHit(float x, float y) {
		tempVec.a(sandstormBottom.getSpriteCenter());
		tempVec.d(x, y);
		// Hit radii are 75 around the bottom sprite and 165 around the top sprite.
		if (tempVec.c() < 75) {
			return true;
		}
		tempVec.a(sandstorm.getSpriteCenter());
		tempVec.d(x, y);
		return (tempVec.c() < 165);
	}

	@Override
	public boolean isHit(float leftX, float bottomY, float width, float height) {
		// Only the rectangle's corner point is tested.
		return isHit(leftX, bottomY);
	}

	@Override
	public void update(float dt) {
		sandstorm.update(dt);
		sandstormBottom.update(dt);
		tempVec.a(sandstormBottom.getSpriteCenter());
		tempVec.g(sandstorm.getSpriteCenter());
		// Past the 130 threshold, the top sprite's center is moved to the bottom center minus
		// tempVec. Half sizes are subtracted because setRange is given the lower-left position.
		if (tempVec.c() > 130) {
			tempVec.b(130);
			sandstorm.setRange(sandstormBottom.getSpriteX() + sandstormBottom.getSpriteWidth() * 0.5f - tempVec.x - sandstorm.getSpriteWidth() * 0.5f, sandstormBottom.getSpriteY() + sandstormBottom.getSpriteHeight() * 0.5f - tempVec.y  - sandstorm.getSpriteHeight() * 0.5f);
		}
		for (int i = 0; i < dusts.size(); i++) {
			dusts.get(i).setOrigin(sandstormBottom.getSpriteCenter());
			dusts.get(i).advance(dt);
		}
		
		// When the car leaves the screen during an on-screen move, that move is dropped. The check
		// below then picks a target off the top in the same frame.
		if (!offScreen && level.getRace().getCar().isOffScreen() && sandstormBottom.getActions().size() > 1){
			sandstormBottom.getActions().remove(1);
		}

		if (lifeTime != -1 && level.getRace().isRunning())
			lifeTime-=dt;
		
		// A single action means no move is queued.
		if (sandstormBottom.getActions().size() == 1)
			findNewTarget();
	
	}

	@Override
	public void updatePosition(float x, float y) {
	}

	@Override
	public void wasHitByPlayer() {
		if (level.getRace().isPlaying())
			generator.playCrashSound();
		// Any hit stops the race, but the crash sound plays only while the race is playing.
		level.getRace().setRunning(false, false);
	}
}
