/*
 * Laser is a timed barrier made of two devices that slide in from the screen edges, with a beam
 * between them that switches on after a delay. activate sets the beam's angle, length and start
 * positions, then show queues the slide-in and the delayed switch-on as actions on the devices.
 * update counts the lifetime down while play runs, moves the beam to follow the left device, and
 * calls hide once time runs out or play ends. hide switches the beam off, slides the devices out,
 * waits BREAK_TIME and frees the laser for the generator to reuse.
 */
package com.lorriro.scribbleracer2.game.trackobjects.levelspecials.laser;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.PositionTween;
import com.lorriro.scribbleracer2.game.trackobjects.SpriteObject;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObject;

public class Laser extends TrackObject {
	/**
	 * lifeTime is min(activatedCount + 5, 10). For example, count 2 gives 7 s and count 8 is
	 * capped at 10 s.
	 */
	public final float MIN_LIFE_TIME = 5.0f;
	public final float MAX_LIFE_TIME = 10.0f;
	public final float BREAK_TIME = 10.0f;
	public float lifeTime = 0;
	public boolean laserActive = false;
	/**
	 * update calls hide on every frame after expiry, so this flag makes the later calls no-ops and
	 * the hide sequence is queued only once.
	 */
	public boolean hiding = false;
	public SpriteObject leftDevice;
	public SpriteObject rightDevice;
	public Sprite laserBeam;
	public Sprite laserBeamGlow;
	public float angle;
	public float maxRotation = 30.0f;
	public boolean moving = false;
	public float laserLength;
	public Level level;
	public PositionTween moveLeftDeviceInOutAction;
	public PositionTween moveRightDeviceInOutAction;
	public PositionTween moveLeftDeviceUpAction;
	public PositionTween moveLeftDeviceDownAction;
	public Matrix4 tempMatrix = new Matrix4();
	/**
	 * The runnables are fields so each action sequence reuses the same instances.
	 */
	public Runnable freeRunnable = new Runnable() {
		public void run() {
			free();
		}
	};
	public Runnable activateLaserRunnable = new Runnable() {
		public void run() {
			activateLaser();
		}
	};
	public Runnable deActivateLaserRunnable = new Runnable() {
		public void run() {
			deactivateLaser();
		}
	};
	public LaserGenerator generator;

	public Laser(Game game, Level level, LaserGenerator generator) {
		super(game);
		this.level = level;
		this.generator = generator;

		leftDevice = new SpriteObject(level.getTextureAtlas().createSprite(
				"laserDeviceLeft"));
		rightDevice = new SpriteObject(level.getTextureAtlas().createSprite(
				"laserDeviceRight"));
		laserBeam = level.getTextureAtlas().createSprite("laserBeamDropShadow");
		laserBeamGlow = level.getTextureAtlas().createSprite("laserBeamGlow");

		moveLeftDeviceInOutAction = new PositionTween(leftDevice, true,
				false);
		moveRightDeviceInOutAction = new PositionTween(rightDevice,
				true, false);
		moveLeftDeviceUpAction = new PositionTween(leftDevice, false,
				true);
		moveLeftDeviceDownAction = new PositionTween(leftDevice, false,
				true);
	}

	private void activateLaser() {
		laserActive = true;
		generator.playActivateSound();
	}

