/*
 * One coin of a coin line, with a random value that picks its sprite, collection effect, floating
 * text and the number of coins added to the shop. The value is rolled on each activation, up to
 * the maximum of the coin value gadget, and quest and achievement reports carry that value instead
 * of 1. On collection the coin tells its line, and the sound gets how many coins of the line were
 * already collected.
 */
package com.lorriro.scribbleracer2.game.trackobjects.powerups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.gadgets.CoinValue;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;

public class CoinPowerUp extends PowerUp {

	private int value;
	private CoinLinePowerUp coinLineGroup;
	private String[] text = new String[3];
	private Sprite sprite1;
	private Sprite sprite2;
	private Sprite sprite3;
	private ParticleEffectPool particleEffectPool1;
	private ParticleEffectPool particleEffectPool2;
	private ParticleEffectPool particleEffectPool3;
	private CoinValue coinValueGadget;

	public CoinPowerUp(Game game, Level level, CoinLinePowerUp coinLinePowerUp) {
		super(game, level, "coin");
		coinLineGroup = coinLinePowerUp;

		sprite1 = game.getSharedAtlasLinear().createSprite("coin");
		sprite2 = game.getSharedAtlasLinear().createSprite("coinDouble");
		sprite3 = game.getSharedAtlasLinear().createSprite("coinTriple");

		ParticleEffect particleEffect1 = new ParticleEffect();
		particleEffect1.load(Gdx.files.internal("coineffect.p"), game.getSharedAtlasLinear());
		particleEffectPool1 = new ParticleEffectPool(particleEffect1, 2, 2);

		ParticleEffect particleEffect2 = new ParticleEffect();
		particleEffect2.load(Gdx.files.internal("coinDoubleeffect.p"), game.getSharedAtlasLinear());
		particleEffectPool2 = new ParticleEffectPool(particleEffect2, 2, 2);

		ParticleEffect particleEffect3 = new ParticleEffect();
		particleEffect3.load(Gdx.files.internal("coinTripleeffect.p"), game.getSharedAtlasLinear());
		particleEffectPool3 = new ParticleEffectPool(particleEffect3, 2, 2);

		text[0] = "+1";
		text[1] = "+2";
		text[2] = "+3";

		// Looked up once here; its maximum is read again on every activation.
		coinValueGadget = (CoinValue) game.getItemsManager().getGadgetsManager().getGadget(CoinValue.class);
	}

	@Override
	public void activate(TrackCanvas trackCanvas, float x, float y, Vector2 offset) {
		super.activate(trackCanvas, x, y, offset);

		// Pick a random coin value and use the matching sprite and effect
		value = game.getRandom().nextInt(coinValueGadget.getMaxValue()) + 1;

		switch (value) {
		case 1:
			sprite = sprite1;
			particleEffectPool = particleEffectPool1;
			break;
		case 2:
			sprite = sprite2;
			particleEffectPool = particleEffectPool2;
			break;
		case 3:
			sprite = sprite3;
			particleEffectPool = particleEffectPool3;
			break;
		}
	}

	public void setAlpha(float alpha) {
		sprite.setAlpha(alpha);
	}

	@Override
	protected void reportCollectionToQuestAndAchievements() {
		game.getGameState().getQuestManager().collectedPowerUp(name, level.getPlayController().getScore(), value);
		game.getAchievementsManager().collectedPowerUp(name, value);
	}

	@Override
	protected String getText() {
		// value is at least 1 after activation, so value - 1 is a valid index; a value of 3 gives
		// "+3".
		return text[value - 1];
	}

	@Override
	protected void wasCollected() {
		game.getShop().addCoins(value, false, null);

		// The counter is read before increaseCollectedCounter runs. So the first coin of a line
		// plays with 0, the second with 1, and a coin without a line always plays with 0.
		int collectedCounter = 0;
		if (coinLineGroup != null) {
			collectedCounter = coinLineGroup.getCollectedCounter();
		}

		game.getCommonSoundEffects().playCollectCoin(collectedCounter);

		if (coinLineGroup != null) {
			coinLineGroup.increaseCollectedCounter();
		}
	}

}
