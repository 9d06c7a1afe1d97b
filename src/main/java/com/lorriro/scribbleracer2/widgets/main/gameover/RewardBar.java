/*
 * An abstract progress bar for the game-over screen that fills toward a score threshold and pays a
 * resource reward when full; subclasses supply the threshold, the amount and the resource type.
 * Callers run show() first, then call setVisibleScoreSum repeatedly as a score count-up advances,
 * then finishedCountUp() to stop the particle sprays. Each frame act() moves the glow to the end
 * of the filled part and keeps the sprays on it, and draw() paints the sprays over the table. The
 * playedSound and plusValueLabelFadingOut flags, both reset in show(), make the sound and the
 * payout happen at most once per show().
 */
package com.lorriro.scribbleracer2.widgets.main.gameover;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.game.effects.Spray;
import com.lorriro.scribbleracer2.widgets.CashIn;
import com.lorriro.scribbleracer2.widgets.ResourceWidget;

public abstract class RewardBar extends Table {

  /**
   * Its score sum and current play score decide in show() whether the reward was already earned
   * before this run.
   */
  protected Level level;

  private Game game;
  private CashIn cashIn;

  private ResourceWidget resourceWidget;

  private Table container;
  private Image shadowImage;
  private Image iconImageActive, iconImageInactive;
  private Image shineImage;
  private Image bar, filledStart;
  private Table filledTable;
  private Image glow;
  private Label plusValueLabel;
  private Spray topSpray, bottomSpray;

  private String plusSign = "+";
  /**
   * Once true, setVisibleScoreSum skips the label animation and the cashIn payout.
   */
  private boolean plusValueLabelFadingOut = false;
  private boolean playedSound;

  /**
   * Subclasses set this to move the "+reward" label relative to the inactive icon.
   */
  protected Vector2 plusLabelOffset = new Vector2();