	public void activate(TrackCanvas trackCanvas, float x, float y,
			Vector2 pos, boolean rotation, boolean movement, int activatedCount) {
		super.activate(trackCanvas, x, y, pos);
		// lifeTime is set when activate runs, not when the beam switches on, so about 2.5 s of it
		// passes before the beam is live.
		lifeTime = Math.min(activatedCount + MIN_LIFE_TIME, MAX_LIFE_TIME);
		laserActive = false;
		hiding = false;

		moving = movement;

		angle = 0.0f;
		// Angle falls in [-30, 30) degrees.
		if (rotation)
			angle = (game.getRandom().nextFloat() - 0.5f) * 2f
					* maxRotation;
		laserLength = Configuration.GAME_WIDTH
				- 180f;
		// Dividing by cos(angle) keeps the horizontal span fixed when the beam is tilted. At 30
		// degrees, cos is about 0.866, so the beam is about 1.155 times the straight length.
		laserLength /= MathUtils.cos(angle
				* MathUtils.degreesToRadians);
		rightDevice.setSpriteOrigin((-laserLength) + 31f - 45.5f, 63.5f);
		// A negative origin puts the rotation pivot 45.5 units left of the beam's x, outside the
		// sprite.
		laserBeam.setOrigin(-45.5f, 4.5f);
		laserBeamGlow.setOrigin(-45.5f, 19.5f);

		leftDevice.setSpriteRotation(angle);
		rightDevice.setSpriteRotation(angle);
		laserBeam.setRotation(angle);
		laserBeamGlow.setRotation(angle);

		// The left device starts fully off-screen at x = -width, and show slides it to -50.
		leftDevice
				.setPosition(-leftDevice.getSpriteWidth(), y);

		// The right device starts at laserLength + 190, and show slides it 125 units left.
		rightDevice.setPosition(
				laserLength
						+ 190f,
				y);

		laserBeam.setPosition(96f,
				leftDevice.getSpriteY() + 59);
		laserBeam.setSize(laserLength,
				laserBeam.getHeight());

		laserBeamGlow.setPosition(laserBeam.getX(),
				laserBeam.getY() - 15f);
		laserBeamGlow.setSize(laserBeam.getWidth(),
				laserBeamGlow.getHeight());

		// Clears anything left from a previous life before new sequences are queued.
		leftDevice.clearActions();
		rightDevice.clearActions();

		if (moving) {
			moveLeftDeviceUpAction.restart();
			float upTime = game.getRandom().nextFloat() + 1.5f;
			moveLeftDeviceUpAction.setDuration(upTime);
			moveLeftDeviceUpAction.setInterpolation(Interpolation.sine);
			// Offset magnitude is (0.2 + r) * 0.1 * GAME_HEIGHT, so between 2% and 12% of
			// GAME_HEIGHT, up or down. For example, r = 0.3 gives 5%.
			float posYOffset = (game.getRandom().nextBoolean() ? 0.2f
					+ game.getRandom().nextFloat() : -0.2f
					- game.getRandom().nextFloat())
					* Configuration.GAME_HEIGHT * 0.1f;
			moveLeftDeviceUpAction.setPosition(leftDevice.getSpriteX(), leftDevice
					.getSpriteY()
					+ posYOffset);

			moveLeftDeviceDownAction.restart();
			float downTime = 1f;
			moveLeftDeviceDownAction.setDuration(downTime);
			moveLeftDeviceDownAction.setInterpolation(Interpolation.sine);
			moveLeftDeviceDownAction.setPosition(leftDevice.getSpriteX(), leftDevice
					.getSpriteY());

			// Loops up over 1.5 to 2.5 s, then down over 1 s to the y captured above. show then
			// adds its slide-in sequence beside this loop.
			leftDevice.addAction(Actions.forever(Actions.sequence(
					moveLeftDeviceUpAction, moveLeftDeviceDownAction)));
		}

		show();
	}

	@Override
	public void draw(float deltaTime) {
		// The matrix is edited in place through getTransformMatrix, which the batch applies only
		// on begin. The end and begin pairs draw the laser with an identity transform and then
		// restore the saved one.
		game.getSpriteBatch().end();
		tempMatrix.set(game.getSpriteBatch().getTransformMatrix());
		game.getSpriteBatch().getTransformMatrix().idt();
		game.getSpriteBatch().begin();

		leftDevice.drawSprite(game.getSpriteBatch());
		rightDevice.drawSprite(game.getSpriteBatch());
		if (laserActive) {
			// The previous blend functions are restored after the beam so later draws in the batch
			// are unaffected.
			int sourceFunc = game.getSpriteBatch().getBlendSrcFunc();
			int destFunc = game.getSpriteBatch().getBlendDstFunc();
			// GL_DST_COLOR, GL_ONE_MINUS_SRC_ALPHA
			game.getSpriteBatch().setBlendFunction(774, 771);
			laserBeam.draw(game.getSpriteBatch());
			// GL_ONE, GL_ONE_MINUS_SRC_COLOR
			game.getSpriteBatch().setBlendFunction(1, 769);
			laserBeamGlow.draw(game.getSpriteBatch());
			game.getSpriteBatch().setBlendFunction(sourceFunc, destFunc);
		}

		game.getSpriteBatch().end();
		game.getSpriteBatch().getTransformMatrix().set(tempMatrix);
		game.getSpriteBatch().begin();
	}

