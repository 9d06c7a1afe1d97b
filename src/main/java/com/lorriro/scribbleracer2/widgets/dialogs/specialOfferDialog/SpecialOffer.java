/*
 * Builds a framed offer card that shows an item's image, its title, its resource amount and its
 * price, each placed at a fixed position inside the frame's content area. The constructor creates
 * and places all four actors once. Only the price label and the item are kept, so that
 * updatePriceLabel can later rewrite the price and re-centre it.
 */
package com.lorriro.scribbleracer2.widgets.dialogs.specialOfferDialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.purchase.PurchaseItem;
import com.lorriro.scribbleracer2.widgets.FrameWithShadow;

@SuppressWarnings("WeakerAccess")
public class SpecialOffer extends FrameWithShadow {

    private Label priceLabel;
    private PurchaseItem purchaseItem;

    public SpecialOffer(Game game, Skin skin, PurchaseItem purchaseItem, float msgPosX, float msgPosY) {
        super(skin, Color.valueOf("00aaff"), null, 460, 400);

        this.purchaseItem = purchaseItem;

        Image mainImage = new Image(skin.getDrawable(purchaseItem.getDrawableName()));
        mainImage.setPosition(60, 65);
        addActor(mainImage);

        Label offerName = game.getFontManager().getFont("standardSmall").createLabel(purchaseItem.getTitle());
        // layout() must run before getGlyphLayout() is read, so the width and height used for
        // placement match this text.
        offerName.layout();
        // The x value centres the title in the content width: a content width of 400 and a text
        // width of 120 give (400 - 120) * 0.5 = 140. The y value puts the title one and a half
        // text heights plus the border below the top.
        offerName.setPosition((contentSize.x - offerName.getGlyphLayout().width) * 0.5f, contentSize.y - offerName.getGlyphLayout().height * 1.5f - Configuration.UI_BORDER);
        addActor(offerName);

        Label msgLabel = game.getFontManager().getFont("standardSmall").createLabel(Integer.toString(purchaseItem.getResourceAmount()));
        msgLabel.layout();
        // The amount label is not centred but uses the coordinates the caller passes, so each card
        // can place it next to its own image.
        msgLabel.setPosition(msgPosX, msgPosY);
        addActor(msgLabel);

        priceLabel = game.getFontManager().getFont("standardSmallCrossedDarkBlue").createLabel(purchaseItem.getPrice());
        priceLabel.layout();
        // The price is centred the same way as the title, but sits one border height above the
        // bottom.
        priceLabel.setPosition((contentSize.x - priceLabel.getGlyphLayout().width) * 0.5f, Configuration.UI_BORDER);
        addActor(priceLabel);
    }

    /**
     * The label is re-centred for the new price width.
     */
    public void updatePriceLabel() {
        priceLabel.setText(purchaseItem.getPrice());
        // Without this layout() call the centring below would use the width of the old price text.
        priceLabel.layout();
        priceLabel.setPosition((contentSize.x - priceLabel.getGlyphLayout().width) * 0.5f, Configuration.UI_BORDER);
    }

}
