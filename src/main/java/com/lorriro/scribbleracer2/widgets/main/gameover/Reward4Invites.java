/*
 * A game-over button that asks the player to invite friends and pays 25 gems once the invited
 * total reaches five. The button shows friend and arrow icons plus an icon for the given resource
 * type, with a title row of label and small image placed above it. A click hands a callback to the
 * invites manager, which then either pays the reward and hides the button or refreshes the
 * remaining-friends text. Call show() to make the button visible, set the label text and start the
 * blink loop.
 */
package com.lorriro.scribbleracer2.widgets.main.gameover;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.gamestate.invites.InvitesCallback;
import com.lorriro.scribbleracer2.widgets.CashIn;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.giftdialogs.GiftDialog;

public class Reward4Invites extends ShadowButton {

  /**
   * Threshold compared against the invites manager's running invited count, not against how many
   * invites one click sent.
   */
  private final int REQUIRED_FRIENDS = 5;
  private Game game;
  private CashIn cashIn;
  private Color btnBlinkColor1, btnBlinkColor2;
  private Label label;
  private Image image;
  private Table titleTable;
  private GiftDialog giftDialog;

  public Reward4Invites(final Game game, Skin skin, Shop.ResourceType resourceType, CashIn cashIn) {
    super(game, skin, Size.M, Color.valueOf("aaff00"), false);
    this.game = game;
    this.cashIn = cashIn;

    btnBlinkColor1 = Color.valueOf("ffaa00");
    btnBlinkColor2 = Color.valueOf("aaff00");
    // Placeholder text only; updateEarnLabel replaces it when show() runs.
    label = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("invite"));
    addToButton(new Image(skin.getDrawable("friends")), 10f);
    addToButton(new Image(skin.getDrawable("arrowTiny")), 10f);

    // The resource type picks the button icon and the image beside the label; with any other type,
    // image stays null and the title row holds only the label.
    if (resourceType == Shop.ResourceType.Coins) {
      addToButton(new Image(skin.getDrawable("coinsIcon")), 10);
      image = new Image(skin.getDrawable("coinSmall"));
    } else if (resourceType == Shop.ResourceType.Gems) {
      addToButton(new Image(skin.getDrawable("gemsIcon")), 10);
      image = new Image(skin.getDrawable("gemSmall"));
    } else if (resourceType == Shop.ResourceType.Gift) {
      addToButton(new Image(skin.getDrawable("giftIcon")), 10);
      image = new Image(skin.getDrawable("gemSmall"));
    }

    // Centers the origin so any scale or rotation applied to the button pivots around its middle.
    button.setOrigin(button.getWidth() * 0.5f, button.getHeight() * 0.5f);

    titleTable = new Table();
    titleTable.add(label);
    if (image != null) {
      titleTable.add(image).width(image.getDrawable().getMinWidth()).height(image.getDrawable().getMinHeight()).space(10).padBottom(8);
    }
    // Centers the title row horizontally and sets it 32 units above the button's top edge.
    titleTable.setPosition(button.getWidth() * 0.5f, button.getHeight() + 32);
    addActor(titleTable);

    addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // Nothing is granted at click time; the decision is made only when the manager reports
        // sent invitations.
        game.getInvitesManager().onInviteClicked(new InvitesCallback() {
          @Override
          public void onSentInvitations(int invitesSent) {
            // Uses the stored total, so 3 earlier invites plus 2 sent now gives 5 and pays out.
            if (game.getInvitesManager().getInvitedCount() >= REQUIRED_FRIENDS) {
              // The amount is a fixed 25 gems whatever resource type built the button, and the
              // same 25 goes to cashIn.
              game.getShop().addGems(25, true, "reward4invitations");
              cashIn.cashIn(1, 25);
              label.setText(game.getLanguagesManager().getString("youEarned") + 25);
              // Only the button and its shadow are hidden, so the title row keeps showing the
              // earned text.
              button.setVisible(false);
              shadow.setVisible(false);
            } else {
              updateEarnLabel();
            }
          }
        });
      }
    });

  }

  /**
   * show() does not make the title row visible again, so it stays hidden after this call.
   */
  public void disableTitle() {
    titleTable.setVisible(false);
  }

  public void setGiftDialog(GiftDialog giftDialog) {
    this.giftDialog = giftDialog;
  }

  /**
   * Restores the button and shadow hidden after a payout, then refreshes the text from the current
   * invited count.
   */
  public void show() {
    setVisible(true);
    button.setVisible(true);
    shadow.setVisible(true);
    updateEarnLabel();
    // Clearing first keeps repeated show() calls from stacking a second endless blink loop.
    button.clearActions();
    // Color actions without a duration switch at once, so the button alternates between the two
    // colors every 0.5 seconds.
    button.addAction(Actions.forever(Actions.sequence(Actions.color(btnBlinkColor1), Actions.delay(0.5f), Actions.color(btnBlinkColor2), Actions.delay(0.5f))));
  }

  /**
   * With 7 invited the difference is -2, so any total of five or more counts as complete.
   */
  public boolean isRequiredInvitationCompleted() {
    int requiredFriends = REQUIRED_FRIENDS - game.getInvitesManager().getInvitedCount();
    if (requiredFriends <= 0)
      return true;
    else
      return false;
  }

  /**
   * Picks the text by remaining friends: 5 (nobody invited) uses the plain phrase, 2–4 the plural
   * "more" phrase, 1 the singular one; at 0 or below the text is left unchanged. For 3 invited,
   * remaining is 2, giving the "invite" string, then 2, then the plural phrase, then 25.
   */
  private void updateEarnLabel() {
    int requiredFriends = REQUIRED_FRIENDS - game.getInvitesManager().getInvitedCount();
    if (requiredFriends == REQUIRED_FRIENDS) {
      label.setText(game.getLanguagesManager().getString("invite") + requiredFriends + game.getLanguagesManager().getString("inviteFriendsToEarn") + 25);
    } else if (requiredFriends > 1) {
      label.setText(game.getLanguagesManager().getString("invite") + requiredFriends + game.getLanguagesManager().getString("inviteMoreFriendsToEarn") + 25);
    } else if (requiredFriends == 1) {
      label.setText(game.getLanguagesManager().getString("invite") + requiredFriends + game.getLanguagesManager().getString("inviteMoreFriendToEarn") + 25);
    }
  }

  private void analyticsTrackWatchedVideo(String reward) {
    game.getGoogleAnalytics().trackSelectContent("watchedVideo", reward);
  }
}