	private void hide() {
		if (!hiding) {
			hiding = true;
			moveLeftDeviceInOutAction.restart();
			moveLeftDeviceInOutAction.setDuration(0.5f);
			moveLeftDeviceInOutAction.setInterpolation(Interpolation.circleIn);
			moveLeftDeviceInOutAction
					.setPosition(-leftDevice.getSpriteWidth(), leftDevice
							.getSpriteY());
			// Clearing removes the up/down loop and any pending activateLaserRunnable, so a laser
			// hidden before switching on never lights. The freed slot comes back about 10.5 s
			// later, after the 0.5 s slide and BREAK_TIME.
			leftDevice.clearActions();
			leftDevice.addAction(Actions.sequence(Actions
					.run(deActivateLaserRunnable), moveLeftDeviceInOutAction,
					Actions.delay(BREAK_TIME), Actions
							.run(freeRunnable)));

			moveRightDeviceInOutAction.restart();
			moveRightDeviceInOutAction.setDuration(0.5f);
			moveRightDeviceInOutAction.setInterpolation(Interpolation.circleIn);
			moveRightDeviceInOutAction.setPosition(laserLength
					+ 190f, rightDevice
					.getSpriteY());
			rightDevice.clearActions();
			rightDevice.addAction(moveRightDeviceInOutAction);
		}
	}

	/**
	 * The beam pivot is at beam x + originX, which is 96 - 45.5 = 50.5.
	 */
	@Override
	public boolean isHit(float x, float y) {
		// Ignores its arguments and tests only the player's position against the beam band.
		float cx = level.getPlayController().getTouchPositionNotTransformed().x;
		// Player y measured down from Configuration.FULL_GAME_HEIGHT, so it can be compared with
		// the beam's screen-space y.
		float cy = Configuration.FULL_GAME_HEIGHT
				- level.getPlayController().getTouchPositionNotTransformed().y;
		// vertical shift of the rotated beam at the player's x position
		float tanfi = (float) Math.tan(angle
				* MathUtils.degreesToRadians);
		// b = (cx - pivot) * tan(angle). At 30 degrees, tan is about 0.577, so a player at cx =
		// 550.5 gives b of about 288.7. The hit band is [beamY + b, beamY + height + b].
		float b = (cx - laserBeam.getX()) * tanfi - laserBeam.getOriginX() * tanfi;
		return cy >= laserBeam.getY() + b
				&& cy <= laserBeam.getY() + laserBeam.getHeight()
						+ b;
	}

	@Override
	public void update(float deltaTime) {
		// Time spent while the controller is not playing does not use up the lifetime.
		if (level.getPlayController().isPlaying())
			lifeTime -= deltaTime;
		if (lifeTime <= 0 || level.getPlayController().isGameOver() || level.getPlayController().isSaveMePhase())
			hide();

		// Devices advance their actions first, so the beam and right device below follow the left
		// device's new y on the same frame.
		leftDevice.update(deltaTime);
		rightDevice.update(deltaTime);

		laserBeam.setPosition(96f,
				leftDevice.getSpriteY() + 59);
		laserBeamGlow.setPosition(laserBeam.getX(),
				laserBeam.getY() - 15f);

		// The right device copies the left device's y, so only the left device carries the up/down
		// tweens.
		rightDevice.setPosition(
				rightDevice.getSpriteX(),
				leftDevice.getSpriteY());
	}

	/**
	 * Placement is driven by update and the device actions, so canvas position updates are
	 * ignored.
	 */
	@Override
	public void updatePosition(float x, float y) {

	}

	@Override
	public void wasHitByPlayer() {
		// An inactive beam is harmless. The sound plays only if the game is not over, but
		// goneOffroad() is called either way.
		if (laserActive) {
			if (!level.getPlayController().isGameOver())
				generator.playCrashSound();
			level.getPlayController().goneOffroad(false, false);
		}
	}

	/**
	 * Both devices slide in over 0.5 s. The left sequence then waits 2 s before switching the beam
	 * on.
	 */
	private void show() {
		moveLeftDeviceInOutAction.restart();
		moveLeftDeviceInOutAction.setDuration(0.5f);
		moveLeftDeviceInOutAction.setInterpolation(Interpolation.circleOut);
		moveLeftDeviceInOutAction.setPosition(-50.0f, leftDevice
				.getSpriteY());
		leftDevice.addAction(Actions.sequence(moveLeftDeviceInOutAction,
				Actions.delay(2f), Actions.run(activateLaserRunnable)));

		moveRightDeviceInOutAction.restart();
		moveRightDeviceInOutAction.setDuration(0.5f);
		moveRightDeviceInOutAction.setInterpolation(Interpolation.circleOut);
		moveRightDeviceInOutAction.setPosition(rightDevice.getSpriteX()
				- 125f, rightDevice
				.getSpriteY());
		rightDevice.addAction(moveRightDeviceInOutAction);
	}

	private void deactivateLaser() {
		laserActive = false;
		// Hiding caused by game over or the save-me phase happens without the deactivate sound.
		if (!(level.getPlayController().isGameOver() || level.getPlayController().isSaveMePhase()))
			generator.playDeactivateSound();
	}

}
