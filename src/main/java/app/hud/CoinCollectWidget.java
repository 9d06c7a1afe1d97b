/*
 * Plays a coin-collect effect using a pool of 15 coin sprites and 15 matching "cashInBlink"
 * sprites, all created once. animateCollect reuses the first count pairs and hides the rest. Each
 * coin gets a random start at the top edge, a random end point and random rotations, plus a fly
 * sequence, a random blinkIn pause and a runnable that reports coinCollected. Its cashIn sprite is
 * centred on the coin's end point and timed to start when the coin's sequence reaches its blink.
 * collectTimer, counted down in a(float), throttles those reports. A final runnable calls P()
 * after the longest possible sequence.
 */
package app.hud;

import app.GameConfig;
import app.RacerGame;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import d.c.a.t.e_2;
import d.c.a.v.a.g_2;
import d.c.a.v.a.h.a_2;
import d.c.a.v.a.i.m;

import java.util.ArrayList;

public class CoinCollectWidget extends Table {
	/**
	 * Index i here pairs with index i in cashInSprites; both lists are filled in the same loop, so
	 * they always have equal length.
	 */
	public ArrayList<d.c.a.v.a.i.e_2> coinSprites = new ArrayList<d.c.a.v.a.i.e_2>();
	public ArrayList<d.c.a.v.a.i.e_2> cashInSprites = new ArrayList<d.c.a.v.a.i.e_2>();
	public RacerGame app;
	public g_2 stage;
	public float flyDuration = 0.6f;
	public TransitionOverlay burst;
	public float rotationJitter = 0.3f;
	public float minDelay = 0.4f;
	public float maxDelay = 0.8f;
	public float blinkDelay = 0.16f;
	public float collectInterval = 0.1f;
	/**
	 * Counts down every frame in a(float). A report is sent only when the timer is at or below
	 * zero, and the timer is then reset to collectInterval, so coins landing within 0.1 of each
	 * other yield one coinCollected call.
	 */
	public float collectTimer = 0f;

	public CoinCollectWidget(RacerGame app, g_2 stage, m assets, String spriteName) {
		super();
		this.app = app;
		this.stage = stage;
		d(true);
		a(Touchable.disabled);

		burst = new TransitionOverlay(app, stage, assets);

		// The pool size caps the effect: a count above 15 animates all 15 pairs, and a count of 0
		// or less hides them all.
		for (int i = 0; i < 15; ++i) {
			d.c.a.v.a.i.e_2 r = new d.c.a.v.a.i.e_2(assets.a(spriteName));
			r.e(r.U().b(), r.U().a());
			r.b(r.J() * 0.5f, r.z() * 0.5f);
			b(r);
			coinSprites.add(r);
			r = new d.c.a.v.a.i.e_2(assets.a("cashInBlink"));
			r.e(r.U().b(), r.U().a());
			r.b(r.J() * 0.5f, r.z() * 0.5f);
			b(r);
			cashInSprites.add(r);
		}
	}

	public void animateCollect(float delay, int count) {
		stage.a(this);
		t();
		x().d_5 = 1f;
		// After the shared delay, the burst fades out and the levels object is told collecting has
		// started.
		a(a_2.b(a_2.b(delay), a_2.a(new Runnable() {
			public void run() {
				burst.fadeOut();
				app.getLevels().collectStarted();
			}
		})));

		collectTimer = 0;

		d.c.a.v.a.i.e_2 coin, cashIn;
		for (int i = 0; i < coinSprites.size(); ++i) {
			coin = coinSprites.get(i);
			cashIn = cashInSprites.get(i);
			if (i < count) {
				// Both X values sit in a band of width edgeMargin centred on the screen. With
				// screenWidth 480 and edgeMargin 100, startX falls in 190–290.
				float startX = (GameConfig.screenWidth - GameConfig.edgeMargin) * 0.5f + app.getRandom().nextFloat() * GameConfig.edgeMargin;
				float startY = GameConfig.screenHeight;
				// The coin's width is subtracted from the random span so a coin ending at the
				// band's right edge still fits inside it.
				float endX = (GameConfig.screenWidth - GameConfig.edgeMargin) * 0.5f + app.getRandom().nextFloat() * (GameConfig.edgeMargin - coinSprites.get(i).J());
				// End points land in the lower 80% of the screen height.
				float endY = app.getRandom().nextFloat() * (GameConfig.screenHeight * 0.8f);
				float rotationStart = -180f + app.getRandom().nextFloat() * 360f;
				float rotationStart2 = -180f + app.getRandom().nextFloat() * 360f;
				float blinkIn = minDelay + app.getRandom().nextFloat() * (maxDelay - minDelay);

				coin.c(startX, startY);
				coin.d(rotationStart);
				coin.e(app.getRandom().nextFloat() * rotationJitter);
				coin.x().d_5 = 1f;

				cashIn.x().d_5 = 0f;
				cashIn.d(rotationStart2);
				// Offsetting by half the size difference centres cashIn on the coin's end point.
				// With cashIn 40 wide and the coin 20 wide, cashIn is placed 10 left of endX.
				cashIn.c(endX - (cashIn.J() - coin.J()) * 0.5f, endY - (cashIn.z() - coin.z()) * 0.5f);
				cashIn.e(1f);
				coin.t();
				coin.a(a_2.a(a_2.b(delay), a_2.a(a_2.b(endX, endY, flyDuration, e_2.k), a_2.c(1f, 1f, flyDuration, e_2.k),
					a_2.c(rotationStart2, flyDuration, e_2.k)), a_2.b(blinkIn), a_2.d(0f), a_2.a(new Runnable() {
					public void run() {
						if (collectTimer <= 0f) {
							app.getLevels().coinCollected();
							collectTimer = collectInterval;
						}
					}
				})));
				cashIn.t();
				cashIn.a(
					a_2.b(a_2.b(delay + flyDuration + blinkIn), a_2.c(0f), a_2.c(0f, 0f, blinkDelay))
					);
			} else {
				coin.x().d_5 = 0f;
				cashIn.x().d_5 = 0f;
			}

		}
		a(
			a_2.b(a_2.b(delay + flyDuration + maxDelay + blinkDelay), a_2.a(new Runnable() {
				public void run() {
					P();
				}
			})));
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		// Applied after super.a, so a runnable fired during this frame's actions still sees the
		// timer from before this frame's decrement.
		collectTimer -= delta;
	}
}
