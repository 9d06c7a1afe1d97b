/*
 * Runs one sandstorm hazard made of two sprites: a bottom sprite that glides between random screen
 * targets and a top sprite pulled along behind it. Eight dust sprays emit from the bottom sprite's
 * center. The generator calls activate, then update each frame and draw in two passes. Progress is
 * read from sandstormBottom's action list: index 0 holds the endless tween added in the
 * constructor, so a size of 1 means no move is pending and findNewTarget queues the next one. A
 * limited lifeTime counts down while playing; once it drops below zero, the storm leaves off the
 * top and frees itself.
 */
package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.sandstorm;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.effects.Spray;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.PositionTween;
import com.lorriro.scribbleracer2.game.trackobjects.SpriteObject;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObject;
import com.lorriro.scribbleracer2.game.trackobjects.ValueTween;

import java.util.ArrayList;

public class Sandstorm extends TrackObject {

	/**
	 * Each move takes half of this (5 seconds); after a limited life runs out, the storm waits the
	 * full 10 seconds after its exit move before freeing.
	 */
	public final float BREAK_TIME = 10;
	public SpriteObject sandstorm;
	public SpriteObject sandstormBottom;
	public SandstormGenerator generator;
	public Level level;
	/**
	 * Scratch vector shared by isHit and update; its contents hold only within a single call.
	 */
	public Vector2 tempVec = new Vector2();
	/**
	 * One tween is reused for every move; findNewTarget resets and restarts it before adding it to
	 * sandstormBottom again.
	 */
	public PositionTween moveToAction;
	public ArrayList<Spray> dusts = new ArrayList<Spray>();
	public boolean offScreen = false;
	/**
	 * -1 marks an unlimited storm; any other value is seconds left, decremented in update only
	 * while playing.
	 */
	public float lifeTime = 0;
	/**
	 * Ends the sequence queued once a limited life is spent, so free runs after the exit move and
	 * the delay.
	 */
	public Runnable freeRunnable = new Runnable() {

		@Override
		public void run() {
			free();
		}
	};
	public Sandstorm(Game game, Level l, SandstormGenerator generator) {
		super(game);
		this.level = l;
		this.generator = generator;
		sandstorm = new SpriteObject(level.getTextureAtlas().createSprite("sandstorm"));
		sandstormBottom = new SpriteObject(level.getTextureAtlas().createSprite("sandstormBottom"));
		ValueTween vt = new ValueTween(sandstorm);
		vt.setValue(-9000);
		vt.setDuration(1);
		sandstorm.addAction(Actions.forever(vt));
		vt = new ValueTween(sandstormBottom);
		vt.setValue(-9000);
		vt.setDuration(1);
		sandstormBottom.addAction(Actions.forever(vt));
		moveToAction = new PositionTween(sandstormBottom);
		
		// Eight sprays at 0, 45, ..., 315 degrees cover a full circle; they start silent and emit
		// only after activate.
		for (int i = 0; i < 8; i++) {
			Spray trail = new Spray(game, game.getSharedAtlasLinear(), "smoke", 10);
			float r = 45 * i;
			trail.setMainDirection(MathUtils.cosDeg(r), MathUtils.sinDeg(r));
			trail.setAdditiveBlending(false);
			trail.stopEmit();
			trail.setFadeOutSpeed(0.25f);
			trail.setDropSpeed(300);
			trail.setTintColor(Color.valueOf("d9ad57"));
			dusts.add(trail);
		}
	}

	private void findNewTarget(){
		// Target x lies in [0, GAME_WIDTH) and y in [0, FULL_GAME_HEIGHT), unless the check below
		// moves y off the top.
		float tx = game.getRandom().nextFloat() * Configuration.GAME_WIDTH;
		float ty = game.getRandom().nextFloat() * Configuration.FULL_GAME_HEIGHT;
		// && binds tighter than ||, so this reads: no finger on the screen, OR (a limited lifetime
		// ran out AND it is not the unlimited -1).
		if (!level.getPlayController().isTouchedDown() || lifeTime < 0 && lifeTime != -1){
			ty = Configuration.FULL_GAME_HEIGHT + sandstorm.getSpriteHeight();  // target lies above the visible screen
			offScreen = true;
		} else {
			offScreen = false;
		}
		moveToAction.setPosition(tx, ty);
		moveToAction.setDuration(BREAK_TIME / 2);
		moveToAction.setInterpolation(Interpolation.exp5);
		moveToAction.restart();
		// While life remains, the move is queued alone, so the next target follows when it ends.
		// At zero or below, the move is chained with the delay and free: a 15-second storm whose
		// life has run out heads off the top, waits 10 seconds, then frees.
		if (lifeTime == -1 || lifeTime > 0)
			sandstormBottom.addAction(moveToAction);
		else
			sandstormBottom.addAction(Actions.sequence(moveToAction, Actions.delay(BREAK_TIME), Actions.run(freeRunnable)));
	}
	