  public RewardBar(Game game, Level level, Skin skin, ResourceWidget resourceWidget, String type, Color color, float shadowOffsetX, float shadowOffsetY, CashIn cashIn) {
    this.game = game;
    this.level = level;
    this.cashIn = cashIn;
    this.resourceWidget = resourceWidget;

    container = new Table();

    // Children go into container with addActor and no table cells, so every size and position here
    // is set by hand.
    shadowImage = new Image(skin.getDrawable("resourceShadow"));
    shadowImage.setSize(shadowImage.getDrawable().getMinWidth(), shadowImage.getDrawable().getMinHeight());
    shadowImage.setTouchable(Touchable.disabled);

    // Drawable names are built from type, so type "coins" needs "coinsIcon", "coinsIconInactive",
    // "coinsBarStart" and the tiled "coinsBar".
    iconImageActive = new Image(skin.getDrawable(type + "Icon"));
    iconImageActive.setSize(iconImageActive.getDrawable().getMinWidth(), iconImageActive.getDrawable().getMinHeight());
    iconImageActive.setOrigin(iconImageActive.getWidth() * 0.5f, iconImageActive.getHeight() * 0.5f);

    iconImageInactive = new Image(skin.getDrawable(type + "IconInactive"));
    iconImageInactive.setSize(iconImageInactive.getDrawable().getMinWidth(), iconImageInactive.getDrawable().getMinHeight());
    iconImageInactive.setOrigin(iconImageInactive.getWidth() * 0.5f, iconImageInactive.getHeight() * 0.5f);

    shineImage = new Image(skin.getDrawable("iconShine"));
    shineImage.setSize(shineImage.getDrawable().getMinWidth(), shineImage.getDrawable().getMinHeight());
    shineImage.setOrigin(shineImage.getWidth() * 0.5f, shineImage.getHeight() * 0.5f);

    bar = new Image(skin.getDrawable("rewardBarFrame"));
    bar.setColor(color);
    bar.setWidth(250);

    // Centers both icons 9 units past the 250-wide frame's right end: a 40-wide icon lands at x =
    // 250 + 9 - 20 = 239.
    iconImageActive.setPosition(bar.getWidth() + 9 - iconImageActive.getDrawable().getMinWidth() * 0.5f, -8);
    iconImageInactive.setPosition(bar.getWidth() + 9 - iconImageInactive.getDrawable().getMinWidth() * 0.5f, -8);
    // Shifts the shine down by half its extra height so it stays centered on the icon.
    shineImage.setPosition(bar.getWidth() + 9 - shineImage.getDrawable().getMinWidth() * 0.5f, -8 - (shineImage.getHeight() - iconImageActive.getHeight()) * 0.5f);
    // One full turn every 10 seconds, repeated without end.
    shineImage.addAction(Actions.forever(Actions.rotateBy(-360, 10f)));
    shineImage.setColor(1, 1, 1, 0.7f);

    shadowImage.setPosition(iconImageActive.getX() - shadowOffsetX, iconImageActive.getY() - shadowOffsetY);

    filledStart = new Image(skin.getDrawable(type + "BarStart"));
    filledStart.setSize(filledStart.getDrawable().getMinWidth(), filledStart.getDrawable().getMinHeight());
    // The fill begins at (7, 6) inside the frame with its end cap; the tiled part follows the cap,
    // and setVisibleScoreSum resizes its width.
    filledStart.setPosition(7, 6);

    filledTable = new Table();
    filledTable.setBackground(skin.getTiledDrawable(type + "Bar"));
    filledTable.setSize(100, 54);
    filledTable.setPosition(filledStart.getX() + filledStart.getWidth(), filledStart.getY());

    glow = new Image(skin.getDrawable("barGlow"));
    glow.setSize(glow.getDrawable().getMinWidth(), glow.getDrawable().getMinHeight());

    plusValueLabel = game.getFontManager().getFont("little").createLabel(null);

    // The add order is the draw order: frame under the fill, shine behind the icons, the plus
    // label on top.
    addActor(container);
    container.addActor(bar);
    container.addActor(filledStart);
    container.addActor(filledTable);
    container.addActor(shineImage);
    container.addActor(glow);
    container.addActor(shadowImage);
    container.addActor(iconImageActive);
    container.addActor(iconImageInactive);
    container.addActor(plusValueLabel);

    iconImageActive.setVisible(false);

    // Both sprays use the same glow-dot particle; the top one also has zero drop speed.
    topSpray = new Spray(game, game.getSharedAtlasLinear(), "whiteGlowDot", 10);
    topSpray.setFadeOutSpeed(1);
    topSpray.setDropSpeed(0);

    bottomSpray = new Spray(game, game.getSharedAtlasLinear(), "whiteGlowDot", 10);
    bottomSpray.setFadeOutSpeed(1);
  }

  @Override
  public float getWidth() {
    return iconImageActive.getX() + iconImageActive.getWidth();
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    // Keeps the glow 16 units inside the fill's right end and 15 below it as the fill grows.
    glow.setPosition(filledTable.getX() + filledTable.getWidth() - 16, filledTable.getY() - 15);
    if (topSpray.isEmitting()) {
      // Glow coordinates are local to the bar, so the bar's own x and y are added to put the
      // emitter where the sprays draw.
      topSpray.setEmitPosition(getX() + glow.getX(), getY() + glow.getY() + glow.getHeight() - 17);
    }
    // Updates even when not emitting so particles already out keep moving and fading.
    topSpray.update(delta);
    if (bottomSpray.isEmitting()) {
      bottomSpray.setEmitPosition(getX() + glow.getX(), getY() + glow.getY());
    }
    bottomSpray.update(delta);

  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // Sprays are drawn after the table so they appear on top of it.
    super.draw(batch, parentAlpha);
    topSpray.draw(batch);
    bottomSpray.draw(batch);
  }

