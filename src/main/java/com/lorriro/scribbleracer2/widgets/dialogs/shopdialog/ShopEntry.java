/*
 * Draws one shop offer as a 495 by 400 framed panel holding the item's image, a centered title, an
 * amount label and a buy button that shows the price. Both the buy button and a transparent table
 * covering the panel start a purchase: each registers the owning ShopDialog as purchase listener
 * and then asks the purchases manager to buy the item's SKU. act copies the table's pressed state
 * onto the button, so a press anywhere on the panel looks like a button press.
 */
package com.lorriro.scribbleracer2.widgets.dialogs.shopdialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.purchase.PurchaseItem;
import com.lorriro.scribbleracer2.widgets.FrameWithShadow;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

/**
 * Definition of a shop entry.
 */
public class ShopEntry extends FrameWithShadow {

    private PurchaseItem purchaseItem;
    private ShopDialog dialog;
    private ShadowButton buyBtn;
    private Label priceLabel;
    private ClickListener clickListener;

    public ShopEntry(final Game game, Skin skin, final PurchaseItem purchaseItem, float amountX, float amountY, final ShopDialog dialog) {
        super(skin, Color.valueOf("00aaff"), null, 495, 400);
        this.purchaseItem = purchaseItem;
        this.dialog = dialog;

        Image image = new Image(skin.getDrawable(purchaseItem.getDrawableName()));
        image.setPosition(60, 65);
        addActor(image);

        Label textLabel = game.getFontManager().getFont("standardSmall").createLabel(purchaseItem.getTitle());
        // layout runs first so the glyph layout holds the real text size used by the centering
        // below.
        textLabel.layout();
        // x centers the title in the content width, for example a title 200 wide in a 500 wide
        // area starts at x 150; y sits one and a half line heights plus UI_BORDER below the
        // content top.
        textLabel.setPosition((contentSize.x-textLabel.getGlyphLayout().width)*0.5f, contentSize.y - textLabel.getGlyphLayout().height*1.5f - Configuration.UI_BORDER);
        addActor(textLabel);

        Label amountLabel = game.getFontManager().getFont("standardSmall").createLabel(Integer.toString(purchaseItem.getResourceAmount()));
        amountLabel.layout();
        amountLabel.setPosition(amountX, amountY);
        addActor(amountLabel);

        buyBtn = new ShadowButton(game, skin, ShadowButton.Size.S, Color.valueOf("aaff00"), false);

        priceLabel = game.getFontManager().getFont("standardSmall").createLabel(purchaseItem.getPrice());
        buyBtn.addToButton(priceLabel);

        // The button is centered the same way as the title and lifted UI_BORDER off the bottom.
        buyBtn.setPosition((contentSize.x-buyBtn.getWidth())*0.5f, Configuration.UI_BORDER);
        buyBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getPurchasesManager().addListener(dialog);
                game.getPurchasesManager().buy(purchaseItem.getSku(), null);

            }
        });

        // If the buy button is hit, this table is not detected anymore.
        Table clickTable = new Table();
        clickTable.setSize(495, 400);
        clickTable.setTouchable(Touchable.enabled);
        addActor(clickTable);

        clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.getPurchasesManager().addListener(dialog);
                game.getPurchasesManager().buy(purchaseItem.getSku(), null);
                game.getCommonSoundEffects().playClickSound();
            }
        };

        clickTable.addListener(clickListener);

        // Added last so the button lies above clickTable and receives touches on its own area.
        addActor(buyBtn);
    }

    public void updatePriceLabel() {
        priceLabel.setText(purchaseItem.getPrice());
        // A new price can change the label's width, so the button is resized first and then
        // re-centered with the constructor's formula.
        buyBtn.updateSize();
        buyBtn.setPosition((contentSize.x-buyBtn.getWidth())*0.5f, Configuration.UI_BORDER);

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Because act runs every frame, the button's pressed look tracks clickTable's press state
        // without an extra listener.
        buyBtn.setVisualDown(clickListener.isVisualPressed());
    }
}
