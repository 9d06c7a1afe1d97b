/*
 * Builds a dialog that sells one bundle made of a gem card and a coin card, plus ad removal, with
 * a countdown until the offer closes. The constructor adds the table rows in order: title, timer,
 * the two cards joined by "+", the ad labels, the price and the buy button. The back button is
 * added outside the table. show refreshes prices, hides the ad banner and animates the back button
 * in, and cancel undoes both. Buying registers this dialog as purchase listener, so onPurchase
 * plays cash-in effects, closes the dialog and records the purchase. act rewrites the countdown
 * every frame.
 */
package com.lorriro.scribbleracer2.widgets.dialogs.specialOfferDialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.purchase.PurchaseItem;
import com.lorriro.scribbleracer2.purchase.PurchaseListener;
import com.lorriro.scribbleracer2.widgets.CashIn;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.Dialog;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;

import java.util.ArrayList;

public class SpecialOfferDialog extends Dialog implements PurchaseListener {

    private Label priceLabel;
    private Label adsLabel;
    private Label adsVideoHintLabel;
    private Label hoursLabel;
    private Label minutesLabel;
    private Label secondsLabel;
    private Label separatorLabel1;
    private Label separatorLabel2;
    private Table timeTable;
    private CashIn cashInCoins;
    private CashIn cashInGems;
    private ArrayList<SpecialOffer> specialOfferEntries = new ArrayList<SpecialOffer>();
    private boolean backBtnVisible = false;
    private boolean wasShowingAdBanner = false;
    private RoundShadowButton backBtn;
    private GameScreenUI ui;

