/*
 * Text element handled as a GameObject rather than inside a stage. It wraps a wrapping Label and
 * draws it straight onto the game's sprite batch with its own alpha. Text is built in a reused
 * StringBuilder: setText clears it, appendText adds to it, and each change is pushed to the label.
 * setVisible sets up a shared alpha action with a target of 0 or 1 and puts it in the inherited
 * action list. draw skips the label while alpha is 0.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.actions.AlphaGameObjectAction;
import com.lorriro.scribbleracer2.fonts.Font;
import com.lorriro.scribbleracer2.game.GameObject;

public class TextOverlay extends GameObject {
  @SuppressWarnings("unused")
  public static final String TAG = TextOverlay.class.getName();

  protected com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
  protected boolean visible = true;

  /**
   * Fade lengths given to the alpha action by setVisible, one for each direction.
   */
  protected float FADE_IN_DURATION = 0.15f;
  protected float FADE_OUT_DURATION = 0.15f;

  protected Label label;

  private Game game;

  private float alpha = 1.0f;

  private AlphaGameObjectAction alphaAction;

  public TextOverlay(Game game, Font font) {
    this.game = game;
    label = font.createLabel(null, true, false);
    label.setWrap(true);
    label.setPosition(0, 0);
    alphaAction = new AlphaGameObjectAction(this);
  }

  /**
   * Empties the builder; every setText overload calls it first, so the new value replaces the old
   * text instead of adding to it.
   */
  protected void initText() {
    stringBuilder.setLength(0);
  }

  public void setText(String text) {
    initText();
    appendText(text);
  }

  public void setText(int number) {
    initText();
    appendText(number);
  }

  public void setText(float number) {
    initText();
    appendText(number);
  }

  /**
   * Adds to the text already present, then pushes the whole builder to the label.
   */
  public void appendText(String text) {
    stringBuilder.append(text);
    updateLabel();
  }

  public void appendText(int number) {
    stringBuilder.append(number);
    updateLabel();
  }

  public void appendText(float number) {
    stringBuilder.append(number);
    updateLabel();
  }

  protected void updateLabel() {
    label.setText(stringBuilder);
  }

  public void draw() {
    if (alpha > 0) {
      // The overlay's alpha is passed as the parent alpha, so it multiplies the label's own color
      // alpha.
      label.draw(game.getSpriteBatch(), alpha);
    }
  }

  public GlyphLayout getTextBounds() {
    // Refills the label's own GlyphLayout with the current text in the style font and no wrap
    // width, so the result gives the unwrapped size. The returned object belongs to the label and
    // changes when the label lays out again.
    GlyphLayout result = label.getGlyphLayout();
    result.setText(label.getStyle().font, label.getText());

    return result;
  }

  public float getX() {
    return label.getX();
  }

  public float getY() {
    return label.getY();
  }

  public void setSize(float width, float height) {
    label.setSize(width, height);
  }

  @Override
  public Vector2 getPosition() {
    return null;
  }

  public void setVisible(boolean visible) {
    // Only a change of state starts a fade; calling with the current value does nothing. The
    // action is removed before it is added again so it never appears twice in the list, and
    // restart resets it before it runs.
    if (this.visible && !visible) {
      actions.remove(alphaAction);
      alphaAction.setTargetValue(0);
      alphaAction.setDuration(FADE_OUT_DURATION);
      alphaAction.setInterpolation(Interpolation.linear);
      alphaAction.restart();
      actions.add(alphaAction);
    } else if (!this.visible && visible) {
      actions.remove(alphaAction);
      alphaAction.setTargetValue(1);
      alphaAction.setDuration(FADE_IN_DURATION);
      alphaAction.setInterpolation(Interpolation.linear);
      alphaAction.restart();
      actions.add(alphaAction);
    }

    this.visible = visible;
  }

  @Override
  public void setPosition(float wx, float wy) {

    label.setPosition(wx, wy);
  }

  public void setAlignment(int alignment) {
    label.setAlignment(alignment);
  }

  @Override
  public float getScale() {

    return 0;
  }

  @Override
  public void setScale(float scale) {

  }

  @Override
  public float getAlpha() {
    return alpha;
  }

  @Override
  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  @Override
  public Vector2 getCenterPosition() {
    return null;
  }

  @Override
  public void rotate(float angle) {

  }

  @Override
  public void moveBy(float x, float y) {

  }

  public void setColor(float r, float g, float b, float a) {
    label.setColor(r, g, b, a);
  }

  public void setColor(Color color) {
    label.setColor(color);
  }
}
