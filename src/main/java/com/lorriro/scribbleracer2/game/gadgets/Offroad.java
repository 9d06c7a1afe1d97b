package com.lorriro.scribbleracer2.game.gadgets;

import com.badlogic.gdx.math.Vector3;

import app.RacerGame;
import app.audio.SoundEffect;
import app.game.Level;
import app.session.gadgets.Gadget;
import app.session.gadgets.GadgetsManager;
import d.c.a.o.b_2;
import d.c.a.r.o.j;

/**
 * Gadget that, while offroad, counts down a per-level time, loops a sound and shows a sprite that
 * fades in and out at the given position
 */
public class Offroad extends Gadget {

	public float[] activeTimes;

	public float activeTime;
	public SoundEffect offroadSound;
	public boolean soundPlaying = false;
	public boolean offroad = false;

	public j sprite;
	public float alpha = 0;
	public float fadeOutTimer;

	public Offroad(RacerGame game, GadgetsManager gadgetsManager, int upgradeLevel) {
		super(game, gadgetsManager, "Offroad", upgradeLevel);
		activeTimes = new float[MAX_UPGRADE_LEVELS];
		initActiveTimes();
	}

	@Override
	public void dispose() {
		super.dispose();

		if (offroadSound != null) {
			offroadSound.pause();
			// cleared so a second dispose skips the pause
			offroadSound = null;
		}
	}

	@Override
	public void draw() {
		// draw during the active offroad time, and afterwards until the fade-out brings alpha back
		// to 0
		if (((activeTime > 0) && offroad) || (alpha > 0)) {
			sprite.a(game.getAssets());
		}
	}

	@Override
	public void init() {
		super.init();
		sprite = game.getAtlas().a("offroad");
		sprite.a(sprite.q() * 0.5f, sprite.l() * 0.5f);

		offroadSound = new SoundEffect(game.getAssetManager().a("sound/offroad.wav", b_2.class));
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
		game.getAssetManager().b("sound/offroad.wav", b_2.class);
	}

	@Override
	public void loadLevel(Level level) {

	}

	@Override
	public void reset() {

		if (getUpgradeLevel() > 0) {
			// upgrade levels are 1-based, so level 3 reads activeTimes[2] = 0.428 s; level 0 gets
			// no time and setOffroad then always returns false
			activeTime = activeTimes[getUpgradeLevel() - 1];
		} else {
			activeTime = 0;
		}

		setOnroad();
	}

	public boolean setOffroad() {

		if (activeTime > 0) {

			// repeated calls while offroad start the loop only once
			if (!soundPlaying) {
				soundPlaying = true;
				game.getWorld().loopSound(offroadSound);
			}

			offroad = true;
			return true;
		} else {

			soundPlaying = false;
			game.getWorld().stopSound(offroadSound);

			return false;
		}
	}

	public void setOnroad() {

		offroad = false;
		soundPlaying = false;
		game.getWorld().stopSound(offroadSound);
	}

	@Override
	public void update(float delta, Vector3 position) {
		// also keeps level 0 from indexing activeTimes[-1] below
		if (getUpgradeLevel() <= 0) {
			return;
		}

		if ((activeTime > 0) && offroad) {

			activeTime -= delta;
			// clamp at 0 so the ratio below never goes negative and the next frame takes the
			// fade-out branch
			activeTime = Math.max(0, activeTime);

			// fade in over 0.2 seconds
			if (alpha < 1) {
				// at delta 0.016 alpha rises by 0.08 per frame, so about 13 frames to reach 1
				alpha = Math.min(1, alpha + (delta / 0.2f));
				sprite.c(1, 1, 1, alpha);
			}

			// spin and shrink the sprite as the remaining time runs out
			sprite.c(-activeTime * 720);
			sprite.d(activeTime / activeTimes[getUpgradeLevel() - 1]);
			sprite.b(position.x - (sprite.q() * 0.5f), position.y - (sprite.l() * 0.5f));
			// kept so the fade-out branch carries on from the last remaining time
			fadeOutTimer = activeTime;
		} else if (alpha > 0) {
			alpha = Math.max(0, alpha - (delta / 0.2f));
			sprite.c(1, 1, 1, alpha);
			sprite.c(-fadeOutTimer * 720);
			sprite.d(activeTime / activeTimes[getUpgradeLevel() - 1]);
			sprite.b(position.x - (sprite.q() * 0.5f), position.y - (sprite.l() * 0.5f));

			fadeOutTimer -= delta;
		}
	}
}
