/*
 * Base for collectible track items. It draws a sprite until the player hits it, then plays a
 * pooled particle effect and a rising, fading text before returning to the free state. Subclasses
 * supply the text and the collection action, while this class reports collections and misses to
 * quests and achievements. update and draw share the collection state: draw releases the finished
 * effect, and update fades the text and frees the item.
 */
package com.lorriro.scribbleracer2.game.trackobjects.powerups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObject;
import com.lorriro.scribbleracer2.widgets.TextOverlay;

public abstract class PowerUp extends TrackObject {

	protected Sprite sprite;
	protected Level level;
	protected ParticleEffectPool particleEffectPool;
	protected ParticleEffectPool.PooledEffect particleEffect = null;
	protected boolean collected = false;
	protected TextOverlay textOverlay;
	private float velocity;
	protected String name;
	protected float dt;
	private boolean missed = false;
	private float lifeTime = 0f;

	public PowerUp(Game game, Level level, String name) {
		super(game);

		this.level = level;
		this.name = name;
		// name also picks the effect file, as name + "effect.p".
		sprite = game.getSharedAtlasLinear().createSprite(name);

		textOverlay = new TextOverlay(game, game.getFontManager().getFont("standardSmall"));
		if (level != null) {
			textOverlay.setColor(level.getLevelSettings().getTextColor());
		}

		ParticleEffect particleEffectForLoading = new ParticleEffect();
		particleEffectForLoading.load(Gdx.files.internal(name + "effect.p"), game.getSharedAtlasLinear());
		// The pool starts with room for 2 effects and keeps at most 2 free ones.
		particleEffectPool = new ParticleEffectPool(particleEffectForLoading, 2, 2);
	}

	@Override
	public void activate(TrackCanvas trackCanvas, float x, float y, Vector2 offset) {
		super.activate(trackCanvas, x, y, offset);
		velocity = 0f;
		stickToTrack = true;
		lifeTime = 0f;
	}

	@Override
	public void draw(float rotation) {
		beginRotation(rotation);
		if (!collected) {
			sprite.draw(game.getSpriteBatch());
		} else {
			if (particleEffect != null) {
				// Uses the dt stored by update, because draw receives no time step.
				particleEffect.draw(game.getSpriteBatch(), dt);
				if (particleEffect.isComplete()) {
					// Returning the finished effect to the pool and clearing the field is what
					// allows update to free the item.
					particleEffect.free();
					particleEffect = null;
				}
			}
			textOverlay.draw();
		}
		endRotation();
	}

	@Override
	public void update(float dt) {
		this.dt = dt;
		lifeTime += dt;

		if (collected) {
			stickToTrack = false;
			// Alpha falls by dt each second, so the text fades from 1 to 0 in one second while
			// rising 270 units per second.
			textOverlay.setAlpha(Math.max(0, textOverlay.getAlpha() - dt));
			textOverlay.setPosition(textOverlay.getX(), textOverlay.getY() + 270f * dt);

			// Both the effect and the text must be finished, and only draw clears the effect.
			if (particleEffect == null && textOverlay.getAlpha() <= 0) {
				free();
			}
		} else {
			// Missed by player
			if (getPosition().y + getHeight() <= 0 && !missed) {
				missed();
			}
		}
	}

	@Override
	protected void updatePosition(float posX, float posY) {
		sprite.setPosition(posX, posY);
	}

	@Override
	public boolean isHit(float x, float y) {
		return (sprite.getX() <= x && sprite.getX() + sprite.getWidth() >= x && sprite.getY() <= y && sprite.getY() + sprite.getHeight() >= y);
	}

	@Override
	protected void wasHitByPlayer() {
		if (!collected) {
			collected = true;
			// The effect and the text start at the sprite centre, and the text is centred
			// horizontally by its measured width.
			particleEffect = particleEffectPool.obtain();
			particleEffect.setPosition(sprite.getX() + sprite.getWidth() * 0.5f, sprite.getY() + sprite.getHeight() * 0.5f);

			textOverlay.setText(getText());
			textOverlay.getTextBounds();
			textOverlay.setPosition(sprite.getX() + (sprite.getWidth() - textOverlay.getTextBounds().width) * 0.5f, sprite.getY() + sprite.getHeight() * 0.5f);
			textOverlay.setAlpha(1f);

			// The subclass action runs before the report, so the report sees its result, such as
			// an increased score.
			wasCollected();
			reportCollectionToQuestAndAchievements();
		}
	}

	protected void reportCollectionToQuestAndAchievements() {
		// Report to quests and achievements
		game.getGameState().getQuestManager().collectedPowerUp(name, level.getPlayController().getScore(), 1);
		game.getAchievementsManager().collectedPowerUp(name, 1);
	}

	@Override
	public void free() {
		super.free();

		// Resetting both flags lets the pooled instance be activated again as a fresh item.
		collected = false;
		missed = false;
	}

	protected void missed() {
		missed = true;
		game.getGameState().getQuestManager().missedPowerUp(name, level.getPlayController().getScore());
	}

	@Override
	public float getWidth() {
		return sprite.getWidth();
	}

	@Override
	public float getHeight() {
		return sprite.getHeight();
	}

	protected abstract String getText();

	protected abstract void wasCollected();

	public void setLevel(Level level) {
		this.level = level;
		textOverlay.setColor(level.getLevelSettings().getTextColor());
	}

	public void setVelocity(float velocity) {
		this.velocity = velocity;
	}

	public float getVelocity() {
		return velocity;
	}

	public boolean isCollected() {
		return collected;
	}

}
