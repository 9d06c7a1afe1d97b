/*
 * Shows the shop dialog with a heading, a remove-ads hint, eight purchase cards for four gem and
 * four coin items, and a back button. showAnimated pauses the game controller, records in dirty
 * whether it was running, refreshes every card price and zooms the back button in. dismiss undoes
 * the zoom and resumes the controller only when dirty. Every card reports purchases back here, and
 * onPurchase plays the counter that matches the item's resource type.
 */
package app.shop.purchase;

import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import game.shop.PurchaseListener;
import game.shop.ShopItem;
import app.hud.CoinCollectWidget;
import app.hud.RoundIconButton;
import app.ui.dialog.BaseDialog;
import d.c.a.t.e_2;
import d.c.a.v.a.g_2;
import d.c.a.v.a.h.a_2;
import d.c.a.v.a.i.c_2;
import d.c.a.v.a.i.h_2;

import java.util.ArrayList;
import java.util.List;

public class ShopScreen extends BaseDialog implements PurchaseListener {
	public RoundIconButton backButton;
	public boolean zoomed = false;
	/**
	 * Filled by addItem in the order added, so showAnimated can refresh each card's price.
	 */
	public List<PurchaseRow> items;
	public CoinCollectWidget coinCounter;
	public CoinCollectWidget gemCounter;
	public h_2 adsHint;
	public boolean dirty = false;

	public ShopScreen(final RacerGame game, g_2 stage, boolean backLeft) {
		super(game, stage);

		items = new ArrayList<PurchaseRow>();
		h_2 label = game.getSkins().get("big").create(game.getStrings().get("shop"));
		content.d(label).a(2);
		content.j0();

		adsHint = game.getSkins().get("little").create(game.getStrings().get("removeAdsHint"));
		c_2 cell = content.d(adsHint);
		cell.a(2);
		cell.i(-20);
		adsHint.d(1);
		content.j0();

		addProductButtons();

		// create back button
		backButton = new RoundIconButton(game, skin, ShadowButton.Size.S, skin.a("backIcon"), d.c.a.r.b_2.a("00aaff"), false);
		backButton.b(new d.c.a.v.a.j.c_2() {
			@Override
			public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
				dismiss();
			}
		});
		backButton.e(0);
		if (backLeft)
			backButton.c(GameConfig.margin, GameConfig.screenHeight - backButton.z() - GameConfig.margin);
		else
			backButton.c((GameConfig.screenWidth - GameConfig.contentWidth) * 0.5f + GameConfig.margin, GameConfig.screenHeight - backButton.z() - GameConfig.margin);

		coinCounter = new CoinCollectWidget(game, stage, skin, "coin");
		gemCounter = new CoinCollectWidget(game, stage, skin, "gem");
		b(backButton);
	}

	/**
	 * j0() follows each non-first item, as it does after the heading and the hint. Alternating
	 * true and false calls therefore group the items into first/second pairs.
	 */
	public final void addItem(PurchaseRow item, boolean first) {
		items.add(item);
		c_2 c;
		if (first) {
			c = content.d(item);
			c.e();
			c.j();
			c.m(GameConfig.margin * 0.5f);
			c.g(GameConfig.margin);
		} else {
			c = content.d(item);
			c.e();
			c.k();
			c.m(GameConfig.margin * 0.5f);
			c.h(GameConfig.margin);
			content.j0();
		}
	}

	@Override
	public boolean dismiss() {
		if (dirty)
			game.getController().resume();
		resetZoom();
		return super.dismiss();
	}

	public final void animateIn(float delay) {
		if (!zoomed) {
			backButton.t();
			backButton.a(a_2.a(a_2.b(delay), a_2.f(0, 0), a_2.c(0), a_2.c(1, 1, 0.5f, e_2.m)));
			zoomed = true;
		}
	}

	@Override
	public void showAnimated() {
		// Read before pause() so it holds the controller's state from before the shop opened, and
		// dismiss resumes only then.
		dirty = game.getController().isRunning();
		game.getController().pause();

		if (!game.isSettingsStale()) {
			adsHint.P();
		}

		for (int i = 0; i < items.size(); i++) {
			PurchaseRow pr = items.get(i);
			pr.refreshPrice();
		}
		super.showAnimated();
		animateIn(0.1f);
	}

	/**
	 * Calls alternate true and false, giving four pairs: gems1 with gems2, gems3 with gems4,
	 * coins1 with coins2, coins3 with coins4. Each card passes its own amount position.
	 */
	public final void addProductButtons() {
		addItem(new PurchaseRow(game, skin, game.getScreenManager().getItem("sku_gems1"), 270, 230, this), true);
		addItem(new PurchaseRow(game, skin, game.getScreenManager().getItem("sku_gems2"), 270, 235, this), false);
		addItem(new PurchaseRow(game, skin, game.getScreenManager().getItem("sku_gems3"), 320, 220, this), true);
		addItem(new PurchaseRow(game, skin, game.getScreenManager().getItem("sku_gems4"), 350, 220, this), false);
		addItem(new PurchaseRow(game, skin, game.getScreenManager().getItem("sku_coins1"), 260, 235, this), true);
		addItem(new PurchaseRow(game, skin, game.getScreenManager().getItem("sku_coins2"), 270, 235, this), false);
		addItem(new PurchaseRow(game, skin, game.getScreenManager().getItem("sku_coins3"), 320, 220, this), true);
		addItem(new PurchaseRow(game, skin, game.getScreenManager().getItem("sku_coins4"), 320, 220, this), false);
	}

	public final void resetZoom() {
		if (zoomed) {
			backButton.t();
			backButton.a(a_2.d(0.1f));
			zoomed = false;
		}
	}

	/**
	 * Only the Coins and Gems types play a counter, both with 1.0 and 100, and any other type
	 * plays nothing. Unlike the special offer screen, this method does not dismiss the dialog.
	 */
	@Override
	public void onPurchase(ShopItem item) {
		if (item.getResourceType() == Shop.ResourceType.Coins)
			coinCounter.play(1.0f, 100);
		if (item.getResourceType() == Shop.ResourceType.Gems) {
			gemCounter.play(1.0f, 100);
		}
	}
}
