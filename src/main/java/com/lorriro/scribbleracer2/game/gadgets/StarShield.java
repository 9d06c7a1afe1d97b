/*
 * Counts how many hits the car can shrug off per race. reset sets the count from the upgrade
 * level, and protect spends one charge and plays a sound. load queues the sound, init wraps it,
 * and dispose releases the wrapper and unloads the asset.
 */
package com.lorriro.scribbleracer2.game.gadgets;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.audio.SoundWrapper;
import com.lorriro.scribbleracer2.game.Level;

public class StarShield extends Gadget {

	public SoundWrapper protectSound;
	public int protectionCount;

	public StarShield(Game game, GadgetsManager gadgetsManager, int upgradeLevel) {
		super(game, gadgetsManager, "StarShield", upgradeLevel);
		// The count is set at construction, so protect works before the first reset.
		reset();
	}

	@Override
	public void dispose() {
		super.dispose();

		if (protectSound != null) {
			protectSound.dispose();
		}

		game.unloadAsset("sound/protectStar.wav");
	}

	@Override
	public void draw() {

	}

	@Override
	public void init() {
		super.init();
		protectSound = new SoundWrapper(game.getAssetManager().get("sound/protectStar.wav", Sound.class));
	}

	@Override
	public void initCosts() {
		costs[0] = 2750;
		costs[1] = 5500;
		costs[2] = 8250;
		costs[3] = 13750;
		costs[4] = 27500;
	}

	@Override
	public void load() {
		game.getAssetManager().load("sound/protectStar.wav", Sound.class);
	}

	@Override
	public void loadLevel(Level level) {

	}

	public boolean protect() {

		// At zero the call returns false and plays no sound, so the count never drops below zero.
		if (protectionCount > 0) {
			protectionCount--;
			game.getSoundManager().playSound(protectSound);
			return true;
		}

		return false;
	}

	@Override
	public void reset() {
		// one protection per upgrade level
		protectionCount = getUpgradeLevel();
	}

	@Override
	public void update(float delta, Vector3 position) {

	}
}
