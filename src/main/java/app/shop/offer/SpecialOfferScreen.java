/*
 * Shows the special offer dialog. It has a heading, a countdown fed by the stage offer timer, a
 * gem card and a coin card joined by a plus sign, remove-ads lines, the bundle price and a button
 * that buys sku_specialoffer1. showAnimated pauses the game controller and refreshes every price,
 * and dismiss resumes the controller only if it was running when the dialog opened. onPurchase
 * closes the dialog, tells the menu listener and marks the offer timer as purchased.
 */
package app.shop.offer;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import game.shop.PurchaseListener;
import game.shop.ShopItem;
import app.hud.CoinCollectWidget;
import app.hud.RoundIconButton;
import app.ui.dialog.BaseDialog;
import app.ui.menu.MainMenu;
import d.c.a.v.a.g_2;
import d.c.a.v.a.h.a_2;
import d.c.a.v.a.i.c_2;
import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.h_2;

import java.util.ArrayList;
import java.util.List;

public class SpecialOfferScreen extends BaseDialog implements PurchaseListener {
	public RoundIconButton backButton;
	public boolean zoomed = false;
	/**
	 * Holds every card added through addCard, so showAnimated can refresh each card's price.
	 */
	public List<ProductCard> cards = new ArrayList<ProductCard>();
	public CoinCollectWidget coinCounter;
	public CoinCollectWidget gemCounter;
	public Table offerTable;
	public h_2 daysLabel;
	public h_2 hoursLabel;
	public h_2 secondsLabel;
	public h_2 colonLabel1;
	public h_2 colonLabel2;
	/**
	 * Set on every showAnimated and never cleared by dismiss. It stays false if the dialog is
	 * dismissed without having been shown.
	 */
	public boolean dirty = false;
	public MainMenu listener;
	public h_2 removeAdsLabel;
	public h_2 removeAdsHintLabel;
	public h_2 offerPriceLabel;
	
	/**
	 * Content cells are added top to bottom in call order: heading, countdown, cards, remove-ads
	 * lines, price and buy button. The back button goes in with b(backButton) instead of
	 * content.d.
	 */
	public SpecialOfferScreen(final RacerGame game, g_2 stage, boolean backLeft, MainMenu listener) {
		super(game, stage);
		
		this.listener = listener;
		
		h_2 label = game.getSkins().get("big").create(game.getStrings().get("specialOffer"));
		content.d(label).a(3);
		content.j0();
		
		buildCountdown();
		
		addCards();
				
		content.j0();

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
		
		removeAdsLabel = game.getSkins().get("standardSmall").create(game.getStrings().get("plusRemoveAllAds"));
		c_2 cell = content.d(removeAdsLabel);
		cell.a(3);
		cell.m(50);
		cell.n(0);
		content.j0();

		removeAdsHintLabel = game.getSkins().get("little").create(game.getStrings().get("removeAdsVideoHint"));
		cell = content.d(removeAdsHintLabel);
		cell.a(3);
		cell.m(50);
		cell.o(0);
		content.j0();

		// Joins the "for" string, the current price of sku_specialoffer1 and the "only" string
		// with no spaces between them. showAnimated rebuilds the text the same way, so it shows
		// the price as of each opening.
		offerPriceLabel = game.getSkins().get("standardLarge").create(game.getStrings().get("for") + game.getScreenManager().getItem("sku_specialoffer1").getPrice() + game.getStrings().get("only"));		
		cell = content.d(offerPriceLabel);
		cell.a(3);
		cell.m(50);
		content.j0();		

		ShadowButton button = new ShadowButton(game, skin, ShadowButton.Size.M, d.c.a.r.b_2.a("aaff00"), false);
		h_2 getItNow = game.getSkins().get("standardLarge").create(game.getStrings().get("getItNow"));
		getItNow.T();
		button.setContent(getItNow);
		button.b(new d.c.a.v.a.j.c_2() {
			@Override
			public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
				// The listener is set to this screen before the purchase starts, so this
				// onPurchase is the one called. PurchaseRow sets the shop screen instead.
				game.getScreenManager().setPurchaseListener(SpecialOfferScreen.this);
				game.getScreenManager().purchase("sku_specialoffer1", "specialOfferDialog");
			}
		});
		
		cell = content.d(button);
		cell.a(3);
		cell.k(getItNow.V().b + 300);
		cell.m(50);
		
		e_2 offer = new e_2(skin.a("specialOffer"));
		offer.c(-100, 50);
		button.b(offer);
		
