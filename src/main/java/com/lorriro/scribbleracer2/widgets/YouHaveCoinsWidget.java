/*
 * Coin counter: a resource widget with the coins icon and its own bar color and shadow offset,
 * showing the shop's current coin total.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.Game;

public class YouHaveCoinsWidget extends YouHaveResourceWidget {
  public YouHaveCoinsWidget(Game game, Skin skin) {
    super(game, skin, "coins", Color.valueOf("cc8800"));

    shadowOffset.set(47, 81);
  }

  @Override
  public int getValue() {
    return game.getShop().getCoins();
  }
}
