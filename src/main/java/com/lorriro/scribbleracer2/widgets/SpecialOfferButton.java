/*
 * Special offer button that shows a live countdown of hours, minutes and seconds below its image.
 * addTimer builds a table of five visible labels plus five black copies; the visible labels are
 * table cells, while the copies are plain children placed by hand. On each act, while an offer is
 * available, the button reads the remaining time and rewrites the three number labels. It also
 * moves every copy 4 units right and 4 down from its label to form a drop shadow. wobble starts an
 * endless scale pulse.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;

public class SpecialOfferButton extends ShadowButton {
  private Game game;

  private Table timeTable;

  private Label hoursLabel;
  private Label minutesLabel;
  private Label secondsLabel;
  private Label hoursShadowLabel;
  private Label minutesShadowLabel;
  private Label secondsShadowLabel;
  private Label separatorLabel1;
  private Label separatorLabel2;
  private Label separatorShadowLabel1;
  private Label separatorShadowLabel2;

  public SpecialOfferButton(Game game, Skin skin) {
    super(skin.getDrawable("specialOffer"), skin.getDrawable("specialOffer"), skin.getDrawable("specialOfferShadow"), -47, -80, false);

    this.game = game;

    setTransform(true);
    // Sets the point the transform scales around during wobble: half the drawable's height in from
    // the bottom-left corner on both axes.
    setOrigin(skin.getDrawable("specialOffer").getMinHeight() * 0.5f, skin.getDrawable("specialOffer").getMinHeight() * 0.5f);
    addTimer();
  }

  private void addTimer() {
    timeTable = new Table();

    hoursLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
    minutesLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
    secondsLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
    separatorLabel1 = game.getFontManager().getFont("standardSmallMono").createLabel(":");
    separatorLabel2 = game.getFontManager().getFont("standardSmallMono").createLabel(":");

    hoursShadowLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
    minutesShadowLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
    secondsShadowLabel = game.getFontManager().getFont("standardSmallMono").createLabel(null);
    separatorShadowLabel1 = game.getFontManager().getFont("standardSmallMono").createLabel(":");
    separatorShadowLabel2 = game.getFontManager().getFont("standardSmallMono").createLabel(":");

    hoursShadowLabel.setColor(0, 0, 0, 1);
    minutesShadowLabel.setColor(0, 0, 0, 1);
    secondsShadowLabel.setColor(0, 0, 0, 1);
    separatorShadowLabel1.setColor(0, 0, 0, 1);
    separatorShadowLabel2.setColor(0, 0, 0, 1);

    // The shadow copies are added as children before the cells, so they draw first and sit behind
    // the digits; addActor keeps them out of the table's layout.
    timeTable.addActor(hoursShadowLabel);
    timeTable.addActor(separatorShadowLabel1);
    timeTable.addActor(minutesShadowLabel);
    timeTable.addActor(separatorShadowLabel2);
    timeTable.addActor(secondsShadowLabel);
    timeTable.add(hoursLabel);
    timeTable.add(separatorLabel1);
    timeTable.add(minutesLabel);
    timeTable.add(separatorLabel2);
    timeTable.add(secondsLabel);

    timeTable.setPosition(100, -50);

    addActor(timeTable);
  }

  @Override
  public void act(float delta) {
    super.act(delta);

    // When no offer is available the labels keep whatever text they last had.
    if (game.getGameState().getSpecialOfferManager().isSpecialOfferAvailable()) {
      // Splits milliseconds into fields: 3,725,000 ms gives s = 3725, h = 1, then s = 125, m = 2,
      // s = 5, shown as 01:02:05.
      long s = game.getGameState().getSpecialOfferManager().getRemainingOfferTime() / 1000;
      long h = s / 3600;
      s -= h * 3600;
      long m = s / 60;
      s -= m * 60;

      // Each label's text is rewritten in place, and append with length 2 pads it with leading
      // zeros. The hierarchy is invalidated so the table re-lays the cells for the new widths.
      hoursLabel.getText().setLength(0);
      hoursLabel.getText().append(h, 2);
      hoursLabel.invalidateHierarchy();

      minutesLabel.getText().setLength(0);
      minutesLabel.getText().append(m, 2);
      minutesLabel.invalidateHierarchy();

      secondsLabel.getText().setLength(0);
      secondsLabel.getText().append(s, 2);
      secondsLabel.invalidateHierarchy();

      updateShadow(hoursLabel, hoursShadowLabel);
      updateShadow(minutesLabel, minutesShadowLabel);
      updateShadow(secondsLabel, secondsShadowLabel);

      // The separator shadows are placed from the separators' positions, so they follow the
      // table's most recent layout just like the number shadows.
      separatorShadowLabel1.setPosition(separatorLabel1.getX() + 4, separatorLabel1.getY() - 4);
      separatorShadowLabel2.setPosition(separatorLabel2.getX() + 4, separatorLabel2.getY() - 4);
    }
  }

  /**
   * After a one-second delay, repeats forever: shrink to 97% over 0.2 s, then swing back to full
   * size over 0.5 s.
   */
  public void wobble() {
    addAction(Actions.sequence(
        Actions.delay(1.0f),
        Actions.forever(
            Actions.sequence(Actions.scaleTo(0.97f, 0.97f, 0.2f, Interpolation.circleIn), Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)))));
  }

  /**
   * Copies the text of hl into h and places h 4 units right of and 4 units below hl.
   */
  private void updateShadow(Label hl, Label h) {
    h.setPosition(hl.getX() + 4, hl.getY() - 4);
    h.setText(hl.getText());
  }
}
