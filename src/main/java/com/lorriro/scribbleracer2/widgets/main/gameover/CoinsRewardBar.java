/*
 * Coin version of the game-over reward bar. It gives RewardBar the coin resource name, a brown
 * colour and icon offsets. It also reads the coin reward for finishing and the score sum needed
 * for it from the level settings.
 */
package com.lorriro.scribbleracer2.widgets.main.gameover;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.CashIn;
import com.lorriro.scribbleracer2.widgets.ResourceWidget;

public class CoinsRewardBar extends RewardBar {

    public CoinsRewardBar(Game game, Level level, Skin skin, ResourceWidget resourceWidget, CashIn cashIn) {
        super(game, level, skin, resourceWidget, "coins", Color.valueOf("805500"), 47,81, cashIn);
        // Set after super() so it overrides whatever offset the base constructor leaves.
        plusLabelOffset.set(45, 75);
    }

    @Override
    int getRewardForFinishing() {
        return level.getLevelSettings().getCoinsForFinishing();
    }

    @Override
    int getRequiredScoreSumForReward() {
        return level.getLevelSettings().getRequiredScoreSumForCoins();
    }

    @Override
    Shop.ResourceType getType() {
        return Shop.ResourceType.Coins;
    }
}