		b(backButton);
	}

	/**
	 * The branches differ only in j() with g(margin) for the first card versus k() with h(margin)
	 * for the others, and both apply e() and m(half margin). Unlike ShopScreen.addItem, it never
	 * calls content.j0().
	 */
	public final void addCard(ProductCard pr, boolean first) {
		cards.add(pr);
		c_2 c;
		if (first) {
			c = content.d(pr);
			c.e();
			c.j();
			c.m(GameConfig.margin * 0.5f);
			c.g(GameConfig.margin);
		} else {
			c = content.d(pr);
			c.e();
			c.k();
			c.m(GameConfig.margin * 0.5f);
			c.h(GameConfig.margin);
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
			backButton.a(a_2.a(a_2.b(delay), a_2.f(0, 0), a_2.c(0), a_2.c(1, 1, 0.5f, d.c.a.t.e_2.m)));
			zoomed = true;
		}
	}

	@Override
	public void showAnimated() {
		// Read before pause() so it captures the controller's state from before this dialog
		// opened.
		dirty = game.getController().isRunning();
		game.getController().pause();
		
		offerPriceLabel.a(game.getStrings().get("for") + game.getScreenManager().getItem("sku_specialoffer1").getPrice() + game.getStrings().get("only"));

		for (int i = 0; i < cards.size(); i++) {
			ProductCard pr = cards.get(i);
			pr.refreshPrice();
		}
		
		if (!game.isSettingsStale()) {
			removeAdsLabel.P();
			removeAdsHintLabel.P();
		}
		
		super.showAnimated();
		animateIn(0.1f);
	}

	/**
	 * The gem card is flagged first and the coin card is not, with a "+" label from the big skin
	 * between them. Each card passes its own amount position: 270,230 and 260,235.
	 */
	public final void addCards() {
		addCard(new ProductCard(game, skin, game.getScreenManager().getItem("sku_gems1"), 270, 230), true);
		content.d(game.getSkins().get("big").create("+"));

		addCard(new ProductCard(game, skin, game.getScreenManager().getItem("sku_coins1"), 260, 235), false);
	}

	/**
	 * The three value labels start with null text and are filled by a(delta), while the colon
	 * labels never change. All six labels sit in offerTable, which enters content as one cell.
	 */
	public final void buildCountdown() {		
		offerTable = new Table();
		daysLabel = game.getSkins().get("standardSmallMono").create((String) null); 
		hoursLabel = game.getSkins().get("standardSmallMono").create((String) null);
		secondsLabel = game.getSkins().get("standardSmallMono").create((String) null);
		colonLabel1 = game.getSkins().get("standardSmallMono").create(":"); 
		colonLabel2 = game.getSkins().get("standardSmallMono").create(":"); 

		offerTable.d(game.getSkins().get("standardSmall").create(game.getStrings().get("offerCloses")));
		offerTable.d(daysLabel);
		offerTable.d(colonLabel1);
		offerTable.d(hoursLabel);
		offerTable.d(colonLabel2);
		offerTable.d(secondsLabel);
		
		c_2 cell = content.d(offerTable);
		cell.a(3);
		cell.f(50);
		content.j0();
	}
	
	public final void resetZoom() {
		if (zoomed) {
			backButton.t();
			backButton.a(a_2.d(0.1f));
			zoomed = false;
		}
	}

	@Override
	public void a(float delta) {
		super.a(delta);

		// Remaining millis become whole seconds. Seconds / 3600 go to daysLabel, the rest / 60 to
		// hoursLabel, and what is left to secondsLabel. Example: 7,384,000 ms gives 7384 s, so
		// daysLabel shows 2; the 184 s left give hoursLabel 3 and secondsLabel 4.
		long displayHm = game.getStages().getOfferTimer().getRemainingMillis() / 1000;
		final long displayDays = displayHm / (60 * 60);
		displayHm -= displayDays * 60 * 60;
		final long displayHours = displayHm / 60L;
		displayHm -= displayHours * 60;
		final long displayMinutes = displayHm;
		daysLabel.X().c(0);
		daysLabel.X().a(displayDays, 2);
		daysLabel.i();
		hoursLabel.X().c(0);
		hoursLabel.X().a(displayHours, 2);
		hoursLabel.i();
		secondsLabel.X().c(0);
		secondsLabel.X().a(displayMinutes, 2);
		secondsLabel.i();
	}
	
	public void checkOfferExpired() {		
		// An expired timer brings the dialog up again and restarts, so each expiry found here
		// causes one showing.
		if (game.getStages().getOfferTimer().isExpired()) {
			showAnimated();
			game.getStages().getOfferTimer().restart();
		}
	}
	
	@Override
	public void onPurchase(ShopItem item) {
		coinCounter.play(1.0f, 100);
		gemCounter.play(1.5f, 100);
		dismiss();
		if (listener != null)
			listener.fadeOutSpecialOffer();
		game.getStages().getOfferTimer().markPurchased();
	}
}
