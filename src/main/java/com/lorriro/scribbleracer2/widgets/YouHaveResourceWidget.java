/*
 * Abstract button that shows the translated youHave text, a number, a tinted bar frame, a resource
 * icon, an add icon and a shadow under the icon. On each act it polls getValue from the subclass
 * and passes the result to setValue. setValue rebuilds the layout only when the number differs
 * from the last one shown. All positions come from the measured text widths, so the bar grows with
 * the number and its middle stays 20 units left of the widget's x. While pressed, the widget is
 * drawn 10 units lower and the shadow is hidden.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;

public abstract class YouHaveResourceWidget extends Button {
  /**
   * Last value laid out. Starting at -1 makes the first act lay out the widget for any count other
   * than -1.
   */
  private int value = -1;

  /**
   * Distance from the icon back to its shadow. Subclasses may set it after super() because the
   * shadow is first placed in setValue, which act calls later.
   */
  protected Vector2 shadowOffset = new Vector2();

  protected Game game;

  protected Label label;
  protected NumberLabel numberLabel;
  protected Image shadowImage;
  protected Image iconImage;
  protected Image addIcon;
  protected Image bar;

  public YouHaveResourceWidget(final Game game, Skin skin, String resourceName, Color barColor) {
    this.game = game;

    // DRAWABLES
    setStyle(new ButtonStyle());

    // LABEL
    label = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("youHave"));
    numberLabel = game.getFontManager().getFont("standardSmall").createNumberLabel(null);

    // CREATE SHADOW
    shadowImage = new Image(skin.getDrawable("resourceShadow"));
    shadowImage.setSize(shadowImage.getDrawable().getMinWidth(), shadowImage.getDrawable().getMinHeight());

    // SHADOW MUST BE DISABLED
    shadowImage.setTouchable(Touchable.disabled);

    // CREATE ICON
    iconImage = new Image(skin.getDrawable(resourceName + "Icon"));
    iconImage.setSize(iconImage.getDrawable().getMinWidth(), iconImage.getDrawable().getMinHeight());
    iconImage.setOrigin(iconImage.getWidth() * 0.5f, iconImage.getHeight() * 0.5f);

    addIcon = new Image(skin.getDrawable("addIcon"));
    addIcon.setOrigin(addIcon.getDrawable().getMinWidth() * 0.5f, addIcon.getDrawable().getMinHeight() * 0.5f);

    // CREATE BAR
    bar = new Image(skin.getDrawable("rewardBarFrame"));
    bar.setColor(barColor);

    // ADD TO BUTTON
    addActor(bar);
    addActor(label);
    addActor(numberLabel);
    addActor(shadowImage);
    addActor(iconImage);
    addActor(addIcon);

    // ON CLICKED
    addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        game.getCommonSoundEffects().playClickSound();
      }
    });
  }

  @Override
  public void act(float delta) {
    super.act(delta);

    setValue(getValue());
  }

  public void setValue(int value) {
    if (this.value != value) {
      this.value = value;

      numberLabel.setNumber(value);
      numberLabel.invalidateHierarchy();

      GlyphLayout gl = label.getGlyphLayout();
      gl.setText(label.getStyle().font, label.getText());

      GlyphLayout numberGlyphLayout = numberLabel.getGlyphLayout();
      numberGlyphLayout.setText(numberLabel.getStyle().font, numberLabel.getText());

      // Bar width is both text widths plus UI_BORDER plus 40. With widths 100 and 30 and a
      // UI_BORDER of 10 it is 180, and xOffset is -180 * 0.5 - 20 = -110.
      bar.setSize(gl.width + numberGlyphLayout.width + Configuration.UI_BORDER + 40, bar.getHeight());

      final float xOffset = -bar.getWidth() * 0.5f - 20;

      label.setPosition(Configuration.UI_BORDER + xOffset, -30);
      numberLabel.setPosition(label.getX() + gl.width, -3);
      bar.setPosition(xOffset, -bar.getDrawable().getMinHeight() * 0.5f);
      // The icon's center lands 9 units past the bar's right end and the add icon starts 15 units
      // past it, so both follow the bar as it grows.
      iconImage.setPosition(gl.width + numberGlyphLayout.width + Configuration.UI_BORDER + 49 - iconImage.getDrawable().getMinWidth() * 0.5f + xOffset, -42);
      addIcon.setPosition(gl.width + numberGlyphLayout.width + Configuration.UI_BORDER + 55 + xOffset, -55);
      // The shadow follows the icon, shifted left by shadowOffset.x and down by shadowOffset.y.
      shadowImage.setPosition(iconImage.getX() - shadowOffset.x, iconImage.getY() - shadowOffset.y);
    }
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    float originY = getY();

    // The downward shift lasts only for this draw. Y is restored afterward, so input and layout
    // use the resting position.
    if (isPressed() && !isDisabled()) {
      setPosition(getX(), originY - 10);
      shadowImage.setVisible(false);
    } else {
      shadowImage.setVisible(true);
    }

    super.draw(batch, parentAlpha);

    setPosition(getX(), originY);
  }

  /**
   * Count to display; act polls it every frame and the layout changes only when it differs from
   * the last value.
   */
  public abstract int getValue();
}
