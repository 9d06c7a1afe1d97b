/*
 * Presents the resource shop: a title, a remove-ads hint, then eight purchase entries laid out two
 * per row, plus a back button animated in and out on top of the dialog. show hides the ad banner
 * while remembering whether it was up, drops the hint when ads are off, refreshes each entry's
 * price and plays the back button's entrance; cancel restores the banner and hides the button. The
 * dialog is also the purchase listener each ShopEntry registers before buying, and onPurchase
 * answers a purchase with a coin or gem cash-in effect.
 */
package com.lorriro.scribbleracer2.widgets.dialogs.shopdialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.purchase.PurchaseItem;
import com.lorriro.scribbleracer2.purchase.PurchaseListener;
import com.lorriro.scribbleracer2.widgets.CashIn;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog, which shows a shop where players can buy resources.
 */
public class ShopDialog extends Dialog implements PurchaseListener {

    /**
     * Kept so show can refresh the price label of each entry; filled in layout order by
     * addPurchaseItem.
     */
    private List<ShopEntry> shopEntries = new ArrayList<ShopEntry>();
    private RoundShadowButton backBtn;
    /**
     * Records the back button's intended state so repeated show or cancel calls do not restart its
     * animation.
     */
    private boolean backBtnVisible = false;
    private Label adsHint;

    private CashIn cashInCoins;
    private CashIn cashInGems;

    /**
     * Banner state captured in show, so cancel only brings the banner back if it was up when the
     * shop opened.
     */
    private boolean wasShowingAdBanner = false;

    public ShopDialog(Game game, Stage stage, final boolean fullWidth) {
        super(game, stage);

        Label titleLabel = game.getFontManager().getFont("big").createLabel(game.getLanguagesManager().getString("shop"));
        dialog.add(titleLabel).colspan(2);
        dialog.row();

        adsHint = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("removeAdsHint"));
        adsHint.setAlignment(Align.center);

        dialog.add(adsHint).colspan(2).padTop(-20);
        dialog.row();

        addPurchaseItems();

        backBtn = new RoundShadowButton(game, skin, ShadowButton.Size.S, skin.getDrawable("backIcon"), Color.valueOf("00aaff"), false);
        backBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                cancel();
            }
        });
        // Starting at zero scale keeps the button invisible until showBackBtn scales it up.
        backBtn.setScale(0);

        // With fullWidth the button sits at the top-left corner of the full screen area; otherwise
        // x is shifted by half the gap between FULL_GAME_WIDTH and GAME_WIDTH, which is the left
        // edge of the centered game area.
        if (fullWidth)
            backBtn.setPosition(Configuration.UI_BORDER, Configuration.FULL_GAME_HEIGHT - backBtn.getHeight() - Configuration.UI_BORDER);
        else
            backBtn.setPosition((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH)*0.5f+Configuration.UI_BORDER, Configuration.FULL_GAME_HEIGHT - backBtn.getHeight() - Configuration.UI_BORDER);

        cashInCoins = new CashIn(game, stage, skin, "coin");
        cashInGems = new CashIn(game, stage, skin, "gem");
        addActor(backBtn);

    }

    /**
     * Entries go in left, right pairs, giving four rows: gems 1 and 2, gems 3 and 4, coins 1 and
     * 2, coins 3 and 4. The two numbers after each item place that entry's amount label.
     */
    private void addPurchaseItems() {
        ShopEntry shopEntry;

        shopEntry = new ShopEntry(game, skin, game.getPurchasesManager().getPurchaseItem("sku_gems1"), 270, 230, this);
        addPurchaseItem(shopEntry, true);

        shopEntry = new ShopEntry(game, skin, game.getPurchasesManager().getPurchaseItem("sku_gems2"), 270, 235, this);
        addPurchaseItem(shopEntry, false);

        shopEntry = new ShopEntry(game, skin, game.getPurchasesManager().getPurchaseItem("sku_gems3"), 320, 220, this);
        addPurchaseItem(shopEntry, true);

        shopEntry = new ShopEntry(game, skin, game.getPurchasesManager().getPurchaseItem("sku_gems4"), 350, 220, this);
        addPurchaseItem(shopEntry, false);

        shopEntry = new ShopEntry(game, skin, game.getPurchasesManager().getPurchaseItem("sku_coins1"), 260, 235, this);
        addPurchaseItem(shopEntry, true);

        shopEntry = new ShopEntry(game, skin, game.getPurchasesManager().getPurchaseItem("sku_coins2"), 270, 235, this);
        addPurchaseItem(shopEntry, false);

        shopEntry = new ShopEntry(game, skin, game.getPurchasesManager().getPurchaseItem("sku_coins3"), 320, 220, this);
        addPurchaseItem(shopEntry, true);

        shopEntry = new ShopEntry(game, skin, game.getPurchasesManager().getPurchaseItem("sku_coins4"), 320, 220, this);
        addPurchaseItem(shopEntry, false);
    }

    /**
     * A left entry only fills the first cell, while a right entry fills the second and ends the
     * row, so calls must alternate true and false to keep two entries per row.
     */
    private void addPurchaseItem(ShopEntry shopEntry, boolean left) {
        shopEntries.add(shopEntry);
        if (left) {
            dialog.add(shopEntry).expandX().left().space(Configuration.UI_BORDER*0.5f).padLeft(Configuration.UI_BORDER);
        } else {
            dialog.add(shopEntry).expandX().right().space(Configuration.UI_BORDER*0.5f).padRight(Configuration.UI_BORDER);
            dialog.row();
        }
    }

    @Override
    public void show() {
        // The banner state is read before hide is called, since reading it afterwards would lose
        // what was showing before.
        wasShowingAdBanner = game.getAdmob().isShowing();
        game.getAdmob().hide();
        if (!game.isAdActive()) {
            // remove takes the hint out of the table; nothing in this class adds it back on a
            // later show.
            adsHint.remove();
        }

        for (int i = 0; i < shopEntries.size(); i++) {
            shopEntries.get(i).updatePriceLabel();
        }

        super.show();

        showBackBtn(0.1f);
    }

    @Override
    public boolean cancel() {
        if (wasShowingAdBanner) {
            game.getAdmob().show();
        }

        hideBackBtn();
        return super.cancel();
    }

    private void hideBackBtn() {
        if (backBtnVisible) {
            backBtn.clearActions();
            backBtn.addAction(Actions.fadeOut(0.1f));
            backBtnVisible = false;
        }
    }

    private void showBackBtn(float delay) {
        if (!backBtnVisible) {
            backBtn.clearActions();
            // Waits, snaps to zero scale, restores the full alpha that an earlier fadeOut may have
            // taken, then grows to full size over half a second with a swingOut overshoot.
            backBtn.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(0, 0), Actions.fadeIn(0.0f), Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
            backBtnVisible = true;
        }
    }

    @Override
    public void onPurchase(PurchaseItem purchaseItem) {
        if (purchaseItem.getResourceType() == Shop.ResourceType.Coins) {
            cashInCoins.cashIn(1.0f, 100);
        }

        if (purchaseItem.getResourceType() == Shop.ResourceType.Gems) {
            cashInGems.cashIn(1.0f, 100);
        }
    }
}