	/**
	 * Starts both sprites above the visible screen, 300 apart in x, and starts each dust spray
	 * from the bottom center in its own 45-degree direction.
	 */
	public void activate(TrackCanvas trackTiles, float x, float y, Vector2 startVectorInTileLayer, float lifeTimeInSeconds) {
		super.activate(trackTiles, x, y, startVectorInTileLayer);
		this.lifeTime = lifeTimeInSeconds;
		sandstorm.setPosition(200, Configuration.FULL_GAME_HEIGHT + sandstorm.getSpriteHeight());
		sandstormBottom.setPosition(500, Configuration.FULL_GAME_HEIGHT + sandstorm.getSpriteHeight());
		for (int i = 0; i < dusts.size(); i++) {
			Spray trail = dusts.get(i);
			Vector2 v = sandstormBottom.getCenterPosition();
			float x2 = 45 * i;
			trail.startEmit(v, MathUtils.cosDeg(x2), MathUtils.sinDeg(x2));
		}
	}

	@Override
	public void draw(float dt) {

	}

	/**
	 * Pass 0 draws the dust and the bottom sprite, and pass 1 the top sprite; the generator runs
	 * pass 0 for every storm before any pass 1.
	 */
	public void draw(float dt, int pass) {
		if (pass == 0){
			for (int i = 0; i < dusts.size(); i++) {
				dusts.get(i).draw(game.getSpriteBatch());
			}
			sandstormBottom.drawSprite(game.getSpriteBatch());
		} else {
			sandstorm.drawSprite(game.getSpriteBatch());
		}
	}

	@Override
	public void free() {
		// Drops any pending move at index 1 and keeps the endless tween at index 0, so after
		// reactivation update finds size 1 and picks a fresh target.
		super.free();
		if (sandstormBottom.getActions().size() > 1)
			sandstormBottom.getActions().remove(1);
	}

	@Override
	public boolean isHit(float x, float y) {
		// A point counts as a hit within 75 units of the bottom center or within 165 units of the
		// top center; the bottom is checked first.
		tempVec.set(sandstormBottom.getCenterPosition());
		tempVec.sub(x, y);
		if (tempVec.len() < 75) {
			return true;
		}
		tempVec.set(sandstorm.getCenterPosition());
		tempVec.sub(x, y);
		return (tempVec.len() < 165);
	}

	@Override
	public void update(float dt) {
		sandstorm.update(dt);
		sandstormBottom.update(dt);
		tempVec.set(sandstormBottom.getCenterPosition());
		tempVec.sub(sandstorm.getCenterPosition());
		// Past the 130 threshold, the top sprite's center is moved to the bottom center minus
		// tempVec. Half sizes are subtracted because setPosition is given the lower-left position.
		if (tempVec.len() > 130) {
			// Example: bottom center (400, 300) and top center (400, 500) give tempVec (0, -200)
			// with length 200, clamped to (0, -130), which places the top center at (400, 430).
			tempVec.setLength(130);
			sandstorm.setPosition(sandstormBottom.getSpriteX() + sandstormBottom.getSpriteWidth() * 0.5f - tempVec.x - sandstorm.getSpriteWidth() * 0.5f, sandstormBottom.getSpriteY() + sandstormBottom.getSpriteHeight() * 0.5f - tempVec.y  - sandstorm.getSpriteHeight() * 0.5f);
		}
		for (int i = 0; i < dusts.size(); i++) {
			// The sprays follow the bottom sprite after it has moved this frame.
			dusts.get(i).setStartPosition(sandstormBottom.getCenterPosition());
			dusts.get(i).update(dt);
		}
		
		// When the finger leaves the screen during an on-screen move, that move is dropped. The
		// check below then picks a target off the top in the same frame.
		if (!offScreen && !level.getPlayController().isTouchedDown() && sandstormBottom.getActions().size() > 1){
			sandstormBottom.getActions().remove(1);
		}

		// Time outside play does not shorten a limited life, and -1 is never decremented, so an
		// unlimited storm stays unlimited.
		if (lifeTime != -1 && level.getPlayController().isPlaying())
			lifeTime-=dt;
		
		// Size 1 means only the endless tween remains because the last move finished or was
		// removed, so the next move is queued here.
		if (sandstormBottom.getActions().size() == 1)
			findNewTarget();
	
	}

	@Override
	public void updatePosition(float x, float y) {
	}

	@Override
	public void wasHitByPlayer() {
		if (level.getPlayController().isPlaying())
			generator.playCrashSound();
		// Any hit ends the run through goneOffroad, but the crash sound plays only while playing.
		level.getPlayController().goneOffroad(false, false);
	}
}
