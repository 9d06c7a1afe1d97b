/*
 * Ant is a small track obstacle that walks in a straight line at a random heading, flips between
 * two animation frames, and shows a hit sprite once the player touches it. activate picks the
 * heading and applies it to all three sprites. update advances the animation and moves the ant
 * unless it is squished. updatePosition keeps the sprites together and rebuilds the collision
 * shape. The owning AntGenerator plays the squish sound, and free clears the squished state so a
 * pooled ant can walk again.
 */
package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.ants;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.ShapeObject;

public class Ant extends ShapeObject {
	public final float ANIMATION_FRAME_TIME = 0.13f;
	public Sprite sprites[] = new Sprite[2];
	public Sprite hitSprite;
	public float animationFrameTime = ANIMATION_FRAME_TIME;
	public boolean animationPingPong = true;
	public boolean squish = false;
	public float rotation = 0;
	public float speed = 100f;
	public AntGenerator generator;

	public Ant(Game game, Level level, AntGenerator antGenerator) {
		super(game);
		generator = antGenerator;
		sprites[0] = level.getTextureAtlas().createSprite("ant0");
		sprites[1] = level.getTextureAtlas().createSprite("ant1");
		hitSprite = level.getTextureAtlas().createSprite("antHit");
	}

	@Override
	public void activate(TrackCanvas trackCanvas, float x, float y,
			Vector2 pos) {
		super.activate(trackCanvas, x, y, pos);

		// Heading falls in [90, 270) degrees. For example, nextFloat 0.5 gives 180.
		rotation = game.getRandom().nextFloat() * 180f + 90f;
		sprites[0].setRotation(rotation);
		sprites[1].setRotation(rotation);
		hitSprite.setRotation(rotation);
	}

	@Override
	public void draw(float deltaTime) {
		// A squished ant draws only the hit sprite. Otherwise animationPingPong chooses which of
		// the two walking frames is shown.
		if (squish)
			hitSprite.draw(game.getSpriteBatch());
		else {
			if (animationPingPong)
				sprites[0].draw(game.getSpriteBatch());
			else
				sprites[1].draw(game.getSpriteBatch());
		}
	}

	@Override
	public void free() {
		super.free();
		// Pooled ants are reused, so the squish flag must be cleared or a re-placed ant would stay
		// frozen on its hit sprite.
		squish = false;
	}

	@Override
	public void update(float deltaTime) {
		animationFrameTime -= deltaTime;
		// The timer is reset to the full frame time rather than carrying the overshoot, so at most
		// one frame flip happens per update.
		if (animationFrameTime <= 0) {
			animationPingPong = !animationPingPong;
			animationFrameTime = ANIMATION_FRAME_TIME;
		}
		// Step is (sin(-rotation), cos(rotation)) * speed * deltaTime. At 180 that is (0, -1), so
		// the ant moves 100 units/s down. At 90 it is (-1, 0), moving left, and at 270 it is (1,
		// 0), moving right.
		if (!squish)
			setPosition(
					getPosition().x
					+ MathUtils.sinDeg(-rotation) * speed * deltaTime,
					getPosition().y
					+ MathUtils.cosDeg(rotation) * speed * deltaTime);
	}

	@Override
	public void updatePosition(float x, float y) {
		sprites[0].setPosition(x, y);
		sprites[1].setPosition(x, y);
		hitSprite.setPosition(x, y);
		// All three sprites share position and rotation, so the first walking frame alone defines
		// the hit shape.
		setVertices(sprites[0]);
	}

	@Override
	public void wasHitByPlayer() {
		// The sound plays only on the first hit. Later hits keep squish true silently.
		if (!squish)
			generator.playSquishSound();

		squish = true;
	}
}
