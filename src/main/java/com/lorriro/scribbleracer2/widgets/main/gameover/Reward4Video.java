/*
 * A game-over button that plays a rewarded video and then grants coins, gems or another gift,
 * depending on the resource type given at construction. The button and a title row above it are
 * built once; a click asks the video ad manager to show the video with a callback. When that
 * callback fires, the reward for the type is granted, the Reward4Video manager is told, and the
 * button is hidden. show() undoes what the callback changed and restarts the blink loop. For the
 * gift type, setGiftDialog must be called beforehand or only the title row is hidden.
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
import com.lorriro.scribbleracer2.handlers.VideoAdRewardCallback;
import com.lorriro.scribbleracer2.widgets.CashIn;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.giftdialogs.GiftDialog;

public class Reward4Video extends ShadowButton {

  private Game game;
  private CashIn cashIn;
  private Color btnBlinkColor1, btnBlinkColor2;
  private Label label;
  private Image image;
  private Table titleTable;
  /**
   * Kept because both the click callback and show() branch on it.
   */
  private Shop.ResourceType resourceType;
  private GiftDialog giftDialog;

  public Reward4Video(final Game game, Skin skin, Shop.ResourceType resourceType, CashIn cashIn) {
    super(game, skin, Size.M, Color.valueOf("aaff00"), false);
    this.game = game;
    this.cashIn = cashIn;
    this.resourceType = resourceType;

    btnBlinkColor1 = Color.valueOf("ffaa00");
    btnBlinkColor2 = Color.valueOf("aaff00");
    label = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("earn"));
    addToButton(new Image(skin.getDrawable("video")), 10);
    addToButton(new Image(skin.getDrawable("arrowTiny")), 10);

    if (resourceType == Shop.ResourceType.Coins) {
      addToButton(new Image(skin.getDrawable("coinsIcon")), 10);
      image = new Image(skin.getDrawable("coinSmall"));
    } else if (resourceType == Shop.ResourceType.Gems) {
      addToButton(new Image(skin.getDrawable("gemsIcon")), 10);
      image = new Image(skin.getDrawable("gemSmall"));
    } else if (resourceType == Shop.ResourceType.Gift) {
      // The gift type replaces the default "earn" text; show() makes the same choice again.
      label.setText(game.getLanguagesManager().getString("getOneMore"));
      addToButton(new Image(skin.getDrawable("giftIcon")), 10);
      image = new Image(skin.getDrawable("giftIconSmall"));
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
      public void changed(ChangeEvent changeEvent, Actor actor) {
        // Grants happen only inside onVideoReward, never at click time.
        game.getVideoAdManager().showV4VC(new VideoAdRewardCallback() {
          @Override
          public void onVideoReward() {
            if (resourceType == Shop.ResourceType.Coins) {
              // Coins are a fixed 300; the label, the shop and cashIn all use that same number.
              label.setText(game.getLanguagesManager().getString("youEarned") + "300");
              game.getShop().addCoins(300, true, "reward4video");
              cashIn.cashIn(1, 300);
              analyticsTrackWatchedVideo("coins");
            } else if (resourceType == Shop.ResourceType.Gems) {
              // The gem amount is read from the Reward4Video manager at reward time, so it can
              // differ between videos.
              int gems = game.getGameState().getReward4VideoManager().getGemsReward();
              label.setText(game.getLanguagesManager().getString("youEarned") + gems);
              game.getShop().addGems(gems, true, "reward4video");
              cashIn.cashIn(1, gems);
              analyticsTrackWatchedVideo("gems");
            } else if (resourceType == Shop.ResourceType.Gift) {
              // The gift dialog is optional; without it the gift case only hides the title row and
              // logs the event.
              if (giftDialog != null) {
                giftDialog.resetDialog(true);
              }
              titleTable.setVisible(false);
              analyticsTrackWatchedVideo("gift");
            }
            // Runs for every type so the manager records which kind of reward was just collected.
            game.getGameState().getReward4VideoManager().gotVideoReward(resourceType);
            button.setVisible(false);
            shadow.setVisible(false);
          }
        });
      }
    });

  }

  public void setGiftDialog(GiftDialog giftDialog) {
    this.giftDialog = giftDialog;
  }

  /**
   * Resets the earned text and the hidden title row left behind by a previous reward, so the
   * widget can be reused on the next game-over.
   */
  public void show() {
    setVisible(true);
    button.setVisible(true);
    shadow.setVisible(true);
    titleTable.setVisible(true);
    if (resourceType == Shop.ResourceType.Gift) {
      label.setText(game.getLanguagesManager().getString("getOneMore"));
    } else {
      label.setText(game.getLanguagesManager().getString("earn"));
    }
    // Clearing first keeps repeated show() calls from stacking a second endless blink loop.
    button.clearActions();
    button.addAction(Actions.forever(Actions.sequence(Actions.color(btnBlinkColor1), Actions.delay(0.5f), Actions.color(btnBlinkColor2), Actions.delay(0.5f))));
  }

  /**
   * Sends a "watchedVideo" event with the reward kind: "coins", "gems" or "gift".
   */
  private void analyticsTrackWatchedVideo(String reward) {
    game.getGoogleAnalytics().trackSelectContent("watchedVideo", reward);
  }
}
