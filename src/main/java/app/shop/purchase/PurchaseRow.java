/*
 * Builds one shop card for a ShopItem with its image, title, amount and a price button. The button
 * and a touch-enabled Table both start the item's purchase with the given ShopScreen as listener,
 * and a tap on the table also calls getLevels().onTap(). refreshPrice updates the button text and
 * re-centres it.
 */
package app.shop.purchase;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import game.shop.ShopItem;
import app.hud.ItemCard;
import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.h_2;
import d.c.a.v.a.i.m;
import d.c.a.v.a.j.c_2;
import d.c.a.v.a.j.d_2;

public class PurchaseRow extends ItemCard {
	public ShadowButton buyButton;
	/**
	 * Kept so a(delta) can read d() from it on each update.
	 */
	public d_2 tapListener;
	public ShopItem product;
	public h_2 priceLabel;
	
	public PurchaseRow(final RacerGame game, m skin, final ShopItem item, float amountPosX, float amountPosY, final ShopScreen screen) {
		super(skin, d.c.a.r.b_2.a("00aaff"), null, 495, 400);
		this.product = item;		
				
		e_2 background = new e_2(skin.a(item.getIapKey()));	
		background.c(60, 65);
		
		b(background);

		h_2 title = game.getSkins().get("standardSmall").create(item.getTitle());
		title.T();
		title.c((size.x - title.V().b) * 0.5f, size.y - title.V().c * 1.5f - GameConfig.margin);
		b(title);

		h_2 amount = game.getSkins().get("standardSmall").create(Integer.toString(item.getAmount()));
		amount.T();
		amount.c(amountPosX, amountPosY);
		b(amount);
		
		buyButton = new ShadowButton(game, skin, ShadowButton.Size.S, d.c.a.r.b_2.a("aaff00"), false);
		priceLabel = game.getSkins().get("standardSmall").create(item.getPrice());
		buyButton.setContent(priceLabel);
		buyButton.c((size.x - buyButton.J()) * 0.5f, GameConfig.margin);
		buyButton.b(new c_2() {
			@Override
			public void a(c_2.a_2 event, d.c.a.v.a.b_2 actor) {
				game.getScreenManager().setPurchaseListener(screen);
				game.getScreenManager().purchase(item.getSku(), null);
			}
		});
				
		Table touchMask = new Table();
		touchMask.e(495, 400);
		touchMask.a(Touchable.enabled);
		b(touchMask);
		
		touchMask.b(tapListener = new d_2() {
			@Override
			public void b(InputEvent event, float x, float y) {
				super.b(event, x, y);
				game.getScreenManager().setPurchaseListener(screen);
				game.getScreenManager().purchase(item.getSku(), null);		
				game.getLevels().onTap();
			}
		});
			
		b(buyButton);
	}
	
	@Override
	public void a(float delta) {
		super.a(delta);
		
		// buyButton.g receives tapListener.d() on every update, tying the button to the mask's
		// listener.
		buyButton.g(tapListener.d());
	}
	
	public void refreshPrice() {
		priceLabel.a(product.getPrice());
		// The x is recomputed only after the text change and m0(), so the J() value used for
		// centring is read after both.
		buyButton.m0();
		buyButton.c((size.x - buyButton.J()) * 0.5f, GameConfig.margin);
	}
}
