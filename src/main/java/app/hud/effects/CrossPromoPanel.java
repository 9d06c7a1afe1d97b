/*
 * Cross-promotion panel: background, ad and button images, a 370 by 370 holder for an animated
 * promo, a label, and an overlay image built from the same crosspromoBg region. The overlay's
 * listener switches a highlight value between 0 and 0.3 and opens the promoted app. showPromo
 * fills the panel from the saves service only when a promo and its animation both exist, and
 * hidePromo disposes that animation's textures.
 */
package app.hud.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.RacerGame;

public class CrossPromoPanel extends Table {

	public String appId;
	/**
	 * Set by the listener's pointer/button a override and cleared by its b counterpart; the a
	 * override that takes toActor reapplies 0.3 only while this is set.
	 */
	public boolean pressed = false;
	public RacerGame app;
	public Image background;
	public Image promoImage;
	public Label promoLabel;
	public Table promoHolder;
	public AnimatedImage animation;
	public String appName;

	public CrossPromoPanel(RacerGame app) {
		this.app = app;
		Actor bg = new Image(app.getSkin().a("crosspromoBg"));
		Actor ad = new Image(app.getSkin().a("crosspromoAd"));
		Actor btn = new Image(app.getSkin().a("crosspromoBtn"));
		background = new Image(app.getSkin().a("crosspromoBg"));
		background.c(1, 1, 1, 0f);
		promoLabel = app.getSkins().getStyle("crossPromo").createLabel("");
		// bottom-left alignment
		promoLabel.d(12);
		promoHolder = new Table();
		promoHolder.e(370, 370);
		promoHolder.c(20, 86);
		ad.c(343, 410);
		btn.c(257, 29);
		promoLabel.c(40, 35);
		d(bg);
		b(promoHolder);
		b(ad);
		b(btn);
		b(promoLabel);
		b(background);
		e(bg.J(), bg.z());
		background.b(new d.c.a.v.a.j.d_2() {
			@Override
			public boolean a(InputEvent event, float x, float y, int pointer, int button) {
				background.c(1, 1, 1, 0.3f);
				pressed = true;
				return super.a(event, x, y, pointer, button);
			}
			@Override
			public void b(InputEvent event, float x, float y, int pointer, int button) {
				super.b(event, x, y, pointer, button);
				background.c(1, 1, 1, 0f);
				pressed = false;
			}
			@Override
			public void a(InputEvent event, float x, float y, int pointer, Actor toActor) {
				super.a(event, x, y, pointer, toActor);
				if (pressed) {
					background.c(1, 1, 1, 0.3f);
				}
			}
			@Override
			public void b(InputEvent event, float x, float y, int pointer, Actor toActor) {
				super.b(event, x, y, pointer, toActor);
				background.c(1, 1, 1, 0f);
			}
			@Override
			public void b(InputEvent event, float x, float y) {
				super.b(event, x, y);
				// appId and appName stay null until a successful showPromo assigns them.
				app.getSaves().openApp(appId, appName);
			}
		});
	}

	public void hidePromo() {
		if (animation != null) {
			animation.disposeTextures();
		}
		// animation is not cleared here; the next successful showPromo replaces it.
		b(false);
	}

	public void showPromo() {
		if (app.getSaves().hasPromo()) {
			animation = app.getSaves().getPromoAnimation();
			if (animation != null) {
				promoHolder.T();
				d.c.a.v.a.i.c_2 cell = promoHolder.d(animation);
				// 370 matches the holder's own e(370, 370) dimensions.
				cell.k(370);
				cell.j(370);
				promoLabel.a(app.getSaves().getPromoText());
				appName = app.getSaves().getAppName();
				appId = app.getSaves().getAppId();
				b(true);
				// Reached only when hasPromo holds and the animation is non-null, so an attempt
				// that fails is not reported as shown.
				app.getSaves().onPromoShown();
			}
		}
	}

}
