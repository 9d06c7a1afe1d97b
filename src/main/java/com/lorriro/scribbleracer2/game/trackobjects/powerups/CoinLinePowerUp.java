/*
 * Lays out a chain of up to eight coins along a track lane, starting from the spot the generator
 * chose. The seed coin goes there, then calcNextCoinPos picks each next point on an arc ahead
 * whose mask colour best matches the seed's, and the chain stops when no sample fits. Coins report
 * back when collected, and collecting every coin placed on screen counts as one quest collection.
 */
package com.lorriro.scribbleracer2.game.trackobjects.powerups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObject;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectGroup;

public class CoinLinePowerUp extends TrackObjectGroup {

	private int placedCount;
	private int collectedCounter;
	private float gap = 100f;
	private float startAngle = 30f;
	private float angle;
	private float angleStep;
	private Color seedMaskColor = new Color();
	private Vector2 coinPos = new Vector2();
	private float halfCoinWidth;
	private float halfCoinHeight;
	private boolean downwards;
	private Level level;

	private Color tempColor = new Color();

	public CoinLinePowerUp(Game game, Level level) {
		super(game);
		this.level = level;
		for (int i = 0; i < 8; ++i) {
			trackObjects.add(new CoinPowerUp(game, level, this));
		}
		halfCoinWidth = trackObjects.get(0).getWidth() * 0.5f;
		halfCoinHeight = trackObjects.get(0).getHeight() * 0.5f;
		angleStep = 10f;
	}

	@Override
	protected void activateObjects(TrackCanvas trackCanvas, float posX, float posY, Vector2 offset) {
		// coinPos is the coin centre with y flipped. placeCoin converts it back, so the first coin
		// is activated at exactly posX, posY.
		coinPos.set(halfCoinWidth + posX, Configuration.GAME_HEIGHT - (halfCoinHeight + posY));
		Color.rgba8888ToColor(seedMaskColor, trackCanvas.getMaskColorAtPosition(coinPos.x, coinPos.y));
		collectedCounter = 0;

		// A seed less than half the game height above the canvas position makes each step subtract
		// from coinPos.y; higher seeds make each step add to it.
		if (posY - trackCanvas.getPosition().y < Configuration.GAME_HEIGHT * 0.5f) {
			downwards = false;
		} else {
			downwards = true;
		}

		// placedCount counts only the coins that placeCoin activated on screen.
		placedCount = 0;
		for (int i = 0; i < trackObjects.size(); ++i) {
			if (placeCoin(trackObjects.get(i), coinPos.x, coinPos.y, offset))
				placedCount++;

			if (!calcNextCoinPos(trackCanvas)) {
				break;
			}
		}
	}

	/**
	 * Activates a coin only if its whole box, shifted by offset, lies inside the game area. Coins
	 * that would fall off screen are skipped, but the chain still continues from their position.
	 */
	private boolean placeCoin(TrackObject coin, float x, float y, Vector2 offset) {
		if (x - offset.x - halfCoinWidth >= 0 && x - offset.x + halfCoinWidth <= Configuration.GAME_WIDTH && offset.y + y - halfCoinHeight >= 0 && offset.y + y + halfCoinHeight <= Configuration.GAME_HEIGHT) {
			coin.activate(trackCanvas, x - halfCoinWidth, Configuration.GAME_HEIGHT - (halfCoinHeight + y), offset);
			return true;
		}
		return false;
	}

	private boolean calcNextCoinPos(TrackCanvas trackCanvas) {
		float lookupX;
		float lookupY;
		float bestX = 0.0f;
		float bestY = 0.0f;
		float minColorDist = -1f;
		float colorDist;
		int lookupColor;

		angle = startAngle;
		// Samples 13 directions, from 30 to 150 degrees in 10 degree steps, each 100 units from
		// the current coin. Every step therefore moves at least sin(30) * 100 = 50 units along y.
		while (angle <= 180f - startAngle) {
			lookupX = coinPos.x + MathUtils.cosDeg(angle) * gap;

			if (downwards) {
				lookupY = coinPos.y + MathUtils.sinDeg(angle) * gap;
			} else {
				lookupY = coinPos.y - MathUtils.sinDeg(angle) * gap;
			}

			lookupColor = trackCanvas.getMaskColorAtPosition(lookupX, lookupY);
			// Mask pixels that are pure black or 0xffffffff are skipped. Of the rest, the one
			// whose red channel is closest to the seed's wins, and -1 means nothing usable has
			// been found yet.
			if (lookupColor != Color.rgba8888(Color.BLACK) && lookupColor != 0xffffffff) {
				Color.rgba8888ToColor(tempColor, lookupColor);
				colorDist = Math.abs(seedMaskColor.r - tempColor.r);
				if (colorDist < minColorDist || minColorDist == -1f) {
					minColorDist = colorDist;
					bestX = lookupX;
					bestY = lookupY;
				}
			}
			angle += angleStep;
		}

		if (minColorDist == -1f) {
			return false;
		} else {
			coinPos.set(bestX, bestY);
			return true;
		}
	}

	@Override
	public void update(float dt) {
	}

	@Override
	public float getWidth() {
		return halfCoinWidth * 2;
	}

	@Override
	public float getHeight() {
		return halfCoinHeight * 2;
	}

	/**
	 * Reports the line once collectedCounter reaches placedCount, for example on the fifth
	 * collection when five coins were placed on screen.
	 */
	public void increaseCollectedCounter() {
		collectedCounter++;
		if (collectedCounter >= placedCount) {
			game.getGameState().getQuestManager().collectedPowerUp("coinline", level.getPlayController().getScore(), 1);
		}
	}

	public int getCollectedCounter() {
		return collectedCounter;
	}

}