    public SpecialOfferDialog(Game game, Stage uiStage, boolean fullWidth, final GameScreenUI ui) {
        super(game, uiStage);

        this.ui = ui;

        Label specialOfferLabel = game.getFontManager().getFont("big").createLabel(game.getLanguagesManager().getString("specialOffer"));
        // colspan(3) makes the row span the three cells of the offer row: left card, plus sign,
        // right card.
        dialog.add(specialOfferLabel).colspan(3);
        dialog.row();

        addTimer();

        addSpecialOffers();
        dialog.row();

        backBtn = new RoundShadowButton(
                game,
                skin,
                ShadowButton.Size.S,
                skin.getDrawable("backIcon"),
                Color.valueOf("00aaff"),
                false
        );

        backBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                cancel();
            }
        });

        // The button starts at scale 0 and stays invisible until the animation in showBackBtn
        // scales it up.
        backBtn.setScale(0);

        if (fullWidth) {
            backBtn.setPosition(
                    Configuration.UI_BORDER,
                    Configuration.FULL_GAME_HEIGHT - backBtn.getHeight() - Configuration.UI_BORDER
            );
        } else {
            // Shifting x by half the difference between full and game width puts the button at the
            // top-left of the centred game area. With 1920 and 1600 the shift is 160 plus the
            // border.
            backBtn.setPosition(
                    (Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + Configuration.UI_BORDER,
                    Configuration.FULL_GAME_HEIGHT - backBtn.getHeight() - Configuration.UI_BORDER
            );
        }

        cashInCoins = new CashIn(game, uiStage, skin, "coin");
        cashInGems = new CashIn(game, uiStage, skin, "gem");

        adsLabel = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("plusRemoveAllAds"));
        dialog.add(adsLabel).colspan(3).space(50).spaceBottom(0);
        dialog.row();
        
        adsVideoHintLabel = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("removeAdsVideoHint"));
        dialog.add(adsVideoHintLabel).colspan(3).space(50).spaceTop(0);
        dialog.row();

        // The text is "for" + price + "only". show rebuilds it from the current price each time
        // the dialog opens.
        priceLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("for") + game.getPurchasesManager().getPurchaseItem("sku_specialoffer1").getPrice() + game.getLanguagesManager().getString("only"));
        dialog.add(priceLabel).colspan(3).space(50);
        dialog.row();

        ShadowButton buyBtn = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("aaff00"), false);

        Label buyBtnLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("getItNow"));
        buyBtnLabel.layout();
        buyBtn.addToButton(buyBtnLabel);
        buyBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The listener is registered at the moment of the tap, so onPurchase reacts to the
                // purchase started by this button.
                game.getPurchasesManager().addListener(SpecialOfferDialog.this);
                game.getPurchasesManager().buy("sku_specialoffer1", "specialOfferDialog");
            }
        });
        // The preferred width is the label width plus 300, which leaves room around the text.
        dialog.add(buyBtn).colspan(3).prefWidth(buyBtnLabel.getGlyphLayout().width + 300).space(50);

        Image specialOfferImg = new Image(skin.getDrawable("specialOffer"));
        // The negative x makes the badge stick out past the button's left edge. Because it is a
        // child of the button, it moves with the button.
        specialOfferImg.setPosition(-100, 50);
        buyBtn.addActor(specialOfferImg);

        // The back button is added directly to the dialog rather than to the table, so table
        // layout does not change its absolute position.
        addActor(backBtn);
    }

    private void addTimer() {
        timeTable = new Table();
        // The time labels start empty, and act fills them on every frame.
        hoursLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
        minutesLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
        secondsLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
        separatorLabel1 = game.getFontManager().getFont("standardSmallMono").createLabel(":");
        separatorLabel2 = game.getFontManager().getFont("standardSmallMono").createLabel(":");

        Label descriptionLabel = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("offerCloses"));
        timeTable.add(descriptionLabel);

        timeTable.add(hoursLabel);
        timeTable.add(separatorLabel1);
        timeTable.add(minutesLabel);
        timeTable.add(separatorLabel2);
        timeTable.add(secondsLabel);

        dialog.add(timeTable).colspan(3).padBottom(50);
        dialog.row();
    }

    private void addSpecialOffers() {
        // The last two arguments set where each card shows its amount label, so the gem card and
        // the coin card can place it differently.
        SpecialOffer specialOffer1 = new SpecialOffer(game, skin, game.getPurchasesManager().getPurchaseItem("sku_gems1"), 270, 230);
        addSpecialOffer(specialOffer1, true);

        Label plusLabel = game.getFontManager().getFont("big").createLabel("+");
        dialog.add(plusLabel);

        SpecialOffer specialOffer2 = new SpecialOffer(game, skin, game.getPurchasesManager().getPurchaseItem("sku_coins1"), 260, 235);
        addSpecialOffer(specialOffer2, false);
    }

    private void addSpecialOffer(SpecialOffer newEntry, boolean alignLeft) {
        // Entries are kept in a list so that show can refresh each card's price. expandX with left
        // or right alignment pushes the two cards to opposite edges, padded by the border.
        specialOfferEntries.add(newEntry);
        if (alignLeft) {
            dialog.add(newEntry).expandX().left().space(Configuration.UI_BORDER * 0.5f).padLeft(Configuration.UI_BORDER);
        } else {
            dialog.add(newEntry).expandX().right().space(Configuration.UI_BORDER * 0.5f).padRight(Configuration.UI_BORDER);
        }
    }

    public void maybeShow() {
        if (game.getGameState().getSpecialOfferManager().shouldDisplayDialogAutomatically()) {
            show();
            // The manager is told about the automatic display only when the dialog was actually
            // shown.
            game.getGameState().getSpecialOfferManager().displayedDialogAutomatically();
        }
    }

    @Override
    public void show() {
        // The banner state is saved before hiding it, so cancel shows the banner again only if it
        // was visible before.
        wasShowingAdBanner = game.getAdmob().isShowing();
        game.getAdmob().hide();

        priceLabel.setText(game.getLanguagesManager().getString("for") + game.getPurchasesManager().getPurchaseItem("sku_specialoffer1").getPrice() + game.getLanguagesManager().getString("only"));

        for (int i = 0; i < specialOfferEntries.size(); i++) {
            specialOfferEntries.get(i).updatePriceLabel();
        }

        if (!game.isAdActive()) {
            // The ad labels are removed from the table and nothing here adds them back, so they
            // stay gone on later shows.
            adsLabel.remove();
            adsVideoHintLabel.remove();
        }
        super.show();
        showBackBtn(0.1f);
    }

    @Override
    public boolean cancel() {
        if (wasShowingAdBanner) {
            game.getAdmob().show();
        }

        // The backBtnVisible flag in hideBackBtn and showBackBtn stops repeated calls from
        // restarting an animation that is already running.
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
            // The sequence waits, snaps to scale 0, sets full alpha to undo an earlier fadeOut,
            // then grows to full size over 0.5 s with a swing-out overshoot.
            backBtn.addAction(
                    Actions.sequence(
                            Actions.delay(delay),
                            Actions.scaleTo(0, 0),
                            Actions.fadeIn(0),
                            Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)
                    )
            );
            backBtnVisible = true;
        }
    }

    @Override
    public void onPurchase(PurchaseItem purchaseItem) {
        cashInCoins.cashIn(1, 100);
        cashInGems.cashIn(1.5f, 100);
        // cancel restores the ad banner if it was showing and hides the back button before the
        // purchase is recorded.
        cancel();
        // ui is null when the dialog is built without a game screen UI, so there may be no offer
        // button to hide.
        if (ui != null) {
            ui.hideSpecialOfferBtn();
        }
        game.getGameState().getSpecialOfferManager().purchasedSpecialOffer();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Worked example: 3,725,400 ms gives 3725 s, which is 1 hour with 125 s left, then 2
        // minutes with 5 s left. The display reads 01:02:05, because append(value, 2) pads each
        // value with zeros to at least two digits.
        long remainingOfferMillis = game.getGameState().getSpecialOfferManager().getRemainingOfferTime();
        long offeringRemainingSeconds = remainingOfferMillis/1000;
        long hours = offeringRemainingSeconds / 3600;
        offeringRemainingSeconds = offeringRemainingSeconds - (hours * 3600);
        long minutes = offeringRemainingSeconds / 60;
        offeringRemainingSeconds = offeringRemainingSeconds - (minutes * 60);
        long secs = offeringRemainingSeconds;

        // The label's text builder is edited in place instead of calling setText.
        // invalidateHierarchy is then needed so the label and the table measure the new text
        // again.
        hoursLabel.getText().setLength(0);
        hoursLabel.getText().append(hours, 2);
        hoursLabel.invalidateHierarchy();

        minutesLabel.getText().setLength(0);
        minutesLabel.getText().append(minutes, 2);
        minutesLabel.invalidateHierarchy();

        secondsLabel.getText().setLength(0);
        secondsLabel.getText().append(secs, 2);
        secondsLabel.invalidateHierarchy();
    }
}