  public void show() {
    setVisible(true);
    // Rebuilds the text in place, e.g. a reward of 50 gives "+50"; invalidateHierarchy makes the
    // label measure its new size.
    plusValueLabel.getText().setLength(0);
    plusValueLabel.getText().append(plusSign);
    plusValueLabel.getText().append(getRewardForFinishing());
    plusValueLabel.invalidateHierarchy();
    plusValueLabel.setColor(1, 1, 1, 1);
    shineImage.setVisible(false);
    playedSound = false;
    // If the score sum without this run's score already met the threshold, the reward was paid
    // before. With threshold 1000, sum 1500 and score 300, 1200 ≥ 1000, so the label is hidden and
    // the fading flag blocks a second payout.
    if (level.getLevelMetaData().getScoreSum() - level.getPlayController().getScore() >= getRequiredScoreSumForReward()) {
      plusValueLabel.setVisible(false);
      plusValueLabelFadingOut = true;
    } else {
      plusValueLabelFadingOut = false;
      plusValueLabel.clearActions();
      plusValueLabel.setPosition(iconImageInactive.getX() + plusLabelOffset.x, iconImageInactive.getY() + plusLabelOffset.y);

      // If this run reaches the threshold, the reward goes to the resource widget's value offset
      // until the bar fills, when setVisibleScoreSum sets the offset back to 0.
      if (level.getLevelMetaData().getScoreSum() >= getRequiredScoreSumForReward()) {
        resourceWidget.setValueOffset(getRewardForFinishing());
      }
    }
  }

  public void setVisibleScoreSum(int visibleScoreSum) {
    // Clamps progress at 1; with threshold 1000 and 600 shown, progress is 0.6 and the fill
    // becomes (250 - 40) × 0.6 = 126 wide.
    float progressPercentage = Math.min(1, (float) visibleScoreSum / (float) getRequiredScoreSumForReward());
    filledTable.setSize((bar.getWidth() - 40) * progressPercentage, filledTable.getHeight());
    // Exactly 1 happens only through the clamp, once the shown score reaches the threshold.
    if (progressPercentage == 1) {
      iconImageActive.setVisible(true);
      iconImageInactive.setVisible(false);
      resourceWidget.setValueOffset(0);
      if (!playedSound) {
        game.getCommonSoundEffects().playFilledRewardBarSound(getType());
        playedSound = true;
      }
      if (!plusValueLabelFadingOut) {
        plusValueLabel.clearActions();
        // The label floats 100 units up while fading out over 0.5 seconds; cashIn gets the reward
        // amount with 0.5f.
        plusValueLabel.addAction(Actions.parallel(Actions.fadeOut(0.5f), Actions.moveBy(0, 100, 0.5f)));
        shineImage.setVisible(true);
        plusValueLabelFadingOut = true;
        cashIn.cashIn(0.5f, getRewardForFinishing());
      }
    } else {
      // While the bar is not yet full, each spray is started once and act() then keeps it on the
      // glow.
      if (!topSpray.isEmitting()) {
        topSpray.startEmit(getX() + glow.getX(), getY() + glow.getY() + glow.getHeight() - 34, -0.01f, 0.015f);
      }
      if (!bottomSpray.isEmitting()) {
        bottomSpray.startEmit(getX() + glow.getX(), getY() + glow.getY(), -0.01f, -0.01f);
      }
      iconImageActive.setVisible(false);
      iconImageInactive.setVisible(true);
    }
  }

  public void finishedCountUp() {
    // Stops only new particles; act() keeps updating the ones already emitted until they fade.
    if (topSpray.isEmitting()) {
      topSpray.stopEmit();
    }
    if (bottomSpray.isEmitting()) {
      bottomSpray.stopEmit();
    }
  }

  /**
   * Package-private, so subclasses must sit in this package; the threshold is used as a divisor in
   * setVisibleScoreSum.
   */
  abstract int getRequiredScoreSumForReward();

  abstract int getRewardForFinishing();

  abstract Shop.ResourceType getType();
}
