/*
 * Gives the car a per-race budget of off-road seconds whose size depends on the upgrade level.
 * reset loads the budget and puts the car back on road. setOffroad is called when the car leaves
 * the track: while time remains it starts the looping sound once and returns true, otherwise it
 * stops the sound and returns false. update drains the budget only while off-road, fading in a
 * spinning, shrinking sprite centred on the given position, then fades it out over 0.2 seconds.
 * load must queue the sound before init fetches it.
 */
package com.lorriro.scribbleracer2.game.gadgets;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.audio.SoundWrapper;
import com.lorriro.scribbleracer2.game.Level;

public class Offroad extends Gadget {

	/**
	 * Seconds per upgrade level; slot 0 belongs to level 1 because level 0 has no budget.
	 */
	public float[] activeTimes;

	/**
	 * Seconds left this race; update drains it and reset refills it.
	 */
	public float activeTime;
	public SoundWrapper offroadSound;
	/**
	 * Keeps the loop from restarting on every setOffroad call while the car stays off-road.
	 */
	public boolean soundPlaying = false;
	public boolean offroad = false;

	public Sprite sprite;
	public float alpha = 0;
	/**
	 * Time left at the last active frame, so the spin angle holds steady during fade-out.
	 */
	public float fadeOutTimer;

	public Offroad(Game game, GadgetsManager gadgetsManager, int upgradeLevel) {
		super(game, gadgetsManager, "Offroad", upgradeLevel);
		activeTimes = new float[MAX_UPGRADE_LEVELS];
		initActiveTimes();
	}

	@Override
	public void dispose() {
		super.dispose();

		if (offroadSound != null) {
			offroadSound.dispose();
			// cleared so a second dispose skips the release
			offroadSound = null;
		}
	}

	@Override
	public void draw() {
		if (((activeTime > 0) && offroad) || (alpha > 0)) {
			sprite.draw(game.getSpriteBatch());
		}
	}

	@Override
	public void init() {
		super.init();
		sprite = game.getSharedAtlasLinear().createSprite("offroad");
		sprite.setOrigin(sprite.getWidth() * 0.5f, sprite.getHeight() * 0.5f);

		offroadSound = new SoundWrapper(game.getAssetManager().get("sound/offroad.wav", Sound.class));
	}

	public final void initActiveTimes() {
		activeTimes[0] = 0.228f;
		activeTimes[1] = 0.286f;
		activeTimes[2] = 0.428f;
		activeTimes[3] = 0.75f;
		activeTimes[4] = 1.5f;
	}

	@Override
	public void initCosts() {
		costs[0] = 1650;
		costs[1] = 3450;
		costs[2] = 5500;
		costs[3] = 9650;
		costs[4] = 20650;
	}

	@Override
	public void load() {
		game.getAssetManager().load("sound/offroad.wav", Sound.class);
	}

	@Override
	public void loadLevel(Level level) {

	}

	@Override
	public void reset() {

		if (getUpgradeLevel() > 0) {
			// Level 2 reads activeTimes[1], giving 0.286 seconds.
			activeTime = activeTimes[getUpgradeLevel() - 1];
		} else {
			activeTime = 0;
		}

		setOnroad();
	}

	public boolean setOffroad() {

		// With an empty budget the sound stops and the caller gets false.
		if (activeTime > 0) {

			if (!soundPlaying) {
				soundPlaying = true;
				game.getSoundManager().playLoopSound(offroadSound);
			}

			offroad = true;
			return true;
		} else {

			soundPlaying = false;
			game.getSoundManager().stopSound(offroadSound);

			return false;
		}
	}

	public void setOnroad() {

		offroad = false;
		soundPlaying = false;
		game.getSoundManager().stopSound(offroadSound);
	}

	@Override
	public void update(float delta, Vector3 position) {
		// Level 0 leaves here, so activeTimes[getUpgradeLevel() - 1] below is never read at index
		// -1.
		if (getUpgradeLevel() <= 0) {
			return;
		}

		if ((activeTime > 0) && offroad) {

			activeTime -= delta;
			activeTime = Math.max(0, activeTime);

			// fade in over 0.2 seconds
			if (alpha < 1) {
				// With delta 0.05, alpha rises by 0.25 per frame and reaches 1 after four frames.
				alpha = Math.min(1, alpha + (delta / 0.2f));
				sprite.setColor(1, 1, 1, alpha);
			}

			// spin and shrink the sprite as the remaining time runs out
			sprite.setRotation(-activeTime * 720);
			// Shows the share of time left: at level 5 with 0.75 seconds left, 0.75 / 1.5 gives
			// half size.
			sprite.setScale(activeTime / activeTimes[getUpgradeLevel() - 1]);
			sprite.setPosition(position.x - (sprite.getWidth() * 0.5f), position.y - (sprite.getHeight() * 0.5f));
			fadeOutTimer = activeTime;
		} else if (alpha > 0) {
			alpha = Math.max(0, alpha - (delta / 0.2f));
			sprite.setColor(1, 1, 1, alpha);
			sprite.setRotation(-fadeOutTimer * 720);
			sprite.setScale(activeTime / activeTimes[getUpgradeLevel() - 1]);
			sprite.setPosition(position.x - (sprite.getWidth() * 0.5f), position.y - (sprite.getHeight() * 0.5f));

			fadeOutTimer -= delta;
		}
	}
}
