/*
 * Builds a fixed-size offer card for one ShopItem, showing the image named by its IAP key, its
 * title and amount, and its price in the crossed dark-blue style. The title and price each get an
 * x of half of size.x minus their own V().b, and the caller supplies the amount's position.
 * refreshPrice later rewrites the price text in place.
 */
package app.shop.offer;

import app.GameConfig;
import app.RacerGame;
import game.shop.ShopItem;
import app.hud.ItemCard;
import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.h_2;
import d.c.a.v.a.i.m;

public class ProductCard extends ItemCard {
	public ShopItem product;
	/**
	 * Kept as a field so refreshPrice can set new text on the same label when prices change.
	 */
	public h_2 priceLabel;
	
	public ProductCard(final RacerGame game, m skin, ShopItem item, float amountPosX, float amountPosY) {
		super(skin, d.c.a.r.b_2.a("00aaff"), null, 460, 400);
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
		
		priceLabel = game.getSkins().get("standardSmallCrossedDarkBlue").create(item.getPrice());
		priceLabel.T();
		priceLabel.c((size.x - priceLabel.V().b) * 0.5f, GameConfig.margin);
		b(priceLabel);
	}

	public void refreshPrice() {
		// The label is re-centred for the new price width.
		priceLabel.a(product.getPrice());
		priceLabel.T();
		priceLabel.c((size.x - priceLabel.V().b) * 0.5f, GameConfig.margin);
	}
}
