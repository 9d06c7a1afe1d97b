/*
 * Gem counter: a resource widget with the gems icon and its own bar color and shadow offset,
 * showing the shop's current gem total.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.Game;

public class YouHaveGemsWidget extends YouHaveResourceWidget {
  public YouHaveGemsWidget(Game game, Skin skin) {
    super(game, skin, "gems", Color.valueOf("cc0088"));

    shadowOffset.set(50, 80);
  }

  @Override
  public int getValue() {
    return game.getShop().getGems();
  }
}
